/*
 * Shows the signed-in user's account data and lets them start email, phone, password and address
 * changes, toggle marketing opt-ins and delete the account. Every resume puts the screen back in
 * its loading state, then handleIntent decides whether an email-change deep link must be validated
 * first; after that, initScreen sets listeners and fetches the profile, whose callback stores
 * parts of it and fills the form through setPageContent. Requests go through WebServices.postData
 * under one shared tag, and their callbacks switch to the UI thread before touching views. Opt-in
 * switches are compared with the loaded profile when the activity stops, and a save is sent only
 * if they differ. Email and phone changes first obtain a reCAPTCHA token, creating the client on
 * demand.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.CryptographyManager
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.DefaultResponseModel
import air.com.ticket360.Models.UserMeModel
import air.com.ticket360.R
import air.com.ticket360.Services.UserAccessService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.databinding.ActivitySigninEditBinding
import air.com.ticket360.databinding.DialogDeleteAccountBinding
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.onesignal.OneSignal
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Overrides onNetworkConnectionChanged from BaseActivity to swap between the loading spinner and a
 * no-connection message, and to restart loading once the connection returns.
 */
class SignInEditActivity : BaseActivity() {

    /**
     * Assigned in onCreate; any access before that throws because the property is lateinit.
     */
    private lateinit var binding: ActivitySigninEditBinding

    /**
     * Every request from this screen uses this tag, so WebServices.cancelRequest in
     * onNetworkConnectionChanged can drop all of them at once.
     */
    private val requestTag = "SignInEditActivityTag"

    /**
     * Spinner for the email and phone change flows. It is set when a flow starts and dismissed by
     * a reCAPTCHA failure or by the response callback.
     */
    internal var progressDialog: Dialog? = null
    /**
     * Spinner for account deletion. It is dismissed when the delete response arrives or when the
     * user goes back.
     */
    private var fullscreenProgressBarDialog: Dialog? = null

    /**
     * Last profile returned by the server, and null until the first successful load.
     * setPageContent, needToUpdateUserData and the address editor all read from it.
     */
    private var userDataModel: UserMeModel? = null

    /**
     * Becomes true as soon as any validation response arrives, whatever the outcome. This keeps
     * later resumes with the same deep-link intent from sending the validation again.
     */
    private var emailCallbackHandled = false

    /**
     * Looked up by id rather than through the binding, so it may be null. That is why every later
     * use is null-checked.
     */
    private var noConnectionMessage: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, so the layout already exists when the
        // base class runs its own onCreate.
        binding = ActivitySigninEditBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Meus Dados"

        noConnectionMessage = findViewById(R.id.no_connection_message)

        // The email field is display only; the address can change only through the confirmation
        // flow behind editEmailButton.
        binding.inputEmailConfirmation.isEnabled = false

        // Link the mobile phone field to the country code picker
        binding.inputMobileCountryCode.registerCarrierNumberEditText(binding.inputMobile)

        // Apply the bottom and side insets to the delete account card
        binding.deleteAccountCardView.applyBottomAndSideInsets()
    }

    /**
     * Runs on first show and again after returning from the change screens this activity opens, so
     * the profile is always reloaded after an edit.
     */
    override fun onResume() {
        super.onResume()

        AnalyticsHelper.sendScreenName("Cadastro - Editar")

        // Spinner shown and form hidden until setPageContent reverses both.
        // onNetworkConnectionChanged checks this spinner's visibility to tell whether a load is
        // still pending.
        binding.contentProgressBar.visibility = View.VISIBLE
        binding.formContent.visibility = View.GONE

        handleIntent()
    }

    /**
     * The opt-in save is started before super.onStop, while the binding's switches still hold the
     * user's choices. The response is shown with the application context because this activity may
     * already be gone.
     */
    override fun onStop() {
        if (needToUpdateUserData()) {
            doUserDataUpdateRequest()
        }

        super.onStop()
    }

    /**
     * This runs on every resume with the same launch intent. An email-callback intent is validated
     * only until a validation response arrives; later resumes load the screen as usual. When offline it does nothing and
     * the progress bar stays up; onNetworkConnectionChanged calls it again after reconnecting.
     */
    private fun handleIntent() {
        // Offline, nothing loads and the spinner stays up until onNetworkConnectionChanged
        // retries.
        if (NetworkHelper.isNetworkAvailable(this)) {
            val intent = intent
            val action = intent.action
            val data = intent.data

            // ACTION_VIEW means the activity was opened from a link. Only a last path segment of
            // "email-callback" triggers validation; any other link loads the screen normally.
            if (Intent.ACTION_VIEW == action) {
                val lastPathSegment: String? = data?.lastPathSegment

                if (lastPathSegment == "email-callback" && !emailCallbackHandled) {
                    // Try to validate the token generated to the user
                    validateUserEmailCallback()
                    return
                }

                // Init the screen as usual
                initScreen()
                return
            }

            // Ordinary launches without a link go straight to loading.
            initScreen()
        }
    }

    /**
     * Called on every resume and after each email validation, so the click listeners are
     * registered again each time and replace the earlier ones.
     */
    private fun initScreen() {
        // Set on click listeners
        setListeners()

        getUserData()
    }

    /**
     * Sends the stored user id and token together with the link's email and hash query parameters.
     * Any missing value is sent as an empty string rather than being left out.
     */
    private fun validateUserEmailCallback() {
        if (NetworkHelper.isNetworkAvailable(this)) {
            val data = intent.data

            val storage = Ticket360.storage as SharedPreferences
            val userId = storage.getString("user_id", null)
            val userToken = storage.getString("user_token", null)

            val userEmail = data?.getQueryParameter("email")
            val hash = data?.getQueryParameter("hash")

            val postParameters = HashMap<String, String?>()
            postParameters["cli_idCliente"] = userId ?: ""
            postParameters["token"] = userToken ?: ""
            postParameters["email"] = userEmail ?: ""
            postParameters["hash"] = hash ?: ""

            val url = "https://www.ticket360.com.br/api/v4_usuarios_alteracao/email-callback"

            // Sent with no headers; the credentials travel in the POST body instead.
            WebServices.postData(url, requestTag, postParameters, callback = this::onValidateUserEmailCallbackComplete)
        } else {
            // Reached only if the connection drops between handleIntent's check and this one.
            val title = getString(R.string.msg_default_error_title)
            val message = getString(R.string.msg_no_connection_message)
            UIHelper.showMessageAlert(this, title, message)
        }
    }

    /**
     * Called by WebServices, possibly off the UI thread. The flag is set first so that even a
     * failed validation lets the next resume load the form normally.
     */
    internal fun onValidateUserEmailCallbackComplete(jsonResponse: String?) {
        emailCallbackHandled = true

        if (!jsonResponse.isNullOrEmpty()) {
            try {
                val mainJsonResponse = Gson().fromJson(jsonResponse, JsonObject::class.java)
                // A missing "success" or "message" key makes the get return null, and the
                // following access throws, so the failure alert is shown instead.
                val success = mainJsonResponse["success"].asBoolean
                val message = mainJsonResponse["message"].asString

                runOnUiThread {
                    var endMessage = message
                    if (success) {
                        // An empty server message on success is replaced with the app's default
                        // validation text.
                        if (endMessage.isEmpty()) {
                            endMessage = getString(R.string.msg_email_validation_message)
                        }

                        val data = intent.data
                        val userEmail = data?.getQueryParameter("email")

                        // Tag the user email on OneSignal
                        if (!userEmail.isNullOrEmpty()) {
                            // The tag uses the email from the link, not a value from the server
                            // response.
                            OneSignal.getUser().addTag("email", userEmail)
                        }

                        UIHelper.showMessageAlert(this, getString(R.string.msg_default_success_title), endMessage)
                    } else {
                        if (endMessage.isEmpty()) {
                            UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), getString(R.string.email_validation_failed))
                        } else {
                            UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), endMessage)
                        }
                    }

                    // Every outcome ends in initScreen, so the form loads behind the alert.
                    initScreen()
                }
            } catch (exception: Exception) {
                runOnUiThread {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.email_validation_failed))
                    initScreen()
                }
                // Logged from the callback thread after the UI work has been posted.
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        } else {
            runOnUiThread {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.email_validation_failed))
                initScreen()
            }
        }
    }

    /**
     * The profile call sends an empty body and passes the token and customer id as headers.
     * Missing stored values become empty strings.
     */
    private fun getUserData() {
        if (NetworkHelper.isNetworkAvailable(this)) {
            val storage = Ticket360.storage as SharedPreferences
            val userId = storage.getString("user_id", null) ?: ""
            val userToken = storage.getString("user_token", null) ?: ""

            val postParameters = HashMap<String, String?>()

            val headers = HashMap<String, String?>()
            headers["Authorization"] = userToken
            headers["customer"] = userId

            val url = "https://www.ticket360.com.br/api/v9_usuarios/me"

            WebServices.postData(url, requestTag, postParameters, headers, this::onGetUserDataComplete)
        } else {
            val title = getString(R.string.msg_default_error_title)
            val message = getString(R.string.msg_no_connection_message)
            UIHelper.showMessageAlert(this, title, message)
        }
    }

    /**
     * Parsing runs inside runOnUiThread, so the catch below also covers exceptions thrown by
     * setPageContent, such as a non-numeric country code.
     */
    internal fun onGetUserDataComplete(jsonResponse: String?) {
        runOnUiThread {
            if (!jsonResponse.isNullOrEmpty()) {
                try {
                    userDataModel = Gson().fromJson(jsonResponse, UserMeModel::class.java)

                    // A profile counts as valid only with a non-empty cliIdCliente. Any other
                    // parsed body falls through to the invalid-access alert.
                    if (!userDataModel?.cliIdCliente.isNullOrEmpty()) {
                        val storage = Ticket360.storage as SharedPreferences

                        // Save the mobile phone
                        val userMobilePhone = userDataModel?.cliCelular
                        // Written even when null; SharedPreferences treats a null putString as
                        // removing the key.
                        storage.edit().putString("user_mobile_phone", userMobilePhone).apply()

                        val cellphone = userDataModel?.cellphone
                        if (cellphone != null) {
                            // Phone
                            storage.edit().putString("user_mobile_phone_country_code", cellphone.countryCode).apply()
                            storage.edit().putString("user_mobile_phone_national_number", cellphone.nationalNumber).apply()
                            storage.edit().putString("user_mobile_phone_formated_number", cellphone.formattedNumber).apply()
                        }

                        // Save the user email
                        val userEmail = userDataModel?.cliEmail
                        // Email and birth date overwrite storage only when non-empty, so an empty
                        // value from the server keeps the old stored one.
                        if (!userEmail.isNullOrEmpty()) {
                            storage.edit().putString("user_email", userEmail).apply()
                        }

                        // Save the user birth date
                        val userBirthDate = userDataModel?.cliNascimento
                        if (!userBirthDate.isNullOrEmpty()) {
                            storage.edit().putString("user_birth_date", userDataModel?.cliNascimento).apply()
                        }

                        // Fill all the user data in the screen
                        setPageContent()

                        // Skips the invalid-access alert below after a successful fill.
                        return@runOnUiThread
                    }

                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_invalid_access_data_message))
                } catch (exception: Exception) {
                    // Shows the raw exception text, which becomes "null" when the exception has no
                    // message.
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), exception.message.toString())
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }

                return@runOnUiThread
            }

            // Reached for a null or empty response body.
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
        }
    }

    private fun setListeners() {
        // Edit email button
        binding.editEmailButton.setSafeOnClickListener {
            onEditEmailButtonClickedHandler()
        }

        // Edit password button
        binding.editPasswordButton.setSafeOnClickListener {
            onEditPasswordButtonClickedHandler()
        }

        // Edit phone button
        binding.editPhoneButton.setSafeOnClickListener {
            onEditPhoneButtonClickedHandler()
        }

        // Edit address button
        binding.editAddressButton.setSafeOnClickListener {
            onEditAddressButtonClickedHandler()
        }

        // Delete account button
        binding.deleteAccountButton.setSafeOnClickListener {
            onDeleteAccountButtonClickedHandler()
        }
    }

    /**
     * Runs only after a valid profile load. It reveals the form and writes every field from
     * userDataModel, including the switch states that needToUpdateUserData later compares against.
     */
    private fun setPageContent() {
        // Hide the progress bar
        binding.contentProgressBar.visibility = View.GONE

        // Show the form content
        binding.formContent.visibility = View.VISIBLE

        // Fill the email confirmation field
        binding.inputEmailConfirmation.setText(userDataModel?.cliEmail)

        // Set the password
        binding.inputPassword.setText("********")

        // Set the mobile phone and country code
        val countryCode = userDataModel?.cellphone?.countryCode ?: "55"
        // With no cellphone object the picker defaults to code 55. The code is parsed with toInt,
        // so a non-numeric value throws into the caller's catch.
        binding.inputMobileCountryCode.setCountryForPhoneCode(countryCode.toInt())

        val cliCelular = userDataModel?.cliCelular ?: ""

        // The whole cliCelular string is handed to the picker as the full number; it is empty when
        // absent.
        binding.inputMobileCountryCode.fullNumber = cliCelular

        // Only nationality "B" gets the address card; every other value hides it.
        if (userDataModel?.cliNacionalidade == "B") {
            // Show the address card
            binding.addressCard.visibility = View.VISIBLE

            // Fill the address card content
            val address = userDataModel?.endereco
            // The address text is built only when a street is present; otherwise the card keeps
            // whatever text it already had.
            if (address?.endereco != null) {
                // Each present part adds a bold label after a <br />, and empty parts are skipped.
                // For example, street "Rua A", number "10" and an empty city give
                // "<b>Logradouro:</b> Rua A<br /><b>Número:</b> 10".
                var addressContent = ""

                addressContent += "<b>Logradouro:</b> ${address.endereco}"

                if (!address.numero.isNullOrEmpty()) {
                    addressContent += "<br /><b>Número:</b> ${address.numero}"
                }

                if (!address.bairro.isNullOrEmpty()) {
                    addressContent += "<br /><b>Bairro:</b> ${address.bairro}"
                }

                if (!address.cidade.isNullOrEmpty()) {
                    addressContent += "<br /><b>Cidade:</b> ${address.cidade}"
                }

                if (!address.estado.isNullOrEmpty()) {
                    addressContent += "<br /><b>Estado:</b> ${address.estado}"
                }

                if (!address.cep.isNullOrEmpty()) {
                    addressContent += "<br /><b>CEP:</b> ${address.cep}"
                }

                binding.addressText.text = UIHelper.getSpannedHtmlString(addressContent)
            }
        } else {
            // Hide the address card
            binding.addressCard.visibility = View.GONE
        }

        // Personal data
        var personalDataContent = ""

        // User nationality
        val nationality = if (userDataModel?.cliNacionalidade == "B") "Brasileira" else "Estrangeira"

        // nationality is never empty, so this always runs and starts the text; every later part
        // can therefore begin with <br />.
        if (nationality.isNotEmpty()) {
            personalDataContent = "<b>Nacionalidade:</b> $nationality"
        }

        val fullName = userDataModel?.cliNome
        // The first name is everything before the first space, and the last name is the rest,
        // trimmed. For example, "Ana Maria Souza" gives "Ana" and "Maria Souza". A name with no
        // space is all first name, with an empty last name. A null name skips both substrings and shows
        // "null".
        val spaceCharacterIndex: Int? = fullName?.indexOf(" ")?.takeIf { it >= 0 } ?: fullName?.length
        val firstName = fullName?.substring(0, spaceCharacterIndex!!)
        val lastName = fullName?.substring(spaceCharacterIndex!!)?.trim()

        // User first name
        personalDataContent += "<br /><b>Nome:</b> $firstName"

        // User last name
        personalDataContent += "<br /><b>Sobrenome:</b> $lastName"

        // The CPF line appears only for Brazilian nationality, as an empty value when the field is
        // missing.
        if (nationality == "Brasileira") {
            // User CPF
            val userCpf = userDataModel?.cliCpfcnpj ?: ""
            personalDataContent += "<br /><b>CPF:</b> $userCpf"
        }

        // User birth date
        val userBirthDate = userDataModel?.cliNascimento ?: ""
        // The birth date is shown exactly as the server sent it, without formatting.
        personalDataContent += "<br /><b>Data de Nascimento:</b> $userBirthDate"

        // User sex
        val userSex = when(userDataModel?.cliSexo) {
            "M" -> "Masculino"
            "F" -> "Feminino"
            else -> "Não informar"
        }

        // userSex is never empty, because the else branch supplies a label for null or unknown
        // codes.
        if (userSex.isNotEmpty()) {
            personalDataContent += "<br /><b>Sexo:</b> $userSex"
        }

        // Set the personal data text
        binding.personalDataText.text = UIHelper.getSpannedHtmlString(personalDataContent)

        // Opt in settings
        val smsOptInChecked = userDataModel?.optins?.sms == "1"
        // Any value other than "1", including a missing optins object, leaves a switch off.
        // needToUpdateUserData uses the same rule, so an untouched screen never counts as changed.
        val whatsappOptInChecked = userDataModel?.optins?.whatsapp == "1"
        val emailOptInChecked = userDataModel?.optins?.newsletter == "1"

        // SMS opt in
        binding.smsSwitch.isChecked = smsOptInChecked

        // WhatsApp opt in
        binding.whatsappSwitch.isChecked = whatsappOptInChecked

        // Email opt in
        binding.emailSwitch.isChecked = emailOptInChecked
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. The confirm button's enabled state
     * then follows the checkbox, from whatever state the layout starts it in.
     */
    private fun onDeleteAccountButtonClickedHandler() {
        val deleteAccountDialogViewBinding = DialogDeleteAccountBinding.inflate(layoutInflater)
        val deleteAccountDialogView = deleteAccountDialogViewBinding.root

        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(deleteAccountDialogView)

        val dialog = dialogBuilder.create()

        // Show the dialog
        dialog.show()

        // Set the delete account check on checked handler
        deleteAccountDialogViewBinding.deleteAccountCheck.setOnCheckedChangeListener { _, isChecked ->
            // Enable / disable the confirmation button
            deleteAccountDialogViewBinding.deleteAccountConfirmButton.isEnabled = isChecked
        }

        // Set the confirm button click listener
        deleteAccountDialogViewBinding.deleteAccountConfirmButton.setOnClickListener {
            // Dismiss the dialog
            dialog.dismiss()

            // The dialog is dismissed first, and the connection is checked only at confirm time.
            if (NetworkHelper.isNetworkAvailable(this)) {
                // Show the progress bar
                fullscreenProgressBarDialog = UIHelper.showCustomProgressBarDialog(this)

                val storage = Ticket360.storage as SharedPreferences
                val userId = storage.getString("user_id", null) ?: ""
                val userToken = storage.getString("user_token", null) ?: ""

                val url = "https://www.ticket360.com.br/api/v5_usuarios/delete"

                // Deletion sends the id and token in the POST body, like email validation and
                // unlike the profile and opt-in calls.
                val params = HashMap<String, String?>()
                params["cli_idCliente"] = userId
                params["token"] = userToken

                WebServices.postData(url, requestTag, params, callback = this::onDeleteAccountRequestComplete)
            } else {
                val title = getString(R.string.msg_default_error_title)
                val message = getString(R.string.msg_no_connection_message)
                UIHelper.showMessageAlert(this, title, message)
            }
        }

        // Set the delete cancel button click listener
        deleteAccountDialogViewBinding.deleteAccountCancelButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Dismissing the spinner is posted separately before any parsing, so it goes away in every
     * outcome.
     */
    internal fun onDeleteAccountRequestComplete(jsonResponse: String?) {
        runOnUiThread {
            // Hide the progress bar
            fullscreenProgressBarDialog?.dismiss()
        }

        if (!jsonResponse.isNullOrEmpty()) {
            runOnUiThread {
                try {
                    val mainResponseJson = Gson().fromJson(jsonResponse, JsonObject::class.java)
                    val success = mainResponseJson["success"].asBoolean
                    val message = mainResponseJson["message"].asString

                    // Logout and the biometry reset happen before the alert, so local credentials
                    // are cleared even if the user never taps OK.
                    if (success) {
                        // Logout the user
                        UserAccessService.logout()

                        // If the user has the biometry feature enabled, reset it
                        resetBiometryIfNeeded()

                        // Show the success message
                        showDeleteAccountSuccessAlert(message)
                    } else {
                        // The server's message is shown as is, even when it is empty.
                        UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), message)
                    }
                } catch (exception: Exception) {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            }
        } else {
            runOnUiThread {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
            }
        }
    }

    /**
     * The confirmation dialog is shown only while the activity is not finishing; on SIM it starts
     * the email-change request.
     */
    private fun onEditEmailButtonClickedHandler() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.msg_default_attention_title))
        dialogBuilder.setMessage(getString(R.string.msg_change_email_confirmation_message))
        dialogBuilder.setPositiveButton("SIM") { _, _ ->
            // Send the email change hash code request
            sendEmailChangeHashCode()
        }
        dialogBuilder.setNegativeButton("NÃO") { _, _ ->
            // Do nothing
        }

        // Create the dialog box
        val dialog = dialogBuilder.create()

        // Show the dialog box
        if (!this.isFinishing) {
            dialog.show()
        }
    }

    /**
     * Shows the spinner, gets a reCAPTCHA token for the "change_email" action, then posts device
     * data plus that token. The response callback either opens the validation screen or shows an
     * alert.
     */
    private fun sendEmailChangeHashCode() {
        // Builds a JSON object with a nested device block and the captcha token, and sends it
        // serialised as the single form field "dados".
        fun executeSendEmailChangeHashCodeRequest(token: String) {
            val url = "https://www.ticket360.com.br/api/v6_customers_change_email/send-auth-hash"

            val storage = Ticket360.storage as SharedPreferences
            // Device identifier taken from Settings.Secure.ANDROID_ID.
            val deviceUUID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            val userId = storage.getString("user_id", null)
            val userToken = storage.getString("user_token", null)
            // Sent as a fixed string, not read from the package info.
            val appVersion = "2.3.9"
            val osVersion = Build.VERSION.SDK_INT

            val jsonString: JSONObject = JSONObject().apply {
                this.put("device", JSONObject().apply {
                    this.put("uuid", deviceUUID)
                    this.put("model", Build.MODEL)
                    this.put("os", "android")
                    this.put("os_version", osVersion)
                    this.put("app_version", appVersion)
                })
                this.put("captcha", token)
            }

            val postParameters = HashMap<String, String>()
            postParameters["dados"] = jsonString.toString()

            val headers = HashMap<String, String?>()
            headers["Authorization"] = userToken ?: ""
            headers["customer"] = userId ?: ""

            // The credentials go in headers, with missing values as empty strings.
            WebServices.postData(url, requestTag, postParameters, headers, this::onSendEmailChangeHashCodeRequest)
        }

        // Get a reCaptcha token and send the request with it
        fun executeRecaptchaCall() {
            // Runs in lifecycleScope, so the coroutine is cancelled if the activity is destroyed.
            // execute returns a Result; on failure the spinner is dismissed and the error is only
            // logged, with no alert.
            lifecycleScope.launch {
                Ticket360.recaptchaClient
                    ?.execute(RecaptchaAction.custom("change_email"))
                    ?.onSuccess { token -> executeSendEmailChangeHashCodeRequest(token) }
                    ?.onFailure { exception ->
                        progressDialog?.dismiss()
                        FirebaseCrashlytics.getInstance().recordException(exception)
                    }
            }
        }

        // The spinner goes up before token retrieval, because the reCAPTCHA step may itself take
        // time.
        if (NetworkHelper.isNetworkAvailable(this)) {
            progressDialog = UIHelper.showCustomProgressBarDialog(this)

            // An existing client is reused. Otherwise the listener is registered before
            // initializeRecaptchaClient is called, so it is in place when initialisation reports
            // back.
            if (Ticket360.recaptchaClient != null) {
                // Call the email change request through reCaptcha
                executeRecaptchaCall()
            } else {
                // Initialize reCaptcha
                val ticket360 = Ticket360.instance as Ticket360

                ticket360.setOnRecaptchaInitializedListener(object : Ticket360.OnRecaptchaInitialized {
                    override fun onInitialized() {
                        executeRecaptchaCall()
                    }

                    // Without a client no token can be had: the spinner goes and the user is told.
                    override fun onFail(errorCode: Int?) = runOnUiThread {
                        progressDialog?.dismiss()
                        UIHelper.showMessageAlert(this@SignInEditActivity, getString(R.string.msg_default_error_title), getString(R.string.on_recaptcha_fail_message))
                    }
                })
                ticket360.initializeRecaptchaClient()
            }
        } else {
            // Offline, only a toast is shown and no spinner is started.
            Toast.makeText(this, getString(R.string.msg_no_connection_message), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * On success, opens EmailChangeValidationActivity with the server message as
     * "instructions_message". On failure it shows that message in an alert.
     */
    private fun onSendEmailChangeHashCodeRequest(jsonResponse: String?) {
        runOnUiThread {
            // Hide the progress bar
            progressDialog?.dismiss()

            if (!jsonResponse.isNullOrEmpty()) {
                try {
                    val mainResponseJson = Gson().fromJson(jsonResponse, JsonObject::class.java)
                    val success = mainResponseJson["success"].asBoolean
                    val message = mainResponseJson["message"].asString ?: ""

                    if (success) {
                        // Open the email change validation activity
                        val intent = Intent(this, EmailChangeValidationActivity::class.java)
                        intent.putExtra("instructions_message", message)
                        startActivity(intent)
                    } else {
                        UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), message)
                    }
                } catch (exception: Exception) {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            } else {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), getString(R.string.msg_no_communication_message))
            }
        }
    }

    /**
     * Password changes happen entirely in ChangePasswordActivity; onResume reloads this screen
     * afterwards.
     */
    private fun onEditPasswordButtonClickedHandler() {
        val intent = Intent(this, ChangePasswordActivity::class.java)
        startActivity(intent)
    }

    /**
     * Same confirmation pattern as the email flow; SIM starts the phone-change request.
     */
    private fun onEditPhoneButtonClickedHandler() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.msg_default_attention_title))
        dialogBuilder.setMessage(getString(R.string.msg_change_phone_confirmation_message))
        dialogBuilder.setPositiveButton("SIM") { _, _ ->
            // Send the phone change hash code request
            sendPhoneChangeHashCode()
        }
        dialogBuilder.setNegativeButton("NÃO") { _, _ ->
            // Do nothing
        }

        // Create the dialog box
        val dialog = dialogBuilder.create()

        // Show the dialog box
        if (!this.isFinishing) {
            dialog.show()
        }
    }

    /**
     * Mirrors sendEmailChangeHashCode; only the reCAPTCHA action name, the endpoint and the
     * response callback differ.
     */
    private fun sendPhoneChangeHashCode() {
        fun executeSendPhoneChangeHashCodeRequest(token: String) {
            val url = "https://www.ticket360.com.br/api/v6_customers_change_cellphone/send-auth-hash"

            val storage = Ticket360.storage as SharedPreferences
            val deviceUUID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            val userId = storage.getString("user_id", null)
            val userToken = storage.getString("user_token", null)
            val appVersion = "2.3.9"
            val osVersion = Build.VERSION.SDK_INT

            val jsonString: JSONObject = JSONObject().apply {
                this.put("device", JSONObject().apply {
                    this.put("uuid", deviceUUID)
                    this.put("model", Build.MODEL)
                    this.put("os", "android")
                    this.put("os_version", osVersion)
                    this.put("app_version", appVersion)
                })
                this.put("captcha", token)
            }

            val postParameters = HashMap<String, String>()
            postParameters["dados"] = jsonString.toString()

            val headers = HashMap<String, String?>()
            headers["Authorization"] = userToken ?: ""
            headers["customer"] = userId ?: ""

            WebServices.postData(url, requestTag, postParameters, headers, this::onSendPhoneChangeHashCodeRequest)
        }

        // Get a reCaptcha token and send the request with it
        fun executeRecaptchaCall() {
            lifecycleScope.launch {
                Ticket360.recaptchaClient
                    ?.execute(RecaptchaAction.custom("change_cellphone"))
                    ?.onSuccess { token -> executeSendPhoneChangeHashCodeRequest(token) }
                    ?.onFailure { exception ->
                        progressDialog?.dismiss()
                        FirebaseCrashlytics.getInstance().recordException(exception)
                    }
            }
        }

        if (NetworkHelper.isNetworkAvailable(this)) {
            progressDialog = UIHelper.showCustomProgressBarDialog(this)

            if (Ticket360.recaptchaClient != null) {
                // Call the phone change request through reCaptcha
                executeRecaptchaCall()
            } else {
                // Initialize reCaptcha
                val ticket360 = Ticket360.instance as Ticket360

                ticket360.setOnRecaptchaInitializedListener(object : Ticket360.OnRecaptchaInitialized {
                    override fun onInitialized() {
                        executeRecaptchaCall()
                    }

                    // Without a client no token can be had: the spinner goes and the user is told.
                    override fun onFail(errorCode: Int?) = runOnUiThread {
                        progressDialog?.dismiss()
                        UIHelper.showMessageAlert(this@SignInEditActivity, getString(R.string.msg_default_error_title), getString(R.string.on_recaptcha_fail_message))
                    }
                })
                ticket360.initializeRecaptchaClient()
            }
        } else {
            Toast.makeText(this, getString(R.string.msg_no_connection_message), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Same handling as the email response, but success opens PhoneChangeValidationActivity.
     */
    private fun onSendPhoneChangeHashCodeRequest(jsonResponse: String?) {
        runOnUiThread {
            // Hide the progress bar
            progressDialog?.dismiss()

            if (!jsonResponse.isNullOrEmpty()) {
                try {
                    val mainResponseJson = Gson().fromJson(jsonResponse, JsonObject::class.java)
                    val success = mainResponseJson["success"].asBoolean
                    val message = mainResponseJson["message"].asString ?: ""

                    if (success) {
                        // Open the phone change validation activity
                        val intent = Intent(this, PhoneChangeValidationActivity::class.java)
                        intent.putExtra("instructions_message", message)
                        startActivity(intent)
                    } else {
                        UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), message)
                    }
                } catch (exception: Exception) {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            } else {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), getString(R.string.msg_no_communication_message))
            }
        }
    }

    /**
     * The address is passed to the editor as JSON text. With no address, Gson serialises null as
     * the string "null".
     */
    private fun onEditAddressButtonClickedHandler() {
        val userAddressModelJSONString = Gson().toJson(userDataModel?.endereco)

        val intent = Intent(this, ChangeAddressActivity::class.java)
        intent.putExtra("address_model_extra", userAddressModelJSONString)

        startActivity(intent)
    }

    /**
     * Returns true if any switch differs from the loaded opt-ins. For example, sms "1" in the
     * profile with the SMS switch turned off gives true.
     */
    private fun needToUpdateUserData(): Boolean {
        var userSettingsChanged = false

        // Verify if the old settings and new settings are different
        // to make a request to the server in order to store the changes
        val smsOptInChecked = userDataModel?.optins?.sms == "1"
        val whatsappOptInChecked = userDataModel?.optins?.whatsapp == "1"
        val emailOptInChecked = userDataModel?.optins?.newsletter == "1"
        val smsOptInSwitch = binding.smsSwitch.isChecked
        val emailOptInSwitch = binding.emailSwitch.isChecked
        val whatsappOptInSwitch = binding.whatsappSwitch.isChecked

        if (smsOptInSwitch != smsOptInChecked || emailOptInSwitch != emailOptInChecked || whatsappOptInSwitch != whatsappOptInChecked) {
            userSettingsChanged = true
        }

        return userSettingsChanged
    }

    /**
     * Sends all three switches, not just the changed ones. For example, SMS on, WhatsApp off and
     * email on give dados {"optins":{"sms":"1","whatsapp":"0","newsletter":"1"}}. Offline, nothing
     * is sent.
     */
    private fun doUserDataUpdateRequest() {
        if (NetworkHelper.isNetworkAvailable(this)) {
            // Store the Lembrete user data option
            val smsOptInStatus = if (binding.smsSwitch.isChecked) "1" else "0"
            val whatsappOptInStatus = if (binding.whatsappSwitch.isChecked) "1" else "0"
            val newsletterOptInStatus = if (binding.emailSwitch.isChecked) "1" else "0"

            val storage = Ticket360.storage as SharedPreferences
            val userId = storage.getString("user_id", null) ?: ""
            val userToken = storage.getString("user_token", null) ?: ""

            val optinJson = JSONObject()
            optinJson.put("sms", smsOptInStatus)
            optinJson.put("whatsapp", whatsappOptInStatus)
            optinJson.put("newsletter", newsletterOptInStatus)

            val jsonString = JSONObject()
            jsonString.put("optins", optinJson)

            val params = HashMap<String, String>()
            params["dados"] = jsonString.toString()

            val headers = HashMap<String, String?>()
            headers["Authorization"] = userToken
            headers["customer"] = userId

            val url = "https://www.ticket360.com.br/api/v9_usuarios/editar-dados"
            WebServices.postData(url, requestTag, params, headers, this::onUserDataUpdateComplete)
        }
    }

    /**
     * The server's message is toasted on the application context. Parse errors are only logged,
     * and an empty response is ignored without any notice.
     */
    internal fun onUserDataUpdateComplete(jsonResponse: String?) {
        runOnUiThread {
            if (!jsonResponse.isNullOrEmpty()) {
                try {
                    val responseModel = Gson().fromJson(jsonResponse, DefaultResponseModel::class.java)
                    val message = responseModel.message

                    Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                } catch (exception: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            }
        }
    }

    /**
     * The alert cannot be dismissed by tapping outside it; OK runs onBackPressed to leave the
     * screen after deletion.
     */
    private fun showDeleteAccountSuccessAlert(message: String) {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setTitle(getString(R.string.msg_default_success_title))
        dialogBuilder. setMessage(message)
        dialogBuilder.setPositiveButton("OK") { _, _ ->
            onBackPressed()
        }

        // Create the dialog box
        val dialog = dialogBuilder.create()

        // Show the dialog box
        if (!this.isFinishing) {
            dialog.show()
        }
    }

    /**
     * A stored email in CryptographyManager marks biometry as enabled. Resetting uses the key name
     * from resources, and with no stored email nothing is touched.
     */
    private fun resetBiometryIfNeeded() {
        val cryptographyManager = CryptographyManager()
        val userEmail = cryptographyManager.getUserEmail(applicationContext)

        // If the user has the biometric feature enabled,
        // Remove it
        if (!userEmail.isNullOrEmpty()) {
            val secretKeyName = this@SignInEditActivity.getString(R.string.biometry_secret_key_name)
            cryptographyManager.reset(applicationContext, secretKeyName)
        }
    }

    // Go back to the previous activity
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes through onBackPressed, and super.onOptionsItemSelected is still called
        // afterwards.
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Dismisses a deletion spinner that may still be open. As task root, it brings MainActivity to
     * the front instead of leaving an empty task.
     */
    override fun onBackPressed() {
        if (fullscreenProgressBarDialog != null) fullscreenProgressBarDialog!!.dismiss()

        if (this.isTaskRoot) {
            val intent = Intent(this@SignInEditActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
            finish()
        } else {
            this.finish()
            super.onBackPressed()
        }
    }

    /**
     * On reconnect, a reload happens only if the no-connection message is showing, which a
     * disconnect during loading sets. On disconnect, requests are cancelled, and the message
     * replaces the spinner only while the form has not loaded yet.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        if (isConnected) {
            if (noConnectionMessage != null && noConnectionMessage!!.visibility == View.VISIBLE) {
                noConnectionMessage!!.visibility = View.INVISIBLE

                handleIntent()
            }
        } else {
            WebServices.cancelRequest(requestTag)

            if (binding.contentProgressBar.visibility == View.VISIBLE) {
                binding.contentProgressBar.visibility = View.INVISIBLE
                noConnectionMessage?.visibility = View.VISIBLE
            }
        }
    }
}
