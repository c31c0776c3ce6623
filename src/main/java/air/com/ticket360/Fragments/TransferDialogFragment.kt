/*
 * Runs a dialog where the user names a ticket receiver by email. The Transfer button validates the
 * address, then posts it with the stored user id and token to a check-receiver endpoint. The
 * parsed reply then shows an error or notice, or the receiver's photo and name with a confirm
 * button. The shared state is transferCheckReceiverModel and requestedEmail: a reply is applied
 * only while the field still holds the email that was sent, and any edit clears a shown result
 * through reset. Confirming hands the ticket and receiver model to the host's listener, and the
 * dialog performs no transfer itself.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Models.TransferCheckReceiverModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

class TransferDialogFragment : DialogFragment() {
    private var onConfirmTransferClickListener: OnConfirmTransferClickListener? = null

    private var view: View? = null
    private var transferInstructionsContent: LinearLayout? = null
    private var transferInputContentContainer: LinearLayout? = null
    private var transferErrorResultTextView: TextView? = null
    private var searchResultContent: LinearLayout? = null
    private var transferUserImage: CircleImageView? = null
    private var transferUserNameTextView: TextView? = null
    private var inputTransferLayout: TextInputLayout? = null
    private var inputTransfer: TextInputEditText? = null
    private var cancelButton: MaterialButton? = null
    private var confirmTransferButton: MaterialButton? = null
    private var transferButton: MaterialButton? = null
    private var transferButtonProgress: RelativeLayout? = null
    /**
     * Latest parsed receiver check; non-null means a result is on screen and confirm may act on
     * it.
     */
    private var transferCheckReceiverModel: TransferCheckReceiverModel? = null
    /**
     * Email sent with the last request, compared with the field when the reply arrives so an
     * outdated reply is discarded.
     */
    private var requestedEmail: String? = null
    /**
     * Set by the host before showing; passed unchanged to the confirm listener and may be null.
     */
    var selectedTicket: MyTicketsModel.Evento.Ingresso? = null
    /**
     * The cast throws ClassCastException when the fragment is constructed if the shared storage is
     * not SharedPreferences.
     */
    private val storage = Ticket360.storage as SharedPreferences

    private val requestTag = "transferDialogRequest"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        // Inflated without a parent because the AlertDialog hosts the view through setView.
        view = inflater.inflate(R.layout.dialog_ticket_tranfer, null)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        builder.setTitle("Transferência de Ingressos")

        transferInstructionsContent = view?.findViewById(R.id.transfer_instructions_content)
        transferInputContentContainer = view?.findViewById(R.id.transfer_input_content)
        transferErrorResultTextView = view?.findViewById(R.id.transfer_error_result)
        // The dialog starts with only the instructions, input and Transfer button showing; error,
        // result, confirm and spinner are hidden here.
        transferErrorResultTextView?.visibility = View.GONE
        searchResultContent = view?.findViewById(R.id.search_result_content)
        searchResultContent?.visibility = View.GONE
        transferUserImage = view?.findViewById(R.id.transfer_user_image)
        transferUserNameTextView = view?.findViewById(R.id.transfer_user_name)
        inputTransferLayout = view?.findViewById(R.id.input_transfer_email_layout)
        inputTransfer = view?.findViewById(R.id.input_transfer_email)
        cancelButton = view?.findViewById(R.id.cancel_button)
        confirmTransferButton = view?.findViewById(R.id.confirm_transfer_button)
        confirmTransferButton?.visibility = View.GONE
        transferButton = view?.findViewById(R.id.transfer_button)
        transferButtonProgress = view?.findViewById(R.id.transfer_button_progress)
        transferButtonProgress?.visibility = View.GONE

        setListeners()

        return builder.create()
    }

    /**
     * Setup the view elements listeners.
     */
    private fun setListeners() {
        // The button is swapped for the spinner before validating, and swapped back on an invalid
        // email so the user can retry.
        transferButton?.setSafeOnClickListener {
            reset()
            transferButtonProgress?.visibility = View.VISIBLE
            transferButton?.visibility = View.GONE
            if (validate()) {
                view?.let { hideKeyboard(it) }
                checkUserReceiver()
            } else {
                transferButtonProgress?.visibility = View.GONE
                transferButton?.visibility = View.VISIBLE
            }
        }

        confirmTransferButton?.setSafeOnClickListener {
            // Confirm does nothing until a successful check has stored a model.
            if (transferCheckReceiverModel == null) return@setSafeOnClickListener
            if (onConfirmTransferClickListener != null) {
                onConfirmTransferClickListener?.onClick(
                    selectedTicket,
                    transferCheckReceiverModel!!
                )
            }
        }

        cancelButton?.setSafeOnClickListener {
            // Dismissing after the state is saved would commit a fragment transaction after
            // onSaveInstanceState, which throws IllegalStateException.
            if (isAdded && !parentFragmentManager.isStateSaved) {
                dismiss()
            }
        }

        inputTransfer?.clearErrorOnInteraction()
        inputTransfer?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Any keystroke drops a previous result, so confirm cannot target a receiver whose
            // email no longer matches the field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                reset()
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Blocks the long-press selection menu, so text cannot be pasted through it.
        inputTransfer?.isLongClickable = false
    }

    /**
     * With no model stored it returns at once and leaves the views alone, so on a first Transfer
     * click the spinner just shown is not hidden again.
     */
    private fun reset() {
        if (transferCheckReceiverModel == null) return
        transferCheckReceiverModel = null
        searchResultContent?.visibility = View.GONE
        transferErrorResultTextView?.text = ""
        transferErrorResultTextView?.visibility = View.GONE
        transferButtonProgress?.visibility = View.GONE
        confirmTransferButton?.visibility = View.GONE
        transferButton?.visibility = View.VISIBLE
    }

    private fun checkUserReceiver() {
        if (!NetworkHelper.isNetworkAvailable(activity)) {
            UIHelper.showMessageAlert(
                activity,
                getString(R.string.msg_default_error_title),
                getString(R.string.msg_no_connection_message)
            )
            transferButtonProgress?.visibility = View.GONE
            transferButton?.visibility = View.VISIBLE
            return
        }

        // A missing id or token is sent as an empty string rather than stopping the request.
        val clientId = storage.getString("user_id", null) ?: ""
        val clientToken = storage.getString("user_token", null) ?: ""
        // If the field were absent, toString on the null text would send the literal "null".
        val userReceiverEmail = inputTransfer?.text.toString()
        requestedEmail = userReceiverEmail

        val params = HashMap<String, String>()
        params["cli_idCliente"] = clientId
        params["token"] = clientToken
        params["email"] = userReceiverEmail

        val url = "https://www.eventpass.example/api/v4_usuarios_transferencia/check-receiver"
        WebServices.postData(url, requestTag, params) { onCheckUserReceiverComplete(it) }
    }

    /**
     * The UI changes run through runOnUiThread; a null or empty response brings Transfer back, and
     * with no activity the UI is not touched.
     */
    internal fun onCheckUserReceiverComplete(value: String?) {
        if (value?.isNotEmpty() == true) {
            try {
                // Parsing happens on the callback's thread; malformed JSON throws and lands in the
                // catch below.
                transferCheckReceiverModel = Gson().fromJson(value, TransferCheckReceiverModel::class.java)
                activity?.runOnUiThread {
                    if (inputTransfer?.text.toString() != requestedEmail) {
                        transferCheckReceiverModel = null
                        transferButtonProgress?.visibility = View.GONE
                        transferButton?.visibility = View.VISIBLE
                        return@runOnUiThread
                    }
                    // A successful reply with a non-blank message is treated as a notice: the
                    // message shows, Transfer stays and no confirm appears. A blank message shows
                    // the receiver card instead.
                    if (transferCheckReceiverModel?.success!!) {
                        transferButtonProgress?.visibility = View.GONE
                        if (!transferCheckReceiverModel?.message.isNullOrBlank()) {
                            transferButton?.visibility = View.VISIBLE
                            transferErrorResultTextView?.visibility = View.VISIBLE
                            // The server message is rendered as HTML through the helper.
                            transferErrorResultTextView?.text = UIHelper.getSpannedHtmlString(transferCheckReceiverModel?.message ?: "")
                        } else {
                            confirmTransferButton?.visibility = View.VISIBLE
                            searchResultContent?.visibility = View.VISIBLE
                            // The default avatar shows while the receiver image loads or if it
                            // fails.
                            Picasso.get().load(transferCheckReceiverModel?.image).placeholder(R.drawable.default_gravatar).into(transferUserImage)
                            transferUserNameTextView?.text = transferCheckReceiverModel?.name
                        }
                    } else {
                        // An unsuccessful reply shows its message and gives the Transfer button
                        // back.
                        transferButtonProgress?.visibility = View.GONE
                        transferButton?.visibility = View.VISIBLE
                        transferErrorResultTextView?.visibility = View.VISIBLE
                        transferErrorResultTextView?.text = UIHelper.getSpannedHtmlString(transferCheckReceiverModel?.message ?: "")
                    }
                }
            } catch (e: Exception) {
                activity?.runOnUiThread {
                    transferButtonProgress?.visibility = View.GONE
                    transferButton?.visibility = View.VISIBLE
                    UIHelper.showMessageAlert(
                        activity,
                        getString(R.string.msg_default_error_title),
                        getString(R.string.msg_server_invalid_data)
                    )
                }
                // Recorded even when there is no activity to show the alert.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else {
            // A null or empty reply just restores the button, with no message.
            activity?.runOnUiThread {
                transferButtonProgress?.visibility = View.GONE
                transferButton?.visibility = View.VISIBLE
            }
        }
    }

    private fun validate(): Boolean {
        val userEmail = inputTransfer?.text.toString()
        inputTransfer?.error = null
        // Clearing the layout error first means a valid email leaves no earlier error on screen.
        inputTransferLayout?.isErrorEnabled = false
        return if (userEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
            inputTransferLayout?.error = getString(R.string.msg_invalid_email_message)
            false
        } else {
            true
        }
    }

    /**
     * Replaces any earlier listener; passing null makes confirm do nothing.
     */
    fun setOnConfirmTransferClickListener(listener: OnConfirmTransferClickListener?) {
        this.onConfirmTransferClickListener = listener
    }

    /**
     * Implemented by the host to start the actual transfer with the ticket and the non-null
     * receiver model.
     */
    interface OnConfirmTransferClickListener {
        fun onClick(selectedTicket: MyTicketsModel.Evento.Ingresso?, transferTarget: TransferCheckReceiverModel)
    }
}
