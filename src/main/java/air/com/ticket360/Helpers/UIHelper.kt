/*
 * Static UI utilities: enabling view trees, showing alert and progress dialogs, moving images as
 * Base64 text, formatting Portuguese text and dates, extracting a six-digit code, and sizing a
 * ListView to its rows. The dialog helpers cast their Context to Activity and skip show() when
 * that Activity is finishing. getByteArrayFromImageURL and decodeImage form a pair: the first
 * downloads bytes and encodes them as Base64, the second decodes such a string back into a
 * Drawable.
 */
package air.com.ticket360.Helpers

import air.com.ticket360.R

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.view.ViewGroup
import android.view.Window
import android.widget.ListView

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.ByteArrayOutputStream
import java.net.URL
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern

class UIHelper {

    companion object{

        /**
         * Reaches only two levels, direct children and their children; views nested deeper keep
         * their enabled state.
         */
        fun setEnabledState(layout: ViewGroup, enable: Boolean) {
            val size = layout.childCount
            for (i in 0 until size) {
                val child = layout.getChildAt(i)
                child.isEnabled = enable
                if (child is ViewGroup) {
                    val size2 = child.childCount
                    for (i2 in 0 until size2) {
                        val childInternal = child.getChildAt(i2)
                        childInternal.isEnabled = enable
                    }
                }
            }
        }

        /**
         * The context must be an Activity because of the cast below; a null context shows nothing.
         */
        fun showMessageAlert(context: Context?, title: String, message: String) {
            if(context != null) {
                val alert = AlertDialog.Builder(context)
                alert.setTitle(title)
                alert.setMessage(message)
                alert.setNeutralButton("OK") { _, _ -> }
                val dialog = alert.create()
                if (!(context as Activity).isFinishing) {
                    dialog.show()
                }
            }
        }

        /**
         * Returns the dialog even when it was not shown because the Activity is finishing, and
         * null when context is null; the dialog is not cancelable, so it stays up until the caller
         * dismisses it.
         */
        fun showCustomProgressBarDialog(context: Context?): Dialog?{
            val dialog = if(context != null) Dialog(context) else null
            dialog?.apply {
                this.requestWindowFeature(Window.FEATURE_NO_TITLE)
                this.setContentView(R.layout.custom_progressbar_dialog)
                this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                this.setCancelable(false)
            }
            if(context != null && !(context as Activity).isFinishing && dialog != null){
                dialog.show()
            }
            return dialog
        }

        /**
         * Returns the downloaded bytes as a Base64 string, with DEFAULT flags wrapping lines, or
         * null after reporting any failure to Crashlytics. It reads the connection in 1024-byte
         * chunks with blocking I/O, which Android does not allow on the main thread.
         */
        fun getByteArrayFromImageURL(url: String): String? {
            try {
                val url2 = URL(url)
                val bos = ByteArrayOutputStream()
                url2.openConnection().getInputStream().use { inputStream ->
                    val buffer = ByteArray(1024)
                    var read = inputStream.read(buffer, 0, 1024)
                    while (read != -1) {
                        bos.write(buffer, 0, read)
                        read = inputStream.read(buffer, 0, 1024)
                    }
                }
                bos.flush()
                return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                return null
            }
        }

        fun decodeImage(context: Context?, imageString: String): Drawable?{
            // Base64.decode throws on malformed input, and BitmapFactory yields a null bitmap for
            // bytes it cannot decode.
            val decodedString: ByteArray = Base64.decode(imageString, Base64.DEFAULT)
            val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            return BitmapDrawable(context?.resources, decodedByte)
        }

        /**
         * Capitalizes the first letter of every word except Portuguese connectives such as "de" or
         * "dos", which stay lowercase; the first word is always capitalized. E.g. "CASA DE PRAIA"
         * becomes "Casa de Praia" and "DA SILVA" becomes "Da Silva". Words are split on single
         * spaces, so repeated spaces leave empty words that pass through unchanged.
         */
        fun decapitalizeString(string: String?): String{
            if (string == null) { return "" }
            val lowercaseWords = mutableListOf<String>()
            lowercaseWords.addAll(listOf("a", "de", "da", "do", "das", "dos",
                "a", "as", "e", "o", "os", "em", "na",
                "nas", "no", "nos", "à", "às", "ante",
                "para", "por", "com"))
            val exceptionsWords = listOf<String>()
            val splitString = string.lowercase(Locale.getDefault()).split(" ")
            val firstWord = splitString.first()
            val formattedString = if (firstWord.isEmpty()) firstWord
                else firstWord[0].toString().uppercase(Locale.getDefault()) + firstWord.slice(1 until firstWord.length)
            var formattedSentence = formattedString
            for (n in 1 until splitString.size) {
                val word = splitString[n]
                val wIndex = lowercaseWords.lastIndexOf(word)
                if(wIndex == -1) {
                    formattedSentence += " " + (if (word.isEmpty()) word
                        else word[0].toString().uppercase(Locale.getDefault()) + word.slice(1 until word.length))
                }else{
                    formattedSentence += " $word"
                }
            }
            return formattedSentence
        }

        fun unaccent(src: String): String {
            // NFD splits an accented letter into its base letter plus a combining mark, and the
            // regex then drops every non-ASCII character, so "São" becomes "Sao"; other non-ASCII
            // characters are removed entirely.
            val nrdForm = Normalizer.normalize(src, Normalizer.Form.NFD)
            return "[^\\p{ASCII}]".toRegex().replace(nrdForm, "")

        }

        fun getSpannedHtmlString(textString: String): Spanned{
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(textString, Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(textString)
            }!!
        }

        fun getOTPCodeFromString(content: String): String{
            // Returns the first run of six digits, or the first six digits of a longer run, e.g.
            // "code 1234567" gives "123456"; no match gives an empty string.
            val matcher = Pattern.compile("(\\d{6})").matcher(content)
            if (matcher.find()) {
                return matcher.group(0)
            }
            return ""
        }

        /**
         * Turns a "yyyy-MM-dd HH:mm:ss" string into a pt-BR weekday plus dd/MM/yyyy and
         * upper-cases the weekday's first letter, e.g. "terça-feira, ..." becomes "Terça-feira,
         * ..."; any parse failure returns an empty string.
         */
        fun dateWithWeekday(dateString: String): String{
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val dfWeekday = SimpleDateFormat("EEEE, dd/MM/yyyy", Locale("pt","BR"))
            try {
                val dateWithWeekday = dfWeekday.format(df.parse(dateString)!!)
                val dayWithWeekday = dateWithWeekday.split(", ", limit = 2)
                return if(dayWithWeekday.size == 2){
                    val ws = dayWithWeekday[0].substring(0, 1).uppercase(Locale.getDefault()) + dayWithWeekday[0].substring(1)
                    "${ws}, ${dayWithWeekday[1]}"
                }else{
                    dateWithWeekday
                }
            }catch (e: Exception){
                return ""
            }
        }

        fun setListViewHeightBasedOnChildren(listView: ListView) {
            val mAdapter = listView.adapter ?: return

            var totalHeight = 0
            for (i in 0 until mAdapter.count) {
                val listItem = mAdapter.getView(i, null, listView)
                // measure(0, 0) passes UNSPECIFIED in both dimensions, so each row reports its
                // natural height.
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight
            }
            val params: ViewGroup.LayoutParams = listView.layoutParams
            // Adds one divider between each pair of rows: three rows of 100 px with a 2 px divider
            // give 304, and an empty adapter gives 0.
            params.height = totalHeight + listView.dividerHeight * maxOf(mAdapter.count - 1, 0)
            listView.layoutParams = params
            listView.requestLayout()
        }

    }

}
