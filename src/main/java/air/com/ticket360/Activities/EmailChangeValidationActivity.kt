/*
 * Runs a two-step change of the user's email address. The user fills six one-character code fields
 * by typing, pasting from the clipboard or taking an SMS through the consent intent, and types the
 * new address twice. The send button checks these locally, gets a reCAPTCHA token and posts the
 * code, the address and its confirmation to the first endpoint. A successful reply expands the
 * bottom sheet, whose own code comes back through onValidate into a second token-guarded post. A
 * successful second reply stores the new address, swaps the screen to its confirmation state and
 * turns the send button into a finish button, while progressDialog is shared by both steps and
 * dismissed by whichever callback ends a step.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Data.AppSharedData
import air.com.ticket360.Helpers.CryptographyManager
import air.com.ticket360.Helpers.CustomTextInputEditText
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.PasteHelper
import air.com.ticket360.Helpers.SMSReceiverHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.ValidationHelper
import air.com.ticket360.Helpers.afterTextChanged
import air.com.ticket360.Helpers.applyTopAndSideInsets
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.Views.BottomSheetEmailChange

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Patterns
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.auth.api.phone.SmsRetriever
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

class EmailChangeValidationActivity : BaseActivity() {
    /**
     * Launched with the SMS consent intent that smsReceiverHelper delivers; its callback fills the
     * code fields from the message the user chose to share.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>
    private var smsReceiverHelper: SMSReceiverHelper? = null
    private var inputs: LinearLayout? = null
    private var input01: CustomTextInputEditText? = null
    private var input02: CustomTextInputEditText? = null
    private var input03: CustomTextInputEditText? = null
    private var input04: CustomTextInputEditText? = null
    private var input05: CustomTextInputEditText? = null
    private var input06: CustomTextInputEditText? = null
    /**
     * The six code fields in visual order. The backspace listener, getFilledCode and PasteHelper
     * all rely on this order, so index 0 holds the first character of the code.
     */
    private var inputsList: List<CustomTextInputEditText>? = null
    private var messageTextView: TextView? = null
    private var sendButton: MaterialButton? = null
    private var pasteButton: MaterialButton? = null
    private var initialTop: RelativeLayout? = null
    private var finalTop: RelativeLayout? = null
    private var successAnimation: LottieAnimationView? = null
    /**
     * Text from the INSTRUCTIONS_MESSAGE extra; when it stays empty, setContent hides the message
     * view.
     */
    private var instructionsMessage: String = ""
    private var emailInputLayout: TextInputLayout? = null
    private var emailInput: TextInputEditText? = null
    private var emailConfirmationInputLayout: TextInputLayout? = null
    private var emailConfirmationInput: TextInputEditText? = null
    private var clipboardManager: ClipboardManager? = null
    /**
     * Shared by both request steps: each send assigns a new dialog before asking for a token, and
     * either the recaptcha failure path or the response callback dismisses it.
     */
    var progressDialog: Dialog? = null
    /**
     * Tag passed to WebServices.postData with every request made from this screen.
     */
    private val requestTag = "EmailChangeTag"
    /**
     * Hosts step two: it is expanded after the first request succeeds and reports the code entered
     * in it through OnValidateListener.
     */
    var bottomSheet: BottomSheetEmailChange? = null

    /**
     * Registered during construction because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED; registering later from a listener would throw.
     */
    init {
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                if (data != null) {
                    // The consent result carries the SMS text in EXTRA_SMS_MESSAGE; a missing
                    // extra becomes an empty string so getOTPCodeFromString always gets a non-null
                    // value.
                    val sms : String = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) ?: ""

                    val otpCode = UIHelper.getOTPCodeFromString(sms)

                    // Spreads the extracted code over the six fields in inputsList order.
                    PasteHelper.pasteContentOnInputs(otpCode, inputsList)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_email_change_validation)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.title = ""

        toolbar.applyTopAndSideInsets()

        bottomSheet = findViewById(R.id.email_bottom_sheet_view)
        messageTextView = findViewById(R.id.email_change_message)
        inputs = findViewById(R.id.hashcode_inputs_layout)
        input01 = findViewById(R.id.email_code_01)
        input02 = findViewById(R.id.email_code_02)
        input03 = findViewById(R.id.email_code_03)
        input04 = findViewById(R.id.email_code_04)
        input05 = findViewById(R.id.email_code_05)
        input06 = findViewById(R.id.email_code_06)
        emailInputLayout = findViewById(R.id.email_input_layout)
        emailInput = findViewById(R.id.email_input)
        emailConfirmationInputLayout = findViewById(R.id.email_input_confirmation_layout)
        emailConfirmationInput = findViewById(R.id.email_input_confirmation)
        sendButton = findViewById(R.id.email_change_send_button)
        pasteButton = findViewById(R.id.paste_button)
        initialTop = findViewById(R.id.email_change_initial_top)
        finalTop = findViewById(R.id.email_change_final_top)
        successAnimation = findViewById(R.id.success_animation)

        emailInput?.clearErrorOnInteraction()
        emailConfirmationInput?.clearErrorOnInteraction()

        // The casts throw if any of the six views is missing from the layout, so the list never
        // holds nulls and its size is always six.
        inputsList = mutableListOf<CustomTextInputEditText>(
                input01 as CustomTextInputEditText,
                input02 as CustomTextInputEditText,
                input03 as CustomTextInputEditText,
                input04 as CustomTextInputEditText,
                input05 as CustomTextInputEditText,
                input06 as CustomTextInputEditText
        )

        // Kept for handlePasteContent, which both the paste button and a paste into any code field
        // go through.
        clipboardManager = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Order matters: the extra must be read before setContent decides whether to show the
        // instructions, and setListeners needs inputsList and the bottom sheet already looked up.
        checkForIntentData(intent)
        startSMSReceiver()
        setContent()
        setListeners()
    }

    /**
     * instructionsMessage is changed only when the extra is present; a present extra holding null
     * becomes an empty string.
     */
    private fun checkForIntentData(intent: Intent?) {
        intent?.let {
            if(it.hasExtra(INSTRUCTIONS_MESSAGE)) {
                instructionsMessage = it.getStringExtra(INSTRUCTIONS_MESSAGE) ?: ""
            }
        }
    }

    /**
     * The listener is set after start; each consent intent it receives goes to resultLauncher so
     * the user can approve sharing one SMS.
     */
    private fun startSMSReceiver() {
        smsReceiverHelper = SMSReceiverHelper()
        smsReceiverHelper?.start(this)
        smsReceiverHelper?.setSmsDataConsentIntentReceivedListener(object: SMSReceiverHelper.SmsDataConsentIntentReceivedListener {
            override fun onGetConsentIntent(intent: Intent) {
                resultLauncher.launch(intent)
            }
        })
    }

    /**
     * While the bottom sheet is expanded, back only hides it and keeps the user on this screen; in
     * any other state the default handling runs.
     */
    override fun onBackPressed() {
        if(bottomSheet?.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The toolbar up arrow is routed through onBackPressed so it also hides an expanded sheet
     * first; the result of super is still returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Empties all code fields, focuses the first one and shows the message view only when
     * instructions were passed in.
     */
    private fun setContent() {
        inputsList?.forEach {
            it.setText("")
        }

        input01?.requestFocus()

        if(instructionsMessage.isNotEmpty()) {
            messageTextView?.visibility = View.VISIBLE
            messageTextView?.text = instructionsMessage
        } else {
            messageTextView?.visibility = View.GONE
        }
    }

    private fun setListeners() {
        // Backspace on an empty code field moves the focus to the previous one
        var i = 0
        inputsList?.forEach {
            // Captures this field's index for the closure. input01 is skipped, so i2 is at least 1
            // and i2 - 1 is always a valid index; for example, backspace in the empty fourth field
            // (i2 = 3) moves focus to the third field (index 2).
            val i2 = i
            if(it != input01) {
                it.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_UP) {
                        val length = it.text.toString().length
                        if (length == 0) {
                            it.clearFocus()
                            inputsList?.get(i2 - 1)?.requestFocus()
                        }
                    }
                    false
                }
            }
            i++
        }

        inputsList?.forEach {
            it.setListener(object : CustomTextInputEditText.DetectableEditTextListener {
                override fun onPaste() {
                    // Waits 200 ms and then reads the clipboard, spreading its text over all six
                    // fields whichever field received the paste.
                    Handler(Looper.getMainLooper()).postDelayed({
                        handlePasteContent()
                    }, 200)
                }
            })
        }

        // Each field hands focus to the next as soon as it holds any text, so typing six
        // characters walks along the row.
        input01?.afterTextChanged {
            if(it.isNotEmpty()) {
                input01?.clearFocus()
                input02?.requestFocus()
            }
        }

        input02?.afterTextChanged {
            if(it.isNotEmpty()) {
                input02?.clearFocus()
                input03?.requestFocus()
            }
        }

        input03?.afterTextChanged {
            if(it.isNotEmpty()) {
                input03?.clearFocus()
                input04?.requestFocus()
            }
        }

        input04?.afterTextChanged {
            if(it.isNotEmpty()) {
                input04?.clearFocus()
                input05?.requestFocus()
            }
        }

        input05?.afterTextChanged {
            if(it.isNotEmpty()) {
                input05?.clearFocus()
                input06?.requestFocus()
            }
        }

        input06?.afterTextChanged {
            if(it.isNotEmpty()) {
                input06?.clearFocus()
                // The keyboard can only be hidden through a window token, so nothing happens while
                // input06 is not attached to a window.
                if (null != input06?.windowToken) {
                    val inputManager: InputMethodManager? = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
                    inputManager?.hideSoftInputFromWindow(
                            input06?.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }

        // Checks the address only when the field loses focus with non-blank text, setting the
        // invalid-email error when it does not match the platform email pattern; blank fields are
        // left to validate().
        emailInput?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if(!emailInput?.text.isNullOrBlank()) {
                    val email = emailInput?.text.toString()
                    val isVallidEmailAddress = Patterns.EMAIL_ADDRESS.matcher(email).matches()

                    if (email.isEmpty() || !isVallidEmailAddress) {
                        if (email.isEmpty()) {
                            emailInputLayout?.error = this.getString(R.string.msg_required_field_message)
                        } else {
                            emailInputLayout?.error = this.getString(R.string.msg_invalid_email_message)
                        }
                    }
                }
            }
        }

        // On leaving the confirmation field with non-blank text, compares it with the first
        // address exactly, case included, and flags a mismatch; the address format is not checked
        // here.
        emailConfirmationInput?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if(!emailConfirmationInput?.text.isNullOrBlank()) {
                    val email = emailInput?.text.toString()
                    val emailConfirmation = emailConfirmationInput?.text.toString()

                    if (emailConfirmation.isEmpty()) {
                        emailConfirmationInputLayout?.error = this.getString(R.string.msg_required_field_message)
                    } else {
                        if (email != emailConfirmation) {
                            emailConfirmationInputLayout?.error = this.getString(R.string.msg_emails_doesnt_match_message)
                        }
                    }
                }
            }
        }

        sendButton?.setSafeOnClickListener {
            onSendButtonClickedHandler()
        }

        pasteButton?.setSafeOnClickListener {
            onPasteButtonClickedHandler()
        }

        // Step two: the bottom sheet hands back its code here, which starts the confirmation
        // request.
        bottomSheet?.setOnValidateListener(object : BottomSheetEmailChange.OnValidateListener {
            override fun onValidate(code: String) {
                validateEmailChangeHash(code)
            }
        })
    }

    /**
     * Switches to the finished layout: hides every entry view, shows the final header and the
     * server message in green, and relabels the send button CONTINUAR so
     * onSendButtonClickedHandler will finish the activity.
     */
    private fun setConfirmationState(message: String) {
        initialTop?.visibility = View.GONE
        inputs?.visibility = View.GONE
        emailInputLayout?.visibility = View.GONE
        emailInput?.visibility = View.GONE
        emailConfirmationInputLayout?.visibility = View.GONE
        emailConfirmationInput?.visibility = View.GONE
        finalTop?.visibility = View.VISIBLE
        messageTextView?.visibility = View.VISIBLE
        sendButton?.visibility = View.GONE
        pasteButton?.visibility = View.GONE

        messageTextView?.text = message
        messageTextView?.setTextColor(ContextCompat.getColor(this, R.color.colorGreen))

        sendButton?.backgroundTintList = ContextCompat.getColorStateList(this, R.color.colorGreen)
        sendButton?.text = "CONTINUAR"

        // The relabelled button stays hidden until the success animation ends, so it only becomes
        // tappable after the animation has played.
        successAnimation?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                sendButton?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        successAnimation?.playAnimation()
    }

    /**
     * Chooses the action from the button's current label: the initial label must match the literal
     * exactly to run validate() and step one, CONTINUAR (set by setConfirmationState) closes the
     * screen, and any other label does nothing.
     */
    private fun onSendButtonClickedHandler() {
        val targetCase = sendButton?.text.toString()

        if(targetCase == "Autorizar alteração de e-mail") {
            if(validate()) {
                sendHash()
            }
        } else if(targetCase == "CONTINUAR") {
            this@EmailChangeValidationActivity.finish()
        }
    }

    private fun onPasteButtonClickedHandler() {
        handlePasteContent()
    }

    /**
     * Reads only the first item of the primary clip; with no clipboard manager or no clip nothing
     * happens, and an item without text passes null to PasteHelper.
     */
    private fun handlePasteContent() {
        val clipBoard: ClipboardManager = clipboardManager ?: return

        if(clipBoard.hasPrimaryClip()) {
            val content: CharSequence? = clipBoard.primaryClip?.getItemAt(0)?.text

            PasteHelper.pasteContentOnInputs(content, inputsList)
        }
    }

    private fun validate() : Boolean {
        val input01Value = input01?.text.toString()
        val input02Value = input02?.text.toString()
        val input03Value = input03?.text.toString()
        val input04Value = input04?.text.toString()
        val input05Value = input05?.text.toString()
        val input06Value = input06?.text.toString()

        // Any empty code field skips the address checks entirely and shows the required-field
        // alert instead.
        if(input01Value.isNotEmpty() && input02Value.isNotEmpty() && input03Value.isNotEmpty() && input04Value.isNotEmpty() && input05Value.isNotEmpty() && input06Value.isNotEmpty()) {
            val email = emailInput?.text.toString()
            // Errors left by the focus listeners are cleared first, so only the outcome of this
            // check is shown.
            emailInputLayout?.error = null
            emailInputLayout?.isErrorEnabled = false

            val emailConfirmation = emailConfirmationInput?.text.toString()
            emailConfirmationInputLayout?.error = null
            emailConfirmationInputLayout?.isErrorEnabled = false

            // The empty check comes first, so an empty address is rejected before ValidationHelper
            // sees it.
            val isValidEmail = !email.isNullOrEmpty() && ValidationHelper.isValidEmail(email)
            if(!isValidEmail) {
                emailInputLayout?.error = this.getString(R.string.msg_invalid_email_message)
                return false
            }

            if(emailConfirmation != email || emailConfirmation.isEmpty()) {
                emailConfirmationInputLayout?.error = this.getString(R.string.msg_emails_doesnt_match_message)
                return false
            }

            return true
        }

        UIHelper.showMessageAlert(
                this@EmailChangeValidationActivity,
                this@EmailChangeValidationActivity.getString(R.string.msg_default_attention_title),
                this@EmailChangeValidationActivity.getString(R.string.msg_required_field_message)
        )

        return false
    }

    /**
     * Joins the field texts in inputsList order: fields '4','8','1','5','1','6' give '481516', and
     * an empty field just shortens the result.
     */
    private fun getFilledCode() : String {
        var filledCode = ""

        inputsList?.forEach {
            filledCode += it.text

        }

        return filledCode
    }

    /**
     * Starts step one. Without a network it only alerts and shows no dialog; otherwise it shows
     * the progress dialog and either uses the ready recaptcha client or waits for the application
     * object to create one.
     */
    private fun sendHash() {
        if(NetworkHelper.isNetworkAvailable(this@EmailChangeValidationActivity)) {
            progressDialog = UIHelper.showCustomProgressBarDialog(this@EmailChangeValidationActivity)

            // A non-null client means the token can be requested at once.
            if(Ticket360.getRecaptchaClient() != null) {
                sendHashRecaptchaCall(this@EmailChangeValidationActivity)
            } else {
                val instance = Ticket360.getInstance() as Ticket360

                // One-shot listener: it unregisters itself after success so a later initialisation
                // does not send this request again.
                instance.setOnRecaptchaInitializedListener(object : Ticket360.OnRecaptchaInitialized {
                    override fun onInitialized() {
                        sendHashRecaptchaCall(this@EmailChangeValidationActivity)

                        instance.setOnRecaptchaInitializedListener(null)
                    }

                    override fun onFail(errorCode: Int?) {
                        // Runs on the UI thread whatever thread onFail is called on; a network
                        // error code swaps the generic failure text for the no-connection text
                        // before the dialog is dismissed.
                        this@EmailChangeValidationActivity.runOnUiThread {
                            var message = this@EmailChangeValidationActivity.getString(R.string.on_recaptcha_fail_message)

                            errorCode?.let {
                                if(it == RecaptchaErrorCode.NETWORK_ERROR.errorCode) {
                                    message = this@EmailChangeValidationActivity.getString(R.string.msg_no_connection_message)
                                }
                            }

                            progressDialog?.dismiss()
                            UIHelper.showMessageAlert(
                                    this@EmailChangeValidationActivity,
                                    this@EmailChangeValidationActivity.getString(R.string.msg_default_error_title),
                                    message
                            )
                        }
                    }
                })
                instance.initializeRecaptchaClient()
            }
        } else {
            UIHelper.showMessageAlert(
                    this@EmailChangeValidationActivity,
                    this@EmailChangeValidationActivity.getString(R.string.msg_default_error_title),
                    this@EmailChangeValidationActivity.getString(R.string.msg_no_connection_message)
            )
        }
    }

    /**
     * Builds the step-one body: one form field 'dados' holding a JSON object with device details,
     * the recaptcha token, both addresses and the joined code. Auth comes from the stored
     * user_token and user_id, sent as empty strings when missing, and the reply goes to
     * onSendEmailChangeValidateHashCodeRequest.
     */
    private fun executeSendEmailChangeValidateHashCodeRequest(activity: EmailChangeValidationActivity, captcha: String) {
        // Throws if the storage has not been created, before any request is built.
        val sharedPrefs : SharedPreferences = Ticket360.getStorage()!!
        // ANDROID_ID is sent as the uuid field of the device object.
        val androidID : String? = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)

        val id: String? = sharedPrefs?.getString("user_id", null)
        val token: String? = sharedPrefs?.getString("user_token", null)

        val hashCode = activity.getFilledCode()

        val email = activity.emailInput?.text.toString()
        val confirmEmail = activity.emailConfirmationInput?.text.toString()

        val deviceObject = JSONObject()
        deviceObject.put("uuid",androidID)
        deviceObject.put("model", Build.MODEL)
        deviceObject.put("os", "android")
        deviceObject.put("os_version", Build.VERSION.SDK_INT)
        deviceObject.put("app_version", "2.3.9")

        val dataObject = JSONObject()
        dataObject.put("device", deviceObject)
        dataObject.put("captcha", captcha)
        dataObject.put("email", email)
        dataObject.put("confirmEmail", confirmEmail)
        dataObject.put("hash", hashCode)

        val headers = HashMap<String, String>()
        headers["Authorization"] = token ?: ""
        headers["customer"] = id ?: ""

        val params = HashMap<String, String>()
        params["dados"] = dataObject.toString()

        WebServices.postData(
                "https://www.api-host.example/api/v6_customers_change_email/validate-auth-hash",
                activity.requestTag,
                params,
                headers,
                activity::onSendEmailChangeValidateHashCodeRequest
        )
    }

    /**
     * Runs in lifecycleScope, so the token request is cancelled if the activity is destroyed. On a
     * token the request is sent and the dialog stays up until its reply.
     */
    private fun sendHashRecaptchaCall(activity: EmailChangeValidationActivity) {
        activity.lifecycleScope.launch {
            // This action name labels tokens for step one; step two asks for a different one.
            val result = Ticket360.getRecaptchaClient()!!.execute(
                    RecaptchaAction.custom("validateauthchangeemail"),
                    AppSharedData.recaptchaTimeout
            )

            if (result.isSuccess) {
                val token = result.getOrThrow()

                executeSendEmailChangeValidateHashCodeRequest(activity, token)
            }

            // exceptionOrNull is null on success, so this block runs only when the token request
            // failed; a RecaptchaException shows its errorMessage, any other exception its message
            // or an empty string.
            result.exceptionOrNull()?.let { exception ->
                progressDialog?.dismiss()

                if (exception is RecaptchaException) {
                    UIHelper.showMessageAlert(
                            activity,
                            activity.getString(R.string.msg_default_error_title),
                            exception.errorMessage
                    )
                } else {
                    UIHelper.showMessageAlert(
                            activity,
                            activity.getString(R.string.msg_default_error_title),
                            exception.message ?: ""
                    )
                }
            }
        }
    }

    private fun onSendEmailChangeValidateHashCodeRequest(data: String?) {
        this@EmailChangeValidationActivity.runOnUiThread {
            progressDialog?.dismiss()

            // A null or empty response only dismisses the dialog and shows nothing. A parse
            // failure is recorded and reported to the user as a communication error.
            if (data !== null && data.isNotEmpty()) {
                try {
                    // A reply that is not a JSON object, or lacks a boolean success field, throws
                    // here and ends in the catch below.
                    val jsonObject = Gson().fromJson(data, JsonObject::class.java)
                    val success = jsonObject["success"].asBoolean
                    val message = jsonObject["message"].asString ?: ""

                    if (!success) {
                        UIHelper.showMessageAlert(
                                this@EmailChangeValidationActivity,
                                this@EmailChangeValidationActivity.getString(R.string.msg_default_attention_title),
                                message
                        )
                    } else {
                        // Success hands the server message to the sheet, starts it and expands it,
                        // which begins step two.
                        bottomSheet?.message = message
                        bottomSheet?.start()
                        bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                    }

                } catch (e: Exception) {
                    UIHelper.showMessageAlert(
                            this@EmailChangeValidationActivity,
                            this@EmailChangeValidationActivity.getString(R.string.msg_default_error_title),
                            this@EmailChangeValidationActivity.getString(R.string.msg_no_communication_message)
                    )
                    // The parse failure is also recorded with Crashlytics, so it is visible beyond
                    // the alert.
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * Starts step two with the code from the bottom sheet, following the same network check,
     * progress dialog and recaptcha readiness steps as sendHash; hash is captured so a deferred
     * initialisation still sends it.
     */
    private fun validateEmailChangeHash(hash: String) {
        if(NetworkHelper.isNetworkAvailable(this@EmailChangeValidationActivity)) {
            progressDialog = UIHelper.showCustomProgressBarDialog(this@EmailChangeValidationActivity)

            if(Ticket360.getRecaptchaClient() != null) {
                validateHashRecaptchaCall(this@EmailChangeValidationActivity, hash)
            } else {
                val instance = Ticket360.getInstance() as Ticket360

                instance.setOnRecaptchaInitializedListener(object : Ticket360.OnRecaptchaInitialized {
                    override fun onInitialized() {
                        validateHashRecaptchaCall(this@EmailChangeValidationActivity, hash)

                        instance.setOnRecaptchaInitializedListener(null)
                    }

                    override fun onFail(errorCode: Int?) {
                        this@EmailChangeValidationActivity.runOnUiThread {
                            var message = this@EmailChangeValidationActivity.getString(R.string.on_recaptcha_fail_message)

                            errorCode?.let {
                                if(it == RecaptchaErrorCode.NETWORK_ERROR.errorCode) {
                                    message = this@EmailChangeValidationActivity.getString(R.string.msg_no_connection_message)
                                }
                            }

                            progressDialog?.dismiss()
                            UIHelper.showMessageAlert(
                                    this@EmailChangeValidationActivity,
                                    this@EmailChangeValidationActivity.getString(R.string.msg_default_error_title),
                                    message
                            )
                        }
                    }
                })
                instance.initializeRecaptchaClient()
            }
        } else {
            UIHelper.showMessageAlert(
                    this@EmailChangeValidationActivity,
                    this@EmailChangeValidationActivity.getString(R.string.msg_default_error_title),
                    this@EmailChangeValidationActivity.getString(R.string.msg_no_connection_message)
            )
        }
    }

    /**
     * Step-two body: the same device, auth and 'dados' layout as step one, but carrying only the
     * new address and the sheet's code, without confirmEmail; the reply goes to
     * onValidateEmailChangeHashComplete.
     */
    private fun executeSendEmailChangeConfirmationHashCodeRequest(activity: EmailChangeValidationActivity, hashCode: String, captcha: String) {
        // The cast throws if the storage has not been created.
        val sharedPrefs : SharedPreferences = (Ticket360.getStorage() as SharedPreferences)
        val androidID : String? = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)

        val id: String? = sharedPrefs?.getString("user_id", null)
        val token: String? = sharedPrefs?.getString("user_token", null)
        val email = activity.emailInput?.text.toString()

        val deviceObject = JSONObject()
        deviceObject.put("uuid",androidID)
        deviceObject.put("model", Build.MODEL)
        deviceObject.put("os", "android")
        deviceObject.put("os_version", Build.VERSION.SDK_INT)
        deviceObject.put("app_version", "2.3.9")

        val dataObject = JSONObject()
        dataObject.put("device", deviceObject)
        dataObject.put("captcha", captcha)
        dataObject.put("email", email)
        dataObject.put("hash", hashCode)

        val headers = HashMap<String, String>()
        headers["Authorization"] = token ?: ""
        headers["customer"] = id ?: ""

        val params = HashMap<String, String>()
        params["dados"] = dataObject.toString()

        WebServices.postData(
                "https://www.api-host.example/api/v6_customers_change_email/validate-hash",
                activity.requestTag,
                params,
                headers,
                activity::onValidateEmailChangeHashComplete
        )
    }

    /**
     * Same token flow as sendHashRecaptchaCall, with its own action name, passing the sheet's code
     * on to the step-two request.
     */
    private fun validateHashRecaptchaCall(activity: EmailChangeValidationActivity, code: String) {
        activity.lifecycleScope.launch {
            val result = Ticket360.getRecaptchaClient()!!.execute(
                    RecaptchaAction.custom("validatechangeemail"),
                    AppSharedData.recaptchaTimeout
            )

            if (result.isSuccess) {
                val token = result.getOrThrow()

                executeSendEmailChangeConfirmationHashCodeRequest(activity, code, token)
            }

            result.exceptionOrNull()?.let { exception ->
                progressDialog?.dismiss()

                if (exception is RecaptchaException) {
                    UIHelper.showMessageAlert(
                            activity,
                            activity.getString(R.string.msg_default_error_title),
                            exception.errorMessage
                    )
                } else {
                    UIHelper.showMessageAlert(
                            activity,
                            activity.getString(R.string.msg_default_error_title),
                            exception.message ?: ""
                    )
                }
            }
        }
    }

    /**
     * Unlike step one, an empty or null reply here shows the communication error.
     */
    private fun onValidateEmailChangeHashComplete(data: String?) {
        this@EmailChangeValidationActivity.runOnUiThread {
            progressDialog?.dismiss()

            if (data !== null && data.isNotEmpty()) {
                try {
                    val jsonObject = Gson().fromJson(data, JsonObject::class.java)
                    val success = jsonObject["success"].asBoolean
                    val message = jsonObject["message"].asString

                    if (!success) {
                        UIHelper.showMessageAlert(
                                this@EmailChangeValidationActivity,
                                this@EmailChangeValidationActivity.getString(R.string.msg_default_attention_title),
                                message
                        )
                    } else {
                        val sharedPrefs: SharedPreferences = (Ticket360.getStorage() as SharedPreferences)
                        val email = emailInput?.text.toString()

                        // The plain stored address is overwritten only with a non-empty value.
                        if (email.length > 0) {
                            val prefsEditor: SharedPreferences.Editor = sharedPrefs.edit()

                            prefsEditor.putString("user_email", email)
                            prefsEditor.apply()
                        }

                        // The encrypted copy is only refreshed when one has already been stored
                        val cryptographyManager = CryptographyManager()
                        val userEmail = cryptographyManager.getUserEmail(this.applicationContext)

                        if (!userEmail.isNullOrEmpty()) {
                            cryptographyManager.persistUserEmail(this.applicationContext, email)
                        }

                        // Shows the confirmation layout with the server message, then hides the
                        // sheet so that layout is what remains on screen.
                        setConfirmationState(message)
                        bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                    }

                } catch (e: Exception) {
                    // As in the first step, an unreadable response here is reported to the user
                    // as a communication error.
                    UIHelper.showMessageAlert(
                            this@EmailChangeValidationActivity,
                            this@EmailChangeValidationActivity.getString(R.string.msg_default_error_title),
                            this@EmailChangeValidationActivity.getString(R.string.msg_no_communication_message)
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                UIHelper.showMessageAlert(
                        this@EmailChangeValidationActivity,
                        this@EmailChangeValidationActivity.getString(R.string.msg_default_error_title),
                        this@EmailChangeValidationActivity.getString(R.string.msg_no_communication_message)
                )
            }
        }
    }

    /**
     * Releases the SMS helper before the activity's own teardown runs.
     */
    override fun onDestroy() {
        smsReceiverHelper?.clear()

        super.onDestroy()
    }

    companion object {
        /**
         * Extra key under which checkForIntentData looks for the instructions text.
         */
        const val INSTRUCTIONS_MESSAGE = "instructions_message"
    }
}
