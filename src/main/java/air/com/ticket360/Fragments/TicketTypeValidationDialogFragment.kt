/*
 * Shows a ticket type's benefit rule fetched from the server and asks the user for a document
 * before the ticket is accepted. Creating the dialog inflates the layout, requests the rule text
 * and wires the listeners. Pressing send checks that the field is not empty, then either posts the
 * document to the partner validation endpoint or, for ticket type "M", accepts it at once. An
 * accepted document goes to OnValidateListener and the dialog closes; a rejected one shows the
 * server's message inline. The stored ticketTypeValidationModel marks that a server reply exists,
 * which is what reset() keys on to clear it.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.Ingresso
import air.com.ticket360.Models.TicketTypeValidationModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

class TicketTypeValidationDialogFragment: DialogFragment() {

    // region properties

    private val storage: SharedPreferences = Ticket360.storage as SharedPreferences

    private var inputDocumentLayout: TextInputLayout? = null
    private var inputDocument: TextInputEditText? = null

    private var ruleInstructionsTextView: TextView? = null

    private var documentInputContentContainer: LinearLayout? = null
    private var documentErrorResultTextView: TextView? = null

    private var cancelButton: MaterialButton? = null
    private var sendButton: MaterialButton? = null
    private var sendButtonProgress: RelativeLayout? = null

    private var onCancelListener: OnCancelListener? = null
    private var onValidateListener: OnValidateListener? = null

    /**
     * Holds the last parsed server reply; it stays null until a validation response arrives, and
     * reset() clears the error area only when it is non-null.
     */
    private var ticketTypeValidationModel: TicketTypeValidationModel? = null

    /**
     * The same tag is passed to both WebServices calls this dialog makes.
     */
    private val requestTag = "ticketTypeValidationDialogRequest"

    /**
     * Sent as idEvento in the validation request; null is sent as an empty string.
     */
    var eventId: String? = null
    /**
     * Its tipoId picks the rule text to load and decides whether the document is checked on the
     * server or accepted locally.
     */
    var selectedTicket: Ingresso? = null

    /**
     * Receives the document exactly as typed, after the server accepts it or right away for type
     * "M".
     */
    interface OnValidateListener {
        fun onValidate(document: String)
    }

    interface OnCancelListener {
        fun onCancel()
    }

    // endregion

    // region dialog methods

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater: LayoutInflater = requireActivity().layoutInflater
        // Inflated with no parent because the AlertDialog supplies the container, which is why the
        // lint warning is suppressed.
        val dialogView: View = inflater.inflate(R.layout.dialog_ticket_type_validation, null)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(dialogView)
        builder.setTitle("Regra do Benefício" )

        // region - instructions

        ruleInstructionsTextView = dialogView.findViewById(R.id.rule_instructions_content)

        // allow the rule text to be scrolled
        ruleInstructionsTextView?.movementMethod = ScrollingMovementMethod()

        // endregion

        // region - main content

        documentInputContentContainer = dialogView.findViewById(R.id.document_input_content)

        documentErrorResultTextView = dialogView.findViewById(R.id.document_error_result)
        // The error text stays hidden until a validation reply reports failure.
        documentErrorResultTextView?.visibility = View.GONE
        inputDocumentLayout = dialogView.findViewById(R.id.document_input_layout)
        inputDocument = dialogView.findViewById(R.id.document_input)

        cancelButton = dialogView.findViewById(R.id.cancel_button)
        sendButton = dialogView.findViewById(R.id.send_button)
        sendButtonProgress = dialogView.findViewById(R.id.send_button_progress)
        // The progress indicator replaces the send button only while a check is running.
        sendButtonProgress?.visibility = View.GONE

        // endregion

        getRuleText()
        // The rule request runs asynchronously, so its text may arrive after the dialog is already
        // visible.
        setListeners()

        // The builder gets no buttons of its own; the layout's cancel and send buttons drive the
        // whole flow.
        return builder.create()
    }

    // endregion

    // region - general methods

    /**
     * Sets up the dialog's event listeners
     */
    private fun setListeners() {

        sendButton?.setSafeOnClickListener {
            // Clears any earlier server rejection before a new attempt.
            reset()

            // show the progress bar and hide the button
            sendButtonProgress?.visibility = View.VISIBLE
            // Hiding the button stops repeated taps while the check runs; every exit path below
            // shows it again.
            sendButton?.visibility = View.GONE

            // Only emptiness is checked here; on failure the field shows its error and the button
            // comes back.
            if (validate()) {
                checkDocument()
            } else {
                sendButtonProgress?.visibility = View.GONE
                sendButton?.visibility = View.VISIBLE
            }
        }

        // The non-null assertion requires the layout to contain cancel_button.
        cancelButton!!.setSafeOnClickListener {
            onCancelListener?.onCancel()
            // dismiss this dialog
            dismiss()
        }

        inputDocument?.clearErrorOnInteraction()
        inputDocument?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Any edit calls reset(), so a stale rejection message disappears as soon as the user
            // types.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { reset() }
            override fun afterTextChanged(s: Editable) {}
        })

        // Turning off long click removes the long-press selection menu, so pasting that way is not
        // offered.
        inputDocument?.isLongClickable = false
    }

    /**
     * Gets the rule text from the server according to the selected ticket's type id
     */
    private fun getRuleText() {
        // With no selected ticket the query ends in "tipo=" with an empty value.
        val url = "https://www.eventpass.example/eventos/regra-beneficios/?tipo=" + (selectedTicket?.tipoId ?: "")

        WebServices.getData(url, requestTag, ::onGetRuleTextComplete, ::onServerConnectionError)
    }

    /**
     * Called whenever we finish the request to get the rule text
     */
    private fun onGetRuleTextComplete(value: String?) {
        activity?.runOnUiThread {
            if (!value.isNullOrEmpty()) {
                // The reply arrives as a quoted string containing literal backslash-n sequences,
                // so "\"<b>Rule</b>\\n\"" becomes "<b>Rule</b>" before it is rendered as HTML.
                var valor = value.replace("\"", "")
                valor = valor.replace("\\n", "")

                // HtmlCompat is used from API 24 on and the deprecated Html.fromHtml below it;
                // both turn the markup into styled text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ruleInstructionsTextView?.text = HtmlCompat.fromHtml(valor, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    ruleInstructionsTextView?.text = Html.fromHtml(valor)
                }

            }
        }
    }

    /**
     * Called whenever we have some problem connecting to the server
     */
    private fun onServerConnectionError(@Suppress("UNUSED_PARAMETER") error: String) {

        // The error text is ignored and the same generic no-connection alert is always shown;
        // nothing runs if the fragment has no activity.
        activity?.runOnUiThread {
            // show error alert
            UIHelper.showMessageAlert(activity, getString(R.string.msg_no_connection_title), getString(R.string.msg_no_communication_message))
        }

    }

    /**
     * Resets the ticket type validation's search
     */
    private fun reset() {
        // Without a stored reply there is no inline error to clear, so nothing changes; this keeps
        // typing before the first check from touching the button state.
        if (ticketTypeValidationModel != null) {
            ticketTypeValidationModel = null

            documentErrorResultTextView?.text = ""
            documentErrorResultTextView?.visibility = View.GONE

            sendButtonProgress?.visibility = View.GONE
            sendButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Verifies if the input document is valid
     */
    private fun checkDocument() {
        // A missing ticket or type id becomes "", which takes the server path.
        val ticketTypeId = selectedTicket?.tipoId ?: ""
        val document = inputDocument?.text.toString()

        // Type "M" accepts any non-empty document with no network call.
        if (ticketTypeId != "M") {

            // When offline no request is sent; the user gets an alert and the send button is
            // restored.
            if (NetworkHelper.isNetworkAvailable(activity)) {
                val params = HashMap<String, String?>()

                params["idEvento"] = eventId ?: ""
                params["tipo"] = ticketTypeId
                params["documento"] = document

                // Only the completion callback is given, so a failed connection reaches
                // onCheckDocumentComplete as a null or empty value.
                WebServices.postData("https://www.eventpass.example/parceiro/validate" , requestTag, params, callback = ::onCheckDocumentComplete)
            } else {
                UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
                sendButtonProgress?.visibility = View.GONE
                sendButton?.visibility = View.VISIBLE
            }
        } else {
            // The listener runs before dismiss, while the dialog still exists.
            onValidateListener?.onValidate(document)
            // dismiss this dialog
            dismiss()
        }


    }

    /**
     * Called whenever we finish the request to validate the document
     */
    private fun onCheckDocumentComplete(value: String?) {

        activity?.runOnUiThread {

            // A null or empty response (a failed connection) only brings the send button back.
            if (!value.isNullOrEmpty()) {

                try {
                    // load ticket type validation model object

                    val gson = Gson()
                    // The parsed reply is kept so that the next edit or send can clear the error
                    // it produces.
                    ticketTypeValidationModel = gson.fromJson(value, TicketTypeValidationModel::class.java)

                    // A reply without a success field makes this assertion throw, which the catch
                    // below treats the same as unparseable data.
                    if (ticketTypeValidationModel?.success!!) {
                        // we found a ticket type validation
                        // hide the progress bar and show the button
                        sendButtonProgress?.visibility = View.GONE
                        sendButton?.visibility = View.VISIBLE

                        // The document is read again from the field, which has not changed since
                        // the tap because any edit would have reset the stored reply.
                        val document = inputDocument?.text.toString()

                        onValidateListener?.onValidate(document)

                        // dismiss this dialog
                        dismiss()

                    } else {
                        // we couldn't find a ticket type validation
                        // show an error message
                        sendButtonProgress?.visibility = View.GONE
                        sendButton?.visibility = View.VISIBLE

                        documentErrorResultTextView?.visibility = View.VISIBLE

                        // A missing message leaves the error area empty; the text is rendered as
                        // HTML.
                        val message = ticketTypeValidationModel?.message ?: ""
                        documentErrorResultTextView?.text = UIHelper.getSpannedHtmlString(message)
                    }

                } catch (e: Exception) {
                    // failed to parse the data from the server
                    sendButtonProgress?.visibility = View.GONE
                    sendButton?.visibility = View.VISIBLE
                    // show error alert
                    UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                    // Besides the alert, each parse failure is reported to Crashlytics.
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                sendButtonProgress?.visibility = View.GONE
                sendButton?.visibility = View.VISIBLE
            }
        }
    }

    // endregion

    // region - document input

    /**
     * Executes all validation procedures for the document input
     *
     * @return       (Boolean)   A value indicating if the document's input is valid
     */
    private fun validate(): Boolean {

        val document = inputDocument?.text.toString()

        // Earlier errors on both the field and its layout are cleared so that only the current
        // check's result shows.
        inputDocument?.error = null
        inputDocumentLayout?.isErrorEnabled = false

        // Whitespace counts as content: "  " passes this check and is sent as it is.
        if (document.isEmpty()) {
            inputDocumentLayout?.error = getString(R.string.msg_invalid_document_message)
            return false
        }

        return true
    }

    // endregion

    // region - public methods

    fun setOnCancelListener(listener: OnCancelListener?) {
        // Either listener may be null; every call site uses a safe call, so nothing is notified in
        // that case.
        this.onCancelListener = listener
    }

    fun setOnValidateListener(listener: OnValidateListener?) {
        this.onValidateListener = listener
    }

    // endregion

}
