package air.com.ticket360.Helpers

/**
 * Spreads a pasted (or SMS-received) code over the one-character code boxes.
 */
object PasteHelper {

    /**
     * Spaces, dashes and other separators are dropped first, so "123 456" and "123-456" fill six
     * boxes. When what is left is not exactly as long as the row of boxes, a run of that many
     * digits inside the text is used instead (an SMS such as "Seu código é 123456"). Text holding
     * no such code leaves the boxes untouched.
     */
    fun pasteContentOnInputs(content: CharSequence?, inputs: List<CustomTextInputEditText>?) {
        if (content.isNullOrEmpty() || inputs.isNullOrEmpty()) {
            return
        }

        val size = inputs.size
        val compact = content.filter { it.isLetterOrDigit() }.toString()

        val code = if (compact.length == size) {
            compact
        } else {
            Regex("(?<!\\d)\\d{$size}(?!\\d)").find(content)?.value ?: return
        }

        // Each box gets one character in order; the boxes' own text watchers move focus along
        // and close the keyboard after the last one.
        inputs.forEachIndexed { index, input ->
            input.setText(code[index].toString())
        }
    }
}
