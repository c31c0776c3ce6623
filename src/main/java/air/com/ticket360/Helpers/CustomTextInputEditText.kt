package air.com.ticket360.Helpers

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

/**
 * A code box that tells its listener when the user pastes into it through the context menu. The
 * paste itself is still done by the field; the listener then spreads the clipboard over all the
 * boxes.
 */
class CustomTextInputEditText : TextInputEditText {

    interface DetectableEditTextListener {
        fun onPaste()
    }

    private var listener: DetectableEditTextListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setListener(listener: DetectableEditTextListener?) {
        this.listener = listener
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        val consumed = super.onTextContextMenuItem(id)

        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            listener?.onPaste()
        }

        return consumed
    }
}
