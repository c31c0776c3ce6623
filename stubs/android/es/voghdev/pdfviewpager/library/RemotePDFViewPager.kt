// Stand-in for PdfViewPager's RemotePDFViewPager (es.voghdev.pdfviewpager:library), which no
// registry here serves. A ViewPager that, once made, downloads its PDF URL into the app's cache
// directory (see remote/DownloadFile.kt) and tells the listener on the main thread; the caller
// then gives it a PDFPagerAdapter for the downloaded file.
package es.voghdev.pdfviewpager.library

import android.content.Context
import androidx.viewpager.widget.ViewPager
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.remote.DownloadFileOkHttp
import java.io.File

class RemotePDFViewPager(context: Context, pdfUrl: String, listener: DownloadFile.Listener) : ViewPager(context) {

    init {
        DownloadFileOkHttp(listener).download(pdfUrl, File(context.cacheDir, fileNameFor(pdfUrl)).path)
    }

    private companion object {
        /** One cache file a URL: the same document downloaded again replaces its old copy. */
        fun fileNameFor(url: String): String = "pdf-" + Integer.toHexString(url.hashCode()) + ".pdf"
    }
}
