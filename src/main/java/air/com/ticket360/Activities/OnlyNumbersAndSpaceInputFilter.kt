/*
 * Accepts an insertion only if the whole inserted text is digits, hyphens and spaces. Returning
 * null keeps the text, and an empty string drops all of it.
 */
package air.com.ticket360.Activities

import android.text.InputFilter
import android.text.Spanned
import kotlin.text.Regex
import kotlin.text.RegexOption

class OnlyNumbersAndSpaceInputFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val regex = Regex("^[0-9- ]+$", RegexOption.IGNORE_CASE)

        return if (source != null) {
            if (regex.matches(source)) null else ""
        } else null
    }
}
