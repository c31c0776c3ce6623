/*
 * Runs the login screen, which offers three ways in: email and password checked on the device and
 * sent through UserAccessService, a biometric re-login that decrypts a password stored in shared
 * preferences, and a passwordless path that runs through ForgotPasswordActivity and passes its
 * result back into the same service. The sign-in listener registered in setListeners handles login
 * results from all three paths. It records analytics, may offer biometric enrollment, may open the
 * device-validation bottom sheet, and calls continueLogin to return the login JSON as an OK
 * result. The flags loginWithBiometry and isPasswordlessLogin steer these branches, and a
 * non-empty loginData decides whether later dismissals still finish the screen.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.BiometricPromptUtils
import air.com.ticket360.Helpers.CryptographyManager
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.UserModel
import air.com.ticket360.R
import air.com.ticket360.Services.UserAccessService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Views.BottomSheetLoginValidation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.core.app.NavUtils
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject

class LoginActivity : BaseActivity() {

    /**
     * Opened when the server asks for device validation; while it is expanded, onResume skips the
     * biometric prompt and back collapses it instead of leaving.
     */
    private var bottomSheet: BottomSheetLoginValidation? = null

    /**
     * Raw JSON from the last successful login, null until onLogInSuccess runs; a non-empty value
     * is what lets the biometric error handler and the "NÃO" button still finish with a result.
     */
    private var loginData: String? = null
    /**
     * Set only by the biometric login path, then dismissed on login success, login failure or
     * biometric error.
     */
    private var progressDialog: Dialog? = null

    /**
     * Assigned only in showBiometricPromptForDecryption, so it must not be read before that; the
     * encryption path builds a local prompt instead.
     */
    private lateinit var biometricPrompt: BiometricPrompt

    private val cryptographyManager = CryptographyManager()
    private var userAccessService: UserAccessService? = null

    /**
     * Filled from the status response; only a true value makes the passwordless controls visible.
     */
    private var passwordlessLoginIsAvailable: Boolean = false

    /**
     * Set only by the biometric decrypt path; on success it selects the "biometria" analytics
     * label and skips the enrollment offer.
     */
    private var loginWithBiometry: Boolean = false
    /**
     * Set only by the passwordless result; it stops onResume from prompting and stops the
     * enrollment offer after success.
     */
    private var isPasswordlessLogin: Boolean = false

    /**
     * Filled asynchronously by getLastLocation and may still be null when the validation sheet
     * starts.
     */
    private var lastLocation: Location? = null
    private var pageContent: LinearLayout? = null

    private var emailInputLayout: TextInputLayout? = null
    private var emailInput: TextInputEditText? = null
    private var passwordInputLayout: TextInputLayout? = null
    private var passwordInput: TextInputEditText? = null
    private var loginButton: MaterialButton? = null
    private var loginButtonProgress: RelativeLayout? = null
    private var forgotPasswordButton: MaterialButton? = null
    private var passwordlessLoginButton: MaterialButton? = null
    private var passwordlessLoginTitle: TextView? = null
    private var passwordlessLoginDivider: View? = null

    companion object {
        /**
         * Extra key under which continueLogin returns loginData to the calling activity.
         */
        const val LOGIN_PROCESS_LOGIN_DATA_EXTRA: String = "LOGIN_PROCESS_LOGIN_DATA_EXTRA"

        /**
         * Extra key the passwordless result intent must carry for its data to be used.
         */
        const val PASSWORDLESS_LOGIN_DATA_EXTRA = "passwordless_login_data_extra"

        /**
         * Tag attached to this screen's web requests so onDestroy can cancel them together.
         */
        private const val requestTag: String = "LoginActivityTag"

        /**
         * Static reference to the live screen, used as the context for failure alerts.
         */
        var instance: LoginActivity? = null
    }

    /**
     * Re-read from shared preferences on every access, so it reflects a persist or reset done
     * earlier; null means no biometric credential is stored.
     */
    private val ciphertextWrapper
        get() = cryptographyManager.getCiphertextWrapperFromSharedPrefs(
            applicationContext,
            "com.ticket360.biometric.storage",
            Context.MODE_PRIVATE,
            "ciphertext_wrapper"
        )


    /**
     * Email saved at enrollment, re-read on every access; the decrypt path uses it as the login
     * name.
     */
    private val lastBiometricUser: String?
        get() = cryptographyManager.getUserEmail(context = applicationContext)

    /**
     * The location call is guarded by a runtime permission check inside getLastLocation.
     */
    @SuppressLint("MissingPermission")
    public override fun onCreate(savedInstanceState: Bundle?) {

        setContentView(R.layout.activity_login)

        super.onCreate(savedInstanceState)

        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        supportActionBar?.title = "Login"

        pageContent = findViewById(R.id.page_content)
        emailInputLayout = findViewById(R.id.input_email_layout)
        emailInput = findViewById(R.id.input_email)
        passwordInputLayout = findViewById(R.id.input_password_layout)
        passwordInput = findViewById(R.id.input_password)
        loginButton = findViewById(R.id.login_button)
        loginButtonProgress = findViewById(R.id.login_button_progress)
        forgotPasswordButton = findViewById(R.id.forgot_password_button)
        passwordlessLoginButton = findViewById(R.id.passwordless_login_button)
        passwordlessLoginTitle = findViewById(R.id.passwordless_login_title)
        passwordlessLoginDivider = findViewById(R.id.passwordless_login_divider)
        bottomSheet = findViewById(R.id.login_validation_bottom_sheet_view)

        // The passwordless controls start hidden and appear only after a positive status response.
        passwordlessLoginButton?.visibility = View.GONE
        passwordlessLoginTitle?.visibility = View.GONE
        passwordlessLoginDivider?.visibility = View.GONE

        emailInput?.requestFocus()

        emailInput?.clearErrorOnInteraction()
        passwordInput?.clearErrorOnInteraction()

        // Assigned before setListeners so failure alerts have a screen to attach to.
        instance = this

        setListeners()

        // Both calls finish asynchronously; their results land in lastLocation and the
        // passwordless controls later.
        getLastLocation()

        checkPasswordlessLoginStatus()

        // The decrypt-error listener is installed only when strong biometrics work, a ciphertext
        // is stored and a non-empty email was saved with it.
        if (this.cryptographyManager.hasBiometricSupport(this) && BiometricManager.from(this.applicationContext).canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {

            val ciphertextWrapper = this.ciphertextWrapper

            if (ciphertextWrapper != null) {

                val lastUserEmail = lastBiometricUser

                if (lastUserEmail != null && lastUserEmail.isNotEmpty()) {
                    // Drop the stored key when the saved credentials can no longer be decrypted
                    this.cryptographyManager.setCryptographyManagerListener(object :
                        CryptographyManager.CryptographyManagerEvent {
                        override fun onDecryptError(data: String) {
                            // Same key name used for encrypting and decrypting, so the reset
                            // targets the key behind ciphertextWrapper.
                            val cryptoKey = this@LoginActivity.getString(R.string.biometry_secret_key_name)
                            this@LoginActivity.cryptographyManager.reset(this@LoginActivity.applicationContext, cryptoKey)
                        }
                    })
                }
            }
        }
    }

    /**
     * Prompts for biometric login on every resume when a stored credential and email exist. An
     * activity result is delivered before onResume, so after a passwordless return
     * isPasswordlessLogin is already true here and no prompt appears.
     */
    override fun onResume() {

        AnalyticsHelper.sendScreenName("TicketApp - Login")

        super.onResume()

        if (this.cryptographyManager.hasBiometricSupport(this)) {

            // No biometric prompt while the validation sheet is open
            if (this.bottomSheet != null && this.bottomSheet!!.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED) {
                return
            }

            if (BiometricManager.from(this.applicationContext).canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {

                val ciphertextWrapper = this.ciphertextWrapper

                if (ciphertextWrapper != null) {

                    val lastUserEmail = lastBiometricUser

                    if (!lastUserEmail.isNullOrEmpty() && !this.isPasswordlessLogin) {
                        showBiometricPromptForDecryption()
                    }
                }
            }
        }
    }

    /**
     * Enrollment step. Gets a cipher initialized for encryption under the biometric key name; once
     * the user authenticates, encryptAndStoreServerToken receives it, and errors go to
     * onBiometricErrorHandler.
     */
    private fun showBiometricPromptForEncryption() {

        if (BiometricManager.from(this.applicationContext).canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {

            val cryptoKeyName = getString(R.string.biometry_secret_key_name)
            val cipher = this.cryptographyManager.getInitializedCipherForEncryption(
                keyName = cryptoKeyName,
                context = applicationContext
            )

            val biometricPrompt = BiometricPromptUtils.createBiometricPrompt(
                this, ::encryptAndStoreServerToken, ::onBiometricErrorHandler
            )

            val promptInfo = BiometricPromptUtils.createPromptInfo(this)
            biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
        }
    }

    /**
     * Saves the typed email as it is and the typed password encrypted with the authenticated
     * cipher. The wrapper goes to the same preferences file and key that the ciphertextWrapper
     * getter reads.
     */
    private fun encryptAndStoreServerToken(authResult: BiometricPrompt.AuthenticationResult) {

        authResult.cryptoObject?.cipher?.apply {

            val email = this@LoginActivity.emailInput?.text.toString()
            val password = this@LoginActivity.passwordInput?.text.toString()

            this@LoginActivity.cryptographyManager.persistUserEmail(
                context = this@LoginActivity.applicationContext,
                value = email
            )

            val ciphertextWrapperEncrypted = this@LoginActivity.cryptographyManager.encryptData(
                plaintext = password,
                cipher = this
            )

            ciphertextWrapperEncrypted?.also {
                this@LoginActivity.cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                    ciphertextWrapper = it,
                    context = this@LoginActivity.applicationContext,
                    filename = "com.ticket360.biometric.storage",
                    mode = Context.MODE_PRIVATE,
                    prefKey = "ciphertext_wrapper"
                )
            }
        }

        // Reached whether or not the result carried a cipher, so the login result is returned
        // either way.
        this@LoginActivity.continueLogin()
    }

    /**
     * Builds the decryption cipher from the initialization vector stored in the wrapper so it
     * matches the one used at enrollment; with no wrapper or a null cipher, no prompt is shown.
     */
    private fun showBiometricPromptForDecryption() {

        ciphertextWrapper?.also {

            val cryptoKeyName = getString(R.string.biometry_secret_key_name)

            cryptographyManager.getInitializedCipherForDecryption(
                keyName = cryptoKeyName,
                initializationVector = it.initializationVector,
                context = applicationContext
            )?.apply {

                biometricPrompt = BiometricPromptUtils.createBiometricPrompt(
                    this@LoginActivity, ::decryptServerTokenFromStorage, ::onBiometricErrorHandler
                )

                val promptInfo = BiometricPromptUtils.createPromptInfo(this@LoginActivity)

                this@LoginActivity.biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(this))
            }
        }
    }

    /**
     * Decrypts the stored password after authentication; an empty result starts no login. The flag
     * is set before calling login so the success listener takes the biometric branch, and the
     * progress dialog is shown after the request starts.
     */
    private fun decryptServerTokenFromStorage(authResult: BiometricPrompt.AuthenticationResult) {

        ciphertextWrapper?.let { textWrapper ->

            authResult.cryptoObject?.cipher?.apply {

                val ciphertextWrapperEmail = this@LoginActivity.lastBiometricUser ?: ""
                val ciphertextWrapperPassword =
                    cryptographyManager.decryptData(textWrapper.ciphertext, this)

                if (ciphertextWrapperPassword.isNotEmpty()) {

                    this@LoginActivity.loginWithBiometry = true

                    this@LoginActivity.userAccessService?.login(
                        ciphertextWrapperEmail,
                        ciphertextWrapperPassword,
                        requestTag,
                        this@LoginActivity,
                        this@LoginActivity.lifecycleScope
                    )

                    this@LoginActivity.progressDialog = UIHelper.showCustomProgressBarDialog(this@LoginActivity)
                }

                hideKeyboard(this@LoginActivity)
            }
        }
    }

    /**
     * A null code is ignored; any code dismisses the progress dialog. If a password login already
     * succeeded, for example when the enrollment prompt is cancelled, the screen still returns its
     * result.
     */
    private fun onBiometricErrorHandler(errCode: Int?, errString: String?) {

        if (errCode != null) {

            this.progressDialog?.dismiss()

            // Only finish when a login has already succeeded
            if (this.loginData != null && this.loginData!!.isNotEmpty()) {
                this.continueLogin()
            }
        }
    }

    /**
     * Checked only when the network is available; otherwise the passwordless controls stay hidden.
     */
    private fun checkPasswordlessLoginStatus() {
        if (NetworkHelper.isNetworkAvailable(this)) {
            WebServices.getData(
                "https://www.ticketapp.example/api/v10_auth_code-signin/status",
                requestTag,
                ::onPasswordlessLoginStatusComplete,
                ::onServerConnectionError
            )
        }
    }

    /**
     * UI changes are posted with runOnUiThread. For example, {"status":true} shows the button,
     * title and divider, while {"status":false}, a missing key or bad JSON leaves them hidden;
     * parse errors go to Crashlytics.
     */
    private fun onPasswordlessLoginStatusComplete(value: String?) {

        this.runOnUiThread {
            if (value != null && value.isNotEmpty()) {
                try {
                    val receivedJson = Gson().fromJson(value, JsonObject::class.java)

                    if (receivedJson.has("status")) {

                        this.passwordlessLoginIsAvailable = receivedJson.get("status").asBoolean

                        if (this.passwordlessLoginIsAvailable) {
                            this.passwordlessLoginButton?.visibility = View.VISIBLE
                            this.passwordlessLoginTitle?.visibility = View.VISIBLE
                            this.passwordlessLoginDivider?.visibility = View.VISIBLE
                        }
                    }
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
        }
    }

    private fun setListeners() {

        // Created here, so any earlier call through userAccessService is a null-safe no-op.
        this.userAccessService = UserAccessService()

        this.userAccessService?.setSignInResponseListener(object :
            UserAccessService.SignInServiceEvent {

            override fun onLogInSuccess(data: String) {

                this@LoginActivity.progressDialog?.dismiss()

                this@LoginActivity.loginData = data

                val user = Gson().fromJson<UserModel>(
                    this@LoginActivity.loginData,
                    UserModel::class.java
                )

                if (user != null) {

                    // Biometric wins over passwordless when choosing the label; a plain form login
                    // reports "email".
                    val loginMethod = if (this@LoginActivity.loginWithBiometry) {
                        "biometria"
                    } else if (this@LoginActivity.isPasswordlessLogin) {
                        "codigo"
                    } else {
                        "email"
                    }

                    AnalyticsHelper.sendLoginEvent(method = loginMethod, userId = user.usuario.cliIdCliente)
                }

                // A biometric login returns straight away, so a user who logged in biometrically
                // is not asked to enroll again.
                if (this@LoginActivity.loginWithBiometry) {
                    this@LoginActivity.continueLogin()

                    return
                }

                // A form login on a device with strong biometrics resets the key under that name
                // and then offers enrollment; passwordless logins and devices without strong
                // biometrics finish at once.
                if (BiometricManager.from(this@LoginActivity.applicationContext)
                        .canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
                    && !this@LoginActivity.isPasswordlessLogin
                ) {
                    val cryptoKey =
                        this@LoginActivity.getString(R.string.biometry_secret_key_name)
                    this@LoginActivity.cryptographyManager.reset(
                        this@LoginActivity.applicationContext,
                        cryptoKey
                    )
                    this@LoginActivity.showBiometryAuthorizationDialog()
                } else {
                    this@LoginActivity.continueLogin()
                }
            }

            // Expects JSON with a "message" string. A true "validateDevice" sends the user to the
            // validation sheet and leaves the form disabled until the sheet closes; otherwise the
            // form is re-enabled and the message shown. A missing message or invalid JSON falls
            // into the catch, which shows a generic alert on the UI thread.
            override fun onLogInFailed(data: String) {

                try {

                    this@LoginActivity.progressDialog?.dismiss()

                    val receivedJson = Gson().fromJson(data, JsonObject::class.java)
                    val message = receivedJson.get("message").asString
                    val validateDevice =
                        receivedJson.has("validateDevice") && receivedJson.get("validateDevice").asBoolean

                    if (!validateDevice) {
                        this@LoginActivity.enableScreen()
                        UIHelper.showMessageAlert(Companion.instance, getString(R.string.msg_default_attention_title), message)
                    } else {
                        this@LoginActivity.showValidationCodeBottomSheet(message)
                    }
                } catch (e: Exception) {
                    Companion.instance?.runOnUiThread {
                        this@LoginActivity.enableScreen()

                        UIHelper.showMessageAlert(Companion.instance, this@LoginActivity.getString(R.string.msg_default_attention_title),
                            this@LoginActivity.getString(R.string.msg_server_invalid_data))
                    }

                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }

            override fun onSignInSuccess(data: String) {

            }

            override fun onSignInFailed(data: String) {

            }
        })

        this.loginButton?.setSafeOnClickListener {
            this.onLoginButtonClickedHandler()
        }

        this.forgotPasswordButton?.setSafeOnClickListener {
            this.onForgotPasswordButtonClickedHandler()
        }

        this.passwordlessLoginButton?.setSafeOnClickListener {
            this.onPasswordlessButtonClickedHandler()
        }

        this.bottomSheet?.setOnValidateListener(object :
            BottomSheetLoginValidation.OnValidateListener {
            // Hides the sheet, gives the validated login JSON to the service and asks it to load
            // tickets; validationData must parse as a UserModel with a usuario for the analytics
            // event.
            override fun onValidate(validationData: String) {
                this@LoginActivity.bottomSheet?.setBehaviorState(
                    BottomSheetBehavior.STATE_HIDDEN)
                this@LoginActivity.userAccessService?.loginData = validationData
                this@LoginActivity.userAccessService?.getTicketsData()

                val user = Gson().fromJson<UserModel>(validationData, UserModel::class.java)
                val userId = user.usuario.cliIdCliente
                val userEmail = user.usuario.cliEmail

                AnalyticsHelper.sendLoginValidationEvent(userId = userId, userEmail = userEmail)
            }
        })

        this.bottomSheet?.setOnCloseListener(object :
            BottomSheetLoginValidation.OnCloseListener {
            // Closing the sheet re-enables the form that the login button disabled.
            override fun onClose() {
                this@LoginActivity.enableScreen()
            }
        })
    }

    /**
     * Offers biometric enrollment after a form login. "SIM" starts the encryption prompt,
     * cancelling finishes at once, and "NÃO" finishes only when loginData is non-empty. The dialog
     * is not shown if the screen is already finishing.
     */
    private fun showBiometryAuthorizationDialog() {

        val dialogBuilder = AlertDialog.Builder(this)

        dialogBuilder.setTitle(this.getString(R.string.biometry_dialog_title))
        dialogBuilder.setMessage(this.getString(R.string.biometry_dialog_description))
        dialogBuilder.setPositiveButton("SIM") { _, _ ->
            this@LoginActivity.showBiometricPromptForEncryption()
        }
        dialogBuilder.setOnCancelListener {
            this@LoginActivity.continueLogin()
        }

        dialogBuilder.setNegativeButton("NÃO") { _, _ ->

            if (this@LoginActivity.loginData != null && this@LoginActivity.loginData!!.isNotEmpty()) {
                this@LoginActivity.continueLogin()
            }
        }

        val dialog = dialogBuilder.create()

        if (!this.isFinishing) {
            dialog.show()
        }
    }

    /**
     * Returns loginData, which may be null, with RESULT_OK and closes the screen.
     */
    private fun continueLogin() {
        val resultIntent = Intent()
        resultIntent.putExtra(LOGIN_PROCESS_LOGIN_DATA_EXTRA, this.loginData)
        this.setResult(Activity.RESULT_OK, resultIntent)
        this.finish()
    }

    /**
     * After a biometric login the form fields may be empty, so the stored email is used; otherwise
     * the typed email is. Scope, email and location are set before start() so the sheet has them
     * when it begins.
     */
    private fun showValidationCodeBottomSheet(message: String) {

        this.bottomSheet?.message = message

        val email = when {
            this.loginWithBiometry -> {
                this.lastBiometricUser ?: ""
            }
            else -> {
                this.emailInput?.text.toString()
            }
        }

        this.bottomSheet?.lifecycleScope = this.lifecycleScope
        this.bottomSheet?.email = email
        this.bottomSheet?.lastLocation = this.lastLocation
        this.bottomSheet?.start()
        this.bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Clears both flags so an earlier biometric or passwordless attempt does not change the branch
     * or the analytics label. The form stays disabled and the button stays replaced by progress
     * until a failure path or the sheet's close calls enableScreen.
     */
    private fun onLoginButtonClickedHandler() {

        this.isPasswordlessLogin = false
        this.loginWithBiometry = false

        hideKeyboard(this)

        if (NetworkHelper.isNetworkAvailable(this)) {

            if (validate()) {

                this.loginButtonProgress?.visibility = View.VISIBLE
                this.loginButton?.visibility = View.GONE

                this.pageContent?.let { UIHelper.setEnabledState(it, false) }

                val email = this.emailInput?.text.toString()
                val password = this.passwordInput?.text.toString()

                this.userAccessService?.login(email, password, requestTag, this, this@LoginActivity.lifecycleScope)
            }

        } else {
            Toast.makeText(
                applicationContext,
                getString(R.string.msg_no_connection_message),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Opens the reset screen without expecting a result; only the passwordless flag is cleared.
     */
    private fun onForgotPasswordButtonClickedHandler() {

        this.isPasswordlessLogin = false

        val intent = Intent(this, ForgotPasswordActivity::class.java)
        this.startActivity(intent)
    }

    /**
     * Opens the same screen in passwordless mode and waits for its result through
     * activityResultLauncher.
     */
    private fun onPasswordlessButtonClickedHandler() {

        this.loginWithBiometry = false

        val intent = Intent(this, ForgotPasswordActivity::class.java)
        intent.putExtra("is_passwordless_login_extra", true)
        this.activityResultLauncher.launch(intent)
    }

    /**
     * Registered as a property initializer, so it exists before the screen starts. A result
     * carrying the passwordless extra sets the flag, then gives the service this context and
     * scope, since login() is not called here, before handing the data to its completion handler.
     */
    private val activityResultLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                val intent: Intent? = result.data
                if (intent != null) {
                    if (intent.hasExtra(PASSWORDLESS_LOGIN_DATA_EXTRA)) {
                        this.isPasswordlessLogin = true
                        val data = intent.getStringExtra(PASSWORDLESS_LOGIN_DATA_EXTRA)
                        this.userAccessService?.context = this
                        this.userAccessService?.lifecycleScp = this.lifecycleScope
                        this.userAccessService?.onLoginRequestComplete(data)
                    }
                }
            }
        }

    private fun validate(): Boolean {

        val emailField = this.emailInput?.text.toString().trimEnd()
        val passwordField = this.passwordInput?.text.toString()

        this.emailInputLayout?.error = null
        this.emailInputLayout?.isErrorEnabled = false

        this.passwordInputLayout?.error = null
        this.passwordInputLayout?.isErrorEnabled = false

        val isEmailValid = if (
            emailField.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailField).matches()
        ) {
            this.emailInputLayout?.error = this.getString(R.string.msg_invalid_email_message)
            false
        } else {
            true
        }

        return if (passwordField.isEmpty()) {
            this.passwordInputLayout?.error = this.getString(R.string.msg_invalid_password_message)
            false
        } else {
            isEmailValid
        }
    }

    /**
     * Reads the cached location only if coarse permission is already granted; it never requests
     * the permission, and the result arrives later, possibly null.
     */
    private fun getLastLocation() {

        if (ActivityCompat.checkSelfPermission(
                this@LoginActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        LocationServices.getFusedLocationProviderClient(this)
            .lastLocation
            .addOnSuccessListener {
                this@LoginActivity.lastLocation = it
            }
    }

    /**
     * Undoes the disabled state and the progress swap made by onLoginButtonClickedHandler.
     */
    private fun enableScreen() {
        this.pageContent?.let { UIHelper.setEnabledState(it, true) }
        this.loginButtonProgress?.visibility = View.GONE
        this.loginButton?.visibility = View.VISIBLE
    }

    /**
     * Cancels in-flight requests by tag and clears instance only if it still points here, so a
     * newer screen keeps its reference.
     */
    override fun onDestroy() {
        WebServices.cancelRequest(requestTag)
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    /**
     * The up arrow goes through onBackPressed, so it gets the same root-task and sheet handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            super.onOptionsItemSelected(item)
        }

        else -> super.onOptionsItemSelected(item)
    }

    /**
     * As task root, it opens the parent activity, bringing an existing one to the front, and
     * finishes. Otherwise back first collapses an expanded validation sheet before leaving.
     */
    override fun onBackPressed() {
        if (isTaskRoot) {
            val intent = NavUtils.getParentActivityIntent(this)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                this.startActivity(intent)
                this.finish()
            } else {
                super.onBackPressed()
            }
        } else {
            if (this.bottomSheet != null && this.bottomSheet!!.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED) {
                this.bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            } else {
                super.onBackPressed()
            }
        }
    }
}
