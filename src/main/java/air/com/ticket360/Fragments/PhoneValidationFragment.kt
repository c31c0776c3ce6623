/*
 * Runs a phone-number check screen: it shows the number it was created with, asks a server to send
 * a code to that number, lets the user type the code into a bottom sheet, and after the server
 * accepts it switches to a success state. From there a further tap removes the cell-phone
 * notification and calls a listener. Button taps go through sendHash or validateHash, which post
 * to WebServices with the stored user id and token as headers. Their callbacks move onto the UI
 * thread to parse the JSON reply. A timestamp in shared storage allows one code request per five
 * minutes. The sheet's expanded state and the phone number survive recreation through the
 * saved-instance bundle and are reapplied in onResume.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyTopAndSideInsets
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.DefaultResponseModel
import air.com.ticket360.R
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.Views.BottomSheetPhoneValidation

import android.animation.Animator
import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import java.util.Date
import java.util.HashMap

class PhoneValidationFragment : Fragment() {

    /**
     * Comes from the "phone" argument, or from saved state after recreation. A "+55" prefix makes
     * the first send use SMS.
     */
    private var userPhone: String? = null
    var bottomSheet: BottomSheetPhoneValidation? = null
    /**
     * Holds the sheet state restored from a saved bundle. onResume uses it once and then resets it
     * to null, so later resumes do not force the sheet open again.
     */
    var bottomSheetBehaviorState: Int? = null
    private var sendButton: MaterialButton? = null
    private var alreadyGotButton: MaterialButton? = null
    private var messageTextView: TextView? = null
    private var initialTop: RelativeLayout? = null
    private var finalTop: RelativeLayout? = null
    private var successAnimation: LottieAnimationView? = null
    private var onContinueListener: OnContinueListener? = null
    private var progressDialog: Dialog? = null
    /**
     * The same tag goes with both the send and the validate request.
     */
    private val requestTag = "PhoneValidationTag"

    companion object {
        /**
         * The phone is stored under the "phone" key, which onCreate reads back.
         */
        fun newInstance(phone: String): PhoneValidationFragment {
            val fragment = PhoneValidationFragment()

            val bundle = Bundle()
            bundle.putString("phone", phone)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Any?.toString turns missing arguments into the text "null" rather than a null value. The
        // later null check then passes, the "+55" test fails, and WhatsApp is chosen.
        userPhone = args?.get("phone").toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_phone_validation, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar becomes the activity's action bar, with an up arrow and no title.
        val toolbar = view.findViewById<Toolbar>(R.id.phone_wizard_toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.title = ""
        toolbar.applyTopAndSideInsets()

        // The sheet's validate and resend listeners are attached later, in setListeners.
        bottomSheet = view.findViewById(R.id.phone_bottom_sheet_view)

        messageTextView = view.findViewById(R.id.phone_wizard_message)
        sendButton = view.findViewById(R.id.phone_wizard_send_button)
        alreadyGotButton = view.findViewById(R.id.phone_wizard_already_got_button)
        initialTop = view.findViewById(R.id.phone_wizard_initial_top)
        finalTop = view.findViewById(R.id.phone_wizard_final_top)
        successAnimation = view.findViewById(R.id.success_animation)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A restored phone replaces the one read from arguments. The state key is always present
        // because onSaveInstanceState always writes it.
        if (savedInstanceState != null) {
            userPhone = savedInstanceState.getString("userPhone")
            bottomSheetBehaviorState = savedInstanceState.getInt("bottomSheetBehaviorState")
        }

        // These steps need the views found in onViewCreated, which runs before this callback.
        setContent()
        setListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // When there is no sheet, STATE_HIDDEN is saved, so a restore will not expand anything.
        outState.putInt("bottomSheetBehaviorState", bottomSheet?.getBehaviorState() ?: BottomSheetBehavior.STATE_HIDDEN)
        outState.putString("userPhone", userPhone)
    }

    override fun onPause() {

        // The countdown is cancelled only while the sheet is open. onResume restarts it under the
        // same condition.
        if (bottomSheet?.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet?.countDownTimer?.cancel()
        }

        super.onPause()
    }

    override fun onResume() {
        // shouldSetDefaultState is turned off before the restored sheet is expanded again.
        if (bottomSheetBehaviorState != null && bottomSheetBehaviorState == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet?.shouldSetDefaultState = false
            bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetBehaviorState = null
        }

        // This covers both a sheet just re-expanded above and one that stayed open through a plain
        // pause.
        if (bottomSheet?.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet?.startCountDownTimer()
        }

        super.onResume()
    }

    private fun setContent() {
        // The number is bolded through HTML markup, which UIHelper turns into a spanned string.
        val message = "Precisamos validar a autenticidade do celular:<b> ${userPhone}</b>"
        messageTextView?.text = UIHelper.getSpannedHtmlString(message)
    }

    private fun setListeners() {
        sendButton?.setSafeOnClickListener {
            onSendButtonClickedHandler()
        }

        alreadyGotButton?.setSafeOnClickListener {
            onAlreadyGotButtonClickedHandler()
        }

        // A code entered in the sheet goes to the server. A resend from the sheet always uses
        // WhatsApp, whatever the number's prefix.
        bottomSheet?.setOnValidateListener(object: BottomSheetPhoneValidation.OnValidateListener {
            override fun onValidate(code: String) {
                validateHash(code)
            }
        })

        bottomSheet?.setOnResendListener(object: BottomSheetPhoneValidation.OnResendListener {
            override fun onResend() {
                sendHash("whatsapp")
            }
        })
    }

    /**
     * Switches the screen to its confirmation state. It hides the start controls and shows the
     * server's message in green. The send button stays hidden until the success animation ends,
     * then returns labelled "CONTINUAR", so the next tap goes to the continue branch.
     */
    private fun setConfirmationState(message: String?) {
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

        // A new listener is added on each call. When the animation ends, the button comes back.
        successAnimation?.addAnimatorListener(object: Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                sendButton?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })

        successAnimation?.playAnimation()
    }

    private fun onSendButtonClickedHandler() {
        // The button's label decides what a tap does. Any label other than these two does nothing.
        when (sendButton?.text.toString()) {
            "ENVIAR CÓDIGO" -> {
                // Within five minutes of the last successful send, the sheet opens to take a code
                // instead of sending another.
                if (canSendHash()) {
                    // For example, "+5511…" is sent by SMS, while "+351…" or a number with no
                    // prefix is sent by WhatsApp.
                    if (userPhone != null && userPhone!!.startsWith("+55")) {
                        sendHash("sms")
                    } else {
                        sendHash("whatsapp")
                    }
                } else {
                    onAlreadyGotButtonClickedHandler()
                }
            }
            "CONTINUAR" -> {
                removeEntryFromNotificationsListAndContinue()
            }
        }
    }

    /**
     * Compares now with the stored send time in milliseconds. With stored 1000000 and now 1200000,
     * the difference is 200000, which is under 300000, so the result is false. With nothing
     * stored, the missing value counts as 0, so any current clock passes.
     */
    private fun canSendHash(): Boolean {
        val now = Date().time
        val storage = Ticket360.storage as SharedPreferences
        val timeOut = storage.getString("sms_timeout", null)

        return (now - (timeOut ?: "0").toLong()) >= 300000 // 5 minutos
    }

    private fun sendHash(method: String) {
        // The progress dialog opens before the network check. The offline branch or the callback
        // dismisses it.
        progressDialog = UIHelper.showCustomProgressBarDialog(activity)

        val storage = Ticket360.storage as SharedPreferences

        if (NetworkHelper.isNetworkAvailable(context)) {
            val user_id = storage.getString("user_id", null)
            val user_token = storage.getString("user_token", null)

            val params = HashMap<String, String>()
            params["dispatcher"] = method

            val headers = HashMap<String, String>()
            // A missing id or token is sent as an empty header, not left out.
            headers["Authorization"] = user_token ?: ""
            headers["customer"] = user_id ?: ""

            val url = "https://www.eventpass.example/api/v5_customers_verifications_cellphone/send-hash"
            // The reply is handled by onSendHashComplete.
            WebServices.postData(url, requestTag, params, headers, this::onSendHashComplete)
        } else {
            progressDialog?.dismiss()
            val message = getString(R.string.msg_default_error_title)
            val secondMessage = getString(R.string.msg_no_connection_message)
            UIHelper.showMessageAlert(activity, message, secondMessage)
        }
    }

    /**
     * Because of activity?.runOnUiThread, the whole block is skipped while the fragment has no
     * activity.
     */
    fun onSendHashComplete(value: String?) {
        activity?.runOnUiThread {
            // A null or empty body counts as a communication failure.
            if (value.isNullOrEmpty()) {
                progressDialog?.dismiss()
                val message = getString(R.string.msg_default_error_title)
                val secondMessage = getString(R.string.msg_no_communication_message)
                UIHelper.showMessageAlert(activity, message, secondMessage)
                return@runOnUiThread
            }

            try {
                progressDialog?.dismiss()
                val response = Gson().fromJson(value, DefaultResponseModel::class.java)
                val success = response.success
                val message = response.message

                // success is nullable, so a null flag takes the alert path with the server's
                // message. The throttle timestamp is saved only here, so failed requests do not
                // start the five-minute wait.
                if (success == true) {
                    saveSendHashCurrentTime()

                    // The sheet shows the server's message, is started, and is then expanded.
                    bottomSheet?.message = message
                    bottomSheet?.start()
                    bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
                } else {
                    val title = getString(R.string.msg_default_attention_title)
                    UIHelper.showMessageAlert(activity, title, message)
                }
            } catch (e: Exception) {
                progressDialog?.dismiss()
                val message = getString(R.string.msg_default_error_title)
                val secondMessage = getString(R.string.msg_no_communication_message)
                UIHelper.showMessageAlert(activity, message, secondMessage)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Follows the same pattern as sendHash, but posts the entered code as "hash" to the validate
     * endpoint.
     */
    private fun validateHash(code: String) {
        progressDialog = UIHelper.showCustomProgressBarDialog(activity)

        val storage = Ticket360.storage as SharedPreferences

        if (NetworkHelper.isNetworkAvailable(context)) {
            val user_id = storage.getString("user_id", null)
            val user_token = storage.getString("user_token", null)

            val params = HashMap<String, String>()
            params["hash"] = code

            val headers = HashMap<String, String>()
            headers["Authorization"] = user_token ?: ""
            headers["customer"] = user_id ?: ""

            val url = "https://www.eventpass.example/api/v5_customers_verifications_cellphone/validate-hash"
            WebServices.postData(url, requestTag, params, headers, this::onValidateHashComplete)
        } else {
            progressDialog?.dismiss()
            val message = getString(R.string.msg_default_error_title)
            val secondMessage = getString(R.string.msg_no_connection_message)
            UIHelper.showMessageAlert(activity, message, secondMessage)
        }
    }

    fun onValidateHashComplete(value: String?) {
        activity?.runOnUiThread {
            if (value.isNullOrEmpty()) {
                progressDialog?.dismiss()
                val message = getString(R.string.msg_default_error_title)
                val secondMessage = getString(R.string.msg_no_communication_message)
                UIHelper.showMessageAlert(activity, message, secondMessage)
                return@runOnUiThread
            }

            try {
                progressDialog?.dismiss()
                val response = Gson().fromJson(value, DefaultResponseModel::class.java)
                val success = response.success
                val message = response.message

                // On acceptance, the screen moves to the confirmation state and the sheet closes.
                if (success == true) {
                    setConfirmationState(message)
                    bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
                } else {
                    val title = getString(R.string.msg_default_attention_title)
                    UIHelper.showMessageAlert(activity, title, message)
                }
            } catch (e: Exception) {
                progressDialog?.dismiss()
                val message = getString(R.string.msg_default_error_title)
                val secondMessage = getString(R.string.msg_no_communication_message)
                UIHelper.showMessageAlert(activity, message, secondMessage)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Opens the code-entry sheet without asking for a new code.
     */
    private fun onAlreadyGotButtonClickedHandler() {
        bottomSheet?.start()
        bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Works on a mutable copy of the notifications and removes the first entry whose type is
     * "CELL_PHONE". It writes the shortened list back to UserMessagesService. For example, [EMAIL,
     * CELL_PHONE] becomes [EMAIL] and the listener is called. The listener is called only when
     * remove reports that something was removed.
     */
    private fun removeEntryFromNotificationsListAndContinue() {
        if (UserMessagesService.userMessagesModel != null) {
            val userMessagesModel = UserMessagesService.userMessagesModel
            val list = userMessagesModel?.notifications?.toMutableList()
            val entryToRemove = list?.firstOrNull { it?.type == "CELL_PHONE" }

            val removeSuccess = list?.remove(entryToRemove) ?: false

            // The list is written back even when nothing was removed.
            userMessagesModel?.notifications = list?.toList()
            UserMessagesService.userMessagesModel = userMessagesModel

            if (removeSuccess) {
                onContinueListener?.onContinue()
            }
        } else {
            println("[PhoneValidationFragment] não tem UserMessagesService.userMessagesModel")
        }
    }

    /**
     * Stores the time in epoch milliseconds as a string, which canSendHash reads. apply writes it
     * asynchronously.
     */
    private fun saveSendHashCurrentTime() {
        val storage = Ticket360.storage as SharedPreferences
        // The current time is always written, replacing any stored timestamp.
        val now = Date().time.toString()
        val editor = storage.edit()
        editor.putString("sms_timeout", now)
        editor.apply()
    }

    /**
     * If no listener is set, the continue step still edits the notifications but does nothing
     * else.
     */
    fun setOnContinueListener(listener: OnContinueListener?) {
        onContinueListener = listener
    }

    interface OnContinueListener {
        fun onContinue()
    }
}
