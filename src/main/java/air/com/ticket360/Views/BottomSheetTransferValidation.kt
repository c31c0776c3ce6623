/*
 * Shows a bottom sheet with six one-character code fields that the user fills by typing or
 * pasting, then sends that code to the transfer endpoint together with a reCAPTCHA token.
 * onCreateView binds the views and wires focus movement, backspace and paste handling. The verify
 * button checks that all six fields are filled, disables the inputs and gets a reCAPTCHA token,
 * starting the client first if it does not exist yet. It then posts a JSON payload with the code,
 * ticket id, target email, device data and location. The response callback re-enables the inputs
 * on the UI thread and either hands the raw JSON to the validate listener or shows an alert, so
 * callers must set lifecycleScope, ticketToTransfer, transferTarget and the listeners before the
 * user submits.
 */
package air.com.ticket360.Views

import air.com.ticket360.Data.AppSharedData
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.CustomTextInputEditText
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.PasteHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.afterTextChanged
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Models.TransferCheckReceiverModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.LifecycleCoroutineScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaErrorCode
import com.google.android.recaptcha.RecaptchaException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.util.HashMap

import kotlinx.coroutines.launch

import org.json.JSONObject

class BottomSheetTransferValidation : BottomSheetDialogFragment() {

    /**
     * Assigned in setupFullHeight from onViewCreated; until then setBehaviorState does nothing and
     * getBehaviorState returns 0.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    private var instructionsTextView: TextView? = null

    private var verificationButtonProgress: RelativeLayout? = null
    private var verificationButton: MaterialButton? = null
    private var pasteButton: MaterialButton? = null
    private var closeButton: ImageView? = null

    /**
     * Assigned in onCreateView; setContent, validate and the text listeners read them, so none of
     * these may run before the view is created.
     */
    private lateinit var input01: CustomTextInputEditText
    private lateinit var input02: CustomTextInputEditText
    private lateinit var input03: CustomTextInputEditText
    private lateinit var input04: CustomTextInputEditText
    private lateinit var input05: CustomTextInputEditText
    private lateinit var input06: CustomTextInputEditText

    /**
     * The list order is the code order used by getFilledCode and the field that backspace steps
     * back to; it stays null until onCreateView, which is why every loop goes through orEmpty().
     */
    private var inputsList: List<CustomTextInputEditText>? = null

    /**
     * Obtained in onAttach, which runs before onCreateView, so it is set by the time any paste
     * listener can fire.
     */
    private var clipboardManager: ClipboardManager? = null

    private var onValidateListener: OnValidateListener? = null
    private var onResendListener: OnResendListener? = null
    private var onCloseListener: OnCloseListener? = null

    /**
     * Read when the fragment is constructed; it supplies user_id and user_token for the request
     * headers and user_email for the analytics error event.
     */
    private val storage: SharedPreferences = Ticket360.getStorage() as SharedPreferences

    /**
     * When null, the location object carries the text "null" for both latitude and longitude,
     * because the safe call yields null and toString() turns it into that text.
     */
    var lastLocation: Location? = null
    var eventId: Int = 0
    var ticketToTransfer: MyTicketsModel.Evento.Ingresso? = null
    var transferTarget: TransferCheckReceiverModel? = null
    /**
     * The reCAPTCHA call is launched in this scope; if it is null, no token is requested and no
     * transfer request is sent.
     */
    var lifecycleScope: LifecycleCoroutineScope? = null

    /**
     * The same tag is used to post the request and to cancel it in onDestroy.
     */
    private val requestTag: String = "TransferValidationTag"

    /**
     * Read only once, by setContent during onCreateView, so changing it later does not update the
     * visible instructions.
     */
    var message: String = "Informe o código para continuar."

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.bottom_sheet_transfer_validation, container, false)

        instructionsTextView = view.findViewById(R.id.bottom_sheet_transfer_validation_instructions)

        input01 = view.findViewById(R.id.email_code_01)
        input02 = view.findViewById(R.id.email_code_02)
        input03 = view.findViewById(R.id.email_code_03)
        input04 = view.findViewById(R.id.email_code_04)
        input05 = view.findViewById(R.id.email_code_05)
        input06 = view.findViewById(R.id.email_code_06)

        verificationButton = view.findViewById(R.id.verification_button)
        pasteButton = view.findViewById(R.id.paste_button)
        closeButton = view.findViewById(R.id.bottom_sheet_email_header_close)
        inputsList = listOf(input01, input02, input03, input04, input05, input06)

        verificationButtonProgress = view.findViewById(R.id.verification_button_progress)
        // Starts hidden; setFieldsEnabledState swaps it with the verify button while a request is
        // pending.
        verificationButtonProgress?.visibility = View.GONE

        // setContent clears the fields before setListeners attaches the afterTextChanged handlers,
        // so the initial clearing triggers no focus jumps.
        setContent()
        setListeners()

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        clipboardManager = context.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
    }

    override fun onDestroy() {
        // Cancels any post still pending under requestTag before the fragment goes away; a
        // response that arrives anyway is dropped by the isAdded check in the completion handler.
        WebServices.cancelRequest(requestTag)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, saveInstanceState: Bundle?) {
        super.onViewCreated(view, saveInstanceState)
        setupFullHeight()
    }

    private fun setupFullHeight() {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog; the sheet
        // opens fully expanded instead of peeking.
        val bottomSheet: BottomSheetDialog = dialog as BottomSheetDialog
        bottomSheetBehavior = bottomSheet.behavior
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        configBottomSheetBehavior()
    }

    private fun setContent() {
        for (i in inputsList.orEmpty()) i.setText("")

        input01.requestFocus()
        instructionsTextView?.text = message
    }

    private fun setListeners() {
        val context = requireContext()

        // Backspace on an empty field moves the focus back to the previous field
        inputsList.orEmpty().forEachIndexed { index, input ->
            if (input != input01) {
                // input01 is skipped and sits at index 0, so index - 1 always points to an
                // existing field. Returning false lets the key event continue, so a non-empty
                // field still deletes its character normally.
                input.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                        if (input.text.toString().isEmpty()) {
                            input.clearFocus()
                            inputsList.orEmpty()[index - 1].requestFocus()
                        }
                    }
                    false
                }
            }
        }

        for (input in inputsList.orEmpty()) {
            input.setListener(object : CustomTextInputEditText.DetectableEditTextListener {
                // The clipboard is read 200 ms later on the main looper, and the whole clipboard
                // text is spread across all six fields by handlePasteContent, whichever field
                // received the paste.
                override fun onPaste() {
                    val handle = Handler(Looper.getMainLooper())
                    handle.postDelayed({
                        handlePasteContent()
                    }, 200)
                }
            })
        }

        // Each field passes focus to the next as soon as it holds text, so typing six characters
        // walks from input01 to input06.
        input01.afterTextChanged {
            if (it.isNotEmpty()) {
                input01.clearFocus()
                input02.requestFocus()
            }
        }

        input02.afterTextChanged {
            if (it.isNotEmpty()) {
                input02.clearFocus()
                input03.requestFocus()
            }
        }

        input03.afterTextChanged {
            if (it.isNotEmpty()) {
                input03.clearFocus()
                input04.requestFocus()
            }
        }

        input04.afterTextChanged {
            if (it.isNotEmpty()) {
                input04.clearFocus()
                input05.requestFocus()
            }
        }

        input05.afterTextChanged {
            if (it.isNotEmpty()) {
                input05.clearFocus()
                input06.requestFocus()
            }
        }

        // The last field has no successor, so it hides the keyboard instead; the windowToken check
        // skips this when the field is not attached to a window.
        input06.afterTextChanged {
            if (it.isNotEmpty()) {
                input06.clearFocus()

                if (input06.windowToken != null) {
                    val inputMethodManager =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(input06.windowToken, 2)
                }
            }
        }

        closeButton?.setSafeOnClickListener { onCloseButtonClickedHandler() }
        verificationButton?.setSafeOnClickListener { onVerificationButtonClickedHandler() }
        pasteButton?.setSafeOnClickListener { onPasteButtonClickedHandler() }
    }

    private fun configBottomSheetBehavior() {
        // Dragging is blocked, so the sheet closes only through setBehaviorState, which needs
        // isHideable to be true for STATE_HIDDEN to be accepted.
        bottomSheetBehavior?.isDraggable = false
        bottomSheetBehavior?.isHideable = true

        bottomSheetBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        bottomSheetBehavior?.isHideable = true
                    }

                    // When the sheet is hidden, the keyboard opened by a focused code field is
                    // dismissed as well.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        clearInputsFocus()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    /**
     * Finds the first field that has focus and hides the keyboard through it, then stops; the
     * focus itself is not cleared here.
     */
    private fun clearInputsFocus() {
        val context = requireContext()

        for (input in inputsList.orEmpty()) {
            if (input.hasFocus()) {
                context.hideKeyboard(input)
                break
            }
        }
    }

    private fun onCloseButtonClickedHandler() {
        // The sheet is hidden before the close listener runs, so the listener sees it in the
        // hidden state.
        setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
        onCloseListener?.onClose()
    }

    private fun onVerificationButtonClickedHandler() {
        // Only a completely filled code is sent; if any of the six fields is empty, an alert asks
        // for the required field and no request is made.
        if (validate()) {
            sendTransferValidation()
        } else {
            val context = requireContext()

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

    /**
     * Takes the text of the first item of the primary clip and passes it, possibly null, to
     * PasteHelper together with the field list. The keyboard is hidden first, and nothing happens
     * if the clipboard is empty.
     */
    private fun handlePasteContent() {
        clipboardManager?.let {
            if (it.hasPrimaryClip()) {
                val content = it.primaryClip?.getItemAt(0)?.text
                clearInputsFocus()
                PasteHelper.pasteContentOnInputs(content, inputsList)
            }
        }
    }

    private fun sendTransferValidation() {
        val context = requireContext()

        // Offline, only a toast is shown and the fields stay enabled; online, the inputs are
        // disabled first, so the verify button is hidden and cannot be pressed again while the
        // token and the request are pending.
        if (NetworkHelper.isNetworkAvailable(context)) {
            setFieldsEnabledState(false)

            // If the reCAPTCHA client is missing, a one-shot listener is registered and
            // initialisation is started. Both callbacks unregister the listener, so a later
            // initialisation does not trigger this sheet again.
            if (Ticket360.getRecaptchaClient() != null) {
                executeRecaptchaCall(this, context)
            } else {
                val app = (Ticket360.getInstance() as Ticket360)

                app.setOnRecaptchaInitializedListener(object :
                    Ticket360.OnRecaptchaInitialized {
                    override fun onInitialized() {
                        executeRecaptchaCall(this@BottomSheetTransferValidation, context)
                        app.setOnRecaptchaInitializedListener(null)
                    }

                    override fun onFail(errorCode: Int?) {
                        app.setOnRecaptchaInitializedListener(null)
                        // Views are touched only on the UI thread and only while the fragment is
                        // still added.
                        activity?.runOnUiThread {
                            if (!isAdded) return@runOnUiThread
                            setFieldsEnabledState(true)

                            var message = context.getString(R.string.on_recaptcha_fail_message)

                            // A network error code changes the alert to the no-connection text;
                            // any other failure, or a null code, keeps the generic reCAPTCHA
                            // failure text.
                            if (errorCode != null && errorCode == RecaptchaErrorCode.NETWORK_ERROR.errorCode) {
                                message = context.getString(R.string.msg_no_connection_message)
                            }

                            val title = context.getString(R.string.msg_default_error_title)

                            UIHelper.showMessageAlert(context, title, message)
                        }
                    }
                })

                app.initializeRecaptchaClient()
            }
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.msg_no_connection_message),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Builds the request from the fragment passed in. The six-character code goes in "hash", and
     * the whole JSON is sent as one form field "dados". The stored token and customer id go into
     * the headers, each as an empty string when missing, and the response is handed to
     * onTransferValidationRequestComplete.
     */
    private fun executeTransferValidationRequest(
        context: Context, validation: BottomSheetTransferValidation, captchaToken: String
    ) {
        val androidId = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID
        )

        val userId = validation.storage.getString("user_id", null)
        val userToken = validation.storage.getString("user_token", null)
        val targetEmail = validation.transferTarget?.email ?: ""
        val code = validation.getFilledCode()

        val locationObj = JSONObject()
        locationObj.put("latitude", validation.lastLocation?.latitude.toString())
        locationObj.put("longitude", validation.lastLocation?.longitude.toString())

        val deviceObj = JSONObject()
        deviceObj.put("uuid", androidId)
        deviceObj.put("model", Build.MODEL)
        deviceObj.put("os", "android")
        deviceObj.put("os_version", Build.VERSION.SDK_INT)
        deviceObj.put("app_version", "2.3.9")

        val mainObj = JSONObject()
        // If no ticket is set, the safe call yields null and the "ingresso" key is left out of the
        // JSON entirely.
        mainObj.put("ingresso", validation.ticketToTransfer?.id)
        mainObj.put("email", targetEmail)
        mainObj.put("device", deviceObj)
        mainObj.put("location", locationObj)
        mainObj.put("captcha", captchaToken)
        mainObj.put("hash", code)

        val headers: HashMap<String, String> = HashMap()
        headers["Authorization"] = userToken ?: ""
        headers["customer"] = userId ?: ""

        val urlToCall = "https://www.eventpass.example/api/v5_usuarios_transferencia/transfer"

        val postDataParams: HashMap<String, String> = HashMap()
        postDataParams["dados"] = mainObj.toString()

        WebServices.postData(
            urlToCall,
            validation.requestTag,
            postDataParams,
            headers,
            validation::onTransferValidationRequestComplete
        )
    }

    /**
     * Runs execute with the custom "tickettransfer" action and the shared timeout inside the
     * caller's lifecycleScope. The !! holds because both callers get here only after the reCAPTCHA
     * client exists.
     */
    private fun executeRecaptchaCall(
        validation: BottomSheetTransferValidation, context: Context
    ) {
        validation.lifecycleScope?.launch {
            val resultFromExecute = Ticket360.getRecaptchaClient()!!.execute(
                RecaptchaAction.custom("tickettransfer"),
                AppSharedData.recaptchaTimeout
            )

            resultFromExecute.apply {
                // On success the token goes straight into the transfer request, and the fields
                // stay disabled until the response callback re-enables them.
                if (isSuccess) {
                    val captchaToken = getOrThrow()
                    executeTransferValidationRequest(context, validation, captchaToken)
                }
            }

            resultFromExecute.let {
                // On failure the fields are re-enabled and an alert shows the RecaptchaException's
                // own errorMessage, or else the exception's message, or an empty text if there is
                // none.
                if (it.isFailure) {
                    validation.setFieldsEnabledState(true)

                    val exception = it.exceptionOrNull()

                    if (exception is RecaptchaException) {
                        val recaptchaException: RecaptchaException = exception

                        val title = context.getString(R.string.msg_default_error_title)
                        val msg = recaptchaException.errorMessage

                        UIHelper.showMessageAlert(context, title, msg)
                    } else {
                        val title = context.getString(R.string.msg_default_error_title)
                        val msg = it.exceptionOrNull()?.message ?: ""

                        UIHelper.showMessageAlert(context, title, msg)
                    }
                }
            }
        }
    }

    /**
     * Runs on the UI thread and does nothing once the fragment is detached. A null or empty
     * response is shown as a missing connection.
     */
    private fun onTransferValidationRequestComplete(value: String?) {
        activity?.runOnUiThread {
            if (!isAdded) return@runOnUiThread
            setFieldsEnabledState(true)

            if (!value.isNullOrEmpty()) {
                try {
                    val gson = Gson()
                    val jsonObject = gson.fromJson(value, JsonObject::class.java)

                    // A missing "success" or "message" key, or a body that is not JSON, throws
                    // here and ends in the catch block. For example,
                    // {"success":false,"message":"X"} takes the else branch and shows X.
                    val success = jsonObject["success"].asBoolean
                    val errorMessage = jsonObject["message"].asString ?: ""

                    if (success) {
                        // On success the listener receives the raw response text, not a parsed
                        // object.
                        onValidateListener?.onValidate(value)
                    } else {
                        val userEmail = storage.getString("user_email", null) ?: ""
                        val targetEmail = transferTarget?.email ?: ""

                        // A rejected code is logged with the ticket id (0 when absent), the event
                        // id and both emails before the server message is shown.
                        AnalyticsHelper.sendTransferValidationErrorEvent(
                            (ticketToTransfer?.id ?: 0).toString(),
                            eventId.toString(),
                            userEmail,
                            targetEmail
                        )

                        val title = getString(R.string.msg_default_attention_title)

                        UIHelper.showMessageAlert(context, title, errorMessage)
                    }
                } catch (e: Exception) {
                    // Parsing errors show a generic invalid-data alert and are reported to
                    // Crashlytics instead of crashing the sheet.
                    val title = getString(R.string.msg_default_error_title)
                    val msg = getString(R.string.msg_server_invalid_data)

                    UIHelper.showMessageAlert(context, title, msg)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                val title = getString(R.string.msg_default_error_title)
                val msg = getString(R.string.msg_no_connection_message)

                UIHelper.showMessageAlert(context, title, msg)
            }
        }
    }

    /**
     * Checks only that each field is non-empty; the characters themselves are not checked.
     */
    private fun validate(): Boolean {
        val code01: String = input01.text.toString()
        val code02: String = input02.text.toString()
        val code03: String = input03.text.toString()
        val code04: String = input04.text.toString()
        val code05: String = input05.text.toString()
        val code06: String = input06.text.toString()

        return (code01.isNotEmpty() && code02.isNotEmpty() &&
                code03.isNotEmpty() && code04.isNotEmpty() &&
                code05.isNotEmpty() && code06.isNotEmpty())
    }

    /**
     * Joins the fields in inputsList order; fields holding 4, 8, 1, 5, 9 and 2 produce "481592".
     */
    private fun getFilledCode(): String {
        var code = ""

        for (input in inputsList.orEmpty()) {
            code += "${input.text}"
        }

        return code
    }

    /**
     * Disabling also swaps the verify button for the progress view. Every path that ends a
     * request, whether offline, a reCAPTCHA failure or a server response, passes true here to
     * bring the button back.
     */
    fun setFieldsEnabledState(enable: Boolean) {
        for (input in inputsList.orEmpty()) input.isEnabled = enable

        if (!enable) {
            verificationButton?.visibility = View.GONE
            verificationButtonProgress?.visibility = View.VISIBLE
        } else {
            verificationButton?.visibility = View.VISIBLE
            verificationButtonProgress?.visibility = View.GONE
        }
    }

    fun setBehaviorState(state: Int) {
        bottomSheetBehavior?.state = state
    }

    /**
     * Returns 0 while the behavior has not been set up yet.
     */
    fun getBehaviorState(): Int = bottomSheetBehavior?.state ?: 0

    /**
     * Stored as given and passed null safely, so passing null simply turns off the success
     * callback.
     */
    fun setOnValidateListener(listener: OnValidateListener?) {
        onValidateListener = listener
    }

    fun setOnResendListener(listener: OnResendListener?) {
        onResendListener = listener
    }

    fun setOnCloseListener(listener: OnCloseListener?) {
        onCloseListener = listener
    }

    /**
     * validationData is the unparsed JSON response whose "success" field was true.
     */
    interface OnValidateListener {
        fun onValidate(validationData: String)
    }

    interface OnResendListener {
        fun onResend()
    }

    interface OnCloseListener {
        fun onClose()
    }

    companion object {
        const val TAG = "BottomSheetTransferValidationDialog"
    }
}
