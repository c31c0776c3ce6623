/*
 * Collects a verification code typed across six text fields inside a bottom sheet and passes the
 * joined code to a validation listener. The constructor inflates the layout and binds the views.
 * onAttachedToWindow then finds the sheet's behavior and hides the sheet. After that, start clears
 * the fields, shows the message and, on its first call only, wires the key, paste, text, button
 * and sheet-state listeners. Focus moves forward as each field gets text and moves back on
 * backspace in an empty field. Pasting spreads clipboard text over the fields through PasteHelper,
 * and hiding the sheet dismisses the keyboard.
 */
package air.com.ticket360.Views

import air.com.ticket360.Helpers.CustomTextInputEditText
import air.com.ticket360.Helpers.PasteHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.afterTextChanged
import air.com.ticket360.Helpers.applyTopAndSideInsets
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.R

import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton

/**
 * Takes an AttributeSet, so it is built by inflation from XML and not by code alone.
 */
class BottomSheetEmailChange(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var clipboardManager: ClipboardManager? = null

    /**
     * Receives the joined code only when every field is non-empty; while this is null, a valid tap
     * on the verification button does nothing further.
     */
    private var onValidateListener: OnValidateListener? = null
    private var onResendListener: OnResendListener? = null

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    private var instructionsTextView: TextView? = null
    private var input01: CustomTextInputEditText? = null
    private var input02: CustomTextInputEditText? = null
    private var input03: CustomTextInputEditText? = null
    private var input04: CustomTextInputEditText? = null
    private var input05: CustomTextInputEditText? = null
    private var input06: CustomTextInputEditText? = null
    private var verificationButton: MaterialButton? = null
    private var pasteButton: MaterialButton? = null
    private var closeButton: ImageView? = null

    /**
     * The order of this list fixes three things: the backspace target (index - 1), the order
     * PasteHelper receives, and the order in which getFilledCode joins the characters.
     */
    private var inputsList: List<CustomTextInputEditText>? = null
    private var listenersSet = false

    /**
     * Read only in setContent, so assign it before calling start, or the new text won't appear
     * until the next start.
     */
    var message: String = "Informe o código para continuar."

    init {
        LayoutInflater.from(context).inflate(R.layout.bottom_sheet_email_change, this, true)

        this.instructionsTextView = findViewById(R.id.bottom_sheet_email_instructions)
        this.input01 = findViewById(R.id.email_code_01)
        this.input02 = findViewById(R.id.email_code_02)
        this.input03 = findViewById(R.id.email_code_03)
        this.input04 = findViewById(R.id.email_code_04)
        this.input05 = findViewById(R.id.email_code_05)
        this.input06 = findViewById(R.id.email_code_06)
        this.verificationButton = findViewById(R.id.verification_button)
        this.pasteButton = findViewById(R.id.paste_button)
        this.closeButton = findViewById(R.id.bottom_sheet_email_header_close)
        // Each !! throws if the inflated layout lacks one of the six code field IDs.
        this.inputsList = listOf(
                this.input01!!,
                this.input02!!,
                this.input03!!,
                this.input04!!,
                this.input05!!,
                this.input06!!
        )

        val contentLayout: RelativeLayout = findViewById(R.id.bottomsheet_email_change_content)

        contentLayout.applyTopAndSideInsets()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Searches from rootView, so the sheet view can sit anywhere in the window hierarchy.
        // BottomSheetBehavior.from throws if that view's layout params don't carry a
        // BottomSheetBehavior.
        this.bottomSheetBehavior = BottomSheetBehavior.from(rootView.findViewById(R.id.email_bottom_sheet_view))
        // The sheet is hidden again each time this view is attached, so a caller must set a
        // visible state to show it.
        this.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun start() {
        // Call only after attachment. setListeners reads bottomSheetBehavior, and before
        // onAttachedToWindow it is null, so the draggable flag and state callback would be skipped
        // without error. Listeners are set only on the first call, so later calls add none.
        this.clipboardManager = this.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        this.setContent()
        if (!this.listenersSet) {
            this.setListeners()
            this.listenersSet = true
        }
    }

    private fun setContent() {
        // Setting the text to empty also fires the afterTextChanged handlers, but these advance
        // focus only on non-empty text, so clearing leaves focus alone.
        this.inputsList.orEmpty().forEach {
            it.setText("")
        }

        this.input01!!.requestFocus()

        this.instructionsTextView?.text = this.message
    }

    private fun setListeners() {
        // Backspace on an empty field moves focus to the previous one
        this.inputsList.orEmpty().forEachIndexed { index, input ->
            if (input != this.input01) {
                // input01 is skipped above because index - 1 would be -1 for the first field.
                // Returning false below lets the key event continue to the field's normal
                // handling.
                input.setOnKeyListener { _, keyCode, event ->
                    if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.action == KeyEvent.ACTION_DOWN) && input.text.toString().isEmpty()) {
                        input.clearFocus()
                        this.inputsList.orEmpty()[index - 1].requestFocus()
                    }
                    false
                }
            }
        }

        this.inputsList.orEmpty().forEach {
            it.setListener(object: CustomTextInputEditText.DetectableEditTextListener {
                override fun onPaste() {
                    // The clipboard is read 200 ms later on the main looper, not inside the paste
                    // callback. Every paste in any field schedules its own read.
                    Handler(Looper.getMainLooper()).postDelayed({ handlePasteContent() }, 200)
                }
            })
        }

        // This chain links each field to the next, so typing into fields 1 to 5 moves focus one
        // step forward. Pasting several characters into one field still moves focus only one step.
        this.input01!!.afterTextChanged {
            if (it.isNotEmpty()) {
                this.input01!!.clearFocus()
                this.input02!!.requestFocus()
            }
        }

        this.input02!!.afterTextChanged {
            if (it.isNotEmpty()) {
                this.input02!!.clearFocus()
                this.input03!!.requestFocus()
            }
        }

        this.input03!!.afterTextChanged {
            if (it.isNotEmpty()) {
                this.input03!!.clearFocus()
                this.input04!!.requestFocus()
            }
        }

        this.input04!!.afterTextChanged {
            if (it.isNotEmpty()) {
                this.input04!!.clearFocus()
                this.input05!!.requestFocus()
            }
        }

        this.input05!!.afterTextChanged {
            if (it.isNotEmpty()) {
                this.input05!!.clearFocus()
                this.input06!!.requestFocus()
            }
        }

        // The last field has no successor, so it hides the soft keyboard instead. The windowToken
        // check skips this while the view is detached.
        this.input06!!.afterTextChanged {
            if (it.isNotEmpty()) {
                this.input06!!.clearFocus()
                if (this.input06!!.windowToken != null)
                    (this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(this.input06!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

        this.closeButton?.setSafeOnClickListener { this.onCloseButtonClickedHandler() }
        this.verificationButton?.setSafeOnClickListener { this.onVerificationButtonClickedHandler() }
        this.pasteButton?.setSafeOnClickListener { this.onPasteButtonClickedHandler() }

        // With dragging off, the sheet changes state only through setBehaviorState or the close
        // button.
        this.bottomSheetBehavior?.isDraggable = false
        this.bottomSheetBehavior?.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> {}
                    BottomSheetBehavior.STATE_SETTLING -> {}
                    BottomSheetBehavior.STATE_EXPANDED -> {}
                    // The sheet becomes hideable only once it has collapsed.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        bottomSheetBehavior?.isHideable = true
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Any path that hides the sheet, the close button included, dismisses the
                        // keyboard here.
                        clearInputsFocus()
                    }
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    /**
     * Hides the keyboard through the first field that has focus, then stops. If no field has
     * focus, nothing happens. Focus itself is not cleared.
     */
    private fun clearInputsFocus() {
        for (input in this.inputsList.orEmpty()) {
            if (input.hasFocus()) {
                this.context?.hideKeyboard(input)
                break
            }
        }
    }

    private fun onCloseButtonClickedHandler() {
        this.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
    }

    private fun onVerificationButtonClickedHandler() {
        // Failing validation shows a generic alert built from string resources and does not call
        // the listener.
        if (this.validate()) {
            if (this.onValidateListener != null) this.onValidateListener!!.onValidate(this.getFilledCode())
        } else {
            val title = this.context.getString(R.string.msg_default_attention_title)
            val message = this.context.getString(R.string.msg_required_field_message)

            UIHelper.showMessageAlert(this.context, title, message)
        }
    }

    private fun onPasteButtonClickedHandler() {
        this.handlePasteContent()
    }

    private fun handlePasteContent() {
        if (this.clipboardManager != null && this.clipboardManager!!.hasPrimaryClip()) {
            // Only the first clip item is used. Its text can be null, for example when the clip
            // holds no text, and is passed to PasteHelper as it is.
            val content = this.clipboardManager?.primaryClip?.getItemAt(0)?.text
            // The keyboard is hidden before the fields are filled.
            this.clearInputsFocus()
            PasteHelper.pasteContentOnInputs(content, this.inputsList)
        }
    }

    /**
     * Checks only that each field is non-empty. It does not check digits, field length or the
     * total length.
     */
    private fun validate() : Boolean {
        val input01Value = this.input01!!.text.toString()
        val input02Value = this.input02!!.text.toString()
        val input03Value = this.input03!!.text.toString()
        val input04Value = this.input04!!.text.toString()
        val input05Value = this.input05!!.text.toString()
        val input06Value = this.input06!!.text.toString()

        return input01Value.isNotEmpty() && input02Value.isNotEmpty() && input03Value.isNotEmpty() &&
               input04Value.isNotEmpty() && input05Value.isNotEmpty() && input06Value.isNotEmpty()
    }

    /**
     * Joins the fields in list order; for example, "4","0","7","1","9","2" gives "407192".
     */
    private fun getFilledCode(): String {
        var result = ""

        this.inputsList.orEmpty().forEach {
            result = result.plus(it.text)
        }

        return result
    }

    /**
     * Does nothing before onAttachedToWindow, because the behavior is still null then.
     */
    fun setBehaviorState(state: Int) {
        this.bottomSheetBehavior?.state = state
    }

    fun getBehaviorState(): Int {
        // Returns 0 before attachment, a value that none of the BottomSheetBehavior state
        // constants use, so a caller can tell the sheet isn't ready yet.
        return this.bottomSheetBehavior?.state ?: 0
    }

    fun setOnValidateListener(listener: OnValidateListener?) {
        this.onValidateListener = listener
    }

    fun setOnResendListener(listener: OnResendListener?) {
        this.onResendListener = listener
    }

    interface OnValidateListener {
        fun onValidate(code: String)
    }

    interface OnResendListener {
        fun onResend()
    }
}
