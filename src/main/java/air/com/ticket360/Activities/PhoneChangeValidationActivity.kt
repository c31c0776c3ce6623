/*
 * Runs a two-step phone-number change: the user fills six code inputs and types a new number
 * twice, the code and number are posted for a first server check, and on success a bottom sheet
 * collects a second code that is posted to another endpoint. Each step checks connectivity, shows
 * the dialog held in progressDialog, gets a reCAPTCHA token (starting the client first if it is
 * not ready), posts through WebServices and reads the JSON reply on the UI thread. After the
 * second success the number is stored in shared preferences and the screen switches to a
 * confirmation layout. The send button's text is state shared between setConfirmationState and
 * onSendButtonClickedHandler, deciding what a tap does.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Data.AppSharedData
import air.com.ticket360.Helpers.CustomTextInputEditText
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.PasteHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.afterTextChanged
import air.com.ticket360.Helpers.applyTopAndSideInsets
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.disableCopyPaste
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.Views.BottomSheetPhoneChange

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputFilter
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaErrorCode
import com.google.android.recaptcha.RecaptchaException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hbb20.CountryCodePicker

import kotlinx.coroutines.launch

import org.json.JSONObject

import java.util.HashMap

class PhoneChangeValidationActivity: BaseActivity() {

    /**
     * Second-step code entry. Its validate listener starts the second request, and while it is
     * expanded the back key collapses it instead of leaving the screen.
     */
    var bottomSheet: BottomSheetPhoneChange? = null
    private var messageTextView: TextView? = null
    private var hashCodeInputsLayout: LinearLayout? = null
    private var input01: CustomTextInputEditText? = null
    private var input02: CustomTextInputEditText? = null
    private var input03: CustomTextInputEditText? = null
    private var input04: CustomTextInputEditText? = null
    private var input05: CustomTextInputEditText? = null
    private var input06: CustomTextInputEditText? = null
    /**
     * Built in onCreate from the six inputs in order. That order drives backspace navigation,
     * paste distribution and the concatenation in getFilledCode.
     */
    private var inputsList: List<CustomTextInputEditText>? = null
    private var phoneInputContainer: ConstraintLayout? = null
    private var countryCodePicker: CountryCodePicker? = null
    private var phoneInput: EditText? = null
    private var phoneConfirmationInputContainer: ConstraintLayout? = null
    private var countryCodeConfirmationPicker: CountryCodePicker? = null
    private var phoneConfirmationInput: EditText? = null

    private var sendButton: MaterialButton? = null
    private var pasteButton: MaterialButton? = null

    private var initialTop: RelativeLayout? = null
    private var finalTop: RelativeLayout? = null
    private var successAnimation: LottieAnimationView? = null

    private var clipboardManager: ClipboardManager? = null
    /**
     * Replaced each time a request starts, and dismissed on every success, failure and reCAPTCHA
     * error path.
     */
    internal var progressDialog: Dialog? = null

    /**
     * Default dialing code applied to both pickers through toInt, so it must stay a numeric string
     * or setContent throws NumberFormatException.
     */
    private var countryCode: String = "55"
    /**
     * Tag passed with every post to WebServices; both requests use the same one.
     */
    private val requestTag = "PhoneChangeTag"

    /**
     * Stays empty unless the intent carries the extra; an empty value hides messageTextView in
     * setContent.
     */
    private var instructionsMessage: String = ""

    companion object {
        /**
         * Intent extra key that callers use to pass the text shown above the inputs.
         */
        const val INSTRUCTIONS_MESSAGE = "instructions_message"
    }

    /**
     * The order matters: views are looked up first, inputsList is built from them, the intent is
     * read before setContent so the message is known, and listeners are attached last because they
     * reference inputsList and the pickers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_change_validation)

        val toolbar = findViewById<Toolbar>(R.id.phone_change_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.title = ""
        toolbar.applyTopAndSideInsets()

        bottomSheet = findViewById(R.id.phone_bottom_sheet_view)

        messageTextView = findViewById(R.id.phone_change_message)

        hashCodeInputsLayout = findViewById(R.id.hashcode_inputs_layout)
        input01 = findViewById(R.id.phone_code_01)
        input02 = findViewById(R.id.phone_code_02)
        input03 = findViewById(R.id.phone_code_03)
        input04 = findViewById(R.id.phone_code_04)
        input05 = findViewById(R.id.phone_code_05)
        input06 = findViewById(R.id.phone_code_06)

        phoneInputContainer = findViewById(R.id.input_phone_container)
        countryCodePicker = findViewById(R.id.input_mobile_country_code)
        phoneInput = findViewById(R.id.phone_input)

        phoneConfirmationInputContainer = findViewById(R.id.input_phone_confirmation_container)
        countryCodeConfirmationPicker = findViewById(R.id.input_mobile_confirmation_country_code)
        phoneConfirmationInput = findViewById(R.id.phone_confirmation_input)

        sendButton = findViewById(R.id.phone_change_send_button)
        pasteButton = findViewById(R.id.paste_button)

        initialTop = findViewById(R.id.phone_change_initial_top)
        finalTop = findViewById(R.id.phone_change_final_top)
        successAnimation = findViewById(R.id.success_animation)

        phoneInput?.clearErrorOnInteraction()
        phoneConfirmationInput?.clearErrorOnInteraction()

        // The !! operators make onCreate throw NullPointerException if the layout lacks any of the
        // six code inputs, so later code can index the list freely.
        inputsList = listOf(input01!!, input02!!, input03!!, input04!!, input05!!, input06!!)
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        checkForIntentData(intent)
        setContent()
        setListeners()
    }

    /**
     * A back press with the sheet expanded only hides it; a second press falls through to the
     * default and finishes the activity.
     */
    override fun onBackPressed() {
        if (bottomSheet?.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The toolbar home arrow goes through onBackPressed, so it also hides an expanded sheet before
     * leaving; the returned value still comes from super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * A null intent, a missing extra or a null extra value all leave instructionsMessage empty.
     */
    private fun checkForIntentData(intent: Intent?) {
        if ((intent != null)) {
            if (intent.hasExtra(INSTRUCTIONS_MESSAGE)) {
                instructionsMessage = intent.getStringExtra(INSTRUCTIONS_MESSAGE) ?: ""
            }
        }
    }

    /**
     * Registering each number field with its picker is what lets validate and the request builders
     * read fullNumberWithPlus and isValidFullNumber as the chosen dialing code plus the typed
     * digits.
     */
    private fun setContent() {
        countryCodePicker?.setCountryForPhoneCode(countryCode.toInt())
        countryCodePicker?.registerCarrierNumberEditText(phoneInput)

        countryCodeConfirmationPicker?.setCountryForPhoneCode(countryCode.toInt())
        countryCodeConfirmationPicker?.registerCarrierNumberEditText(phoneConfirmationInput)

        if (instructionsMessage.isNotEmpty()) {
            messageTextView?.visibility = View.VISIBLE
            messageTextView?.text = instructionsMessage
        } else {
            messageTextView?.visibility = View.GONE
        }
    }

    /**
     * Together the key listeners and the afterTextChanged handlers move focus back and forth
     * across the six inputs, so the user can type or erase the code without tapping each box.
     */
    private fun setListeners() {
        // Backspace on an empty code input moves focus to the previous one
        inputsList?.forEachIndexed { index, editText ->
            if (editText != input01) {
                // The first input is skipped, so index - 1 is never negative. Backspace in an
                // empty fourth input (index 3) moves focus to index 2. Returning false lets the
                // delete key still reach the field itself.
                editText.setOnKeyListener { view, i, keyEvent ->
                    if (i == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_UP) {
                        if (editText.text.toString().isEmpty()) {
                            editText.clearFocus()
                            inputsList?.get(index - 1)?.requestFocus()
                        }
                    }
                    false
                }
            }
        }

        inputsList?.forEach { editText ->
            editText.setListener(object: CustomTextInputEditText.DetectableEditTextListener {
                // The clipboard is read 200 ms after the paste is detected, posted to the main
                // looper, and goes through the same routine as the paste button.
                override fun onPaste() {
                    Handler(Looper.getMainLooper()).postDelayed({
                        handlePasteContent()
                    }, 200)
                }
            })
        }

        // Any non-empty content moves focus to the next input, so typing the code flows from left
        // to right through the boxes.
        input01?.afterTextChanged {
            if (it.isNotEmpty()) {
                input01?.clearFocus()
                input02?.requestFocus()
            }
        }

        input02?.afterTextChanged {
            if (it.isNotEmpty()) {
                input02?.clearFocus()
                input03?.requestFocus()
            }
        }

        input03?.afterTextChanged {
            if (it.isNotEmpty()) {
                input03?.clearFocus()
                input04?.requestFocus()
            }
        }

        input04?.afterTextChanged {
            if (it.isNotEmpty()) {
                input04?.clearFocus()
                input05?.requestFocus()
            }
        }

        input05?.afterTextChanged {
            if (it.isNotEmpty()) {
                input05?.clearFocus()
                input06?.requestFocus()
            }
        }

        // The last input has no next box to move to, so it hides the soft keyboard instead. The
        // windowToken check skips this when the view is not attached to a window, since
        // hideSoftInputFromWindow needs that token.
        input06?.afterTextChanged {
            if (it.isNotEmpty()) {
                input06?.clearFocus()

                if (input06?.windowToken != null) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(input06?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }

        sendButton?.setSafeOnClickListener {
            onSendButtonClickedHandler()
        }

        pasteButton?.setSafeOnClickListener {
            onPasteButtonClickedHandler()
        }

        // The code typed in the sheet is passed straight to the second network step.
        bottomSheet?.setOnValidateListener(object: BottomSheetPhoneChange.OnValidateListener {
            override fun onValidate(code: String) {
                validatePhoneChangeHash(code)
            }
        })

        // Changing the country clears the number, so digits typed under one dialing code are not
        // carried over to another.
        countryCodePicker?.setOnCountryChangeListener {
            phoneInput?.setText("")
        }

        countryCodeConfirmationPicker?.setOnCountryChangeListener {
            phoneConfirmationInput?.setText("")
        }

        // Copy and paste are disabled on both number fields, so the confirmation has to be typed
        // rather than copied. Both fields share one filter array instance.
        phoneInput?.disableCopyPaste()
        phoneConfirmationInput?.disableCopyPaste()

        val filterArray = arrayOf<InputFilter>(OnlyNumbersAndSpaceInputFilter())

        phoneInput?.filters = filterArray
        phoneConfirmationInput?.filters = filterArray
    }

    /**
     * Hides every entry view, shows the final header and the server message in green, and retitles
     * and recolors the send button. The button stays hidden until the success animation ends, and
     * its new title makes the next tap finish the activity.
     */
    private fun setConfirmationState(message: String) {
        initialTop?.visibility = View.GONE

        hashCodeInputsLayout?.visibility = View.GONE
        phoneInputContainer?.visibility = View.GONE
        phoneInput?.visibility = View.GONE

        phoneConfirmationInputContainer?.visibility = View.GONE
        phoneConfirmationInput?.visibility = View.GONE

        finalTop?.visibility = View.VISIBLE

        messageTextView?.visibility = View.VISIBLE
        sendButton?.visibility = View.GONE
        pasteButton?.visibility = View.GONE

        messageTextView?.text = message
        messageTextView?.setTextColor(ContextCompat.getColor(this, R.color.colorGreen))

        sendButton?.backgroundTintList = ContextCompat.getColorStateList(this, R.color.colorGreen)
        sendButton?.text = "CONTINUAR"

        // The continue button only shows up once the success animation has finished
        successAnimation?.addAnimatorListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                sendButton?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })

        successAnimation?.playAnimation()
    }

    /**
     * The branch is chosen by the button's current text: the first literal must match the layout's
     * initial title exactly, and the second is the title set in setConfirmationState. Any other
     * text makes a tap do nothing.
     */
    private fun onSendButtonClickedHandler() {
        val buttonOriginalTitle = sendButton?.text.toString()

        if (buttonOriginalTitle == "Autorizar alteração de celular") {
            if (validate()) {
                sendHash()
            }
        } else if (buttonOriginalTitle == "CONTINUAR") {
            finish()
        }
    }

    private fun onPasteButtonClickedHandler() {
        handlePasteContent()
    }

    /**
     * Only the first clip item is read; its text is null for non-text clips, and spreading the
     * content across the inputs is left to PasteHelper.
     */
    private fun handlePasteContent() {
        if (clipboardManager?.hasPrimaryClip() == true) {
            val item: ClipData.Item? = clipboardManager?.primaryClip?.getItemAt(0)
            val pasteData: CharSequence? = item?.text

            PasteHelper.pasteContentOnInputs(pasteData, inputsList)
        }
    }

    /**
     * Checks run in order and stop at the first failure: any empty code box shows an alert, then
     * each number's validity sets an error on its own field, then a mismatch sets an error on the
     * confirmation field. Numbers are compared with their dialing codes, so the same digits under
     * two different countries count as different.
     */
    private fun validate(): Boolean {
        val input01Content: String = input01?.text.toString()
        val input02Content: String = input02?.text.toString()
        val input03Content: String = input03?.text.toString()
        val input04Content: String = input04?.text.toString()
        val input05Content: String = input05?.text.toString()
        val input06Content: String = input06?.text.toString()

        if ((input01Content.isEmpty() || input02Content.isEmpty() || input03Content.isEmpty() || input04Content.isEmpty() || input05Content.isEmpty() || input06Content.isEmpty())) {
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), getString(R.string.msg_required_field_message))
            return false
        }

        val phone = countryCodePicker?.fullNumberWithPlus ?: ""
        val phoneConfirmation = countryCodeConfirmationPicker?.fullNumberWithPlus ?: ""

        if (phone.isEmpty() || !(countryCodePicker?.isValidFullNumber ?: false)) {
            phoneInput?.error = getString(R.string.msg_invalid_cellphone_number_message)
            return false
        }

        if (phoneConfirmation.isEmpty() || !(countryCodeConfirmationPicker?.isValidFullNumber ?: false)) {
            phoneConfirmationInput?.error = getString(R.string.msg_invalid_cellphone_number_message)
            return false
        }

        if (phone != phoneConfirmation) {
            phoneConfirmationInput?.error = getString(R.string.msg_cellphone_doesnt_match_message)
            return false
        }

        return true
    }

    /**
     * Joins the inputs' text in list order. Empty boxes add nothing, so the result can be shorter
     * than six characters, and a null list yields an empty string.
     */
    private fun getFilledCode(): String {
        var code = ""
        inputsList.orEmpty().forEach { input ->
            code += input.text.toString()
        }
        return code
    }

    /**
     * With no network only an alert is shown and no dialog opens. Otherwise the dialog opens
     * before the token request. If the reCAPTCHA client does not exist yet, a listener is
     * registered and initialization starts; the request then runs from onInitialized, and onFail
     * shows a no-connection message for the network error code or a generic one for anything else.
     */
    private fun sendHash() {
        val context: Context = this@PhoneChangeValidationActivity
        val activity: Activity = this@PhoneChangeValidationActivity

        if (NetworkHelper.isNetworkAvailable(context)) {
            progressDialog = UIHelper.showCustomProgressBarDialog(context)

            if (Ticket360.recaptchaClient != null) executeSendHashRecaptchaCall()
            else {
                val instance = Ticket360.instance as Ticket360

                instance.setOnRecaptchaInitializedListener(object: Ticket360.OnRecaptchaInitialized {
                    override fun onInitialized() {
                        executeSendHashRecaptchaCall()
                        // The listener unregisters itself after its first success, so this request
                        // is sent only once.
                        instance.setOnRecaptchaInitializedListener(null)
                    }

                    override fun onFail(errorCode: Int?) {
                        // runOnUiThread keeps the dialog dismissal and the alert on the main
                        // thread, whichever thread reports the failure.
                        activity.runOnUiThread {
                            var message = getString(R.string.on_recaptcha_fail_message)

                            errorCode?.let {
                                if (it == RecaptchaErrorCode.NETWORK_ERROR.errorCode) {
                                    message = getString(R.string.msg_no_connection_message)
                                }
                            }

                            progressDialog?.dismiss()
                            UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), message)
                        }
                    }
                })
                instance.initializeRecaptchaClient()
            }

        } else {
            UIHelper.showMessageAlert(context, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
        }
    }

    /**
     * The body is a JSON object with device details, the token, both numbers and the code from the
     * six inputs, serialized as a single string under the form field "dados". Headers carry the
     * stored user token and id, or empty strings when absent. The reply goes to
     * onSendPhoneChangeValidateHashCodeRequest.
     */
    private fun executeSendPhoneChangeValidateHashCodeRequest(captcha: String?) {
        val storage = Ticket360.getStorage() as SharedPreferences
        val ad = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        val userId = storage.getString("user_id", null)
        val userToken = storage.getString("user_token", null)

        val hash = getFilledCode()
        val cellphone = countryCodePicker?.fullNumberWithPlus ?: ""
        val confirmCellphone = countryCodeConfirmationPicker?.fullNumberWithPlus ?: ""

        val driver = JSONObject()
        // The device id comes from Settings.Secure.ANDROID_ID.
        driver.put("uuid", ad)
        driver.put("model", Build.MODEL)
        driver.put("os", "android")
        driver.put("os_version", Build.VERSION.SDK_INT)
        driver.put("app_version", "2.3.9")

        val dictionary = JSONObject()
        dictionary.put("device", driver)
        // On Android a null value passed to JSONObject.put removes the key, so a null token leaves
        // "captcha" out of the body.
        dictionary.put("captcha", captcha)
        dictionary.put("cellphone", cellphone)
        dictionary.put("confirmCellphone", confirmCellphone)
        dictionary.put("hash", hash)

        val webData: MutableMap<String, String> = HashMap()
        val webHeaders: MutableMap<String, String> = HashMap()
        webHeaders["Authorization"] = userToken ?: ""
        webHeaders["customer"] = userId ?: ""
        webData["dados"] = dictionary.toString()
        val url = "https://www.eventtickets.example/api/v6_customers_change_cellphone/validate-auth-hash"

        WebServices.postData(url, requestTag, webData, webHeaders, this::onSendPhoneChangeValidateHashCodeRequest)
    }

    /**
     * Launched in lifecycleScope, so the coroutine is cancelled if the activity is destroyed. On a
     * successful token the dialog stays up until the response handler dismisses it. On failure it
     * is dismissed here, and a RecaptchaException shows its errorMessage while any other exception
     * shows its message.
     */
    private fun executeSendHashRecaptchaCall() {
        val activity: Activity = this@PhoneChangeValidationActivity

        lifecycleScope.launch {
            // The !! relies on sendHash calling here only once the client exists or has just
            // reported itself initialized.
            val tokenResult = Ticket360.recaptchaClient!!.execute(RecaptchaAction.custom("validateauthchangecellphone"), AppSharedData.recaptchaTimeout)

            if (tokenResult.isSuccess) executeSendPhoneChangeValidateHashCodeRequest(tokenResult.getOrNull())

            tokenResult.exceptionOrNull()?.let { exception ->
                progressDialog?.dismiss()

                if (exception is RecaptchaException) {
                    UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), exception.errorMessage)
                } else {
                    UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), exception.message ?: "")
                }
            }
        }
    }

    /**
     * Reached from WebServices and switched to the UI thread. On success the sheet gets the server
     * message, is started and expanded, which is the only way the second step appears. A false
     * success shows the server message as an alert, and a null or empty body shows a communication
     * error.
     */
    private fun onSendPhoneChangeValidateHashCodeRequest(value: String?) {

        runOnUiThread {

            progressDialog?.dismiss()

            value?.let {
                if (it.isNotEmpty()) {
                    try {
                        val element = Gson().fromJson(it, JsonObject::class.java)

                        // A missing or non-boolean "success" field throws. The exception is
                        // recorded and a communication error is shown.
                        val success: Boolean = element["success"].asBoolean
                        val message: String = element["message"].asString ?: ""

                        if (success) {
                            bottomSheet?.message = message
                            bottomSheet?.start()
                            bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                        } else {
                            UIHelper.showMessageAlert(this,getString(R.string.msg_default_attention_title), message)
                        }
                    } catch (e: Exception) {
                        UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                } else {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), getString(R.string.msg_no_communication_message))
                }

            } ?: run {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), getString(R.string.msg_no_communication_message))
            }
        }
    }

    /**
     * Follows the same connectivity, dialog and reCAPTCHA flow as sendHash, but carries the code
     * typed in the sheet through to the second request.
     */
    private fun validatePhoneChangeHash(code: String) {
        val context: Context = this@PhoneChangeValidationActivity
        val activity: Activity = this@PhoneChangeValidationActivity

        if (NetworkHelper.isNetworkAvailable(context)) {
            progressDialog = UIHelper.showCustomProgressBarDialog(context)

            if (Ticket360.recaptchaClient != null) executeValidatePhoneChangeHashRecaptchaCall(code)
            else {
                val instance = Ticket360.instance as Ticket360

                instance.setOnRecaptchaInitializedListener(object: Ticket360.OnRecaptchaInitialized {
                    override fun onInitialized() {
                        executeValidatePhoneChangeHashRecaptchaCall(code)
                        instance.setOnRecaptchaInitializedListener(null)
                    }

                    override fun onFail(errorCode: Int?) {
                        activity.runOnUiThread {
                            var message = getString(R.string.on_recaptcha_fail_message)

                            errorCode?.let {
                                if (it == RecaptchaErrorCode.NETWORK_ERROR.errorCode) {
                                    message = getString(R.string.msg_no_connection_message)
                                }
                            }

                            progressDialog?.dismiss()
                            UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), message)
                        }
                    }
                })
                instance.initializeRecaptchaClient()
            }

        } else {
            UIHelper.showMessageAlert(context, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
        }
    }

    /**
     * Unlike the first body, this one has no confirmation number, and its hash is the sheet's code
     * rather than the six inputs. The number is read again from the first picker, so it is the
     * value currently on screen.
     */
    private fun executeSendPhoneChangeConfirmationHashCodeRequest(hash: String?, captcha: String?) {
        val storage = Ticket360.getStorage() as SharedPreferences
        val ad = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        val userId = storage.getString("user_id", null)
        val userToken = storage.getString("user_token", null)

        val cellphone = countryCodePicker?.fullNumberWithPlus ?: ""

        val driver = JSONObject()
        driver.put("uuid", ad)
        driver.put("model", Build.MODEL)
        driver.put("os", "android")
        driver.put("os_version", Build.VERSION.SDK_INT)
        driver.put("app_version", "2.3.9")

        val dictionary = JSONObject()
        dictionary.put("device", driver)
        dictionary.put("captcha", captcha)
        dictionary.put("cellphone", cellphone)
        dictionary.put("hash", hash)

        val webData: MutableMap<String, String> = HashMap()
        val webHeaders: MutableMap<String, String> = HashMap()
        webHeaders["Authorization"] = userToken ?: ""
        webHeaders["customer"] = userId ?: ""
        webData["dados"] = dictionary.toString()
        val url = "https://www.eventtickets.example/api/v6_customers_change_cellphone/validate-hash"

        WebServices.postData(url, requestTag, webData, webHeaders, this::onValidatePhoneChangeHashComplete)
    }

    /**
     * Same token handling as executeSendHashRecaptchaCall, with its own action name, passing the
     * sheet's code on to the second request.
     */
    private fun executeValidatePhoneChangeHashRecaptchaCall(code: String) {
        val activity: Activity = this@PhoneChangeValidationActivity

        lifecycleScope.launch {
            val tokenResult = Ticket360.recaptchaClient!!.execute(RecaptchaAction.custom("validatechangecellphone"), AppSharedData.recaptchaTimeout)

            if (tokenResult.isSuccess) executeSendPhoneChangeConfirmationHashCodeRequest(code, tokenResult.getOrNull())

            tokenResult.exceptionOrNull()?.let { exception ->
                progressDialog?.dismiss()

                if (exception is RecaptchaException) {
                    UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), exception.errorMessage)
                } else {
                    UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), exception.message ?: "")
                }
            }
        }
    }

    /**
     * On success the number is written under "user_mobile_phone" only when it is non-empty.
     * apply() saves in the background, so the method does not wait for the write. Then the
     * confirmation layout is shown and the sheet hidden. Failures and empty replies show alerts,
     * as in the first handler.
     */
    private fun onValidatePhoneChangeHashComplete(value: String?) {
        runOnUiThread {
            progressDialog?.dismiss()

            value?.let {
                if (it.isNotEmpty()) {
                    try {
                        val element = Gson().fromJson(it, JsonObject::class.java)

                        // Same parsing as the first response, and here too a parse failure
                        // shows a communication error to the user.
                        val success: Boolean = element["success"].asBoolean
                        val message: String = element["message"].asString

                        if (success) {
                            val storage = Ticket360.getStorage() as SharedPreferences
                            val cellphone = countryCodePicker?.fullNumberWithPlus ?: ""

                            if (cellphone.isNotEmpty()) {
                                val editor = storage.edit()
                                editor?.putString("user_mobile_phone", cellphone)
                                editor?.apply()
                            }

                            setConfirmationState(message)
                            bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                        } else {
                            UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), message)
                        }
                    } catch (e:java.lang.Exception) {
                        UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                } else {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                }
            } ?: run {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
            }
        }
    }
}
