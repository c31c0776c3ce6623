/*
 * A bottom-sheet view for entering a six-character SMS code across six inputs, with a countdown
 * that gates a resend button. The constructor inflates the layout and collects the inputs in code
 * order. onAttachedToWindow looks up the sheet's BottomSheetBehavior. start() must then be called
 * to load the clipboard, restore the timer from the stored "sms_timeout" value, clear the inputs
 * and wire the listeners. Verification joins the six inputs and passes the code to
 * OnValidateListener only when every input has text. Resend is delegated to OnResendListener, and
 * the timer and the storage offset share countDownTimerCurrentTime.
 */
package air.com.ticket360.Views

import air.com.ticket360.Helpers.CustomTextInputEditText
import air.com.ticket360.Helpers.PasteHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.afterTextChanged
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.R
import air.com.ticket360.Ticket360

import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.CountDownTimer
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

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class BottomSheetPhoneValidation : RelativeLayout {
    /**
     * Copied into the instructions text only by setContent during start(), so a new value must be
     * set before start() to show.
     */
    var message = "Informe o c\u00f3digo para continuar."
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var instructionsTextView: TextView? = null
    private var verificationButton: MaterialButton? = null
    private var pasteButton: MaterialButton? = null
    private var closeButton: ImageView? = null
    private var resendButton: MaterialButton? = null
    private var resendButtonTimeDisplay: TextView? = null
    private var resendButtonTitle: TextView? = null
    private var input01: CustomTextInputEditText
    private var input02: CustomTextInputEditText
    private var input03: CustomTextInputEditText
    private var input04: CustomTextInputEditText
    private var input05: CustomTextInputEditText
    private var input06: CustomTextInputEditText
    /**
     * When true, the sheet is hidden as soon as the view is attached; set it false before
     * attaching to keep the layout's initial state.
     */
    var shouldSetDefaultState = true
    private var onValidateListener: OnValidateListener? = null
    private var onResendListener: OnResendListener? = null
    private var inputsList: List<CustomTextInputEditText>? = null
    private var clipboardManager: ClipboardManager? = null
    var countDownTimer: CountDownTimer? = null
    /**
     * start() can run many times, but the afterTextChanged watchers are added only once, so they
     * do not stack and move focus repeatedly.
     */
    private var textWatchersAdded = false
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * Remaining milliseconds for the resend countdown. Both resend-button helpers reset it to the
     * full value, getCurrentTimeToUseInTimer shortens it, and each timer tick overwrites it.
     */
    var countDownTimerCurrentTime = COUNTDOWN_START

    companion object {
        /**
         * 300000 ms is five minutes of waiting, counted down in 1000 ms ticks.
         */
        const val COUNTDOWN_START: Long = 300000
        const val COUNTDOWN_INTERVAL: Long = 1000
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.bottom_sheet_phone_validation, this, true)
        instructionsTextView = findViewById(R.id.bottom_sheet_phone_instructions)
        input01 = findViewById(R.id.phone_code_01)
        input02 = findViewById(R.id.phone_code_02)
        input03 = findViewById(R.id.phone_code_03)
        input04 = findViewById(R.id.phone_code_04)
        input05 = findViewById(R.id.phone_code_05)
        input06 = findViewById(R.id.phone_code_06)

        verificationButton = findViewById(R.id.verification_button)
        pasteButton = findViewById(R.id.paste_button)
        resendButtonTitle = findViewById(R.id.resend_button_title)
        resendButtonTimeDisplay = findViewById(R.id.resend_button_time_display)
        resendButton = findViewById(R.id.resend_button)
        closeButton = findViewById(R.id.bottom_sheet_phone_header_close)
        // This order sets the digit order of the joined code and which input receives focus on
        // delete.
        inputsList = listOf(input01, input02, input03, input04, input05, input06)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The behavior is taken from a view with this id elsewhere in the root view, not from this
        // layout, so it is only available after attachment.
        bottomSheetBehavior = BottomSheetBehavior.from(rootView.findViewById(R.id.phone_bottom_sheet_view))
        if (shouldSetDefaultState) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    //Call when put the bottom sheet on window
    fun start() {
        clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // hideResendButton resets the remaining time to 300000 before getCurrentTimeToUseInTimer
        // subtracts the elapsed time, so the subtraction always starts from the full period.
        hideResendButton()
        getCurrentTimeToUseInTimer()
        setContent()
        setListeners()
    }

    /**
     * Compares the stored timestamp with now. If 300000 ms or more have passed, it clears the
     * stored value and shows resend. Otherwise it starts the timer with the time left, for example
     * 120000 ms elapsed gives 180000 ms left.
     */
    private fun getCurrentTimeToUseInTimer() {
        val currentTime = Date().time
        val storage = Ticket360.getStorage() as SharedPreferences
        // A missing key counts as "0", so diff equals the current epoch milliseconds, far above
        // 300000, and resend is shown at once.
        val getTimerStorageValue = storage.getString("sms_timeout", null) ?: "0"
        val diff = currentTime - getTimerStorageValue.toLong()

        if (diff >= COUNTDOWN_START) {
            val storageNewValue = storage.edit()
            storageNewValue.putString("sms_timeout", "0")
            storageNewValue.apply()
            resendButtonTimeDisplay?.visibility = View.GONE

            showResendButton()
        } else {
            countDownTimerCurrentTime -= diff
            startCountDownTimer()
        }
    }

    private fun hideResendButton() {
        countDownTimerCurrentTime = COUNTDOWN_START

        resendButtonTitle?.visibility = View.VISIBLE
        resendButton?.visibility = View.GONE
    }

    private fun showResendButton() {
        countDownTimerCurrentTime = COUNTDOWN_START

        resendButtonTitle?.visibility = View.VISIBLE
        resendButton?.visibility = View.VISIBLE
    }

    /**
     * Cancelling the old timer first keeps two timers from writing to the same display and state.
     */
    fun startCountDownTimer() {
        countDownTimer?.cancel()
        resendButtonTitle?.visibility = View.VISIBLE
        resendButtonTimeDisplay?.visibility = View.VISIBLE

        countDownTimer = object : CountDownTimer(countDownTimerCurrentTime, COUNTDOWN_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                countDownTimerCurrentTime = millisUntilFinished

                // Minutes and seconds each wrap at 60, for example 180000 ms shows "03:00" and
                // 65000 ms shows "01:05".
                val timeFormatted = String.format(
                    Locale.getDefault(),
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(countDownTimerCurrentTime) % 60,
                    TimeUnit.MILLISECONDS.toSeconds(countDownTimerCurrentTime) % 60
                )

                resendButtonTimeDisplay?.text =
                    "Voc\u00ea poder\u00e1 solicitar um novo c\u00f3digo em " + timeFormatted
            }

            // When time runs out, the countdown text is hidden, the resend button is shown, and
            // the remaining time is reset for the next run.
            override fun onFinish() {
                resendButtonTimeDisplay?.visibility = View.GONE
                showResendButton()
            }
        }.start()
    }

    private fun setContent() {
        inputsList?.forEach { input -> input.setText("") }

        input01.requestFocus()
        instructionsTextView?.text = message
    }

    private fun setListeners() {
        // Inputs two to six get a delete-key handler. input01 is skipped, so index - 1 is never
        // negative.
        inputsList?.forEachIndexed { index, input ->
            if (input != input01) {
                input.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                        // Focus moves back only when the delete is pressed on an already empty
                        // input. Returning false lets the key still act on the text.
                        if (input.text.toString().isEmpty()) {
                            input.clearFocus()
                            inputsList?.get(index - 1)?.requestFocus()
                        }
                    }
                    false
                }
            }
        }

        inputsList?.forEach { input ->
            input.setListener(object : CustomTextInputEditText.DetectableEditTextListener {
                override fun onPaste() {
                    // The clipboard is read 200 ms later on the main looper rather than inside the
                    // paste callback itself.
                    Handler(Looper.getMainLooper()).postDelayed({
                        handlePasteContent()
                    }, 200)

                }
            })
        }


// Listeners
        if (!textWatchersAdded) {
        // Each watcher moves focus forward once its input gets text, chaining input01 to input06.
        textWatchersAdded = true
        input01.afterTextChanged { str ->
            if (str.isNotEmpty()) {
                input01.clearFocus()
                input02.requestFocus()
            }
        }
        input02.afterTextChanged { str ->
            if (str.isNotEmpty()) {
                input02.clearFocus()
                input03.requestFocus()
            }
        }
        input03.afterTextChanged { str ->
            if (str.isNotEmpty()) {
                input03.clearFocus()
                input04.requestFocus()
            }
        }
        input04.afterTextChanged { str ->
            if (str.isNotEmpty()) {
                input04.clearFocus()
                input05.requestFocus()
            }
        }
        input05.afterTextChanged { str ->
            if (str.isNotEmpty()) {
                input05.clearFocus()
                input06.requestFocus()
            }
        }
        input06.afterTextChanged { str ->
            if (str.isNotEmpty()) {
                input06.clearFocus()
                // The keyboard is hidden only while the input is still attached to a window and so
                // has a token.
                if (input06.windowToken != null) {
                    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(input06.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }


        }

        closeButton?.setSafeOnClickListener { onCloseButtonClickedHandler() }
        verificationButton?.setSafeOnClickListener { onVerificationButtonClickedHandler() }
        resendButton?.setSafeOnClickListener { onResendButtonClickedHandler() }
        pasteButton?.setSafeOnClickListener { onPasteButtonClickedHandler() }

        // Dragging is disabled, so the sheet moves only through setBehaviorState or the close
        // button.
        bottomSheetBehavior?.isDraggable = false
        // The earlier callback is removed before a new one is added, so repeated start() calls
        // leave a single callback.
        bottomSheetCallback?.let { bottomSheetBehavior?.removeBottomSheetCallback(it) }
        bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Hiding the sheet dismisses the keyboard and stops the timer.
                    // countDownTimerCurrentTime keeps the last tick value until the next start().
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        clearInputsFocus()
                        countDownTimer?.cancel()
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> bottomSheetBehavior?.isHideable = true
                    else -> {}
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
        bottomSheetCallback?.let { bottomSheetBehavior?.addBottomSheetCallback(it) }
    }

    /**
     * Hides the keyboard through the first focused input only. Nothing happens when no input has
     * focus.
     */
    private fun clearInputsFocus() {
        for (input in inputsList ?: emptyList()) {
            if (input.hasFocus()) {
                context?.hideKeyboard(input)
                break
            }
        }
    }

    //region Handlers
    private fun onCloseButtonClickedHandler() {
        setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
    }

    private fun onVerificationButtonClickedHandler() {
        // The code is passed on only when all six inputs have text. Otherwise an alert with the
        // shared attention and required-field strings is shown.
        if (validate()) {
            onValidateListener?.onValidate(getFilledCode())
        } else {
            UIHelper.showMessageAlert(
                context,
                context.getString(R.string.msg_default_attention_title),
                context.getString(R.string.msg_required_field_message)
            )
        }
    }

    private fun onPasteButtonClickedHandler() {
        handlePasteContent()
    }

    private fun handlePasteContent() {
        clipboardManager?.also { clipboard ->
            if (clipboard.hasPrimaryClip()) {
                // Takes only the first clip item's text, which may be null, and leaves splitting
                // it across the inputs to PasteHelper.
                val pasteData = clipboard.primaryClip?.getItemAt(0)?.text
                clearInputsFocus()
                PasteHelper.pasteContentOnInputs(pasteData, inputsList)
            }
        }
    }

    private fun onResendButtonClickedHandler() {
        onResendListener?.onResend()
    }
    //endregion

    private fun validate(): Boolean {
        // Despite the names, each flag is true when its input holds text.
        val input01Empty = input01.text.toString().isNotEmpty()
        val input02Empty = input02.text.toString().isNotEmpty()
        val input03Empty = input03.text.toString().isNotEmpty()
        val input04Empty = input04.text.toString().isNotEmpty()
        val input05Empty = input05.text.toString().isNotEmpty()
        val input06Empty = input06.text.toString().isNotEmpty()

        return input01Empty && input02Empty && input03Empty && input04Empty && input05Empty && input06Empty
    }

    /**
     * Joins the inputs' text in list order, for example "1","2","3","4","5","6" gives "123456".
     * Since each input must be non-empty to get here, longer entries are joined as they are.
     */
    private fun getFilledCode(): String {
        var code = ""
        inputsList?.forEach { input ->
            code += input.text
        }

        return code
    }

    fun setBehaviorState(state: Int) {
        this.bottomSheetBehavior?.state = state
    }

    fun getBehaviorState(): Int {
        // Returns 0 while no behavior has been found yet, that is before the view is attached.
        return this.bottomSheetBehavior?.state ?: 0
    }

    fun setOnValidateListener(onValidateListener: OnValidateListener?) {
        this.onValidateListener = onValidateListener
    }


    fun setOnResendListener(onResendListener: OnResendListener?) {
        this.onResendListener = onResendListener
    }

    /**
     * Receives the joined code after validate() passes.
     */
    interface OnValidateListener {
        fun onValidate(code: String)
    }

    /**
     * Invoked on each resend click; this view does not restart the countdown itself, and callers
     * can use startCountDownTimer.
     */
    interface OnResendListener {
        fun onResend()
    }
}
