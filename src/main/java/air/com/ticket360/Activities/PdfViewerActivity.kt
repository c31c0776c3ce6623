/*
 * Downloads a PDF from the address given in the intent and shows it in a paging viewer, with the
 * action bar title also taken from the intent. The activity itself is the download listener.
 * onSuccess builds a PDFPagerAdapter over the downloaded file's path, attaches it to the
 * RemotePDFViewPager and adds the pager to the container layout, while onFailure shows an alert.
 * onDestroy closes the adapter, and the Up button finishes the activity.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.R
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile

class PdfViewerActivity : BaseActivity(), DownloadFile.Listener {
    companion object {
        /**
         * Intent extra keys for the PDF address and the screen title; a missing extra becomes an
         * empty string.
         */
        const val PDF_URL = "pdf_url"
        const val SCREEN_TITLE = "screen_title"
    }

    private var remotePDFViewPager: RemotePDFViewPager? = null
    private var adapter: PDFPagerAdapter? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_pdf_viewer)
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra(SCREEN_TITLE) ?: ""
        // Passing this activity as listener routes download results to onSuccess and onFailure;
        // the pager is added to the layout only in onSuccess.
        remotePDFViewPager = RemotePDFViewPager(this, intent.getStringExtra(PDF_URL) ?: "", this)
    }

    public override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendScreenName("Visualizar Boleto")
    }

    override fun onSuccess(url: String?, destinationPath: String?) {
        adapter = PDFPagerAdapter(this, destinationPath.toString())
        remotePDFViewPager?.adapter = adapter

        val relativePdfViewer = findViewById<View>(R.id.pdf_viewer_container) as RelativeLayout

        relativePdfViewer.addView(remotePDFViewPager)
    }

    override fun onFailure(e: Exception?) {
        println("onFailure: ${e?.message}")

        runOnUiThread {
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
        }
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
        println("onProgressUpdate progress: $progress")
        println("onProgressUpdate total: $total")
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Adapter is null if no download succeeded, so nothing is closed then.
        adapter?.apply {
            close()
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
