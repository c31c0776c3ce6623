/*
 * Drives a screen that either starts password recovery for a CPF or e-mail, or requests a
 * passwordless sign-in code for an e-mail, depending on an intent extra read at creation. A
 * Continue tap checks the network and validates the input, then locks the form. It then obtains a
 * reCAPTCHA token from the application object, initializing the client first if needed, and posts
 * the input, chosen channel and device data to the server. A success response opens the
 * code-validation bottom sheet. When SMS is chosen on Android O or later, an SMS receiver forwards
 * a consent intent to that sheet, and the consent result comes back through the activity result
 * launcher. In passwordless mode the sheet's validation returns the login data to the caller;
 * otherwise it closes the screen.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.SMSReceiverHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.ValidationHelper
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Models.DefaultResponseModel
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Data.AppSharedData
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import air.com.ticket360.Views.BottomSheetForgotPasswordValidation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Patterns
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaErrorCode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import kotlinx.coroutines.launch

import org.json.JSONObject

class ForgotPasswordActivity : BaseActivity() {

    companion object {
        /**
         * Key of the boolean intent extra that switches the screen into passwordless mode; it is
         * only read in onCreate.
         */
        const val IS_PASSWORDLESS_LOGIN_EXTRA = "is_passwordless_login_extra"
    }

    /**
     * Shared with every step after the request: it receives the channel, document, location and
     * message before start(), and the SMS text once the user consents.
     */
    private var bottomSheet: BottomSheetForgotPasswordValidation? = null

    private var radioGroup: RadioGroup? = null
    private var emailRadio: RadioButton? = null
    private var smsRadio: RadioButton? = null

    private var documentInputLayout: TextInputLayout? = null
    private var documentInput: TextInputEditText? = null
    private var instructionsLabel: TextView? = null
    private var continueButton: MaterialButton? = null

    private var continueButtonProgress: RelativeLayout? = null

    /**
     * Filled asynchronously by getLastLocation, so it can still be null when the recovery request
     * is built.
     */
    private var lastLocation: Location? = null

    /**
     * Replaced on every SMS send and cleared before replacement and in onDestroy, so at most one
     * receiver stays registered from here.
     */
    private var smsReceiverHelper: SMSReceiverHelper? = null

    /**
     * Decides the validation rule, the endpoint, the listener given to the bottom sheet and how
     * the screen finishes.
     */
    var isPasswordlessLogin: Boolean = false

    /**
     * Used as the action bar title, the analytics screen name and the title of server-message
     * dialogs.
     */
    private var screenTitle: String = "Esqueci Minha Senha"

    /**
     * Tags every request this screen posts so onDestroy can cancel them all at once.
     */
    private val requestTag: String = "ForgotPasswordActivityTag"

    /**
     * Receives the result of the SMS user-consent screen that the bottom sheet launches. On
     * refusal, or when no data comes back, nothing happens; otherwise the SMS body (empty if the
     * extra is absent) goes to the sheet for code extraction.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode != RESULT_OK) {
            return@registerForActivityResult
        }

        val data: Intent = result.data ?: return@registerForActivityResult
        val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) ?: ""
        bottomSheet?.setSMSReceivedContent(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is inflated before super.onCreate, so the views already exist when the base
        // class runs.
        setContentView(R.layout.activity_forgot_password)
        super.onCreate(savedInstanceState)

        val actionBar = supportActionBar
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        radioGroup = findViewById(R.id.radio_group)
        emailRadio = findViewById(R.id.email_radio)
        smsRadio = findViewById(R.id.sms_radio)

        documentInputLayout = findViewById(R.id.input_document_layout)
        documentInput = findViewById(R.id.input_document)

        instructionsLabel = findViewById(R.id.instructions_label)

        continueButton = findViewById(R.id.continue_button)

        continueButtonProgress = findViewById(R.id.continue_button_progress)
        continueButtonProgress?.visibility = View.GONE

        bottomSheet = findViewById(R.id.forgot_password_bottom_sheet_view)
        // The sheet launches the consent intent through this launcher, so the reply reaches the
        // callback above.
        bottomSheet?.smsConsentResultLauncher = resultLauncher

        // The mode must be read before setListeners, which picks the bottom-sheet listener from
        // isPasswordlessLogin.
        if (intent != null && intent.hasExtra(IS_PASSWORDLESS_LOGIN_EXTRA)) {
            isPasswordlessLogin = intent.getBooleanExtra(IS_PASSWORDLESS_LOGIN_EXTRA, false)

            if (isPasswordlessLogin) {
                screenTitle = "Login Alternativo"
                documentInputLayout?.hint = "E-mail"
                instructionsLabel?.text = "Por qual canal deseja receber o código de autenticação?"
            }
        }

        supportActionBar?.title = screenTitle

        setListeners()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendScreenName(screenTitle)
    }

    /**
     * A back press first hides an expanded validation sheet; only a second press leaves the
     * screen.
     */
    override fun onBackPressed() {
        if (bottomSheet?.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            return
        }

        super.onBackPressed()
    }

    private fun setListeners() {
        continueButton?.setOnClickListener {
            onContinueButtonClickedHandler()
        }

        // Attaches a listener that clears the field's error when the user interacts with it again.
        documentInput?.clearErrorOnInteraction()

        if (isPasswordlessLogin) {
            bottomSheet?.setOnValidatePasswordlessLoginListener(object :
                BottomSheetForgotPasswordValidation.OnValidatePasswordlessLoginListener {
                override fun onValidate(loginData: String) {
                    finishActivityWithResult(loginData)
                }
            })
        } else {
            bottomSheet?.setOnValidateListener(object :
                BottomSheetForgotPasswordValidation.OnValidateListener {
                override fun onValidate() {
                    finish()
                }
            })
        }
    }

    /**
     * Checks in this order: connectivity, then the input format. The form is disabled only after
     * both pass, so an early return leaves it usable.
     */
    private fun onContinueButtonClickedHandler() {
        hideKeyboard(this)

        if (!NetworkHelper.isNetworkAvailable(this)) {
            val title = getString(R.string.msg_default_error_title)
            val message = getString(R.string.msg_no_connection_message)

            UIHelper.showMessageAlert(this, title, message)

            return
        }

        if (!validate()) {
            return
        }

        setFieldsEnabledState(false)

        sendData()
    }

    private fun onAlreadyHasKeyButtonClickedHandler() {
        hideKeyboard(this)
        showCodeValidationBottomSheet()
    }

    /**
     * Connectivity is checked again here because this path can also run after the first check. In
     * recovery mode the location lookup starts before the reCAPTCHA work, so it has time to finish
     * before the request is built.
     */
    private fun sendData() {
        if (!NetworkHelper.isNetworkAvailable(this)) {
            val message = getString(R.string.msg_no_connection_message)
            Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
            return
        }

        if (!isPasswordlessLogin) {
            getLastLocation()

            // If the client already exists, the token is requested at once. Otherwise a one-shot
            // listener is put on the application object and initialization is started.
            if (Ticket360.recaptchaClient != null) {
                executeForgotPasswordRecaptchaCall()

                return
            }

            val ticket360 = Ticket360.instance as Ticket360
            // The listener removes itself in both callbacks, so a later initialization of the
            // shared client does not trigger a second request from this screen.
            ticket360.onRecaptchaInitializedListener = object : Ticket360.OnRecaptchaInitialized {
                override fun onInitialized() {
                    executeForgotPasswordRecaptchaCall()

                    ticket360.onRecaptchaInitializedListener = null
                }

                override fun onFail(errorCode: Int?) {
                    ticket360.onRecaptchaInitializedListener = null

                    // View changes are posted to the main thread whatever thread reports the
                    // failure. A network error code switches the text to the no-connection
                    // message, and the form is re-enabled so the user can retry.
                    runOnUiThread {
                        var message = getString(R.string.on_recaptcha_fail_message)

                        if (errorCode != null) {
                            if (errorCode == RecaptchaErrorCode.NETWORK_ERROR.errorCode) {
                                message = getString(R.string.msg_no_connection_message)
                            }
                        }

                        val title = getString(R.string.msg_default_error_title)
                        setFieldsEnabledState(true)
                        UIHelper.showMessageAlert(this@ForgotPasswordActivity, title, message)
                    }
                }
            }

            ticket360.initializeRecaptchaClient()

            return
        }

        sendPasswordlessLoginCode()
    }

    /**
     * Builds the recovery payload as JSON nested in a single "dados" form field. If no location
     * has arrived yet, lastLocation?.latitude is null, and null.toString() sends the string
     * "null".
     */
    private fun executeForgotPasswordRequest(captcha: String) {
        // ANDROID_ID identifies the device in the "device" object of the payload.
        val uuid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val document = documentInput?.text.toString()
        val dispatcher = getSelectedChannel()

        val deviceJson = JSONObject()
        deviceJson.put("uuid", uuid)
        deviceJson.put("model", Build.MODEL)
        deviceJson.put("os", "android")
        deviceJson.put("os_version", Build.VERSION.SDK_INT)
        deviceJson.put("app_version", "2.3.9")

        val locationJson = JSONObject()
        locationJson.put("latitude", lastLocation?.latitude.toString())
        locationJson.put("longitude", lastLocation?.longitude.toString())

        val dataJson = JSONObject()
        dataJson.put("document", document)
        dataJson.put("dispatcher", dispatcher)
        dataJson.put("device", deviceJson)
        dataJson.put("location", locationJson)
        dataJson.put("captcha", captcha)

        val params = hashMapOf<String, String>()
        params["dados"] = dataJson.toString()

        val url = "https://www.eventpass.example/api/v6_usuarios/esqueci-senha"

        // The response is handled asynchronously in onSendDataComplete. The SMS receiver is
        // started right after posting, so it is listening before the code can arrive.
        WebServices.postData(url, requestTag, params) { response -> onSendDataComplete(response) }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startSMSReceiverIfNeeded()
        }
    }

    private fun executeForgotPasswordRecaptchaCall() {
        // lifecycleScope ties the token request to the activity lifecycle and resumes on the main
        // thread, so the failure branch can touch views directly.
        lifecycleScope.launch {
            val result = Ticket360.recaptchaClient!!.execute(
                RecaptchaAction.custom("forgotpassword"),
                AppSharedData.recaptchaTimeout
            )

            // A Result is either a success or a failure, so exactly one of these two branches
            // runs. On success, the token string becomes the "captcha" field.
            if (result.isSuccess) {
                executeForgotPasswordRequest(result.getOrNull() as String)
            }

            if (result.exceptionOrNull() != null) {
                val title = getString(R.string.msg_default_error_title)
                val message = getString(R.string.on_recaptcha_fail_message)

                setFieldsEnabledState(true)
                UIHelper.showMessageAlert(this@ForgotPasswordActivity, title, message)
            }
        }
    }

    /**
     * Runs on the main thread and unlocks the form first, so every outcome leaves the screen
     * usable. A null value makes value?.isNullOrEmpty() null, which is not false, so null and ""
     * both take the no-connection branch.
     */
    private fun onSendDataComplete(value: String?) {
        runOnUiThread {
            setFieldsEnabledState(true)

            if (value?.isNullOrEmpty() == false) {
                try {
                    // Malformed JSON, or a body Gson cannot map, lands in the catch. There an
                    // invalid-data alert is shown and the exception is reported to Crashlytics.
                    val model = Gson().fromJson(value, DefaultResponseModel::class.java)
                    val success = model.success
                    val message = model.message

                    if (success) {
                        showSuccessDialog(model)
                    } else {
                        UIHelper.showMessageAlert(this, screenTitle, message)
                    }
                } catch (ex: Exception) {
                    val title = getString(R.string.msg_default_error_title)
                    val message = getString(R.string.msg_server_invalid_data)

                    UIHelper.showMessageAlert(this, title, message)

                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            } else {
                // An empty response also clears the typed document before the alert is shown.
                documentInput?.setText("")

                val title = getString(R.string.msg_default_attention_title)
                val message = getString(R.string.msg_no_connection_message)

                UIHelper.showMessageAlert(this, title, message)
            }
        }
    }

    /**
     * The passwordless payload carries only the e-mail, the channel, the token and a device object
     * with os and uuid. It has no location and no model or version fields.
     */
    private fun executePasswordlessLoginCodeRequest(captcha: String) {
        val email = documentInput?.text.toString()
        val dispatcher = getSelectedChannel()

        val uuid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        val deviceJson = JSONObject()
        deviceJson.put("os", "android")
        deviceJson.put("uuid", uuid)

        val dataJson = JSONObject()
        dataJson.put("email", email)
        dataJson.put("dispatcher", dispatcher)
        dataJson.put("captcha", captcha)
        dataJson.put("device", deviceJson)

        val params = hashMapOf<String, String>()
        params["dados"] = dataJson.toString()

        val url = "https://www.eventpass.example/api/v10_auth_code-signin/send-hash"

        WebServices.postData(url, requestTag, params) { response -> onSendDataToPasswordlessLoginComplete(response) }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startSMSReceiverIfNeeded()
        }
    }

    /**
     * This mirrors the recovery token call with the "codesignin" action. The failure branch also
     * uses the attention title and posts its view changes through runOnUiThread.
     */
    private fun executePasswordlessRecaptchaCall() {
        lifecycleScope.launch {
            val result = Ticket360.recaptchaClient!!.execute(
                RecaptchaAction.custom("codesignin"),
                AppSharedData.recaptchaTimeout
            )

            if (result.isSuccess) {
                executePasswordlessLoginCodeRequest(result.getOrNull() as String)
            }

            if (result.exceptionOrNull() != null) {
                runOnUiThread {
                    setFieldsEnabledState(true)
                    val message = getString(R.string.on_recaptcha_fail_message)
                    val context = this@ForgotPasswordActivity
                    val title = getString(R.string.msg_default_attention_title)

                    UIHelper.showMessageAlert(context, title, message)
                }
            }
        }
    }

    /**
     * The same initialize-then-call pattern as in sendData: the one-shot listener clears itself on
     * success and on failure.
     */
    private fun sendPasswordlessLoginCode() {
        if (Ticket360.recaptchaClient != null) {
            executePasswordlessRecaptchaCall()
            return
        }

        val ticket360 = Ticket360.instance as Ticket360
        ticket360.onRecaptchaInitializedListener = object : Ticket360.OnRecaptchaInitialized {
            override fun onInitialized() {
                executePasswordlessRecaptchaCall()

                ticket360.onRecaptchaInitializedListener = null
            }

            override fun onFail(errorCode: Int?) {
                ticket360.onRecaptchaInitializedListener = null
                runOnUiThread {
                    setFieldsEnabledState(true)
                    val message = getString(R.string.on_recaptcha_fail_message)
                    val context = this@ForgotPasswordActivity
                    val title = getString(R.string.msg_default_attention_title)

                    UIHelper.showMessageAlert(context, title, message)
                }
            }
        }

        ticket360.initializeRecaptchaClient()
    }

    /**
     * Handles the passwordless response the same way as onSendDataComplete. On success in
     * passwordless mode, the server's message becomes the bottom-sheet prompt instead of a dialog.
     */
    private fun onSendDataToPasswordlessLoginComplete(value: String?) {
        runOnUiThread {
            setFieldsEnabledState(true)

            if (value?.isNullOrEmpty() == false) {
                try {
                    val model = Gson().fromJson(value, DefaultResponseModel::class.java)
                    val success = model.success
                    val message = model.message

                    if (success) {
                        if (isPasswordlessLogin) {
                            showCodeValidationBottomSheet(message)
                        } else {
                            showSuccessDialog(model)
                        }
                    } else {
                        UIHelper.showMessageAlert(this, screenTitle, message)
                    }
                } catch (ex: Exception) {
                    val title = getString(R.string.msg_default_attention_title)
                    val message = getString(R.string.msg_server_invalid_data)

                    UIHelper.showMessageAlert(this, title, message)

                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            } else {
                documentInput?.setText("")

                val title = getString(R.string.msg_default_attention_title)
                val message = getString(R.string.msg_no_connection_message)

                UIHelper.showMessageAlert(this, title, message)
            }
        }
    }

    /**
     * Hands the validated login data back to the activity that started this screen, under the
     * "passwordless_login_data_extra" key with RESULT_OK.
     */
    private fun finishActivityWithResult(loginData: String) {
        val intent = Intent()
        intent.putExtra("passwordless_login_data_extra", loginData)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it. Dismissal triggers the listener, so
     * the code sheet opens only after the user has read the server message.
     */
    private fun showSuccessDialog(responseModel: DefaultResponseModel) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setTitle(screenTitle)
        builder.setMessage(responseModel.message)
        builder.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
        builder.setOnDismissListener {
            showCodeValidationBottomSheet("Digite o código de verificação enviado por " + getSelectedChannel())
        }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * An empty or null message falls back to a prompt naming the channel, for example "… enviado
     * por sms". All fields must be set before start(), which then runs with them, and the sheet is
     * expanded last.
     */
    private fun showCodeValidationBottomSheet(message: String? = null) {
        val dispatcher = getSelectedChannel()

        if (!message.isNullOrEmpty()) {
            bottomSheet?.message = message
        } else {
            bottomSheet?.message = "Digite o código de verificação enviado por $dispatcher"
        }

        val email = documentInput?.text.toString()

        bottomSheet?.lifecycleScope = lifecycleScope
        bottomSheet?.dispatcher = dispatcher
        bottomSheet?.document = email
        bottomSheet?.lastLocation = lastLocation
        bottomSheet?.isPasswordlessLoginValidation = isPasswordlessLogin
        bottomSheet?.start()

        bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Returns true only when the field is enabled and non-empty. Passwordless mode accepts only an
     * e-mail; recovery accepts a valid CPF or an e-mail. For example, "abc" fails both checks and
     * gets the recovery error. Empty input gets the message for the current mode.
     */
    private fun validate(): Boolean {
        val document = documentInput?.text.toString()

        documentInput?.error = null

        if (documentInput?.isEnabled == true && document.isNotEmpty()) {
            val isEmail = Patterns.EMAIL_ADDRESS.matcher(document).matches()

            if (isPasswordlessLogin) {
                if (!isEmail) {
                    documentInput?.error = getString(R.string.msg_invalid_email_message)
                    documentInput?.requestFocus()
                    return false
                }

                return true
            }

            val isValidCPF = ValidationHelper.isValidCPF(document)

            if (!isValidCPF && !isEmail) {
                documentInput?.error = getString(R.string.forgot_password_field_error_msg_text)
                documentInput?.requestFocus()
                return false
            }

            return true
        }

        var message = getString(R.string.forgot_password_field_error_msg_text)

        if (isPasswordlessLogin) {
            message = getString(R.string.msg_invalid_email_message)
        }

        documentInput?.error = message
        documentInput?.requestFocus()
        return false
    }

    /**
     * Maps the checked radio's label to the API value: a label containing "E-mail" gives "email",
     * and any other label gives "sms".
     */
    private fun getSelectedChannel(): String {
        val selectedId = radioGroup?.checkedRadioButtonId
        val radio = findViewById<RadioButton>(selectedId ?: 0)
        val text = radio.text

        if (text.contains("E-mail")) {
            return "email"
        }

        return "sms"
    }

    /**
     * Called with false before a request and with true in every completion or failure path. It
     * swaps the Continue button and the progress view so only one is visible at a time.
     */
    private fun setFieldsEnabledState(enable: Boolean) {
        radioGroup?.isEnabled = enable
        emailRadio?.isEnabled = enable
        smsRadio?.isEnabled = enable

        documentInputLayout?.isEnabled = enable

        if (enable == false) {
            continueButton?.visibility = View.GONE

            continueButtonProgress?.visibility = View.VISIBLE
        } else {
            continueButton?.visibility = View.VISIBLE

            continueButtonProgress?.visibility = View.GONE
        }
    }

    /**
     * Requires only coarse location permission; without it, lastLocation stays as it is. The fused
     * provider's cached fix is read without requesting a new one.
     */
    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            return
        }

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
            // Got last known location. In some rare situations this can be null.
            lastLocation = location
        }
    }

    /**
     * Only the SMS channel needs the receiver. The previous helper is cleared before a new one is
     * made, so repeated sends do not stack receivers. Its consent intent goes to the bottom sheet,
     * which shows the consent prompt; the reply returns through resultLauncher.
     */
    private fun startSMSReceiverIfNeeded() {
        val selectedChannel = getSelectedChannel()

        if (selectedChannel == "sms") {
            smsReceiverHelper?.clear()
            smsReceiverHelper = SMSReceiverHelper()

            smsReceiverHelper?.setSmsDataConsentIntentReceivedListener(
                    object : SMSReceiverHelper.SmsDataConsentIntentReceivedListener {
                override fun onGetConsentIntent(intent: Intent) {
                    bottomSheet?.shouldShowSMSConsent = true
                    bottomSheet?.smsConsentIntent = intent
                    bottomSheet?.showSMSUserConsentDialog()
                }
            })

            smsReceiverHelper?.start(this)
        }
    }

    /**
     * Cancels any pending request by tag before the base class tears down, so no response callback
     * reaches this destroyed activity. It also unregisters the SMS receiver.
     */
    override fun onDestroy() {
        WebServices.cancelRequest(requestTag)
        smsReceiverHelper?.clear()

        super.onDestroy()
    }
}
