/*
 * Runs the account-registration form, checks its input, and sends a filled SigninProcessModel
 * through UserAccessService. onCreate binds the views, adds masks and adapters, wires listeners
 * and reads a cached location. A Continue click runs validate() and then doSignin, which disables
 * every field in inputFields until a failure callback enables them again. A login success may pass
 * through a biometric enrolment dialog and prompt. A login failure flagged for device validation
 * opens the validation bottom sheet instead. Each successful exit goes through continueLogin,
 * which returns loginData to the caller with RESULT_OK.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.BiometricPromptUtils
import air.com.ticket360.Helpers.CryptographyManager
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.TextEditMask
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.ValidationHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.disableCopyPaste
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.showKeyboard
import air.com.ticket360.Models.SigninProcessModel
import air.com.ticket360.R
import air.com.ticket360.Services.UserAccessService
import air.com.ticket360.Views.BottomSheetLoginValidation

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.text.InputFilter
import android.util.Patterns
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hbb20.CountryCodePicker

class SignInActivity: BaseActivity() {

  /**
   * View references stay null until onCreate assigns them, and every later use goes through ?.
   * calls, so a view missing from the layout is skipped rather than failing.
   */
  private var emailInput: TextInputEditText? = null
  private var emailInputLayout: TextInputLayout? = null
  private var emailConfirmationInput: TextInputEditText? = null
  private var emailConfirmationInputLayout: TextInputLayout? = null
  private var passwordInput: TextInputEditText? = null
  private var passwordInputLayout: TextInputLayout? = null
  private var passwordConfirmationInput: TextInputEditText? = null
  private var passwordConfirmationInputLayout: TextInputLayout? = null
  private var nameInput: TextInputEditText? = null
  private var nameInputLayout: TextInputLayout? = null
  private var surnameInput: TextInputEditText? = null
  private var surnameInputLayout: TextInputLayout? = null
  private var nationalityInputSpinner: AutoCompleteTextView? = null
  private var nationalityInputSpinnerLayout: TextInputLayout? = null
  private var cpfInput: TextInputEditText? = null
  private var cpfInputLayout: TextInputLayout? = null
  private var genderInputSpinner: AutoCompleteTextView? = null
  private var genderInputSpinnerLayout: TextInputLayout? = null
  private var birthdayInput: TextInputEditText? = null
  private var birthdayInputLayout: TextInputLayout? = null
  private var mobileInputCountryCode: CountryCodePicker? = null
  private var mobileInput: EditText? = null
  private var emailSwitch: SwitchCompat? = null
  private var smsSwitch: SwitchCompat? = null
  private var whatsappSwitch: SwitchCompat? = null
  private var continueButton: MaterialButton? = null
  private var continueButtonProgress: RelativeLayout? = null
  /**
   * The text of the selected nationality is compared against these exact strings in the item
   * listener, validate and onContinueButtonClickedHandler, so renaming an entry changes which
   * branch runs.
   */
  private val nationalityOptions = arrayListOf("Brasileira", "Estrangeira")
  private val genderOptions = arrayListOf("Feminino", "Masculino", "Não informar")
  private var bottomSheet: BottomSheetLoginValidation? = null
  /**
   * Passed to UserAccessService.signIn together with the model, this activity and its
   * lifecycleScope.
   */
  private val requestTag = "SignInPhase01ActivityTag"
  /**
   * Rebuilt on every Continue click that passes validation, so each request carries only the
   * current form values.
   */
  private var signInProcessModel: SigninProcessModel? = null
  /**
   * Set only by the email focus listener. onContinueButtonClickedHandler refuses to submit while
   * it is false, even when validate() passes.
   */
  private var emailIsValid = false
  /**
   * Filled in onCreate in form order. setFieldsEnabledState walks this list, so a view left out of
   * it stays editable while a request is running.
   */
  private var inputFields: MutableList<View?> = mutableListOf()
  /**
   * Stays null when coarse location permission is missing or no cached fix has arrived yet. The
   * bottom sheet receives whatever value it holds at that moment.
   */
  private var lastLocation: Location? = null
  private var userAccessService: UserAccessService? = null
  /**
   * Holds the payload from onLogInSuccess so the dialog, biometric success and biometric error
   * paths can all return it through continueLogin.
   */
  private var loginData: String? = null
  private val cryptographyManager: CryptographyManager

  /**
   * Reads the email that encryptAndStoreServerToken last saved through persistUserEmail.
   * onLogInSuccess compares it with the typed email to decide whether to offer biometric
   * enrolment.
   */
  private fun getLastBiometricUser(): String? {
    return cryptographyManager.getUserEmail(applicationContext)
  }

  companion object {
    /**
     * Intent extra key that continueLogin uses to return loginData to the activity that started
     * this one.
     */
    const val SIGNIN_PROCESS_LOGIN_DATA_EXTRA = "SIGNIN_PROCESS_LOGIN_DATA_EXTRA"
  }

  init {
    cryptographyManager = CryptographyManager()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The layout is inflated first so that the findViewById calls below resolve views from
    // activity_signin.
    setContentView(R.layout.activity_signin)

    super.onCreate(savedInstanceState)

    supportActionBar?.setDisplayShowHomeEnabled(true)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = "Cadastro"

    emailInput = findViewById(R.id.input_email)
    emailInputLayout = findViewById(R.id.input_email_layout)
    emailConfirmationInput = findViewById(R.id.input_email_confirmation)
    emailConfirmationInputLayout = findViewById(R.id.input_email_confirmation_layout)
    passwordInput = findViewById(R.id.input_password)
    passwordInputLayout = findViewById(R.id.input_password_layout)
    passwordConfirmationInput = findViewById(R.id.input_password_confirmation)
    passwordConfirmationInputLayout = findViewById(R.id.input_password_confirmation_layout)
    nameInput = findViewById(R.id.input_name)
    nameInputLayout = findViewById(R.id.input_name_layout)
    surnameInput = findViewById(R.id.input_surname)
    surnameInputLayout = findViewById(R.id.input_surname_layout)
    nationalityInputSpinner = findViewById(R.id.input_nationality_spinner)
    nationalityInputSpinnerLayout = findViewById(R.id.input_nationality_layout)
    cpfInput = findViewById(R.id.input_cpf)
    cpfInputLayout = findViewById(R.id.input_cpf_layout)
    genderInputSpinner = findViewById(R.id.input_gender_spinner)
    genderInputSpinnerLayout = findViewById(R.id.input_gender_layout)
    birthdayInput = findViewById(R.id.input_birthday)
    birthdayInputLayout = findViewById(R.id.input_birthday_layout)
    mobileInputCountryCode = findViewById(R.id.input_mobile_country_code)
    mobileInput = findViewById(R.id.input_mobile)
    // Links the number field to the country picker, so fullNumberWithPlus and isValidFullNumber
    // read in validate reflect what the user typed.
    mobileInputCountryCode?.registerCarrierNumberEditText(mobileInput)
    emailSwitch = findViewById(R.id.email_switch)
    smsSwitch = findViewById(R.id.sms_switch)
    whatsappSwitch = findViewById(R.id.whatsapp_switch)
    // Both the button and its progress overlay get the same insets, because doSignin and the
    // failure callbacks swap one for the other in the same place.
    continueButton = findViewById<MaterialButton>(R.id.continue_button)?.apply {
      applyBottomAndSideInsets()
    }
    continueButtonProgress = findViewById<RelativeLayout>(R.id.continue_button_progress)?.apply {
      applyBottomAndSideInsets()
    }
    bottomSheet = findViewById(R.id.login_validation_bottom_sheet_view)

    // Formats the CPF as it is typed according to this pattern. isValidCPF later checks the
    // formatted text.
    cpfInput?.let {
      it.addTextChangedListener(TextEditMask.mask("###.###.###-##", it))
    }

    // Same masking for the birth date. isValidDate checks the masked text.
    birthdayInput?.let {
      it.addTextChangedListener(TextEditMask.mask("##/##/####", it))
    }

    inputFields.add(emailInput)
    inputFields.add(emailConfirmationInput)
    inputFields.add(passwordInput)
    inputFields.add(passwordConfirmationInput)
    inputFields.add(nameInput)
    inputFields.add(surnameInput)
    inputFields.add(nationalityInputSpinner)
    inputFields.add(cpfInput)
    inputFields.add(genderInputSpinner)
    inputFields.add(birthdayInput)
    inputFields.add(mobileInputCountryCode)
    inputFields.add(mobileInput)
    inputFields.add(emailSwitch)
    inputFields.add(smsSwitch)
    inputFields.add(whatsappSwitch)

    // Listeners are attached after the adapters are set. getLastLocation starts an asynchronous
    // read, so lastLocation may still be null right after onCreate.
    setSpinners()
    setListeners()
    getLastLocation()

    emailInput?.requestFocus()
    showKeyboard()
  }

  override fun onResume() {
    super.onResume()
    AnalyticsHelper.sendScreenName("Ticket360 - Cadastro")
  }

  /**
   * Both dropdowns use the same item layout, fed from the fixed option lists. The chosen text is
   * read back through the view's text property.
   */
  private fun setSpinners() {
    ArrayAdapter(this, R.layout.spinner_list_item, nationalityOptions).also {
      nationalityInputSpinner?.setAdapter(it)
    }

    ArrayAdapter(this, R.layout.spinner_list_item, genderOptions).also {
      genderInputSpinner?.setAdapter(it)
    }
  }

  private fun setListeners() {
    // Runs only when the field loses focus with non-blank text. A pattern match sets emailIsValid.
    // Any other value clears it and shows the invalid-email error, which clearErrorOnInteraction
    // removes once the user edits again.
    emailInput?.setOnFocusChangeListener{ _ , hasFocus ->
      if (!hasFocus && !emailInput?.text.isNullOrBlank()) {
        val currentEmail = emailInput?.text.toString()

        if (currentEmail.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(currentEmail).matches()) {
          emailIsValid = true
        } else if (currentEmail.isEmpty()) {
          emailIsValid = false
          emailInputLayout?.error = getString(R.string.msg_required_field_message)
        } else {
          emailIsValid = false
          emailInputLayout?.error = getString(R.string.msg_invalid_email_message)
        }
      }
    }

    emailConfirmationInput?.setOnFocusChangeListener { _, hasFocus ->
      if (!hasFocus && !emailConfirmationInput?.text.isNullOrBlank()) {
        val email = emailInput?.text.toString()
        val emailConfirmation = emailConfirmationInput?.text.toString()

        if (emailConfirmation.isEmpty()) {
          emailConfirmationInputLayout?.error = getString(R.string.msg_required_field_message)
        } else if (email != emailConfirmation) {
          emailConfirmationInputLayout?.error = getString(R.string.msg_emails_doesnt_match_message)
        }
      }
    }

    // Shows the invalid-password message early, using the same ValidationHelper rule that validate
    // applies on submit.
    passwordInput?.setOnFocusChangeListener { _, hasFocus ->
      if (!hasFocus && !passwordInput?.text.isNullOrBlank()) {
        val password = passwordInput?.text.toString()

        if (password.isNotEmpty() && !ValidationHelper.isValidPassword(password)) {
          passwordInputLayout?.error = getString(R.string.msg_invalid_password_message)
        }
      }
    }

    // The confirmation is checked for password rules first. Only a confirmation that passes those
    // rules is then compared with the password, so at most one of the two messages appears.
    passwordConfirmationInput?.setOnFocusChangeListener { _, hasFocus ->
      if (!hasFocus && !passwordConfirmationInput?.text.isNullOrBlank()) {
        val password = passwordInput?.text.toString()
        val passwordConfirmation = passwordConfirmationInput?.text.toString()

        if (passwordConfirmation.isNotEmpty() && !ValidationHelper.isValidPassword(passwordConfirmation)) {
          passwordConfirmationInputLayout?.error = getString(R.string.msg_invalid_password_message)
        } else if (password != passwordConfirmation) {
          passwordConfirmationInputLayout?.error = getString(R.string.msg_passwords_doesnt_match_message)
        }
      }
    }

    // Choosing "Estrangeira" hides CPF and blanks the phone. Choosing any other option restores
    // the Brazilian defaults. Both paths clear the number already typed.
    nationalityInputSpinner?.setOnItemClickListener { parent, _, position, _ ->
      if (parent.getItemAtPosition(position).toString() == "Estrangeira") {
        setForeignMode()
      } else {
        setNormalMode()
      }
    }

    // A single service instance handles both the sign-in call and the later getTicketsData call
    // from the bottom sheet. Its callbacks are the only place where the form is re-enabled after
    // doSignin.
    userAccessService = UserAccessService().apply {
      setSignInResponseListener(object : UserAccessService.SignInServiceEvent {
        override fun onSignInSuccess(data: String) {

        }

        // Restores the form, then shows the server's "message" field. If the JSON cannot be parsed
        // or has no string "message", a generic no-communication alert appears instead and the
        // exception goes to Crashlytics.
        override fun onSignInFailed(data: String) {
          setFieldsEnabledState(true)
          continueButtonProgress?.visibility = View.GONE
          continueButton?.visibility = View.VISIBLE

          try {
            val json = Gson().fromJson(data, JsonObject::class.java)
            val message = json.get("message").asString

            UIHelper.showMessageAlert(userAccessService?.context, "Erro", message)
          } catch (exception: Exception) {
            UIHelper.showMessageAlert(userAccessService?.context, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
            FirebaseCrashlytics.getInstance().recordException(exception)
          }
        }

        override fun onLogInSuccess(data: String) {
          // Kept so every later exit path (dialog answer, biometric success or biometric error)
          // can return it through continueLogin. Qualified, because inside apply the bare name is
          // the service's own loginData.
          this@SignInActivity.loginData = data

          // Enrolment is offered only when strong biometrics are usable and the typed email
          // differs from the stored one. Otherwise the activity returns at once.
          if (BiometricManager.from(applicationContext).canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
            val currentEmail = emailInput?.text.toString()

            // A different user than the one stored for biometric login
            if (currentEmail.isNotEmpty() && getLastBiometricUser() != currentEmail) {
              // Resets the stored biometric key before asking the new user, so a fresh cipher is
              // created for them.
              cryptographyManager.reset(applicationContext, getString(R.string.biometry_secret_key_name))
              showBiometryAuthorizationDialog()
            } else {
              continueLogin()
            }
          } else {
            continueLogin()
          }
        }

        // "validateDevice" defaults to false when absent. In that case the form is restored and
        // the message shown. When true, the fields stay disabled and the progress stays visible
        // while the validation sheet is open.
        override fun onLogInFailed(data: String) {
          try {
            val json = Gson().fromJson(data, JsonObject::class.java)
            val message = json.get("message").asString
            // Example: {"message":"x"} gives mustValidate false.
            // {"message":"x","validateDevice":true} opens the bottom sheet with "x".
            val mustValidate = if (json.has("validateDevice")) json.get("validateDevice").asBoolean else false

            if (!mustValidate) {
              setFieldsEnabledState(true)
              continueButtonProgress?.visibility = View.GONE
              continueButton?.visibility = View.VISIBLE

              UIHelper.showMessageAlert(this@SignInActivity, getString(R.string.msg_default_error_title), message)
            } else {
              showValidationCodeBottomSheet(message)
            }
          } catch (exception: Exception) {
            setFieldsEnabledState(true)
            continueButtonProgress?.visibility = View.GONE
            continueButton?.visibility = View.VISIBLE
            UIHelper.showMessageAlert(userAccessService?.context, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
            FirebaseCrashlytics.getInstance().recordException(exception)
          }
        }
      })
    }

    // After a code is validated, the sheet hides and the returned data is put on the service
    // before getTicketsData is called. That step proceeds through the service's own listener.
    bottomSheet?.setOnValidateListener(object : BottomSheetLoginValidation.OnValidateListener {
      override fun onValidate(validationData: String) {
        bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        userAccessService?.loginData = validationData
        userAccessService?.getTicketsData()
      }
    })

    // Closing the sheet ends the activity without calling setResult, so the caller gets no login
    // data on this path.
    bottomSheet?.setOnCloseListener(object : BottomSheetLoginValidation.OnCloseListener {
      override fun onClose() {
        finish()
      }
    })

    emailInput?.clearErrorOnInteraction()
    emailConfirmationInput?.clearErrorOnInteraction()
    passwordInput?.clearErrorOnInteraction()
    passwordConfirmationInput?.clearErrorOnInteraction()
    nameInput?.clearErrorOnInteraction()
    surnameInput?.clearErrorOnInteraction()
    cpfInput?.clearErrorOnInteraction()
    birthdayInput?.clearErrorOnInteraction()
    mobileInput?.clearErrorOnInteraction()

    continueButton?.setOnClickListener {
      onContinueButtonClickedHandler()
    }

    mobileInput?.disableCopyPaste()
    // A picked country makes the flag visible again. This is the only place that undoes the
    // INVISIBLE flag set by setForeignMode, and validate rejects the phone while the flag stays
    // hidden.
    mobileInputCountryCode?.setOnCountryChangeListener {
      mobileInputCountryCode?.imageViewFlag?.visibility = View.VISIBLE
      // The number is cleared because digits typed for one country are not carried over to
      // another.
      mobileInput?.setText("")
    }

    // One filter array is shared by the name and surname fields, so both accept the same
    // characters.
    arrayOf<InputFilter>(NameInputFilter()).let {
      nameInput?.filters = it
      surnameInput?.filters = it
    }

    arrayOf<InputFilter>(OnlyNumbersAndSpaceInputFilter()).let {
      mobileInput?.filters = it
    }
  }

  /**
   * "SIM" starts the biometric prompt, and cancelling the dialog finishes with the stored login
   * data. "NÃO" finishes only when loginData is non-empty, otherwise the dialog just closes and
   * the activity stays open.
   */
  private fun showBiometryAuthorizationDialog() {
    val builder = AlertDialog.Builder(this)
    builder.setTitle(getString(R.string.biometry_dialog_title))
    builder.setMessage(getString(R.string.biometry_dialog_description))
    builder.setPositiveButton("SIM") { _, _ ->
      showBiometricPromptForEncryption()
    }
    builder.setOnCancelListener {
      continueLogin()
    }
    builder.setNegativeButton("NÃO") { _, _ ->
      if (!loginData.isNullOrEmpty()) {
        continueLogin()
      }
    }

    val dialog = builder.create()
    // Skipped while the activity is finishing, since a dialog cannot be shown for a window that is
    // being torn down.
    if (!this.isFinishing) {
      dialog.show()
    }
  }

  /**
   * Checks biometric capability again before asking for an encryption cipher. If the check fails,
   * nothing is shown and continueLogin is not reached from here.
   */
  private fun showBiometricPromptForEncryption() {
    if (BiometricManager.from(applicationContext).canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
      val secretKeyName = getString(R.string.biometry_secret_key_name)
      val cipher = cryptographyManager.getInitializedCipherForEncryption(secretKeyName, applicationContext)
      // Success goes to encryptAndStoreServerToken and errors go to onBiometricErrorHandler, so
      // every prompt outcome that reaches these callbacks ends in continueLogin.
      val biometricPrompt = BiometricPromptUtils.createBiometricPrompt(
        this,
        ::encryptAndStoreServerToken,
        ::onBiometricErrorHandler
      )
      val promptInfo = BiometricPromptUtils.createPromptInfo(this)
      // The cipher is wrapped in a CryptoObject so that the authenticated cipher comes back in the
      // AuthenticationResult for encryption.
      biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }
  }

  /**
   * Uses the cipher unlocked by the prompt to encrypt the typed password, after saving the typed
   * email as the biometric user. The encrypted result goes to the "ciphertext_wrapper" entry in a
   * private preferences file. If the result has no cipher, nothing is saved, but the login still
   * continues.
   */
  internal fun encryptAndStoreServerToken(authResult: BiometricPrompt.AuthenticationResult) {
    authResult.cryptoObject?.cipher?.apply {
      val currentEmail = emailInput?.text.toString()
      val currentPassword = passwordInput?.text.toString()
      cryptographyManager.persistUserEmail(applicationContext, currentEmail)
      val ciphertextWrapper = cryptographyManager.encryptData(currentPassword, this)

      // encryptData may return null, in which case no ciphertext is written. The email was already
      // saved above.
      ciphertextWrapper?.let {
        cryptographyManager.persistCiphertextWrapperToSharedPrefs(
          it,
          applicationContext,
          "com.ticket360.biometric.storage",
          Context.MODE_PRIVATE,
          "ciphertext_wrapper"
        )
      }
    }

    continueLogin()
  }

  /**
   * Any non-null error code, including a user cancel, finishes the login without storing
   * credentials. A null code leaves the activity open.
   */
  internal fun onBiometricErrorHandler(errCode: Int?, errString: String?) {
    errCode?.let {
      // In this case, we ignore and just continue
      continueLogin()
    }
  }

  /**
   * Single exit for successful logins: it returns loginData under SIGNIN_PROCESS_LOGIN_DATA_EXTRA
   * with RESULT_OK and closes the screen.
   */
  private fun continueLogin() {
    val intent = Intent().apply {
      putExtra(SIGNIN_PROCESS_LOGIN_DATA_EXTRA, loginData)
    }

    setResult(RESULT_OK, intent)
    finish()
  }

  /**
   * The sheet receives the scope, email and location before start() is called, so it already has
   * them when it begins. It is then expanded.
   */
  private fun showValidationCodeBottomSheet(message: String) {
    bottomSheet?.message = message

    val currentEmail = emailInput?.text.toString()

    bottomSheet?.lifecycleScope = lifecycleScope
    bottomSheet?.email = currentEmail
    bottomSheet?.lastLocation = lastLocation
    bottomSheet?.start()

    bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
  }

  /**
   * The flag is made INVISIBLE rather than GONE, and validate treats that state as "no country
   * chosen" until the country listener shows the flag again.
   */
  private fun setForeignMode() {
    mobileInputCountryCode?.imageViewFlag?.visibility = View.INVISIBLE
    mobileInput?.setText("")
    cpfInputLayout?.visibility = View.GONE
  }

  /**
   * Resets the picker to Brazil and shows CPF again, so a user switching back from foreign mode
   * starts from a blank Brazilian number.
   */
  private fun setNormalMode() {
    mobileInputCountryCode?.imageViewFlag?.visibility = View.VISIBLE
    mobileInput?.setText("")
    mobileInputCountryCode?.setDefaultCountryUsingNameCode("BR")
    mobileInputCountryCode?.resetToDefaultCountry()
    cpfInputLayout?.visibility = View.VISIBLE
  }

  /**
   * Without a network, only a toast is shown. With one, the click returns silently if validate()
   * fails or emailIsValid is false. Otherwise it builds a fresh model from the current form and
   * starts doSignin.
   */
  private fun onContinueButtonClickedHandler() {
    hideKeyboard()

    if (NetworkHelper.isNetworkAvailable(this)) {
      if (!validate() || !emailIsValid) {
        return
      }

      val currentEmail = emailInput?.text.toString()
      val currentEmailConfirmation = emailConfirmationInput?.text.toString()
      val currentPassword = passwordInput?.text.toString()
      val currentPasswordConfirmation = passwordConfirmationInput?.text.toString()
      val currentUserNationality = nationalityInputSpinner?.text.toString()
      val currentUserName = nameInput?.text.toString()
      val currentUserSurname = surnameInput?.text.toString()
      val currentUserCPF = cpfInput?.text.toString()
      val currentUserGender = genderInputSpinner?.text.toString()
      val currentUserBirthDate = birthdayInput?.text.toString()
      // The full international number comes from the picker, so it includes the country code. It
      // is an empty string when the picker view is missing.
      val currentUserMobileNumber = mobileInputCountryCode?.fullNumberWithPlus ?: ""
      val currentUserSMSOption = smsSwitch?.isChecked ?: false
      val currentUserWhatsAppOption = whatsappSwitch?.isChecked ?: false
      val currentUserEmailOption = emailSwitch?.isChecked ?: false

      signInProcessModel = SigninProcessModel()
      signInProcessModel?.userEmail = currentEmail
      signInProcessModel?.userEmailConfirmation = currentEmailConfirmation
      signInProcessModel?.userPassword = currentPassword
      signInProcessModel?.userPasswordConfirmation = currentPasswordConfirmation
      signInProcessModel?.userName = currentUserName
      signInProcessModel?.userSurname = currentUserSurname
      signInProcessModel?.userBirthDate = currentUserBirthDate
      signInProcessModel?.userGender = currentUserGender
      signInProcessModel?.userNationality = currentUserNationality
      signInProcessModel?.userCellphone = currentUserMobileNumber
      signInProcessModel?.userReceiveSMS = currentUserSMSOption
      signInProcessModel?.userReceiveWhatsApp = currentUserWhatsAppOption
      signInProcessModel?.userReceiveEmail = currentUserEmailOption

      // CPF goes into the model only for "Brasileira". Foreign users leave the model's userCPF
      // unset even if the hidden field holds text.
      if (currentUserNationality == "Brasileira") {
        signInProcessModel?.userCPF = currentUserCPF
      }

      doSignin()
    } else {
      Toast.makeText(applicationContext, getString(R.string.msg_no_connection_message), Toast.LENGTH_LONG).show()
    }
  }

  // Validates required fields
  private fun validate(): Boolean {
    val currentEmail = emailInput?.text.toString()
    val currentEmailConfirmation = emailConfirmationInput?.text.toString()
    val currentPassword = passwordInput?.text.toString()
    val currentPasswordConfirmation = passwordConfirmationInput?.text.toString()
    val currentUserName = nameInput?.text.toString()
    val currentUserSurname = surnameInput?.text.toString()
    val currentUserNationality = nationalityInputSpinner?.text.toString()
    val currentUserCPF = cpfInput?.text.toString()
    val currentUserGender = genderInputSpinner?.text.toString()
    val currentUserBirthDate = birthdayInput?.text.toString()
    val currentUserMobileNumber = mobileInputCountryCode?.fullNumberWithPlus ?: ""

    emailInputLayout?.error = null
    emailInputLayout?.isErrorEnabled = false
    emailConfirmationInputLayout?.error = null
    emailConfirmationInputLayout?.isErrorEnabled = false
    passwordInputLayout?.error = null
    passwordInputLayout?.isErrorEnabled = false
    passwordConfirmationInputLayout?.error = null
    passwordConfirmationInputLayout?.isErrorEnabled = false
    nationalityInputSpinnerLayout?.error = null
    nationalityInputSpinnerLayout?.isErrorEnabled = false
    nameInputLayout?.error = null
    nameInputLayout?.isErrorEnabled = false
    surnameInputLayout?.error = null
    surnameInputLayout?.isErrorEnabled = false
    cpfInputLayout?.error = null
    cpfInputLayout?.isErrorEnabled = false
    genderInputSpinnerLayout?.error = null
    genderInputSpinnerLayout?.isErrorEnabled = false
    birthdayInputLayout?.error = null
    birthdayInputLayout?.isErrorEnabled = false
    mobileInput?.error = null

    // The common checks come first: email, confirmation, password presence and match, and only
    // then password strength.
    if (currentEmail.isEmpty() || !ValidationHelper.isValidEmail(currentEmail)) {
      emailInputLayout?.error = getString(R.string.msg_invalid_email_message)
      emailInput?.requestFocus()
      return false
    } else if (currentEmailConfirmation.isEmpty() || !ValidationHelper.isValidEmail(currentEmailConfirmation)) {
      emailConfirmationInputLayout?.error = getString(R.string.msg_invalid_email_message)
      emailConfirmationInput?.requestFocus()
      return false
    } else if (currentEmailConfirmation != currentEmail) {
      emailConfirmationInputLayout?.error = getString(R.string.msg_emails_doesnt_match_message)
      emailConfirmationInput?.requestFocus()
      return false
    } else if (currentPassword.isEmpty()) {
      passwordInputLayout?.error = getString(R.string.msg_required_field_message)
      passwordInput?.requestFocus()
      return false
    } else if (currentPasswordConfirmation.isEmpty()) {
      passwordConfirmationInputLayout?.error = getString(R.string.msg_required_field_message)
      passwordConfirmationInput?.requestFocus()
      return false
    } else if (currentPasswordConfirmation != currentPassword) {
      passwordConfirmationInputLayout?.error = getString(R.string.msg_passwords_doesnt_match_message)
      passwordConfirmationInput?.requestFocus()
      return false
    } else if (!ValidationHelper.isValidPassword(currentPassword)) {
      passwordInputLayout?.error = getString(R.string.msg_invalid_password_message)
      passwordInput?.requestFocus()
      return false
    } else if (currentUserNationality == "Estrangeira") {
      if (currentUserName.isEmpty()) {
        nameInputLayout?.error = getString(R.string.msg_required_field_message)
        return false
      } else if (currentUserSurname.isEmpty()) {
        surnameInputLayout?.error = getString(R.string.msg_required_field_message)
        return false
      } else if (currentUserGender == "Sexo" || currentUserGender.isEmpty()) {
        genderInputSpinnerLayout?.error = getString(R.string.msg_fill_gender_field_message)
        genderInputSpinner?.requestFocus()
        return false
      } else if (currentUserBirthDate.isEmpty()) {
        birthdayInputLayout?.error = getString(R.string.msg_required_field_message)
        birthdayInput?.requestFocus()
        return false
      } else if (!ValidationHelper.isValidDate(currentUserBirthDate)) {
        birthdayInputLayout?.error = getString(R.string.msg_invalid_date_message)
        birthdayInput?.requestFocus()
        return false
      } else if (currentUserMobileNumber.isEmpty() || mobileInputCountryCode?.isValidFullNumber == false) {
        mobileInput?.error = getString(R.string.msg_invalid_cellphone_number_message)
        mobileInput?.requestFocus()
        return false
      } else if (mobileInputCountryCode?.imageViewFlag?.visibility == View.INVISIBLE) {
        mobileInput?.error = getString(R.string.msg_invalid_cellphone_country_message)
        mobileInputCountryCode?.requestFocus()
        return false
      }
    } else {
      // Any nationality other than "Estrangeira", including an empty one, lands here. The empty
      // case is reported first, before CPF and the other fields are checked.
      if (currentUserNationality.isEmpty()) {
        nationalityInputSpinnerLayout?.error = getString(R.string.msg_fill_nationality_field_message)
        nationalityInputSpinner?.requestFocus()
        return false
      } else if (currentUserName.isEmpty()) {
        nameInputLayout?.error = getString(R.string.msg_required_field_message)
        nameInput?.requestFocus()
        return false
      } else if (currentUserSurname.isEmpty()) {
        surnameInputLayout?.error = getString(R.string.msg_required_field_message)
        surnameInput?.requestFocus()
        return false
      } else if (currentUserCPF.isEmpty()) {
        cpfInputLayout?.error = getString(R.string.msg_required_field_message)
        cpfInput?.requestFocus()
        return false
      } else if (!ValidationHelper.isValidCPF(currentUserCPF)) {
        cpfInputLayout?.error = getString(R.string.msg_invalid_cpf_number_message)
        cpfInput?.requestFocus()
        return false
      } else if (currentUserGender.isEmpty()) {
        genderInputSpinnerLayout?.error = getString(R.string.msg_fill_gender_field_message)
        genderInputSpinner?.requestFocus()
        return false
      } else if (currentUserBirthDate.isEmpty()) {
        birthdayInputLayout?.error = getString(R.string.msg_required_field_message)
        birthdayInput?.requestFocus()
        return false
      } else if (!ValidationHelper.isValidDate(currentUserBirthDate)) {
        birthdayInputLayout?.error = getString(R.string.msg_invalid_date_message)
        birthdayInput?.requestFocus()
        return false
      } else if (currentUserMobileNumber.isEmpty() || mobileInputCountryCode?.isValidFullNumber == false) {
        mobileInput?.error = getString(R.string.msg_invalid_cellphone_number_message)
        mobileInput?.requestFocus()
        return false
      } else if (mobileInputCountryCode?.imageViewFlag?.visibility == View.INVISIBLE) {
        mobileInput?.error = getString(R.string.msg_invalid_cellphone_country_message)
        mobileInput?.requestFocus()
        return false
      }
    }

    return true
  }

  /**
   * Disables the inputs and swaps the button for the progress view before the request, so the form
   * cannot be resubmitted while the request is running.
   */
  private fun doSignin() {
    setFieldsEnabledState(false)

    continueButtonProgress?.visibility = View.VISIBLE
    continueButton?.visibility = View.GONE

    userAccessService?.signIn(signInProcessModel, requestTag, this, lifecycleScope)
  }

  /**
   * Toggles every view collected in inputFields. The null entries for views missing from the
   * layout are skipped.
   */
  private fun setFieldsEnabledState(enable: Boolean) {
    for (field in inputFields) {
      field?.isEnabled = enable
    }
  }

  /**
   * Returns early without asking for permission when coarse location is not granted. Otherwise it
   * stores the provider's cached location when the task succeeds, which may be null.
   */
  private fun getLastLocation() {
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      return
    }

    val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

    fusedLocationClient.lastLocation.addOnSuccessListener {
      lastLocation = it
    }
  }
}
