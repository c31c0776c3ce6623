// Stand-in for PdfViewPager's downloader (es.voghdev.pdfviewpager:library), which no registry here
// serves. Downloads a URL to a file with OkHttp off the main thread, reporting progress, success
// and failure to its Listener on the main thread.
package es.voghdev.pdfviewpager.library.remote

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

interface DownloadFile {
    fun download(url: String, destinationPath: String)

    interface Listener {
        fun onSuccess(url: String?, destinationPath: String?)
        fun onFailure(e: Exception?)
        fun onProgressUpdate(progress: Int, total: Int)
    }
}

/** The OkHttp downloader. Only a PDF file is kept: other content is a failure. */
class DownloadFileOkHttp(private val listener: DownloadFile.Listener) : DownloadFile {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun download(url: String, destinationPath: String) {
        val request = try {
            Request.Builder().url(url).get().build()
        } catch (e: IllegalArgumentException) {
            mainHandler.post { listener.onFailure(e) }
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { listener.onFailure(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use { save(it, File(destinationPath)) }
                    mainHandler.post { listener.onSuccess(url, destinationPath) }
                } catch (e: IOException) {
                    mainHandler.post { listener.onFailure(e) }
                }
            }
        })
    }

    private fun save(response: Response, destination: File) {
        if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${response.request.url}")
        val body = response.body ?: throw IOException("Empty response for ${response.request.url}")
        val total = body.contentLength().toInt()

        // Written beside the destination first, so a broken download never stands as the file.
        destination.parentFile?.mkdirs()
        val partial = File(destination.path + ".part")
        var received = 0
        body.byteStream().use { input ->
            partial.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    received += read
                    val progress = received
                    mainHandler.post { listener.onProgressUpdate(progress, total) }
                }
            }
        }
        val header = ByteArray(PDF_MAGIC.size)
        val headerLength = partial.inputStream().use { it.read(header) }
        // PdfViewPager's own URL downloader keeps whatever bytes arrive. This one deletes the
        // partial file when the first four bytes are not the %PDF signature, and reports that case
        // through onFailure instead of onSuccess.
        if (headerLength < header.size || !header.contentEquals(PDF_MAGIC)) {
            partial.delete()
            throw IOException("Not a PDF document: ${response.request.url}")
        }
        if (!partial.renameTo(destination)) {
            partial.delete()
            throw IOException("Could not save ${destination.path}")
        }
    }

    private companion object {
        val PDF_MAGIC = "%PDF".toByteArray(Charsets.US_ASCII)
        val client = OkHttpClient()
    }
}
