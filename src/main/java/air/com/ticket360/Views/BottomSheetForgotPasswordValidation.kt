/*
 * Runs a six-box verification code entry inside a bottom sheet, in one of two modes: a password
 * reset that also takes a new password and its confirmation, or a passwordless sign-in that takes
 * only the code. The host sets the public fields and listeners, the view finds its
 * BottomSheetBehavior once attached, and start() clears the boxes and wires the listeners once.
 * Pressing verify checks the code and then either posts the code for sign-in, or checks the
 * passwords, gets a reCAPTCHA token and posts the reset. Server replies come back through
 * callbacks that switch to the current activity's UI thread, unlock the fields and notify the
 * listeners. A pending SMS consent prompt is held in shouldShowSMSConsent until the sheet expands.
 */
package air.com.ticket360.Views

import air.com.ticket360.Data.AppSharedData
import air.com.ticket360.Helpers.CustomTextInputEditText
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.PasteHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.ValidationHelper
import air.com.ticket360.Helpers.afterTextChanged
import air.com.ticket360.Helpers.applyTopAndSideInsets
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.DefaultResponseModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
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

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleCoroutineScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaErrorCode
import com.google.android.recaptcha.RecaptchaException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Inflates its own layout as children of this RelativeLayout but drives a BottomSheetBehavior that
 * it looks up by id from the root view, so every behavior-related call does nothing until the view
 * is attached.
 */
class BottomSheetForgotPasswordValidation constructor(context: Context, attrs: AttributeSet):RelativeLayout(context, attrs) {

    /**
     * Both the reset request and the passwordless validation request are posted through
     * WebServices under this same tag.
     */
    private val requestTag = "ResetPasswordTag"
    /**
     * Stays null until onAttachedToWindow, so setBehaviorState does nothing and getBehaviorState
     * returns 0 before then.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    private var titleTextView:TextView? = null
    private var instructionsTextView:TextView? = null

    private var passwordOrientationsTextView:TextView? = null

    /**
     * Each box holds one part of the code, and inputsList fixes their order for getFilledCode,
     * pasting and backspace navigation.
     */
    private lateinit var input01:CustomTextInputEditText
    private lateinit var input02:CustomTextInputEditText
    private lateinit var input03:CustomTextInputEditText
    private lateinit var input04:CustomTextInputEditText
    private lateinit var input05:CustomTextInputEditText
    private lateinit var input06:CustomTextInputEditText

    private var verificationButton:MaterialButton? = null
    private var pasteButton:MaterialButton? = null

    private var inputPassword01Layout:TextInputLayout? = null
    private var inputPassword01:TextInputEditText? = null

    private var inputPassword02Layout:TextInputLayout? = null
    private var inputPassword02:TextInputEditText? = null

    private var verificationButtonProgress:RelativeLayout? = null
    private var closeButton:ImageView? = null

    private var clipboardManager:ClipboardManager? = null
    /**
     * Built in init in the fixed order input01 to input06, and the backspace handler relies on
     * these indices to find the previous box.
     */
    private var inputsList:List<CustomTextInputEditText>? = null
    /**
     * Makes start() wire the focus, paste, click and sheet listeners only once, however many times
     * the sheet is reopened.
     */
    private var listenersSet:Boolean = false

    private var onValidateListener:OnValidateListener? = null
    private var onResendListener:OnResendListener? = null
    /**
     * Must be set before a reset is attempted, because executeRecaptchaCall launches the reCAPTCHA
     * call and the request in this scope.
     */
    var lifecycleScope:LifecycleCoroutineScope? = null
    /**
     * Its latitude and longitude are sent as strings in the reset request body.
     */
    var lastLocation:Location? = null
    /**
     * Copied into the instructions text each time setContent runs, so it must be set before
     * start().
     */
    var message:String = "Informe o código para continuar."
    /**
     * Sent as "document" in the reset request and as "email" in the passwordless request.
     */
    var document:String = ""
    /**
     * Sent unchanged in both requests.
     */
    var dispatcher:String = ""

    /**
     * Read by setContent and by the verify handler. setContent changes the title, button text and
     * password fields only when this is true, so it must be set before start().
     */
    var isPasswordlessLoginValidation:Boolean = false
    private var onValidatePasswordlessLoginListener: OnValidatePasswordlessLoginListener? = null

    /**
     * This launcher and smsConsentIntent must both be set before showSMSUserConsentDialog, which
     * logs to Crashlytics and returns if either is missing.
     */
    var smsConsentResultLauncher: ActivityResultLauncher<Intent>? = null
    var smsConsentIntent: Intent? = null

    /**
     * A pending request to show the SMS consent prompt, acted on when the sheet reaches
     * STATE_EXPANDED. It is cleared when the sheet collapses or hides, when there is no usable
     * activity, or when the launch throws.
     */
    var shouldShowSMSConsent:Boolean = false

    /**
     * Runs once per instance: inflates the layout, resolves every view, and groups the six code
     * boxes. Listener wiring is left to start().
     */
    init {

        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can resolve them.
        inflater.inflate(R.layout.bottom_sheet_forgot_password_validation, this, true)

        this.titleTextView = this.findViewById(R.id.bottom_sheet_forgot_password_title)
        this.instructionsTextView = this.findViewById(R.id.bottom_sheet_forgot_password_instructions)
        this.passwordOrientationsTextView = this.findViewById(R.id.password_definition_orientations)

        this.input01 = this.findViewById(R.id.forgot_password_code_01)
        this.input02 = this.findViewById(R.id.forgot_password_code_02)
        this.input03 = this.findViewById(R.id.forgot_password_code_03)
        this.input04 = this.findViewById(R.id.forgot_password_code_04)
        this.input05 = this.findViewById(R.id.forgot_password_code_05)
        this.input06 = this.findViewById(R.id.forgot_password_code_06)

        this.verificationButton = this.findViewById(R.id.verification_button)
        this.pasteButton = this.findViewById(R.id.paste_button)

        this.inputPassword01Layout = this.findViewById(R.id.input_password_layout)
        this.inputPassword01 = this.findViewById(R.id.input_password)

        this.inputPassword02Layout = this.findViewById(R.id.input_password_confirmation_layout)
        this.inputPassword02 = this.findViewById(R.id.input_password_confirmation)

        this.verificationButtonProgress = this.findViewById(R.id.verification_button_progress)
        // Only the verify button shows until setFieldsEnabledState(false) swaps it for the
        // progress indicator.
        this.verificationButtonProgress?.visibility = View.GONE

        this.closeButton = this.findViewById(R.id.bottom_sheet_forgot_password_header_close)

        this.inputsList = listOf(
            input01, input02, input03, input04, input05, input06
        )

        // Each password field gets its error cleared when the user interacts with it, so
        // validatePassword's messages do not linger while the user edits.
        this.inputPassword01?.clearErrorOnInteraction()
        this.inputPassword02?.clearErrorOnInteraction()

        val contentLayout = this.findViewById<RelativeLayout>(R.id.bottomsheet_forgot_password_content)
        contentLayout.applyTopAndSideInsets()

    }

    /**
     * The bottom sheet view is looked up from rootView rather than among this layout's children,
     * which is why this cannot happen in init.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bottomSheetBehavior = BottomSheetBehavior.from(
            rootView.findViewById<View>(R.id.forgot_password_bottom_sheet_view)
        )

        // The sheet starts hidden, and the host opens it through setBehaviorState.
        this.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN

    }

    /**
     * setListeners adds the sheet callback only if bottomSheetBehavior is already set. Before
     * attach, no callback is added and the pending SMS consent is never shown. Listeners are set
     * only on the first call, so later calls add no further callback or field listeners.
     */
    fun start() {
        // The clipboard service is fetched again on every start, and handlePasteContent returns
        // early until this has been set.
        this.clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Runs on every call, so reopening the sheet wipes earlier digits, refocuses the first box
        // and applies the current message and mode.
        this.setContent()
        if (!this.listenersSet) {
            this.setListeners()
            this.listenersSet = true
        }
    }

    /**
     * Checks run in order: launcher, intent, expanded state, then a live activity. Only the last
     * two checks, or a failed launch, clear shouldShowSMSConsent.
     */
    fun showSMSUserConsentDialog() {

        if (this.smsConsentResultLauncher == null) {
            FirebaseCrashlytics.getInstance().log("SMS Consent Launcher is null")
            return
        }

        if (this.smsConsentIntent == null) {
            FirebaseCrashlytics.getInstance().log("SMS Consent Intent is null")
            return
        }

        // When the sheet is not expanded, the flag is kept, so the STATE_EXPANDED callback can
        // call this again later.
        if (this.bottomSheetBehavior?.state != BottomSheetBehavior.STATE_EXPANDED) {
            return
        }

        // The context must be an Activity that is neither finishing nor destroyed. Otherwise the
        // pending prompt is dropped rather than retried.
        val activity = this.context as? Activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            this.shouldShowSMSConsent = false
            return
        }

        // A successful launch leaves shouldShowSMSConsent untouched, and collapsing or hiding the
        // sheet clears it later. An IllegalStateException from launch is recorded and the flag is
        // cleared.
        try {

            this.smsConsentResultLauncher?.launch(this.smsConsentIntent)

        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            this.shouldShowSMSConsent = false
        }
    }

    /**
     * UIHelper extracts the code from the SMS text. An empty result changes nothing, and otherwise
     * the keyboard is hidden and PasteHelper spreads the code across the six boxes.
     */
    fun setSMSReceivedContent(content:String) {

        val code = UIHelper.getOTPCodeFromString(content)

        if (code.isNotEmpty()) {
            this.clearInputsFocus()
            PasteHelper.pasteContentOnInputs(code, this.inputsList)
        }
    }

    /**
     * Emptying the boxes fires their afterTextChanged handlers with empty text, which do not move
     * focus. Focus then goes to the first box.
     */
    private fun setContent() {

        this.inputsList?.forEach {  it.setText("") }
        this.input01.requestFocus()

        this.instructionsTextView?.text = this.message

        if (this.isPasswordlessLoginValidation) {
            this.titleTextView?.text = "Login Alternativo"
            this.inputPassword01Layout?.visibility = View.GONE
            this.inputPassword02Layout?.visibility = View.GONE
            this.passwordOrientationsTextView?.visibility = View.GONE
            this.verificationButton?.text = "ENTRAR"
        }

    }

    /**
     * Called at most once per instance, through the listenersSet guard in start().
     */
    private fun setListeners() {

        //region inputsList listeners

        this.inputsList?.forEachIndexed { index, editText ->

            if (editText != this.input01) {

                //Pressed backspace key
                editText.setOnKeyListener { v, keyCode, event ->

                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {

                        // Backspace on an already empty box moves focus to the previous box.
                        // input01 is excluded above because it has no box at index - 1.
                        if (editText.text.toString().isEmpty()) {
                            editText.clearFocus()
                            this.inputsList?.get(index - 1)?.requestFocus()
                        }

                    }

                    // Returning false lets the key event continue to default handling, so
                    // backspace in a non-empty box still deletes its character.
                    false

                }

            }

        }

        this.inputsList?.forEach {
            // Any box that reports a paste causes handlePasteContent to run 200 ms later on the
            // main looper. That rewrites all six boxes from the clipboard rather than only the box
            // that was pasted into.
            it.setListener(object: CustomTextInputEditText.DetectableEditTextListener {
                override fun onPaste() {
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            this@BottomSheetForgotPasswordValidation.handlePasteContent()
                        }, 200
                    )
                }
            })
        }

        // Each box's handler moves focus forward as soon as the box has text. For example, typing
        // 7 into box 3 moves the cursor to box 4, and clearing a box moves nothing.
        this.input01.afterTextChanged {

            if (it.isNotEmpty()) {

                this.input01.clearFocus()
                this.input02.requestFocus()

            }

        }

        this.input02.afterTextChanged {

            if (it.isNotEmpty()) {

                this.input02.clearFocus()
                this.input03.requestFocus()

            }

        }

        this.input03.afterTextChanged {

            if (it.isNotEmpty()) {

                this.input03.clearFocus()
                this.input04.requestFocus()

            }

        }

        this.input04.afterTextChanged {

            if (it.isNotEmpty()) {

                this.input04.clearFocus()
                this.input05.requestFocus()

            }

        }

        this.input05.afterTextChanged {

            if (it.isNotEmpty()) {

                this.input05.clearFocus()
                this.input06.requestFocus()

            }

        }

        // The last box has no next box, so filling it removes focus and hides the keyboard
        // instead.
        this.input06.afterTextChanged {

            if (it.isNotEmpty()) {
                this.input06.clearFocus()

                // The keyboard is hidden only while the box is attached to a window, because
                // hideSoftInputFromWindow needs its window token.
                if (this.input06.windowToken != null) {
                    val imm = this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(this.input06.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }

            }

        }

        //endregion

        //region Click listeners

        this.closeButton?.setSafeOnClickListener {
            this.onCloseButtonClickedHandler()
        }

        this.verificationButton?.setSafeOnClickListener {
            this.onVerificationButtonClickedHandler()
        }

        this.pasteButton?.setSafeOnClickListener {
            this.onPasteButtonClickedHandler()
        }

        //endregion

        this.bottomSheetBehavior?.isDraggable = false
        // Ties SMS consent to the sheet's state: expanding shows a pending prompt, while
        // collapsing or hiding drops it.
        this.bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {

                if (newState == BottomSheetBehavior.STATE_EXPANDED) {

                    if (this@BottomSheetForgotPasswordValidation.shouldShowSMSConsent) {
                        this@BottomSheetForgotPasswordValidation.showSMSUserConsentDialog()
                    }

                }

                // Collapsing also marks the sheet hideable, so it can be hidden afterwards.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior?.isHideable = true
                    this@BottomSheetForgotPasswordValidation.shouldShowSMSConsent = false
                }

                // Hiding the sheet closes the keyboard through clearInputsFocus.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {

                    this@BottomSheetForgotPasswordValidation.clearInputsFocus()
                    this@BottomSheetForgotPasswordValidation.shouldShowSMSConsent = false

                }
            }

        })

    }

    /**
     * Despite the name, this calls no clearFocus. It hides the keyboard for the first box that has
     * focus and stops there, and does nothing if no box has focus.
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
        // Closing only hides the sheet. Typed digits remain until the next start() clears them.
        this.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Checks happen in order: all six boxes filled, then mode. Passwordless mode skips password
     * validation entirely, while reset mode requests only after validatePassword passes.
     */
    private fun onVerificationButtonClickedHandler() {

        if (!this.validateCode()) {
            UIHelper.showMessageAlert(context,
                context.getString(R.string.msg_default_attention_title),
                context.getString(R.string.msg_required_code_field_message))
            return
        }

        if (this.isPasswordlessLoginValidation) {
            this.sendPasswordlessHashValidation()
            return
        }

        if (this.validatePassword()) {
            this.sendResetPassword()
        }

    }

    private fun onPasteButtonClickedHandler() {
        this.handlePasteContent()
    }

    /**
     * Reads only the first item of the primary clip. The text may be null and is passed as is to
     * PasteHelper, and before start() the missing clipboard manager makes this return at once.
     */
    private fun handlePasteContent() {

        if (this.clipboardManager == null) {
            return
        }

        if (this.clipboardManager?.hasPrimaryClip() == true) {
            val textToPaste = this.clipboardManager?.primaryClip?.getItemAt(0)?.text
            this.clearInputsFocus()
            PasteHelper.pasteContentOnInputs(textToPaste, this.inputsList)
        }

    }

    //region Reset password

    private fun sendResetPassword() {

        // The network is checked before the fields are locked, so an offline attempt leaves the
        // form editable.
        if (!NetworkHelper.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, context.getString(R.string.msg_no_connection_message), Toast.LENGTH_LONG).show()
            return
        }

        // Locks the form and shows progress. The reCAPTCHA failure paths and
        // onResetPasswordComplete each call setFieldsEnabledState(true) again.
        this.setFieldsEnabledState(false)

        // With a reCAPTCHA client already present, the token is requested at once and no
        // initialization listener is registered.
        if (Ticket360.recaptchaClient != null) {
            this.executeRecaptchaCall(this)
            return
        }

        val ticket360 = Ticket360.getInstance() as Ticket360
        // The listener is registered before initializeRecaptchaClient is called below, so its
        // success or failure is routed back here.
        ticket360.setOnRecaptchaInitializedListener(object: Ticket360.OnRecaptchaInitialized {

            override fun onInitialized() {
                this@BottomSheetForgotPasswordValidation.executeRecaptchaCall(this@BottomSheetForgotPasswordValidation)
                // Removes itself after success so it does not stay registered on the application
                // object.
                ticket360.setOnRecaptchaInitializedListener(null)
            }

            override fun onFail(errorCode: Int?) {

                // The failure is handled on the UI thread of Ticket360's current activity, and if
                // there is none, nothing runs.
                val currentActivity = Ticket360.getCurrentContext() as? Activity

                currentActivity?.runOnUiThread {

                    this@BottomSheetForgotPasswordValidation.setFieldsEnabledState(true)

                    var errorMessage = context.getString(R.string.on_recaptcha_fail_message)

                    // A reCAPTCHA network error shows the no-connection message, and every other
                    // code shows the generic reCAPTCHA failure message.
                    if (errorCode == RecaptchaErrorCode.NETWORK_ERROR.errorCode) {
                        errorMessage = context.getString(R.string.msg_no_connection_message)
                    }

                    UIHelper.showMessageAlert(context, context.getString(R.string.msg_default_error_title), errorMessage)

                }

            }

        })

        ticket360.initializeRecaptchaClient()

    }

    /**
     * Both call sites pass this, so the parameter and this are the same view. A token for the
     * custom action "resetpassword" leads to the reset request, and a failure unlocks the form and
     * shows an alert.
     */
    private fun executeRecaptchaCall(validatePasswordButtonView: BottomSheetForgotPasswordValidation) {

        this.lifecycleScope?.launch {

            // Runs inside the lifecycleScope coroutine, using the timeout from AppSharedData.
            val resultJob = Ticket360.recaptchaClient!!.execute(RecaptchaAction.custom("resetpassword"), AppSharedData.recaptchaTimeout)

            resultJob.onSuccess { token ->
                this@BottomSheetForgotPasswordValidation.executeResetPasswordRequest(validatePasswordButtonView, token)
            }

            // Failures show the RecaptchaException's errorMessage, or the message of any other
            // Throwable, which becomes an empty string when it is null.
            resultJob.exceptionOrNull()?.let { error ->

                validatePasswordButtonView.setFieldsEnabledState(true)

                if (error is RecaptchaException) {
                    UIHelper.showMessageAlert(context, context.getString(R.string.msg_default_error_title), error.errorMessage)
                } else {
                    UIHelper.showMessageAlert(context, context.getString(R.string.msg_default_error_title), error.message.orEmpty())
                }

            }

        }

    }

    /**
     * Gathers the device's ANDROID_ID, the six-box code, both password fields and the last
     * location into one JSON body, which also carries the reCAPTCHA token under "captcha".
     */
    private fun executeResetPasswordRequest(validatePasswordButtonView: BottomSheetForgotPasswordValidation, token:String) {

        val deviceUUID = Settings.Secure.getString(this@BottomSheetForgotPasswordValidation.context.contentResolver, Settings.Secure.ANDROID_ID)
        val validationCode = this@BottomSheetForgotPasswordValidation.getFilledCode()
        val password01 = this@BottomSheetForgotPasswordValidation.inputPassword01?.text.toString()
        val password02 = this@BottomSheetForgotPasswordValidation.inputPassword02?.text.toString()

        val device = JSONObject()
        device.put("uuid", deviceUUID)
        device.put("model", Build.MODEL)
        device.put("os", "android")
        device.put("os_version", Build.VERSION.SDK_INT)
        device.put("app_version", "2.3.9")

        val location = JSONObject()
        location.put("latitude", this@BottomSheetForgotPasswordValidation.lastLocation?.latitude.toString())
        location.put("longitude", this@BottomSheetForgotPasswordValidation.lastLocation?.longitude.toString())

        val postBody = JSONObject()
        postBody.put("document", this@BottomSheetForgotPasswordValidation.document)
        postBody.put("dispatcher", this@BottomSheetForgotPasswordValidation.dispatcher)
        postBody.put("hash", validationCode)
        postBody.put("password", password01)
        postBody.put("confirm", password02)
        postBody.put("device", device)
        postBody.put("location", location)
        postBody.put("captcha", token)

        val uri = "https://www.eventos-api.example/api/v6_usuarios/resetar-senha"
        val data = HashMap<String, String>()
        // The whole body is serialized into one form field named "dados" rather than sent as
        // separate fields.
        data["dados"] = postBody.toString()

        WebServices.postData(uri, this@BottomSheetForgotPasswordValidation.requestTag, data, callback = this@BottomSheetForgotPasswordValidation::onResetPasswordComplete)

    }

    /**
     * Handles the reset reply on the current activity's UI thread. The form is unlocked first so
     * that every outcome leaves it editable again.
     */
    private fun onResetPasswordComplete(response: String?) {

        val currentActivity = Ticket360.getCurrentContext() as? Activity

        currentActivity?.runOnUiThread {

            this@BottomSheetForgotPasswordValidation.setFieldsEnabledState(true)

            // A null or empty reply is treated as a connection failure.
            if (response.isNullOrEmpty()) {
                UIHelper.showMessageAlert(context,
                    context.getString(R.string.msg_default_attention_title),
                    context.getString(R.string.msg_no_connection_message))
                return@runOnUiThread
            }

            try {

                // A successful reply opens the success dialog. Otherwise the server's message is
                // shown, and a parse failure shows the invalid-data message and is recorded in
                // Crashlytics.
                val responseModel = Gson().fromJson(response, DefaultResponseModel::class.java)
                val success = responseModel.success
                val message = responseModel.message

                if (success) {
                    this@BottomSheetForgotPasswordValidation.showSuccessDialog(responseModel)
                    return@runOnUiThread
                }

                UIHelper.showMessageAlert(context,
                    context.getString(R.string.msg_default_attention_title),
                    message)

            } catch (exception: Exception) {

                UIHelper.showMessageAlert(context,
                    context.getString(R.string.msg_default_attention_title),
                    context.getString(R.string.msg_server_invalid_data))

                FirebaseCrashlytics.getInstance().recordException(exception)

            }

        }


    }

    /**
     * The dialog cannot be cancelled, so only OK closes it. onValidateListener fires from the
     * dismiss listener, which means after the user confirms.
     */
    private fun showSuccessDialog(responseModel: DefaultResponseModel) {

        val alert = AlertDialog.Builder(this.context)
        alert.setCancelable(false)
        alert.setTitle("Alteração de senha")

        alert.setMessage(responseModel.message)
        alert.setPositiveButton("OK") { di, _ ->
            di.dismiss()
        }

        alert.setOnDismissListener {
            this@BottomSheetForgotPasswordValidation.onValidateListener?.onValidate()
        }

        val dialog = alert.create()
        dialog.show()

    }

    //endregion

    private fun sendPasswordlessHashValidation() {

        // Same network gate as the reset path, but this path posts directly without a reCAPTCHA
        // token.
        if (!NetworkHelper.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, context.getString(R.string.msg_no_connection_message), Toast.LENGTH_LONG).show()
            return
        }

        this.setFieldsEnabledState(false)

        val deviceUUID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val validationCode = this.getFilledCode()

        val device = JSONObject()
        device.put("os", "android")
        device.put("uuid", deviceUUID)

        val postBody = JSONObject()
        // The document field is sent under the key "email" on this endpoint.
        postBody.put("email", this.document)
        postBody.put("hash", validationCode)
        postBody.put("device", device)
        postBody.put("dispatcher", this.dispatcher)

        val uri = "https://www.eventos-api.example/api/v10_auth_code-signin/validate-hash"
        val data = HashMap<String, String>()
        data["dados"] = postBody.toString()

        WebServices.postData(uri, this.requestTag, data, callback = this::onPasswordlessHashValidationComplete)

    }

    /**
     * Parses the reply as a generic JsonObject. If "success" is missing, get returns null and
     * asBoolean throws, which lands in the catch block and shows the invalid-data alert.
     */
    private fun onPasswordlessHashValidationComplete(response:String?) {

        val currentActivity = Ticket360.getCurrentContext() as? Activity

        currentActivity?.runOnUiThread {

            this@BottomSheetForgotPasswordValidation.setFieldsEnabledState(true)

            if (response.isNullOrEmpty()) {
                UIHelper.showMessageAlert(context,
                    context.getString(R.string.msg_default_attention_title),
                    context.getString(R.string.msg_no_connection_message))
                return@runOnUiThread
            }

            try {

                val responseObj = Gson().fromJson(response, JsonObject::class.java)
                val success = responseObj.get("success").asBoolean

                if (success) {
                    // On success, the raw response string is handed to the listener unparsed.
                    this@BottomSheetForgotPasswordValidation.onValidatePasswordlessLoginListener?.onValidate(response)
                    return@runOnUiThread
                }

                // Falls back to the invalid-data message when the failure reply has no "message"
                // key.
                var responseMessage = context.getString(R.string.msg_server_invalid_data)

                if (responseObj.has("message")) {
                    responseMessage = responseObj.get("message").asString
                }

                UIHelper.showMessageAlert(context,
                    context.getString(R.string.msg_default_attention_title),
                    responseMessage)

            } catch (exception: Exception) {

                UIHelper.showMessageAlert(context,
                    context.getString(R.string.msg_default_attention_title),
                    context.getString(R.string.msg_server_invalid_data))

                FirebaseCrashlytics.getInstance().recordException(exception)

            }

        }

    }

    //region UI methods

    private fun validateCode():Boolean {

        val code01 = this.input01.text.toString()
        val code02 = this.input02.text.toString()
        val code03 = this.input03.text.toString()
        val code04 = this.input04.text.toString()
        val code05 = this.input05.text.toString()
        val code06 = this.input06.text.toString()

        // True only when all six boxes have text, and what the text contains is not checked here.
        return !(code01.isEmpty() || code02.isEmpty() || code03.isEmpty()
                || code04.isEmpty() || code05.isEmpty() || code06.isEmpty())

    }

    private fun validatePassword():Boolean {

        val password01 = this.inputPassword01?.text.toString()
        val password02 = this.inputPassword02?.text.toString()

        // Previous errors are cleared first, so only the current failure is shown.
        this.inputPassword01Layout?.error = null
        this.inputPassword01Layout?.isErrorEnabled = false

        this.inputPassword02Layout?.error = null
        this.inputPassword02Layout?.isErrorEnabled = false

        // Rules are checked in order: password empty, confirmation empty, mismatch, then
        // ValidationHelper strength. The first failure sets the error on the relevant field,
        // focuses it and returns. For example, "abc" and "abd" fail on the mismatch check and are
        // never checked for strength.
        if (password01.isEmpty()) {
            this.inputPassword01Layout?.error = this.context.getString(R.string.msg_required_field_message)
            this.inputPassword01?.requestFocus()
            return false
        }

        if (password02.isEmpty()) {
            this.inputPassword02Layout?.error = this.context.getString(R.string.msg_required_field_message)
            this.inputPassword02?.requestFocus()
            return false
        }

        if (password01 != password02) {
            this.inputPassword02Layout?.error = this.context.getString(R.string.msg_passwords_doesnt_match_message)
            this.inputPassword02?.requestFocus()
            return false
        }

        if (!ValidationHelper.isValidPassword(password01)) {
            this.inputPassword01Layout?.error = this.context.getString(R.string.msg_invalid_password_message)
            this.inputPassword01?.requestFocus()
            return false
        }

        return true
    }

    /**
     * Concatenates the boxes in list order. For example, boxes holding 4, 0, 1, 9, 2, 7 give
     * "401927", and empty boxes add nothing.
     */
    private fun getFilledCode():String {
        var code = ""
        this.inputsList?.forEach {
            code += it.text.toString()
        }
        return code
    }

    /**
     * Enables or disables the code boxes and both password fields, and swaps the verify button for
     * the progress view: the progress shows while disabled and the button shows while enabled.
     */
    private fun setFieldsEnabledState(enabled:Boolean) {

        this.inputsList?.forEach {
            it.isEnabled = enabled
        }

        this.inputPassword01?.isEnabled = enabled
        this.inputPassword02?.isEnabled = enabled

        if (!enabled) {
            this.verificationButton?.visibility = View.GONE
            this.verificationButtonProgress?.visibility = View.VISIBLE
            return
        }

        this.verificationButton?.visibility = View.VISIBLE
        this.verificationButtonProgress?.visibility = View.GONE

    }

    /**
     * Does nothing before onAttachedToWindow has found the behavior.
     */
    fun setBehaviorState(state: Int): Unit {
        this.bottomSheetBehavior?.state = state
    }

    fun getBehaviorState(): Int {
        // Returns 0 when no behavior has been found yet.
        return this.bottomSheetBehavior?.state ?: 0
    }

    fun setOnValidateListener(listener: OnValidateListener?) {
        this.onValidateListener = listener
    }

    fun setOnResendListener(listener: OnResendListener?) {
        this.onResendListener = listener
    }

    fun setOnValidatePasswordlessLoginListener(listener: OnValidatePasswordlessLoginListener?) {
        this.onValidatePasswordlessLoginListener = listener
    }

    /**
     * Called from showSuccessDialog's dismiss listener after a successful password reset.
     */
    interface OnValidateListener {
        fun onValidate()
    }

    interface OnResendListener {
        fun onResend()
    }

    /**
     * Receives the full JSON reply of a successful passwordless validation.
     */
    interface OnValidatePasswordlessLoginListener {
        fun onValidate(loginData:String)
    }

    //endregion

}
