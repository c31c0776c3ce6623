/*
 * A custom layout holding a six-field verification code entry that lives inside a bottom sheet.
 * Once attached to a window, it finds the sheet's BottomSheetBehavior and hides it. start() then
 * clears the fields and wires focus movement, paste handling, the buttons and a sheet state
 * callback. Typing moves focus forward one field at a time, and pasted clipboard text is handed to
 * PasteHelper along with the fields. The verify button joins the six fields into one code for the
 * OnValidateListener, or shows an alert if any field is empty.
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

import android.content.ClipData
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
 * The only constructor takes a non-null AttributeSet, so this view is meant to be created from
 * XML.
 */
class BottomSheetPhoneChange(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Stays null until start() runs, so a paste before then makes handlePasteContent return
     * without doing anything.
     */
    private var clipboardManager: ClipboardManager? = null

    private var instructionsTextView: TextView? = null

    private lateinit var input01: CustomTextInputEditText
    private lateinit var input02: CustomTextInputEditText
    private lateinit var input03: CustomTextInputEditText
    private lateinit var input04: CustomTextInputEditText
    private lateinit var input05: CustomTextInputEditText
    private lateinit var input06: CustomTextInputEditText

    private var verificationButton: MaterialButton? = null
    private var pasteButton: MaterialButton? = null
    private var closeButton: ImageView? = null

    /**
     * The order 01 to 06 matters: the backspace handler steps back by index, and getFilledCode
     * joins the fields in this order.
     */
    private var inputsList: List<CustomTextInputEditText>? = null

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * Set on the first setListeners call so that later start() calls do not register the
     * forward-focus watchers a second time.
     */
    private var textWatchersAdded = false

    /**
     * setContent copies this into the instructions view, so a new value shows only after the next
     * start() call.
     */
    var message: String = "Informe o código para continuar."

    private var onValidateListener: OnValidateListener? = null
    private var onResendListener: OnResendListener? = null

    init {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.bottom_sheet_phone_change, this, true)

        instructionsTextView = findViewById(R.id.bottom_sheet_phone_instructions)
        input01 = findViewById(R.id.phone_code_01)
        input02 = findViewById(R.id.phone_code_02)
        input03 = findViewById(R.id.phone_code_03)
        input04 = findViewById(R.id.phone_code_04)
        input05 = findViewById(R.id.phone_code_05)
        input06 = findViewById(R.id.phone_code_06)

        verificationButton = findViewById(R.id.verification_button)
        pasteButton = findViewById(R.id.paste_button)
        closeButton = findViewById(R.id.bottom_sheet_phone_header_close)

        inputsList = listOf(input01, input02, input03, input04, input05, input06)

        val container = findViewById<RelativeLayout>(R.id.bottomsheet_phone_change_content)
        container.applyTopAndSideInsets()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The sheet is looked up from the root view, so it can sit outside this layout. The root
        // view is only complete once attached, which is why this happens here and not in init.
        // Until then bottomSheetBehavior is null, so setBehaviorState does nothing and
        // getBehaviorState returns 0.
        bottomSheetBehavior = BottomSheetBehavior.from(this.rootView.findViewById<View>(R.id.phone_bottom_sheet_view))
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun start() {
        // Each call clears the code fields, focuses the first one, shows message and registers the
        // listeners again, except the text watchers, which are added only on the first call.
        clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        setContent()
        setListeners()
    }

    private fun setContent() {
        inputsList?.forEach { it.setText("") }
        input01.requestFocus()

        instructionsTextView?.text = message
    }

    private fun setListeners() {
        // Backspace on an empty field moves focus back to the previous one
        inputsList?.forEachIndexed { index, item ->
            if (item != input01) {
                // Returning false lets the key event continue to the field's default handling
                // after focus has moved.
                item.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && item.text.toString().isEmpty()) {
                        item.clearFocus()
                        // index - 1 is never negative, because input01 at index 0 gets no key
                        // listener.
                        inputsList?.get(index - 1)?.requestFocus()
                    }
                    false
                }
            }
        }

        inputsList?.forEach {
            it.setListener(object : CustomTextInputEditText.DetectableEditTextListener {
                override fun onPaste() {
                    // The clipboard is read on the main thread 200 ms after the paste callback
                    // fires, not inside the callback itself.
                    Handler(Looper.getMainLooper()).postDelayed({
                        handlePasteContent()
                    }, 200)
                }
            })
        }

        if (!textWatchersAdded) {
        textWatchersAdded = true
        // For fields 01 to 05, any non-empty text moves focus to the next field. Clearing a field
        // to empty leaves focus where it is.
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

        // The last field has no next field, so it hides the soft keyboard instead.
        input06.afterTextChanged {
            if (it.isNotEmpty()) {
                input06.clearFocus()
                // windowToken is null when the view is detached, and in that case the keyboard is
                // left alone.
                if (input06.windowToken != null) {
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(input06.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        }

        closeButton?.setSafeOnClickListener { onCloseButtonClickedHandler() }
        verificationButton?.setSafeOnClickListener { onVerificationButtonClickedHandler() }
        pasteButton?.setSafeOnClickListener { onPasteButtonClickedHandler() }

        // Turning off dragging means the sheet moves only through setBehaviorState, including the
        // close button.
        bottomSheetBehavior?.isDraggable = false
        // The previous callback is removed before a new one is added, so repeated start() calls
        // leave exactly one callback registered.
        bottomSheetCallback?.let { bottomSheetBehavior?.removeBottomSheetCallback(it) }
        bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Once collapsed, the sheet is made hideable so that a later STATE_HIDDEN
                    // request can take effect.
                    BottomSheetBehavior.STATE_COLLAPSED -> bottomSheetBehavior?.isHideable = true
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        clearInputsFocus()
                    }
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) { }
        }.also { bottomSheetBehavior?.addBottomSheetCallback(it) }
    }

    private fun clearInputsFocus() {
        // Only the first focused field is passed to hideKeyboard. If no field has focus, nothing
        // happens.
        for (input in inputsList ?: emptyList()) {
            if (input.hasFocus()) {
                context?.hideKeyboard(input)
                break
            }
        }
    }

    private fun onCloseButtonClickedHandler() {
        setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
    }

    private fun onVerificationButtonClickedHandler() {
        // The code is sent only when all six fields are non-empty.
        if (validate()) {
            onValidateListener?.onValidate(getFilledCode())
        } else {
            UIHelper.showMessageAlert(context, context.getString(R.string.msg_default_attention_title), context.getString(R.string.msg_required_field_message))
        }
    }

    private fun onPasteButtonClickedHandler() {
        handlePasteContent()
    }

    private fun handlePasteContent() {
        val clipboard = clipboardManager ?: return

        if (!clipboard.hasPrimaryClip())
            return

        // Only the first clip item is used. Its text is null for clips without text, and the null
        // is still passed to PasteHelper.
        val item: ClipData.Item? = clipboard.primaryClip?.getItemAt(0)
        val pasteData: CharSequence? = item?.text

        clearInputsFocus()
        PasteHelper.pasteContentOnInputs(pasteData, inputsList)
    }

    private fun validate(): Boolean {
        val value01 = input01.text.toString()
        val value02 = input02.text.toString()
        val value03 = input03.text.toString()
        val value04 = input04.text.toString()
        val value05 = input05.text.toString()
        val value06 = input06.text.toString()

        return (value01.isNotEmpty() && value02.isNotEmpty() && value03.isNotEmpty() && value04.isNotEmpty() && value05.isNotEmpty() && value06.isNotEmpty())
    }

    /**
     * For fields holding "1", "2", "3", "4", "5" and "6", this returns "123456". An empty field
     * adds nothing to the result.
     */
    private fun getFilledCode(): String {
        var code = ""
        inputsList?.forEach {
            code += it.text
        }

        return code
    }

    fun setBehaviorState(state: Int) {
        bottomSheetBehavior?.state = state
    }

    fun getBehaviorState(): Int {
        // Returns 0 while there is no behavior, that is, before the view is attached.
        return bottomSheetBehavior?.state ?: 0
    }

    interface OnValidateListener {
        fun onValidate(code: String)
    }

    interface OnResendListener {
        fun onResend()
    }

    /**
     * Passing null removes the listener, so the verify button then does nothing on valid input.
     */
    fun setOnValidateListener(listener: OnValidateListener?) {
        this.onValidateListener = listener
    }

    fun setOnResendListener(listener: OnResendListener?) {
        this.onResendListener = listener
    }
}
