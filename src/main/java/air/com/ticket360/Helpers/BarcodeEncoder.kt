/*
 * Turns text into a barcode image with ZXing. encode asks MultiFormatWriter for a BitMatrix of the
 * requested format and size, createBitmap paints that matrix into an ARGB_8888 bitmap, and
 * encodeBitmap chains the two. Each of encode and encodeBitmap has a form with encoder hints and
 * one without. Any failure from the writer reaches the caller as a WriterException.
 */
package air.com.ticket360.Helpers

import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

class BarcodeEncoder {
    companion object {
        /**
         * Both are fully opaque ARGB ints; toInt keeps the bit pattern of the Long literal, so
         * BLACK ends up as a negative Int.
         */
        private const val BLACK = 0xFF000000.toInt()
        private const val WHITE = 0xFFFFFFFF.toInt()
    }


    @Throws(WriterException::class)
    fun encodeBitmap(contents: String, format: BarcodeFormat, width: Int, height: Int, hints: Map<EncodeHintType, Any>): Bitmap {
        val matrix = encode(contents, format, width, height, hints)
        return createBitmap(matrix)
    }

    @Throws(WriterException::class)
    fun encodeBitmap(contents: String, format: BarcodeFormat, width: Int, height: Int): Bitmap {
        val matrix: BitMatrix = encode(contents, format, width, height)
        /*
        This createBitmap method gets a matrix already built, and then generates a bitmap using setPixels
        */
        return createBitmap(matrix)
    }

    @Throws(WriterException::class)
    fun encode(contents: String, format: BarcodeFormat, width: Int, height: Int, hints: Map<EncodeHintType, Any>): BitMatrix {
        // A WriterException passes through unchanged and any other exception is wrapped in one, so
        // callers only ever have to catch the declared type.
        return try {
            MultiFormatWriter().encode(contents, format, width, height, hints)
        } catch (e: WriterException) {
            throw e
        } catch (e: Exception) {
            throw WriterException(e)
        }
    }

    @Throws(WriterException::class)
    fun encode(contents: String, format: BarcodeFormat, width: Int, height: Int): BitMatrix {
        return try {
            MultiFormatWriter().encode(contents, format, width, height)
        } catch (e: WriterException) {
            throw e
        } catch (e: Exception) {
            throw WriterException(e)
        }
    }


    fun createBitmap(matrix: BitMatrix): Bitmap {
        /*
        Each set cell of the matrix becomes an opaque black pixel, every other cell an opaque white one.
        */

        val width = matrix.width
        val height = matrix.height
        // Pixels are stored row by row, so cell (x, y) sits at y * width + x; in a 100-wide
        // matrix, cell (3, 2) lands at index 203.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix[x, y]) BLACK else WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // A stride equal to the width lets one call copy the whole array into the bitmap, row
        // after row.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
