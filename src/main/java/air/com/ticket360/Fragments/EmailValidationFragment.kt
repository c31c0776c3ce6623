/*
 * Runs an email-verification flow: it shows the user's email, asks the backend to send a code,
 * lets the user type that code into a bottom sheet, validates it, then switches the screen to a
 * confirmation state. Control moves from the send button to sendHash and onSendHashComplete, which
 * opens the sheet; the sheet's validate callback leads to validateHash and onValidateHashComplete,
 * which calls setConfirmationState. After that, the same send button is relabelled and its click
 * removes the EMAIL entry from the shared UserMessagesService model before notifying
 * OnContinueListener. userEmail and the sheet's expanded state survive recreation through the
 * saved-instance Bundle, and both requests share one progressDialog field.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyTopAndSideInsets
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.R
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.Views.BottomSheetEmailValidation
import android.animation.Animator
import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject

class EmailValidationFragment : Fragment() {

    /**
     * Every postData call made by this fragment passes this tag, so the send and validate requests
     * are grouped under the same tag.
     */
    private val requestTag = "EmailValidationTag"
    /**
     * Holds only the most recently shown dialog: each request replaces it, and whichever
     * completion handler or offline branch runs next dismisses it.
     */
    private var progressDialog: Dialog? = null

    var bottomSheet: BottomSheetEmailValidation? = null
    /**
     * Restored from the saved Bundle and consumed once in onResume; null means there is nothing to
     * restore.
     */
    var bottomSheetBehaviorState: Int? = null

    private var messageTextView: TextView? = null
    private var sendButton: MaterialButton? = null
    private var alreadyGotButton: MaterialButton? = null
    private var initialTop: RelativeLayout? = null
    private var finalTop: RelativeLayout? = null
    private var successAnimation: LottieAnimationView? = null
    private var onContinueListener: OnContinueListener? = null

    /**
     * Read only when setContent runs in onActivityCreated, so it must be assigned before then for
     * the message to show the address; it is also written to the saved Bundle.
     */
    var userEmail: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_email_validation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Configuração da toolbar com back button
        val toolbar = view.findViewById<Toolbar>(R.id.email_wizard_toolbar)
        (activity as androidx.appcompat.app.AppCompatActivity).setSupportActionBar(toolbar)
        (activity as androidx.appcompat.app.AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as androidx.appcompat.app.AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as androidx.appcompat.app.AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        (activity as androidx.appcompat.app.AppCompatActivity).supportActionBar?.title = ""
        toolbar.applyTopAndSideInsets()
        // Inicialização dos componentes
        bottomSheet = view.findViewById(R.id.email_bottom_sheet_view)
        messageTextView = view.findViewById(R.id.email_wizard_message)
        sendButton = view.findViewById(R.id.email_wizard_send_button)
        alreadyGotButton = view.findViewById(R.id.email_wizard_already_got_button)
        initialTop = view.findViewById(R.id.email_wizard_initial_top)
        finalTop = view.findViewById(R.id.email_wizard_final_top)
        successAnimation = view.findViewById(R.id.success_animation)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bundle.getInt falls back to 0 for a missing key, but onSaveInstanceState always writes
        // both keys, so a restored Bundle carries the real values.
        savedInstanceState?.let {
            userEmail = it.getString("userEmail")
            bottomSheetBehaviorState = it.getInt("bottomSheetBehaviorState")
        }
        // Runs after the restore so the message uses the restored email, and binds the listeners
        // once the views found in onViewCreated exist.
        setContent()
        setListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Falls back to STATE_HIDDEN when there is no sheet, which means onResume will not reopen
        // anything after recreation.
        outState.putInt("bottomSheetBehaviorState", bottomSheet?.getBehaviorState() ?: BottomSheetBehavior.STATE_HIDDEN)
        outState.putString("userEmail", userEmail)
    }

    override fun onResume() {
        super.onResume()
        // Re-opens the code entry sheet after recreation only if it was expanded when the state
        // was saved. shouldSetDefaultState is set to false before expanding it.
        if (bottomSheetBehaviorState == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet?.shouldSetDefaultState = false
            bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
            // Cleared so later resumes, such as returning from another screen, do not expand the
            // sheet again.
            bottomSheetBehaviorState = null
        }
    }

    private fun setContent() {
        // The address is wrapped in <b> for HTML rendering; a null userEmail is interpolated as
        // the text "null".
        val message = "Precisamos validar a autenticidade do email: <b>$userEmail</b>"
        messageTextView?.text = UIHelper.getSpannedHtmlString(message)
    }

    private fun setListeners() {
        sendButton?.setSafeOnClickListener { onSendButtonClickedHandler() }
        alreadyGotButton?.setSafeOnClickListener { onAlreadyGotButtonClickedHandler() }
        bottomSheet?.setOnValidateListener(object : BottomSheetEmailValidation.OnValidateListener {
            override fun onValidate(code: String) { validateHash(code) }
        })
        bottomSheet?.setOnResendListener(object : BottomSheetEmailValidation.OnResendListener {
            override fun onResend() { sendHash() }
        })
    }

    /**
     * Replaces the initial header with the final one and shows the server message in green. The
     * send button is hidden and then re-shown only when the success animation ends. Its
     * "CONTINUAR" label is what onSendButtonClickedHandler later uses to route the click. Colours
     * and label are applied only while a context is attached.
     */
    private fun setConfirmationState(message: String) {
        alreadyGotButton?.visibility = View.GONE
        initialTop?.visibility = View.GONE
        finalTop?.visibility = View.VISIBLE
        sendButton?.visibility = View.GONE
        messageTextView?.text = message
        if (context != null) {
            messageTextView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGreen))
            sendButton?.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorGreen)
            sendButton?.text = "CONTINUAR"
        }
        // A listener is added on every call; its only effect is to reveal the send button once
        // playback finishes.
        successAnimation?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                sendButton?.visibility = View.VISIBLE
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        successAnimation?.playAnimation()
    }

    private fun onSendButtonClickedHandler() {
        // The button label acts as the state: the initial label sends the code and "CONTINUAR"
        // finishes the flow. Any other text makes the click do nothing, so changing either literal
        // here or in setConfirmationState breaks the routing.
        val sendButtonText = sendButton?.text.toString()
        if (sendButtonText == "ENVIAR EMAIL DE CONFIRMAÇÃO") {
            sendHash()
        } else if (sendButtonText == "CONTINUAR") {
            removeEntryFromNotificationsListAndContinue()
        }
    }

    private fun sendHash() {
        // The dialog is shown before the connectivity check, which is why the offline branch must
        // dismiss it.
        progressDialog = UIHelper.showCustomProgressBarDialog(activity)
        val storage = Ticket360.storage as SharedPreferences
        if (NetworkHelper.isNetworkAvailable(context)) {
            val customerId = storage.getString("user_id", null)
            val token = storage.getString("user_token", null)
            val route = "https://www.eventsite.example/api/v5_customers_verifications_email/send-hash"
            val data = HashMap<String, String>()
            val headers = HashMap<String, String>()
            // A missing token or customer id is sent as an empty header value rather than omitting
            // the header.
            headers["Authorization"] = token ?: ""
            headers["customer"] = customerId ?: ""
            // The request body is empty; the customer is identified only by the headers.
            WebServices.postData(route, requestTag, data, headers) { result -> onSendHashComplete(result) }
        } else {
            progressDialog?.dismiss()
            UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
        }
    }

    /**
     * Completion callback for send-hash; its UI work is posted with runOnUiThread. It expects a
     * JSON object such as {"success":true,"message":"Code sent"}: that message goes into the
     * sheet, which is started and expanded. With success false, the message is shown as an
     * attention alert. An empty or null response, or a missing or mistyped field, produces the
     * generic communication error.
     */
    fun onSendHashComplete(response: String?) {
        if (response.isNullOrEmpty()) {
            activity?.runOnUiThread {
                progressDialog?.dismiss()
                UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
            }
        } else {
            activity?.runOnUiThread {
            try {
                    progressDialog?.dismiss()
                    val data = Gson().fromJson(response, JsonObject::class.java)
                    val success = data["success"].asBoolean
                    val message = data["message"].asString
                    if (success) {
                        bottomSheet?.message = message
                        bottomSheet?.start()
                        bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                    } else {
                        UIHelper.showMessageAlert(activity, getString(R.string.msg_default_attention_title), message)
                    }
            } catch (e: Exception) {
                // Any parse failure shows the same generic alert as an empty response and is also
                // recorded to Crashlytics.
                activity?.runOnUiThread {
                    progressDialog?.dismiss()
                    UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            }
        }
    }

    /**
     * Same request shape as sendHash, except the typed code is sent in the body under the key
     * "hash".
     */
    private fun validateHash(code: String) {
        progressDialog = UIHelper.showCustomProgressBarDialog(activity)
        val storage = Ticket360.storage as SharedPreferences
        if (NetworkHelper.isNetworkAvailable(context)) {
            val customerId = storage.getString("user_id", null)
            val token = storage.getString("user_token", null)
            val route = "https://www.eventsite.example/api/v5_customers_verifications_email/validate-hash"
            val data = HashMap<String, String>()
            data["hash"] = code
            val headers = HashMap<String, String>()
            headers["Authorization"] = token ?: ""
            headers["customer"] = customerId ?: ""
            WebServices.postData(route, requestTag, data, headers) { result -> onValidateHashComplete(result) }
        } else {
            progressDialog?.dismiss()
            UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
        }
    }

    /**
     * Parses the response the same way as onSendHashComplete. On success it switches to the
     * confirmation state first and then hides the sheet; on failure the server's message explains
     * the rejected code.
     */
    fun onValidateHashComplete(response: String?) {
        if (response.isNullOrEmpty()) {
            activity?.runOnUiThread {
                progressDialog?.dismiss()
                UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
            }
        } else {
            activity?.runOnUiThread {
            try {
                    progressDialog?.dismiss()
                    val data = Gson().fromJson(response, JsonObject::class.java)
                    val success = data["success"].asBoolean
                    val message = data["message"].asString
                    if (success) {
                        setConfirmationState(message)
                        bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                    } else {
                        UIHelper.showMessageAlert(activity, getString(R.string.msg_default_attention_title), message)
                    }
            } catch (e: Exception) {
                activity?.runOnUiThread {
                    progressDialog?.dismiss()
                    UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            }
        }
    }

    /**
     * Opens the code-entry sheet without asking the backend for a new code, for users who already
     * received one.
     */
    private fun onAlreadyGotButtonClickedHandler() {
        bottomSheet?.start()
        bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Copies the shared notifications into a mutable list and removes the first entry whose type
     * is "EMAIL". It writes the shortened list back to the shared model. onContinue fires only
     * when remove reports a change, so a model without an EMAIL entry leaves the user on this
     * screen. When there is no model at all, the method only logs.
     */
    private fun removeEntryFromNotificationsListAndContinue() {
        if (UserMessagesService.userMessagesModel != null) {
            val dataObject = UserMessagesService.userMessagesModel
            val notifications = dataObject?.notifications?.toMutableList()
            val notification = notifications?.find { it?.type == "EMAIL" }
            val isRemoved = notifications?.remove(notification) ?: false
            if (dataObject != null) {
                dataObject.notifications = notifications?.toList()
            }
            UserMessagesService.userMessagesModel = dataObject
            if (isRemoved) {
                onContinueListener?.onContinue()
            }
        } else {
            println("[EmailValidationFragment] não tem UserMessagesService.userMessagesModel")
        }
    }

    /**
     * Passing null clears the listener, after which a successful removal notifies no one.
     */
    fun setOnContinueListener(listener: OnContinueListener?) { onContinueListener = listener }

    /**
     * Notified after the EMAIL notification has been removed from the shared model.
     */
    interface OnContinueListener {
        fun onContinue()
    }
}
