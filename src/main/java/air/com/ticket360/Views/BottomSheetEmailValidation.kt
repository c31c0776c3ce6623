/*
 * A bottom sheet view that collects a verification code split across six inputs and hands the
 * joined code to a validate listener once every input is non-empty. The init block inflates the
 * layout and builds inputsList, which the focus, paste, validation and code-joining steps all walk
 * in order. onAttachedToWindow finds the BottomSheetBehavior, and start() then resets the fields
 * and wires the listeners once. Typing moves focus forward, delete on an empty field moves it
 * back, and a paste spreads clipboard text over the inputs through PasteHelper.
 */
package air.com.ticket360.Views

import air.com.ticket360.Helpers.CustomTextInputEditText
import air.com.ticket360.Helpers.PasteHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.afterTextChanged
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
 * Takes an AttributeSet in its only constructor, so it is built by layout inflation rather than in
 * code.
 */
class BottomSheetEmailValidation(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private var instructionsTextView: TextView? = null
    private lateinit var input01: CustomTextInputEditText
    private lateinit var input02: CustomTextInputEditText
    private lateinit var input03: CustomTextInputEditText
    private lateinit var input04: CustomTextInputEditText
    private lateinit var input05: CustomTextInputEditText
    private lateinit var input06: CustomTextInputEditText
    private var verificationButton: MaterialButton? = null
    private var pasteButton: MaterialButton? = null
    private var resendButton: MaterialButton? = null
    private var closeButton: ImageView? = null

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * The order matters: the delete handler steps back with index - 1, and getFilledCode joins the
     * texts in this order.
     */
    private var inputsList: List<CustomTextInputEditText>? = null
    private var clipboardManager: ClipboardManager? = null
    /**
     * Stays true after the first start(), so later calls reset the content without stacking
     * duplicate listeners on the same views.
     */
    private var listenersSet = false
    /**
     * Read only in setContent, so a new value shows on the next start().
     */
    var message: String = "Informe o código para continuar."
    /**
     * Set it to false before the view is attached to keep the sheet's layout state instead of
     * forcing it hidden.
     */
    var shouldSetDefaultState = true

    private var onValidateListener: OnValidateListener? = null
    private var onResendListener: OnResendListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.bottom_sheet_email_validation, this, true)

        instructionsTextView = findViewById(R.id.bottom_sheet_email_instructions)
        input01 = findViewById(R.id.email_code_01)
        input02 = findViewById(R.id.email_code_02)
        input03 = findViewById(R.id.email_code_03)
        input04 = findViewById(R.id.email_code_04)
        input05 = findViewById(R.id.email_code_05)
        input06 = findViewById(R.id.email_code_06)
        verificationButton = findViewById(R.id.verification_button)
        pasteButton = findViewById(R.id.paste_button)
        resendButton = findViewById(R.id.resend_button)
        closeButton = findViewById(R.id.bottom_sheet_email_header_close)
        inputsList = listOf(input01, input02, input03, input04, input05, input06)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The sheet view is looked up from the root view, not from this view's children.
        // BottomSheetBehavior.from throws if that view has no BottomSheetBehavior in a
        // CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from(rootView.findViewById<View>(R.id.email_bottom_sheet_view))
        if (shouldSetDefaultState) bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun start() {
        clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        setContent()
        // Listeners are wired only on the first call; the text reset and focus request run on
        // every call.
        if (!listenersSet) {
            setListeners()
            listenersSet = true
        }
    }


    private fun setContent() {
        // Clearing the text fires afterTextChanged with empty text, which the forward-focus
        // handlers ignore, so the reset does not move focus.
        inputsList?.forEach { it.setText("") }
        input01.requestFocus()
        instructionsTextView?.text = message
    }

    private fun setListeners() {
        // input01 is skipped because it has no previous field, which keeps index - 1 at 0 or
        // above.
        inputsList?.forEachIndexed { index, textInput ->
            if (textInput != input01) {
                // On delete in an empty field, move focus back to the previous field
                textInput.setOnKeyListener { v, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            // A delete in a field that still has text is left alone, so the field
                            // loses its character first. Only the next delete, on the now empty
                            // field, steps back.
                            if (textInput.text.toString().length == 0) {
                                textInput.clearFocus()
                                (inputsList ?: emptyList())[index - 1].requestFocus()
                            }
                        }
                    }
                    // Returning false lets the key event continue to the field's normal handling.
                    false
                }
            }
        }

        inputsList?.forEach { textInput ->
            textInput.setListener(object : CustomTextInputEditText.DetectableEditTextListener {
                override fun onPaste() {
                    val handler = Handler(Looper.getMainLooper())
                    // Reads the clipboard on the main thread 200 ms after the paste is detected,
                    // rather than inside the paste callback.
                    handler.postDelayed({
                        handlePasteContent()
                    },200)
                }
            })
        }

        // Each field hands focus to the next once it holds text. For example, typing a digit into
        // input03 moves focus to input04.
        input01.afterTextChanged {
            if (it.isNotEmpty()) {
                input01.clearFocus()
                input02.requestFocus()
            }
        }

        input02.afterTextChanged {
            if (it.isNotEmpty()) {
                input02.clearFocus()
                input03.requestFocus()
            }
        }

        input03.afterTextChanged {
            if (it.isNotEmpty()) {
                input03.clearFocus()
                input04.requestFocus()
            }
        }

        input04.afterTextChanged {
            if (it.isNotEmpty()) {
                input04.clearFocus()
                input05.requestFocus()
            }
        }

        input05.afterTextChanged {
            if (it.isNotEmpty()) {
                input05.clearFocus()
                input06.requestFocus()
            }
        }

        input06.afterTextChanged {
            if (it.isNotEmpty()) {
                input06.clearFocus()
                // A detached view has no window token, so the keyboard is hidden only while the
                // view is attached.
                if (input06.windowToken != null) {
                    val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(input06.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)   //this hides the keyboard
                }
            }
        }

        closeButton?.setSafeOnClickListener {
            onCloseButtonClickedHandler()
        }

        verificationButton?.setSafeOnClickListener {
            onVerificationButtonClickedHandler()
        }

        resendButton?.setSafeOnClickListener {
            onResendButtonClickedHandler()
        }

        pasteButton?.setSafeOnClickListener {
            onPasteButtonClickedHandler()
        }

        // bottomSheetBehavior is set in onAttachedToWindow. If start() runs before attachment,
        // these calls do nothing, and because listenersSet is then true they are never retried.
        bottomSheetBehavior?.isDraggable = false
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when(newState){
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // The sheet becomes hideable once it settles collapsed, so the close
                        // button can then hide it.
                        bottomSheetBehavior?.isHideable = true
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        clearInputsFocus()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

        })
    }

    private fun clearInputsFocus() {
        // Hides the keyboard for the first focused input and returns. If no input has focus, it
        // does nothing.
        inputsList?.forEach {
            if (it.hasFocus()) {
                context?.let { context -> context.hideKeyboard(it) }
                return
            }
        }
    }

    private fun onCloseButtonClickedHandler() {
        setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
    }

    private fun onVerificationButtonClickedHandler() {
        // On success the listener gets the joined code; otherwise an alert is shown and no
        // listener is called.
        if (validate()) {
            onValidateListener?.onValidate(getFilledCode())
        }
        else {
            UIHelper.showMessageAlert(context, context.getString(R.string.msg_default_attention_title), context.getString(R.string.msg_required_field_message))
        }
    }

    private fun onPasteButtonClickedHandler() {
        handlePasteContent()
    }

    private fun handlePasteContent() {
        if (clipboardManager?.hasPrimaryClip() == true) {
            // Only the clipboard's first item is used, and its text may be null; that value goes
            // to PasteHelper as it is.
            val pastedWord = clipboardManager?.primaryClip?.getItemAt(0)?.text
            // Focus is cleared and the keyboard hidden before the inputs are refilled.
            clearInputsFocus()
            PasteHelper.pasteContentOnInputs(pastedWord, inputsList)
        }
    }

    private fun onResendButtonClickedHandler() {
        onResendListener?.onResend()
    }

    private fun validate(): Boolean {
        val input01Text = input01.text.toString()
        val input02Text = input02.text.toString()
        val input03Text = input03.text.toString()
        val input04Text = input04.text.toString()
        val input05Text = input05.text.toString()
        val input06Text = input06.text.toString()
        // Each field must be non-empty; no check is made on length or on the kind of characters.
        return input01Text.isNotEmpty() && input02Text.isNotEmpty() &&
                input03Text.isNotEmpty() && input04Text.isNotEmpty() &&
                input05Text.isNotEmpty() && input06Text.isNotEmpty()
    }

    private fun getFilledCode(): String {
        var code = ""
        inputsList?.forEach {
            // Appends every input's whole text in list order, so "1", "2", "3", "4", "5", "6"
            // gives "123456". A field holding two characters adds both.
            code += it.text
        }
        return code
    }

    /**
     * Returns 0 while no behavior has been found.
     */
    fun getBehaviorState() : Int = bottomSheetBehavior?.state ?: 0

    fun setBehaviorState(state: Int) {
        // Does nothing until onAttachedToWindow has found the behavior.
        bottomSheetBehavior?.state = state
    }

    fun setOnValidateListener(listener: OnValidateListener?) {
        onValidateListener = listener
    }

    fun setOnResendListener(listener: OnResendListener?) {
        onResendListener = listener
    }

    interface OnValidateListener {
        fun onValidate(code: String)
    }

    interface OnResendListener {
        fun onResend()
    }
}
