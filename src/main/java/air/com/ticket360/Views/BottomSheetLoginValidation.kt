/*
 * Collects a login validation code typed or pasted across six input fields, then posts it with
 * device details, location and a reCAPTCHA token to the server and hands a successful reply to a
 * listener. The host sets email, lastLocation, message and lifecycleScope, then calls start() each
 * time the sheet is shown. start() resets the fields and, on its first call only, wires focus
 * movement, paste handling, the buttons and the sheet callback. A verification tap runs
 * validate(), sendLoginValidation(), executeRecaptchaCall(), executeLoginValidationRequest() and
 * onLoginValidationRequestComplete() in that order, with the inputs disabled from the network
 * check until the reply or a failure. The BottomSheetBehavior is looked up only on attach, so
 * state calls before then do nothing.
 */
package air.com.ticket360.Views

import air.com.ticket360.Data.AppSharedData
import air.com.ticket360.Helpers.CustomTextInputEditText
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.PasteHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.afterTextChanged
import air.com.ticket360.Helpers.applyTopAndSideInsets
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.UserModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.LifecycleCoroutineScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaErrorCode
import com.google.android.recaptcha.RecaptchaException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import java.util.HashMap

import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Custom layout built from XML through the two-argument constructor; it owns the code inputs and
 * drives the separate sheet view found in the root hierarchy.
 */
class BottomSheetLoginValidation: RelativeLayout {

    /**
     * Inflating into this view first is what makes the findViewById lookups below succeed. The
     * order of inputsList sets the order used for back-delete, pasting and building the code. The
     * progress overlay starts hidden so only the verification button shows.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.bottom_sheet_login_validation, this, true)
        instructionsTextView = findViewById(R.id.bottom_sheet_login_validation_instructions)
        input01 = findViewById(R.id.email_code_01)
        input02 = findViewById(R.id.email_code_02)
        input03 = findViewById(R.id.email_code_03)
        input04 = findViewById(R.id.email_code_04)
        input05 = findViewById(R.id.email_code_05)
        input06 = findViewById(R.id.email_code_06)
        verificationButton = findViewById(R.id.verification_button)
        pasteButton = findViewById(R.id.paste_button)
        closeButton = findViewById(R.id.bottom_sheet_email_header_close)
        inputsList = listOf(this.input01, this.input02, this.input03, this.input04, this.input05, this.input06)
        verificationButtonProgress = findViewById(R.id.verification_button_progress)
        verificationButtonProgress?.visibility = View.GONE

        val bottomSheetBody = findViewById<RelativeLayout>(R.id.bottomsheet_content)!!
        bottomSheetBody.applyTopAndSideInsets()
    }

    /**
     * Assigned in the constructor, so any access before construction ends would throw.
     */
    private lateinit var input01: CustomTextInputEditText
    private lateinit var input02: CustomTextInputEditText
    private lateinit var input03: CustomTextInputEditText
    private lateinit var input04: CustomTextInputEditText
    private lateinit var input05: CustomTextInputEditText
    private lateinit var input06: CustomTextInputEditText
    private var instructionsTextView: TextView? = null
    private var verificationButton: MaterialButton? = null
    private var pasteButton: MaterialButton? = null
    private var closeButton: ImageView? = null
    private var onValidateListener: OnValidateListener? = null
    private var onResendListener: OnResendListener? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var onCloseListener: OnCloseListener? = null
    private var clipboardManager: ClipboardManager? = null
    /**
     * Nullable but always set in the constructor; every loop over it falls back to an empty list.
     */
    private var inputsList: List<CustomTextInputEditText>? = null
    private var verificationButtonProgress: RelativeLayout? = null
    /**
     * Passed to WebServices.postData with each validation request.
     */
    private val requestTag = "LoginValidationTag"
    /**
     * Guards registration because start() may run many times; without it each show would stack
     * another text watcher, key listener and sheet callback on the same views.
     */
    private var listenersSet = false

    /**
     * Read only when the view attaches: true forces the sheet to start hidden.
     */
    var shouldSetDefaultState = true
    var email = ""
    /**
     * When null, the payload carries the string "null" for latitude and longitude, since
     * null.toString() yields "null".
     */
    var lastLocation: Location? = null
    /**
     * Shown in the instructions text on each start(), so it must be set before that call to take
     * effect.
     */
    var message = "Informe o código para continuar."
    /**
     * Must be set before verification: the reCAPTCHA call is launched only inside this scope.
     */
    var lifecycleScope: LifecycleCoroutineScope? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The sheet view sits outside this layout, so it is searched from the root view;
        // BottomSheetBehavior.from throws if that view has no bottom sheet behavior.
        val bottomSheetView = rootView.findViewById<View>(R.id.login_validation_bottom_sheet_view)
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView)

        if(shouldSetDefaultState) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    fun start() {
        // Fetched on every start(); paste handling does nothing while this is null.
        clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        setContent()
        if(!listenersSet) {
            setListeners()
            listenersSet = true
        }
    }

    private fun setContent() {
        // Clearing to empty text does not move focus, because the afterTextChanged handlers act
        // only on non-empty text.
        for(input in inputsList ?: listOf()) input.setText("")
        input01.requestFocus()
        instructionsTextView?.text = message
    }

    private fun setListeners() {

        // Gives every input except the first a back-delete handler; index i-1 is valid because
        // input01 is skipped.
        for(i in (inputsList ?: listOf()).indices) {

            val input = inputsList?.get(i) ?: continue

            if(input == input01) continue

            // Delete on an empty input moves focus back to the previous one
            input.setOnKeyListener { _, keyCode, event ->

                if(keyCode == KeyEvent.KEYCODE_DEL) {
                    if(event.action == KeyEvent.ACTION_DOWN) {
                        // Focus moves back only when the field is already empty, so the first
                        // Delete in a filled field still erases its character.
                        if(input.text.toString().isEmpty()) {
                            input.clearFocus()
                            (inputsList ?: listOf())[i-1].requestFocus()
                        }
                    }
                }

                // Returning false leaves the key event unconsumed, so normal deletion still
                // happens.
                false
            }
        }

        for(input in inputsList ?: listOf()) {
            input.setListener(object: CustomTextInputEditText.DetectableEditTextListener {
                override fun onPaste() {
                    // Defers handlePasteContent by 200 ms on the main thread, so it runs after the
                    // paste event on the field has returned.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        handlePasteContent()
                    }, 200)
                }
            })
        }

        // Forward chain: a non-empty change in one field moves focus to the next. For example,
        // typing 4 in input03 focuses input04, and filling input06 hides the keyboard instead.
        input01.afterTextChanged {
            if(it.isNotEmpty()) {
                input01.clearFocus()
                input02.requestFocus()
            }
        }

        input02.afterTextChanged {
            if(it.isNotEmpty()) {
                input02.clearFocus()
                input03.requestFocus()
            }
        }

        input03.afterTextChanged {
            if(it.isNotEmpty()) {
                input03.clearFocus()
                input04.requestFocus()
            }
        }

        input04.afterTextChanged {
            if(it.isNotEmpty()) {
                input04.clearFocus()
                input05.requestFocus()
            }
        }

        input05.afterTextChanged {
            if(it.isNotEmpty()) {
                input05.clearFocus()
                input06.requestFocus()
            }
        }

        input06.afterTextChanged {
            if(it.isNotEmpty()) {
                input06.clearFocus()

                // A detached view has no window token, and hideSoftInputFromWindow needs one.
                if(input06.windowToken != null)
                {
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(input06.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }

            }
        }

        closeButton?.setSafeOnClickListener { onCloseButtonClickedHandler() }

        verificationButton?.setSafeOnClickListener { onVerificationButtonClickedHandler() }

        pasteButton?.setSafeOnClickListener { onPasteButtonClickedHandler() }

        // With dragging off, the sheet changes state only through the close button or
        // setBehaviorState.
        bottomSheetBehavior?.isDraggable = false
        bottomSheetBehavior?.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Hides the keyboard whenever the sheet hides, whatever caused it.
                        clearInputsFocus()
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // Once collapsed, the sheet is made hideable so a later STATE_HIDDEN
                        // request can take effect.
                        bottomSheetBehavior?.isHideable = true
                    }
                    else -> {}
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    /**
     * Hides the keyboard for the first input that has focus; focus itself is left where it is.
     */
    private fun clearInputsFocus() {

        var focusedInput: CustomTextInputEditText? = null

        for(input in inputsList ?: listOf()) {
            if(input.hasFocus()) {
                focusedInput = input
                break
            }
        }

        if(focusedInput != null) {
            hideKeyboard(context, focusedInput)
        }
    }

    private fun onCloseButtonClickedHandler() {

        // The sheet is hidden before the close listener is told.
        setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        onCloseListener?.onClose()
    }

    private fun onVerificationButtonClickedHandler() {
        // No request is sent unless all six fields hold text; otherwise a required-field alert is
        // shown.
        if(validate()) {
            sendLoginValidation()
        }
        else {
            val title = context.getString(R.string.msg_default_attention_title)
            val message = context.getString(R.string.msg_required_field_message)
            UIHelper.showMessageAlert(context, title, message)
        }
    }

    private fun onPasteButtonClickedHandler() {
        handlePasteContent()
    }

    private fun handlePasteContent() {
        // Uses only the first clip item. Its text may be null for non-text clips and is handed to
        // PasteHelper as is, together with the ordered inputs.
        if (clipboardManager != null && clipboardManager!!.hasPrimaryClip()) {
            val clipData = clipboardManager?.primaryClip
            val item = clipData?.getItemAt(0)
            val content = item?.text
            clearInputsFocus()
            PasteHelper.pasteContentOnInputs(content, inputsList)
        }
    }

    private fun sendLoginValidation() {

        if(NetworkHelper.isNetworkAvailable(context)) {

            // Disables inputs and swaps the button for the progress overlay, so no second tap can
            // start another request while this one runs.
            setFieldsEnabledState(false)

            // If the shared reCAPTCHA client exists, the call runs now. Otherwise a one-shot
            // initialization listener is registered, and it clears itself after success.
            if (Ticket360.recaptchaClient != null) {
                executeRecaptchaCall(this)
            } else {
                val appInstance = Ticket360.instance as Ticket360
                appInstance.setOnRecaptchaInitializedListener(object :
                    Ticket360.OnRecaptchaInitialized {
                    override fun onInitialized() {
                        executeRecaptchaCall(this@BottomSheetLoginValidation)
                        appInstance.setOnRecaptchaInitializedListener(null)
                    }

                    override fun onFail(errorCode: Int?) {
                        (Ticket360.currentContext as? Activity)?.runOnUiThread {
                            setFieldsEnabledState(true)
                            var errorMessage = context.getString(R.string.on_recaptcha_fail_message)
                            if (errorCode != null && errorCode == RecaptchaErrorCode.NETWORK_ERROR.errorCode) {
                                errorMessage = context.getString(R.string.msg_no_connection_message)
                            }
                            val errorTitle = context.getString(R.string.msg_default_error_title)
                            UIHelper.showMessageAlert(context, errorTitle, errorMessage)
                        }
                    }
                })

                appInstance.initializeRecaptchaClient()
            }
        }
        else {
            // Offline case: only a long toast is shown, and the fields stay enabled because they
            // were never disabled.
            val export = Toast.LENGTH_LONG
            val str = context.getString(R.string.msg_no_connection_message)
            val toast = Toast.makeText(context, str, export)
            toast.show()
        }
    }

    private fun executeRecaptchaCall(bs: BottomSheetLoginValidation) {

        // Runs in the host's lifecycle scope, so it is cancelled when that lifecycle ends.
        bs.lifecycleScope?.launch {

            var recaptchaEx: Throwable? = null
            var token = ""

            // Suspends until reCAPTCHA returns a Result for the custom action, bounded by the
            // shared timeout.
            val result = Ticket360.recaptchaClient!!.execute(RecaptchaAction.custom("accessvalidate"), AppSharedData.recaptchaTimeout)

            if (result.isSuccess) {

                // On success the fields stay disabled; the server reply re-enables them.
                token = result.getOrNull() as String

                executeLoginValidationRequest(bs, token)
            }

            // On failure the fields are re-enabled and an alert shows the reCAPTCHA error message,
            // or the throwable's message, or an empty string.
            recaptchaEx = result.exceptionOrNull()

            if (recaptchaEx != null) {

                bs.setFieldsEnabledState(true)

                when(recaptchaEx) {

                    is RecaptchaException -> {

                        var errorTitle = bs.context.getString(R.string.msg_default_error_title)
                        UIHelper.showMessageAlert(bs.context, errorTitle, recaptchaEx.errorMessage)
                    }
                    else -> {

                        var errorTitle = bs.context.getString(R.string.msg_default_error_title)
                        UIHelper.showMessageAlert(bs.context, errorTitle, recaptchaEx.message ?: "")
                    }
                }
            }
        }
    }

    private fun executeLoginValidationRequest(bs: BottomSheetLoginValidation, recaptcha: String) {

        // The secure Android ID serves as the device uuid in the payload.
        val android_id = Settings.Secure.getString(bs.context.contentResolver, Settings.Secure.ANDROID_ID)
        val email = bs.email
        val hash = bs.getFilledCode()

        val device = JSONObject()
        device.put("uuid", android_id)
        device.put("model", Build.MODEL)
        device.put("os", "android")
        device.put("os_version", Build.VERSION.SDK_INT)
        device.put("app_version", "2.3.9")

        val location = JSONObject()
        location.put("latitude", bs.lastLocation?.latitude.toString())
        location.put("longitude", bs.lastLocation?.longitude.toString())

        val fields = JSONObject()
        fields.put("email", email)
        fields.put("hash", hash)
        fields.put("device", device)
        fields.put("location", location)
        fields.put("captcha", recaptcha)

        // The whole JSON object is serialized into a single form field, so the server receives one
        // string parameter.
        val postParams = HashMap<String, String>()
        postParams["dados"] = fields.toString()

        // The reply string is delivered to onLoginValidationRequestComplete through a bound method
        // reference.
        WebServices.postData("https://www.boxoffice.example/api/v6_usuarios/validar-acesso", bs.requestTag, postParams, null, bs::onLoginValidationRequestComplete)
    }

    /**
     * Re-enables the fields first, on the UI thread, so every outcome below leaves the form usable
     * again.
     */
    private fun onLoginValidationRequestComplete(serverData: String) {

        (Ticket360.currentContext as? Activity)?.runOnUiThread {

            setFieldsEnabledState(true)

            if(!serverData.isNullOrEmpty()) {
                try {

                    // Malformed JSON throws here and lands in the catch, which shows an
                    // invalid-data alert and records the exception in Crashlytics.
                    val userModel = Gson().fromJson(serverData, UserModel::class.java)
                    val success = userModel.success
                    val messageFromServer = userModel.message

                    // On success the raw reply string goes to the listener unparsed, and the
                    // return skips the attention alert.
                    if (success) {
                        onValidateListener?.onValidate(serverData)
                        return@runOnUiThread
                    }

                    val title = context.getString(R.string.msg_default_attention_title)
                    // When success is false, the server's own message is shown as the alert body.
                    UIHelper.showMessageAlert(context, title, messageFromServer)

                } catch (e: Exception) {
                    val title = context.getString(R.string.msg_default_error_title)
                    val message = context.getString(R.string.msg_server_invalid_data)
                    UIHelper.showMessageAlert(context, title, message)

                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                // An empty reply is reported as a connection problem.
                val title = context.getString(R.string.msg_default_error_title)

                val msg = context.getString(R.string.msg_no_connection_message)
                UIHelper.showMessageAlert(context, title, msg)
            }
        }
    }

    /**
     * True only when all six fields hold at least one character each; field content is not
     * otherwise checked.
     */
    private fun validate(): Boolean {

        val c01 = input01.text.toString()
        val c02 = input02.text.toString()
        val c03 = input03.text.toString()
        val c04 = input04.text.toString()
        val c05 = input05.text.toString()
        val c06 = input06.text.toString()

        return (c01.isNotEmpty() && c02.isNotEmpty() && c03.isNotEmpty()
                && c04.isNotEmpty() && c05.isNotEmpty() && c06.isNotEmpty())
    }

    /**
     * Concatenates the field texts in list order. For example, fields holding 1, 2, 3, 4, 5, 6
     * give "123456".
     */
    private fun getFilledCode(): String {

        var code = ""
        for(input in inputsList ?: listOf()) {
            code += input.text
        }

        return code
    }

    /**
     * false disables every input and shows the progress overlay in place of the button; true
     * reverses both.
     */
    internal fun setFieldsEnabledState(state: Boolean) {

        for(input in inputsList ?: listOf()) {
            input.isEnabled = state
        }

        if(!state) {
            verificationButton?.visibility = View.GONE
            verificationButtonProgress?.visibility = View.VISIBLE
        } else {
            verificationButton?.visibility = View.VISIBLE
            verificationButtonProgress?.visibility = View.GONE
        }
    }

    /**
     * Does nothing before attach, because the behavior is still null then.
     */
    fun setBehaviorState(state: Int) {
        bottomSheetBehavior?.state = state
    }

    fun getBehaviorState(): Int {
        // Returns 0 when the behavior has not been looked up yet.
        return bottomSheetBehavior?.state ?: 0
    }

    fun setOnValidateListener(listener: OnValidateListener?) {
        this.onValidateListener = listener
    }

    fun setOnResendListener(listener: OnResendListener?) {
        this.onResendListener = listener
    }

    fun setOnCloseListener(listener: OnCloseListener?) {
        this.onCloseListener = listener
    }

    interface OnValidateListener {
        fun onValidate(validationData: String)
    }

    interface OnResendListener {
        fun onResend()
    }

    interface OnCloseListener {
        fun onClose()
    }
}
