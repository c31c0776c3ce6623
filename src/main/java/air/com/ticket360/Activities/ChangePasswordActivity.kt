/*
 * Screen where a logged-in user changes their password and, if biometric login is already set up,
 * re-enrolls it with the new password. A button click runs validate(), then
 * doChangePasswordRequest() posts the three fields as JSON, with the stored token and customer id
 * as headers, to WebServices. The reply comes back through onChangePasswordDataComplete(), which
 * shows a result dialog. When needToShowBiometryUpdateDialog() approves, that dialog leads to
 * showBiometricPromptForEncryption() and then encryptAndStoreServerToken(), which encrypts the new
 * password with the authenticated cipher and persists it. lastBiometricUser is the shared state:
 * it is filled during the dialog check and read again after authentication, so that check must run
 * before the prompt.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.BiometricPromptUtils
import air.com.ticket360.Helpers.CiphertextWrapper
import air.com.ticket360.Helpers.CryptographyManager
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.ValidationHelper
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.DefaultResponseModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.databinding.ActivityChangePasswordBinding

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt

import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import javax.crypto.Cipher

import org.json.JSONObject

/**
 * Each path that ends the flow calls finish(): the no-biometry OK button, the NÃO button, a
 * successful authentication or a biometric error with a code.
 */
class ChangePasswordActivity : BaseActivity() {

    private lateinit var binding: ActivityChangePasswordBinding
    private val requestTag = "ChangePasswordActivityTag"
    /**
     * Set by needToShowBiometryUpdateDialog() from the email CryptographyManager has stored, and
     * written back by encryptAndStoreServerToken(); a null value becomes an empty string there.
     */
    var lastBiometricUser: String? = ""
    private val cryptographyManager = CryptographyManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is inflated and set as content before super.onCreate, so the layout is
        // already attached when BaseActivity's onCreate runs.
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Alterar Senha"

        initScreen()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendScreenName("Cadastro - Alterar Senha")
    }

    private fun initScreen() {
        setListeners()
    }

    private fun setListeners() {
        val passwordDefinitionSendButton = binding.passwordDefinitionSendButton
        passwordDefinitionSendButton.setSafeOnClickListener { onPasswordDefinitionButtonClickedHandler() }
        val newPasswordInput: TextInputEditText = binding.inputNewPassword
        val currentPasswordInput = binding.inputCurrentPassword
        val confirmationPasswordInput = binding.inputNewPasswordConfirmation

        currentPasswordInput.clearErrorOnInteraction()
        newPasswordInput.clearErrorOnInteraction()
        confirmationPasswordInput.clearErrorOnInteraction()

        // Checks the format only when the field loses focus and holds non-blank text; it just
        // shows an error and never blocks submission, since validate() repeats the checks on
        // click.
        binding.inputNewPassword.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) return@setOnFocusChangeListener

            val textLength = binding.inputNewPassword.text?.isNotBlank() ?: false
            if (textLength) {
                val passwordValue = binding.inputNewPassword.text.toString()

                if (passwordValue.isNotEmpty()) {
                    if (!ValidationHelper.isValidPassword(passwordValue)) {
                        binding.inputNewPasswordLayout.error = getString(R.string.msg_invalid_password_message)
                        return@setOnFocusChangeListener
                    }
                }
            }
        }

        // On blur, checks the confirmation's format first and only then compares it with the new
        // password. For example, "Abc12345" against "Abc12346" passes the format check but gets
        // the mismatch error.
        binding.inputNewPasswordConfirmation.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) return@setOnFocusChangeListener

            val textLength = binding.inputNewPasswordConfirmation.text?.isNotBlank() ?: false
            if (textLength) {
                val newPasswordValue = binding.inputNewPassword.text.toString()
                val confirmationPasswordValue = binding.inputNewPasswordConfirmation.text.toString()

                if (confirmationPasswordValue.isNotEmpty()) {
                    if (!ValidationHelper.isValidPassword(confirmationPasswordValue)) {
                        binding.inputNewPasswordConfirmationLayout.error = getString(R.string.msg_invalid_password_message)
                        return@setOnFocusChangeListener
                    }

                    if (newPasswordValue != confirmationPasswordValue) {
                        binding.inputNewPasswordConfirmationLayout.error = getString(R.string.msg_passwords_doesnt_match_message)
                        return@setOnFocusChangeListener
                    }
                }
            }
        }
    }

    /**
     * Only the three inputs are toggled; the send button is hidden by setUIStateAtRequest instead
     * of being disabled.
     */
    private fun setFieldsEnable(control: Boolean) {
        val currentPasswordInput = binding.inputCurrentPassword
        val newPasswordInput: TextInputEditText = binding.inputNewPassword
        val confirmationPasswordInput = binding.inputNewPasswordConfirmation

        currentPasswordInput.isEnabled = control
        newPasswordInput.isEnabled = control
        confirmationPasswordInput.isEnabled = control
    }

    /**
     * Swaps the send button for the progress view while a request runs, which stops a second
     * submit. The progress view is looked up by id, not through the binding.
     */
    private fun setUIStateAtRequest(onRequest: Boolean) {
        setFieldsEnable(!onRequest)

        val rlProgressLayout = findViewById<RelativeLayout>(R.id.continue_button_progress)
        binding.passwordDefinitionSendButton.visibility = if (onRequest) View.GONE else View.VISIBLE
        rlProgressLayout.visibility = if (onRequest) View.VISIBLE else View.GONE
    }

    private fun doChangePasswordRequest() {
        // The network check runs before the UI is locked, so returning here leaves the fields
        // enabled.
        if (!NetworkHelper.isNetworkAvailable(this)) {
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
            return
        }

        setUIStateAtRequest(true)

        val currentPasswordInput = binding.inputCurrentPassword
        val newPasswordInput: TextInputEditText = binding.inputNewPassword
        val confirmationPasswordInput = binding.inputNewPasswordConfirmation

        val currentPasswordValue = currentPasswordInput.text.toString()
        val newPasswordValue = newPasswordInput.text.toString()
        val confirmationPasswordValue = confirmationPasswordInput.text.toString()

        // The cast throws if Ticket360.storage is not a SharedPreferences; a missing user_id or
        // user_token is sent as an empty string, not rejected.
        val preferences = Ticket360.storage as SharedPreferences
        val customerId = preferences.getString("user_id", null) ?: ""
        val userToken = preferences.getString("user_token", null) ?: ""

        val passwordDataObj = JSONObject()
        passwordDataObj.put("currentpassword", currentPasswordValue)
        passwordDataObj.put("newpassword", newPasswordValue)
        passwordDataObj.put("confirmpassword", confirmationPasswordValue)

        val params = HashMap<String, String>()
        // The body has a single form field "dados" whose value is the JSON text, e.g.
        // {"currentpassword":"old","newpassword":"New1","confirmpassword":"New1"}.
        params["dados"] = passwordDataObj.toString()

        val headers = HashMap<String, String>()
        headers["Authorization"] = userToken
        headers["customer"] = customerId

        // The completion is passed as a function reference; onChangePasswordDataComplete wraps its
        // work in runOnUiThread, so it does not matter which thread WebServices calls back on.
        WebServices.postData("https://api.eventos.example/api/v9_usuarios/alterar-senha", requestTag, params, headers, ::onChangePasswordDataComplete)
    }

    private fun onChangePasswordDataComplete(message: String?) {
        runOnUiThread {
            // The UI is restored first, so every outcome below, including errors, re-enables the
            // form.
            setUIStateAtRequest(false)

            // A null or empty reply is treated as a communication failure, not as a parse error.
            if (message == null || message.isEmpty()) {
                UIHelper.showMessageAlert(this, getString(R.string.msg_no_connection_title), getString(R.string.msg_no_communication_message))
                return@runOnUiThread
            }

            try {
                // If parsing fails or the result is null, the catch block runs: the exception
                // message is shown and the exception is sent to Crashlytics.
                val jsonObject = Gson().fromJson(message, DefaultResponseModel::class.java)
                val success = jsonObject.success
                val msg = jsonObject.message

                if (!success) {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), msg)
                    return@runOnUiThread
                }

                // SE CHEGOU AQUI ALTEROU A SENHA COM SUCESSO, AGORA VOU PONTAR BIOMETRIA
                val dialogBuilder = AlertDialog.Builder(this)
                dialogBuilder.setCancelable(false)
                dialogBuilder.setTitle("Senha")

                // The stored key is reset before the user answers, so it has already been reset
                // even if they then choose NÃO.
                if (needToShowBiometryUpdateDialog()) {
                    val secretKeyName = getString(R.string.biometry_secret_key_name)
                    cryptographyManager.reset(applicationContext, secretKeyName)

                    dialogBuilder.setMessage("$msg\n\n${getString(R.string.biometry_dialog_description)}")
                    // The activity stays open here; it finishes only after the biometric prompt
                    // succeeds or reports an error.
                    dialogBuilder.setPositiveButton("OK") { _, _ ->
                        showBiometricPromptForEncryption()
                    }

                    dialogBuilder.setNegativeButton("NÃO") { _, _ ->
                        finish()
                    }
                } else {
                    dialogBuilder.setMessage(msg)
                    dialogBuilder.setPositiveButton("OK") { _, _ ->
                        finish()
                    }
                }

                val dialog = dialogBuilder.create()
                // Guards against showing a dialog on an activity that is already finishing, since
                // the network reply can arrive late.
                if (!this@ChangePasswordActivity.isFinishing) {
                    dialog.show()
                }
            } catch (e: java.lang.Exception) {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), e.message.toString())
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Returns true only if all three hold: BIOMETRIC_STRONG reports BIOMETRIC_SUCCESS, a
     * ciphertext wrapper is stored and a non-empty email is stored. It always refreshes
     * lastBiometricUser as a side effect, even when it returns false.
     */
    private fun needToShowBiometryUpdateDialog(): Boolean {
        val biometricManager = BiometricManager.from(applicationContext)
        val authenticator = BIOMETRIC_STRONG
        val canAuthenticate = biometricManager.canAuthenticate(authenticator)
        lastBiometricUser = cryptographyManager.getUserEmail(context = applicationContext)

        if (canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) {
            if (getCiphertextWrapper() != null) {
                if (!lastBiometricUser.isNullOrEmpty()) {
                    return true
                }
            }
        }

        return false
    }

    private fun showBiometricPromptForEncryption() {
        val secretKeyName = getString(R.string.biometry_secret_key_name)
        // The cipher is wrapped in a CryptoObject, so the prompt hands back an authenticated
        // cipher. Success routes to encryptAndStoreServerToken and errors to
        // onBiometricErrorHandler.
        val cipher: Cipher = cryptographyManager.getInitializedCipherForEncryption(secretKeyName, applicationContext)
        val biometricPrompt: BiometricPrompt = BiometricPromptUtils.createBiometricPrompt(
            this,
            ::encryptAndStoreServerToken,
            processError = ::onBiometricErrorHandler
        )
        val promptInfo = BiometricPromptUtils.createPromptInfo(this)
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }

    private fun encryptAndStoreServerToken(authResult: BiometricPrompt.AuthenticationResult) {
        // If the result has no cryptoObject or cipher, nothing is stored but the activity still
        // finishes.
        authResult.cryptoObject?.cipher?.apply {
            val userName = lastBiometricUser ?: ""
            val newPasswordInput: TextInputEditText = binding.inputNewPassword
            // Reads the new password again from the input field, which still holds what was sent
            // to the server.
            val newPasswordValue = newPasswordInput.text.toString()

            cryptographyManager.persistUserEmail(context = applicationContext, value = userName)

            // Encrypt the data using the passed parameters and store it in SharedPreferences.
            val encryptedServerTokenWrapper = cryptographyManager.encryptData(newPasswordValue, this)

            if (encryptedServerTokenWrapper != null) {
                // The filename and prefKey must match those in getCiphertextWrapper, or the next
                // needToShowBiometryUpdateDialog() check will find nothing.
                cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                    ciphertextWrapper = encryptedServerTokenWrapper,
                    context = applicationContext,
                    filename = "com.ticket360.biometric.storage",
                    mode = Context.MODE_PRIVATE,
                    prefKey = "ciphertext_wrapper")
            }
        }

        finish()
    }

    /**
     * Any non-null error code closes the screen; a null code leaves it open on the result screen
     * with no dialog.
     */
    private fun onBiometricErrorHandler(errCode: Int?, errString : String?) {
        if (errCode != null) {
            finish()
        }
    }

    /**
     * Reads back the wrapper that encryptAndStoreServerToken persists, using the same file name,
     * mode and key.
     */
    private fun getCiphertextWrapper(): CiphertextWrapper? {
        return cryptographyManager.getCiphertextWrapperFromSharedPrefs(
            applicationContext,
            "com.ticket360.biometric.storage",
            Context.MODE_PRIVATE,
            "ciphertext_wrapper"
        )
    }

    private fun onPasswordDefinitionButtonClickedHandler() {
        hideKeyboard()
        if (validate()) {
            doChangePasswordRequest()
        }
    }

    /**
     * Reports only the first failure, in this order: empty current, empty new, empty confirmation,
     * mismatch, then format. The failing field gets focus and the method returns false.
     */
    private fun validate() : Boolean {
        val currentPasswordInput = binding.inputCurrentPassword
        val newPasswordInput: TextInputEditText = binding.inputNewPassword
        val confirmationPasswordInput = binding.inputNewPasswordConfirmation

        val currentPasswordValue = currentPasswordInput.text.toString()
        val newPasswordValue = newPasswordInput.text.toString()
        val confirmationPasswordValue = confirmationPasswordInput.text.toString()

        // Limpa os erros anteriores
        binding.inputCurrentPasswordLayout.error = null
        binding.inputCurrentPasswordLayout.isErrorEnabled = false
        binding.inputNewPasswordLayout.error = null
        binding.inputNewPasswordLayout.isErrorEnabled = false
        binding.inputNewPasswordConfirmationLayout.error = null
        binding.inputNewPasswordConfirmationLayout.isErrorEnabled = false

        if (currentPasswordValue.isEmpty()) {
            binding.inputCurrentPasswordLayout.error = getString(R.string.msg_required_field_message)
            currentPasswordInput.requestFocus()
            return false
        }

        if (newPasswordValue.isEmpty()) {
            binding.inputNewPasswordLayout.error = getString(R.string.msg_required_field_message)
            newPasswordInput.requestFocus()
            return false
        }

        if (confirmationPasswordValue.isEmpty()) {
            binding.inputNewPasswordConfirmationLayout.error = getString(R.string.msg_required_field_message)
            confirmationPasswordInput.requestFocus()
            return false
        }

        // validar senha
        if (newPasswordValue != confirmationPasswordValue) {
            binding.inputNewPasswordConfirmationLayout.error = getString(R.string.msg_passwords_doesnt_match_message)
            confirmationPasswordInput.requestFocus()
            return false
        } else if (!ValidationHelper.isValidPassword(newPasswordValue)) {
            binding.inputNewPasswordLayout.error = getString(R.string.msg_invalid_password_message)
            newPasswordInput.requestFocus()
            return false
        }

        return true
    }
}
