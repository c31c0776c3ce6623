package air.com.ticket360.Activities

import android.text.InputFilter
import android.text.Spanned

import kotlin.text.RegexOption

class NameInputFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // Letters, Latin-1 accented letters and spaces only; digits and punctuation fail.
        val regex = "^[A-Za-zÀ-ÖØ-öø-ÿ ]+$".toRegex(RegexOption.IGNORE_CASE)

        if (source != null) {
            // Verifica se a condição é atendida
            if (regex.matches(source)) {
                // null keeps the input as typed, while "" drops the whole chunk. For example,
                // pasting "Ana1" inserts nothing.
                return null

            } else{
                // Rejeita o texto fora do formato permitido
                return ""

            }

        }
        return null
    }
}
