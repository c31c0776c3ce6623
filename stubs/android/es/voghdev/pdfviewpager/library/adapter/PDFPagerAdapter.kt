// Stand-in for PdfViewPager's PDFPagerAdapter (es.voghdev.pdfviewpager:library), which no registry
// here serves. Shows a PDF file one page a view: each page is drawn by Android's PdfRenderer into
// a bitmap as wide as the screen. Where PdfRenderer cannot run (a JVM host such as Robolectric has
// no pdfium behind it), the pages are read from the file's own page objects and each is shown as
// a blank sheet of the document's page size that carries its page number. close() releases the
// document and the bitmaps.
package es.voghdev.pdfviewpager.library.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import java.io.Closeable
import java.io.File
import java.io.IOException

class PDFPagerAdapter(private val context: Context, pdfPath: String) : PagerAdapter() {

    private var document: Document? = open(File(pdfPath))
    private val bitmaps = HashMap<Int, Bitmap>()

    override fun getCount(): Int = document?.pageCount ?: 0

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setBackgroundColor(Color.LTGRAY)
        render(position)?.let { imageView.setImageBitmap(it) }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        bitmaps.remove(position)?.recycle()
    }

    /** Closes the document; the pager shows no pages after this. */
    fun close() {
        bitmaps.values.forEach { it.recycle() }
        bitmaps.clear()
        document?.close()
        document = null
        notifyDataSetChanged()
    }

    private fun render(position: Int): Bitmap? {
        val pdf = document ?: return null
        return bitmaps.getOrPut(position) {
            pdf.render(position, context.resources.displayMetrics.widthPixels.coerceAtLeast(1))
        }
    }

    private interface Document : Closeable {
        val pageCount: Int

        /** The page drawn on a white bitmap of this width. */
        fun render(position: Int, width: Int): Bitmap
    }

    private class RendererDocument(file: File) : Document {
        private val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        private val renderer = try {
            PdfRenderer(descriptor)
        } catch (e: Throwable) {
            descriptor.close()
            throw e
        }

        override val pageCount: Int get() = renderer.pageCount

        override fun render(position: Int, width: Int): Bitmap =
            // PdfRenderer holds one open page at a time.
            renderer.openPage(position).use { page ->
                val bitmap = whitePage(width, page.width, page.height)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmap
            }

        override fun close() {
            renderer.close()
            descriptor.close()
        }
    }

    /** The document read from its page objects, for hosts where PdfRenderer cannot draw. */
    private class OutlineDocument(file: File) : Document {
        private val pageWidth: Int
        private val pageHeight: Int
        override val pageCount: Int

        init {
            val text = String(file.readBytes(), Charsets.ISO_8859_1)
            if (!text.startsWith("%PDF")) throw IOException("Not a PDF document: ${file.path}")
            // Page objects are "/Type /Page" (not /Pages); a document that hides them in
            // compressed object streams still names its total in the page tree's /Count.
            val pages = PAGE.findAll(text).count()
            pageCount = if (pages > 0) pages else COUNT.findAll(text).maxOfOrNull { it.groupValues[1].toInt() } ?: 0
            if (pageCount == 0) throw IOException("No pages found in ${file.path}")
            val box = MEDIA_BOX.find(text)?.groupValues?.drop(1)?.map { it.toFloat() }
            pageWidth = box?.let { (it[2] - it[0]).toInt() }?.takeIf { it > 0 } ?: A4_WIDTH
            pageHeight = box?.let { (it[3] - it[1]).toInt() }?.takeIf { it > 0 } ?: A4_HEIGHT
        }

        override fun render(position: Int, width: Int): Bitmap {
            val bitmap = whitePage(width, pageWidth, pageHeight)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.DKGRAY
            paint.textAlign = Paint.Align.CENTER
            paint.textSize = width / 20f
            Canvas(bitmap).drawText("Página ${position + 1} de $pageCount", width / 2f, bitmap.height / 2f, paint)
            return bitmap
        }

        override fun close() {}
    }

    private companion object {
        const val A4_WIDTH = 595
        const val A4_HEIGHT = 842
        val PAGE = Regex("/Type\\s*/Page(?![A-Za-z])")
        val COUNT = Regex("/Count\\s+(\\d+)")
        val NUMBER = "(-?[0-9.]+)"
        val MEDIA_BOX = Regex("/MediaBox\\s*\\[\\s*$NUMBER\\s+$NUMBER\\s+$NUMBER\\s+$NUMBER\\s*]")

        fun open(file: File): Document =
            try {
                RendererDocument(file)
            } catch (e: IOException) {
                throw e
            } catch (e: Exception) {
                OutlineDocument(file)
            } catch (e: LinkageError) {
                OutlineDocument(file)
            }

        /** A white bitmap of this width with the page's proportions. */
        fun whitePage(width: Int, pageWidth: Int, pageHeight: Int): Bitmap {
            val height = (pageHeight.toLong() * width / pageWidth.coerceAtLeast(1)).toInt().coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            return bitmap
        }
    }
}
