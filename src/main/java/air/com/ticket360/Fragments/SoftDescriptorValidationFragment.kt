/*
 * Runs one soft-descriptor step of the validations wizard for a single order. newInstance puts the
 * order id and the analyse flag into the arguments. onCreate reads them back, along with the
 * validated flag from saved state. onViewCreated builds the toolbar and the four code boxes, then
 * calls setContent, which shows one of three states: analysis text, code entry or confirmation.
 * Sending goes through onSendButtonClickedHandler, sendCode and onSendCodeComplete, which switches
 * to setConfirmationState on success. Continuing removes this order's entry from the shared
 * UserMessagesService cache and then calls the host's OnContinueListener. Callbacks that can
 * arrive late check _binding, because the view may already be gone.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Helpers.CustomTextInputEditText
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.PasteHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.afterTextChanged
import air.com.ticket360.Helpers.applyTopAndSideInsets
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.R
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.databinding.FragmentSoftDescriptorValidationBinding

import android.animation.Animator
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Validations wizard step for a SOFT_DESCRIPTOR notification: the user types the 4-character code
 * that the order's charge shows on the card statement. When the order is under analysis the step
 * only explains that and lets the user go on.
 */
class SoftDescriptorValidationFragment : BaseFragment() {

    private var _binding: FragmentSoftDescriptorValidationBinding? = null
    /**
     * The binding is only valid between onCreateView and onDestroyView. Late callbacks test
     * _binding instead of using this getter, which would throw.
     */
    private val binding get() = _binding!!

    /**
     * The send request and its cancel use this tag.
     */
    private val requestTag = "SoftDescriptorValidationTag"
    /**
     * This is the blocking dialog for the send request. It is dismissed on reply and in
     * onDestroyView.
     */
    private var progressDialog: Dialog? = null
    /**
     * The host sets this through setOnContinueListener. While it is null, continuing still edits
     * the notifications cache but moves nothing forward.
     */
    private var onContinueListener: OnContinueListener? = null

    /**
     * These default to 0 and false when the arguments are missing.
     */
    private var orderId: Int = 0
    private var analyse: Boolean = false
    /**
     * Set once the code was accepted; the send button then continues the wizard.
     */
    private var validated = false

    /**
     * The four boxes in screen order. Their count is also the required code length.
     */
    private var inputsList: List<CustomTextInputEditText> = emptyList()
    private var clipboardManager: ClipboardManager? = null

    companion object {
        private const val ORDER_ID = "orderId"
        private const val ANALYSE = "analyse"

        /**
         * The values go in the arguments Bundle, so they survive when the fragment is recreated.
         */
        fun newInstance(orderId: Int, analyse: Boolean): SoftDescriptorValidationFragment {
            val fragment = SoftDescriptorValidationFragment()

            val bundle = Bundle()
            bundle.putInt(ORDER_ID, orderId)
            bundle.putBoolean(ANALYSE, analyse)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId = arguments?.getInt(ORDER_ID) ?: 0
        analyse = arguments?.getBoolean(ANALYSE) ?: false
        // The validated flag is restored from saved state, so a recreated step shows the
        // confirmation instead of empty boxes.
        validated = savedInstanceState?.getBoolean("validated") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSoftDescriptorValidationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment's own toolbar becomes the activity's action bar. The casts assume the host
        // is an AppCompatActivity.
        val toolbar = binding.softDescriptorWizardToolbar
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.title = ""
        toolbar.applyTopAndSideInsets()

        inputsList = listOf(binding.softCode01, binding.softCode02, binding.softCode03, binding.softCode04)
        // This is null when there is no context, and pasting then does nothing.
        clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

        setContent()
        setListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("validated", validated)
    }

    override fun onDestroyView() {
        progressDialog?.dismiss()
        WebServices.cancelRequest(requestTag)
        _binding = null
        super.onDestroyView()
    }

    private fun setContent() {
        // The final top is hidden here and is only shown by setConfirmationState.
        binding.softDescriptorWizardFinalTop.visibility = View.GONE

        // The analysis state takes precedence over the validated flag and skips the rest of the
        // setup.
        if (analyse) {
            binding.softDescriptorValidationContent.visibility = View.GONE
            binding.softDescriptorAnalyseContent.visibility = View.VISIBLE
            binding.softDescriptorWizardAnalyseButton.text = "CONTINUAR"

            // The notification's own text explains the analysis; a default one stands in when the
            // server sent none.
            val message = findNotification()?.message
            val html = if (message.isNullOrBlank()) {
                "Seu pedido <b>#$orderId</b> está em análise. Assim que a análise for concluída, você será avisado e seus ingressos serão liberados."
            } else {
                message
            }
            // The notification text is wrapped in a page that sets grey, sans-serif text, so it
            // matches the screen's other messages.
            binding.softDescriptorAnalyseMessage.loadDataWithBaseURL(null, "<html><body style='color:#808080;font-family:sans-serif'>$html</body></html>", "text/html", "utf-8", null)
            return
        }

        binding.softDescriptorAnalyseContent.visibility = View.GONE
        binding.softDescriptorValidationContent.visibility = View.VISIBLE

        // Once the code has been accepted, a recreated view goes straight to the confirmation with
        // the default message.
        if (validated) {
            setConfirmationState(null)
            return
        }

        binding.softDescriptorWizardInitialTop.visibility = View.VISIBLE
        binding.softDescriptorWizardInputs.visibility = View.VISIBLE
        binding.softDescriptorWizardSendButton.text = "ENVIAR CÓDIGO"

        val message = "Para liberar os ingressos do pedido <b>#$orderId</b>, informe o código de 4 caracteres que aparece junto ao nome da cobrança na fatura do seu cartão de crédito."
        binding.softDescriptorWizardMessage.text = UIHelper.getSpannedHtmlString(message)
    }

    private fun setListeners() {
        inputsList.forEachIndexed { index, textInput ->
            // On delete in an empty box, focus moves back to the previous one.
            if (index > 0) {
                // The listener returns false, so the delete key is still handled normally by the
                // box itself.
                textInput.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && textInput.text.toString().isEmpty()) {
                        textInput.clearFocus()
                        inputsList[index - 1].requestFocus()
                    }
                    false
                }
            }

            // Focus moves forward only on non-empty text; the last box closes the keyboard.
            textInput.afterTextChanged {
                // For example, text in box index 1 moves focus to index 2, while text in index 3
                // hides the keyboard. Clearing a box gives empty text and moves nothing.
                if (it.isNotEmpty()) {
                    textInput.clearFocus()
                    if (index < inputsList.size - 1) {
                        inputsList[index + 1].requestFocus()
                    } else {
                        context?.hideKeyboard(textInput)
                    }
                }
            }

            textInput.setListener(object : CustomTextInputEditText.DetectableEditTextListener {
                override fun onPaste() {
                    // Handled after the box's own paste, as the code bottom sheets do.
                    Handler(Looper.getMainLooper()).postDelayed({ handlePasteContent() }, 200)
                }
            })
        }

        // The paste button reads the clipboard right away, with no delay.
        binding.pasteButton.setSafeOnClickListener { handlePasteContent() }
        binding.softDescriptorWizardSendButton.setSafeOnClickListener { onSendButtonClickedHandler() }
        binding.softDescriptorWizardAnalyseButton.setSafeOnClickListener { removeEntryFromNotificationsListAndContinue() }
    }

    private fun handlePasteContent() {
        // The delayed paste can run after onDestroyView, when the boxes no longer belong to a live
        // view.
        if (_binding == null) return
        if (clipboardManager?.hasPrimaryClip() == true) {
            // Only the first item of the clip is used, and its text can be null.
            val pastedWord = clipboardManager?.primaryClip?.getItemAt(0)?.text
            PasteHelper.pasteContentOnInputs(pastedWord, inputsList)
        }
    }

    private fun onSendButtonClickedHandler() {
        // After a success the same button continues the wizard instead of sending again.
        if (validated) {
            removeEntryFromNotificationsListAndContinue()
            return
        }

        // The boxes are joined and the length is compared with the number of boxes. For example,
        // "a", "B", "", "1" gives "aB1", whose length 3 is not 4, so the required-field alert
        // appears. A full entry "ab1c" is sent as "AB1C".
        val code = inputsList.joinToString("") { it.text.toString().trim() }
        if (code.length != inputsList.size) {
            UIHelper.showMessageAlert(activity, getString(R.string.msg_default_attention_title), getString(R.string.msg_required_field_message))
            return
        }

        view?.let { context?.hideKeyboard(it) }
        sendCode(code.uppercase())
    }

    /**
     * The code goes in the body as "hash" with the order it belongs to, like the e-mail and phone
     * codes.
     */
    private fun sendCode(code: String) {
        if (!NetworkHelper.isNetworkAvailable(context)) {
            UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
            return
        }

        progressDialog = UIHelper.showCustomProgressBarDialog(activity)

        // A missing token or user id is sent as an empty header instead of leaving the header out.
        val storage = Ticket360.storage as SharedPreferences
        val params = HashMap<String, String>()
        params["orderId"] = orderId.toString()
        params["hash"] = code

        val headers = HashMap<String, String>()
        headers["Authorization"] = storage.getString("user_token", null) ?: ""
        headers["customer"] = storage.getString("user_id", null) ?: ""

        val url = "https://www.eventpass.example/api/v5_customers_verifications_soft-descriptor/validate-hash"
        // The reply is delivered to onSendCodeComplete, which moves onto the UI thread itself.
        WebServices.postData(url, requestTag, params, headers, this::onSendCodeComplete)
    }

    fun onSendCodeComplete(response: String?) {
        activity?.runOnUiThread {
            progressDialog?.dismiss()
            // The dialog is closed before the view check, so it goes away even when the view has
            // been destroyed.
            if (_binding == null) return@runOnUiThread

            if (response.isNullOrEmpty()) {
                UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                return@runOnUiThread
            }

            try {
                val data = Gson().fromJson(response, JsonObject::class.java)
                // A reply without "success" gives null here, and asBoolean throws. That case is
                // caught below and shown as the communication alert.
                val success = data["success"].asBoolean
                // A JSON null is treated the same as a missing message.
                val message = data["message"]?.takeIf { !it.isJsonNull }?.asString

                if (success) {
                    validated = true
                    setConfirmationState(message)
                } else {
                    // On refusal, every box is emptied and focus goes back to the first box, so
                    // the whole code is typed again.
                    inputsList.forEach { it.setText("") }
                    inputsList.first().requestFocus()
                    UIHelper.showMessageAlert(activity, getString(R.string.msg_default_attention_title), message ?: getString(R.string.msg_no_communication_message))
                }
            } catch (e: Exception) {
                UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * The send button comes back as "CONTINUAR" once the success animation has played.
     */
    private fun setConfirmationState(message: String?) {
        binding.softDescriptorWizardInitialTop.visibility = View.GONE
        binding.softDescriptorWizardFinalTop.visibility = View.VISIBLE
        binding.softDescriptorWizardInputs.visibility = View.GONE
        // The button stays hidden until the animation ends, so the user cannot continue in the
        // middle of the animation.
        binding.softDescriptorWizardSendButton.visibility = View.GONE

        binding.softDescriptorWizardMessage.text = if (message.isNullOrBlank()) "Código validado com sucesso." else message

        // requireContext would throw without a context, so the colours and the label are only
        // applied while one exists.
        if (context != null) {
            binding.softDescriptorWizardMessage.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGreen))
            binding.softDescriptorWizardSendButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorGreen)
            binding.softDescriptorWizardSendButton.text = "CONTINUAR"
        }

        // A listener is added on each call. The safe call on _binding covers an animation that
        // ends after the view is destroyed.
        binding.successAnimation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                _binding?.softDescriptorWizardSendButton?.visibility = View.VISIBLE
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        binding.successAnimation.playAnimation()
        // An animation that could not start (not loaded, or its view not drawn yet) sends no end
        // event, and the step could not be left.
        if (!binding.successAnimation.isAnimating) {
            binding.softDescriptorWizardSendButton.visibility = View.VISIBLE
        }
    }

    /**
     * The entry is matched by type and by order id, with a missing id counted as 0. So for order
     * 0, a SOFT_DESCRIPTOR entry with no data also matches.
     */
    private fun findNotification() = UserMessagesService.userMessagesModel?.notifications?.firstOrNull {
        it.type == "SOFT_DESCRIPTOR" && (it.data?.orderId ?: 0) == orderId
    }

    /**
     * Removes this order's SOFT_DESCRIPTOR entry from the cached notifications, so the wizard
     * moves on to the next one. onContinue fires only if an entry was removed.
     */
    private fun removeEntryFromNotificationsListAndContinue() {
        val userMessagesModel = UserMessagesService.userMessagesModel
        if (userMessagesModel != null) {
            // The list is copied into a mutable list, edited, and written back as a read-only list
            // to the same model.
            val list = userMessagesModel.notifications?.toMutableList()
            // Removal goes by equality with the entry that was found. isRemoved is false when no
            // entry matches.
            val isRemoved = findNotification()?.let { list?.remove(it) } ?: false

            userMessagesModel.notifications = list?.toList()
            // The edited model is set back on UserMessagesService, so the wizard's next reading no
            // longer sees this order.
            UserMessagesService.userMessagesModel = userMessagesModel

            if (isRemoved) {
                onContinueListener?.onContinue()
            }
        } else {
            // Without a cached model nothing is removed and the listener is not called, so the
            // step stays on screen.
            println("[SoftDescriptorValidationFragment] não tem UserMessagesService.userMessagesModel")
        }
    }

    fun setOnContinueListener(listener: OnContinueListener?) {
        onContinueListener = listener
    }

    interface OnContinueListener {
        fun onContinue()
    }
}
