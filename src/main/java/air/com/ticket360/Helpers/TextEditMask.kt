/*
 * Builds TextWatchers that reformat an EditText's text into a fixed pattern, where each '#' takes
 * the next typed character and any other mask character is copied in as a separator. The watcher
 * strips separators from the current text and rebuilds it against the mask. It then writes the
 * result back with setText and moves the cursor to the end. The isUpdating flag makes the watcher
 * ignore the change that its own setText causes. The shared disableMask flag turns off every
 * watcher made here at once.
 */
package air.com.ticket360.Helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class TextEditMask {
    companion object{

        const val FORMAT_CPF = "###.###.###-##"
        const val FORMAT_DATE = "##/##/####"

        /**
         * The trailing space is appended after the sixteenth digit while the text is growing,
         * because separators are copied whenever the input got longer.
         */
        const val FORMAT_CREDIT_CARD = "#### #### #### #### "
        const val FORMAT_CEP = "#####-###"

        var disableMask = false


        private fun replaceChars(stringFull: String): String{
            return stringFull
                .replace(".", "")
                .replace("-", "")
                .replace("(", "")
                .replace(")", "")
                .replace("/", "")
                .replace(" ", "")
                .replace("*", "")
        }

        fun mask(mask: String, editText: EditText?): TextWatcher? {
            return object : TextWatcher {
                var isUpdating: Boolean = false
                /**
                 * Stripped text seen on the previous pass, compared against the new text to tell
                 * typing from other edits.
                 */
                var oldString: String = ""
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if(!disableMask) {
                        var str = replaceChars(s.toString())

                        var maskText = ""
                        var i = 0
                        var count = count
                        // A deletion (no characters inserted) is not reformatted; it only records
                        // the stripped text as oldString, so separators stay where they were.
                        if (count == 0) {
                            isUpdating = true
                        }

                        // Skip the change triggered by our own setText call
                        if (isUpdating) {
                            oldString = str
                            isUpdating = false
                            return
                        }

                        val chars = mask.toCharArray()
                        for (m in chars) {
                            // Separators are added only when the stripped text grew, and the loop
                            // stops at the first '#' with no character left. E.g. with
                            // FORMAT_DATE, oldString "1" and new text "12" give "12/": '1' and '2'
                            // fill the first two '#', then '/' is appended before the third '#'
                            // finds nothing.
                            if (m != '#' && str.length > oldString.length) {
                                maskText += m
                                continue
                            }
                            try {
                                maskText += str.get(i)
                            } catch (e: Exception) {
                                break
                            }
                            i++
                        }

                        isUpdating = true
                        editText?.setText(maskText)
                        editText?.setSelection(maskText.length)
                    }else{
                        return
                    }
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable) {}
            }
        }
    }
}
