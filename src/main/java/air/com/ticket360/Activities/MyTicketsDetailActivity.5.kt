package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.databinding.ActivityMyticketsDetailBinding
import air.com.ticket360.databinding.DialogAcceptTranferBinding
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject

class MyTicketsDetailActivity : BaseActivity() {

    private var requestTag: String? = null

    private var binding: ActivityMyticketsDetailBinding? = null

    private val storage: SharedPreferences? = Ticket360.getStorage()

    private var selectedTicket: MyTicketsModel.Evento.Ingresso? = null
    private var acceptTransferDialog: AlertDialog? = null
    private lateinit var acceptTransferDialogViewBinding: DialogAcceptTranferBinding
    private lateinit var acceptTransferDialogView: View

    private var userEventTicketsData: MyTicketsModel.Evento? = null

    private fun showAcceptTransferDialog(ticket: MyTicketsModel.Evento.Ingresso) {
        // The binding is inflated again for each dialog. onTransferAcceptComplete writes to
        // whichever binding was inflated last.
        acceptTransferDialogViewBinding = DialogAcceptTranferBinding.inflate(layoutInflater)
        acceptTransferDialogView = acceptTransferDialogViewBinding.root

        val builder = AlertDialog.Builder(this)
        // The dialog cannot be cancelled, so only its own buttons close it.
        builder.setCancelable(false)
        builder.setView(acceptTransferDialogView)
        acceptTransferDialog = builder.create()
        acceptTransferDialog?.show()

        acceptTransferDialogViewBinding.transferAcceptPositiveButton.setOnClickListener {
            // Hiding the buttons while the progress bar shows keeps the same transfer from being
            // sent twice.
            acceptTransferDialogViewBinding.transferAcceptConfirmationContent.visibility = View.GONE
            acceptTransferDialogViewBinding.transferAcceptActionButtons.visibility = View.GONE
            acceptTransferDialogViewBinding.transferAcceptOkButtonContainer.visibility = View.GONE
            acceptTransferDialogViewBinding.transferAcceptProgressBar.visibility = View.VISIBLE

            acceptTransfer(ticket)
        }

        acceptTransferDialogViewBinding.transferAcceptNegativeButton.setOnClickListener {
            acceptTransferDialog?.dismiss()
            // Declining clears the selection so later analytics cannot reuse it.
            this.selectedTicket = null
        }
    }

    private fun acceptTransfer(ticket: MyTicketsModel.Evento.Ingresso) {

        if (NetworkHelper.isNetworkAvailable(this)) {
            val storage = Ticket360.getStorage() as SharedPreferences
            val user = storage.getString("user_id", null)
            val token = storage.getString("user_token", null)

            // Requires a transfer on the ticket, plus a stored user id and token. Otherwise !!
            // throws before any request is sent.
            val code = ticket.transfer!!.id.toString()

            val data: HashMap<String, String> = HashMap()
            data["cli_idCliente"] = user!!
            data["token"] = token!!
            data["codigo"] = code

            WebServices.postData("https://api.eventos.example/api/v4_usuarios_transferencia/receive", requestTag, data, callback = this::onTransferAcceptComplete)
        } else {
            // Without a network, no request is made and the dialog is closed before the alert.
            acceptTransferDialog?.dismiss()
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
        }
    }

    internal fun onTransferAcceptComplete(result: String?) {
        // A null or empty result does nothing, and the dialog stays on the progress bar.
        if (!result.isNullOrEmpty()) {
            try {
                // A missing "success" or "message" field, or a body that is not JSON, throws here.
                // The catch below then closes the dialog and shows the generic error.
                val json = Gson().fromJson(result, JsonObject::class.java)

                val success = json.get("success").asBoolean
                var message = json.get("message").asString

                // The result is handled on whatever thread delivers it, so all view changes are
                // posted to the UI thread.
                runOnUiThread {
                    if (success) {
                        acceptTransferDialogViewBinding.transferAcceptProgressBar.visibility = View.GONE

                        acceptTransferDialogViewBinding.transferAcceptIcon.setImageDrawable(getDrawable(R.drawable.ic_check_outline_black_24dp))
                        acceptTransferDialogViewBinding.transferAcceptIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorGreen))

                        acceptTransferDialogViewBinding.transferAcceptTitle.text = "Feito!"
                        acceptTransferDialogViewBinding.transferAcceptTitle.setTextColor(ContextCompat.getColor(this, R.color.colorGreen))

                        acceptTransferDialogViewBinding.transferAcceptSubtitle.text = message

                        acceptTransferDialogViewBinding.transferAcceptActionButtons.visibility = View.GONE
                        acceptTransferDialogViewBinding.transferAcceptConfirmationContent.visibility = View.VISIBLE

                        acceptTransferDialogViewBinding.transferAcceptOkButtonContainer.visibility = View.VISIBLE
                        // Dismissing reloads the list so the accepted ticket appears.
                        acceptTransferDialogViewBinding.transferAcceptOkButton.setOnClickListener {
                            acceptTransferDialog?.dismiss()
                            updateTicketsList()
                        }

                        // Envia o evento de aceite de transferência ao Analytics.
                        val senderEmail = selectedTicket?.transfer?.sender?.email ?: ""
                        val receiverEmail = selectedTicket?.transfer?.receiver?.email ?: ""
                        // The analytics values come from selectedTicket, not the accepted ticket.
                        // Missing ids are sent as "0", and missing emails as "".
                        val eventId = (userEventTicketsData?.id ?: 0).toString()
                        val ticketId = (selectedTicket?.id ?: 0).toString()
                        val transferId = (selectedTicket?.transfer?.id ?: 0).toString()
                        AnalyticsHelper.sendTransferAcceptEvent(ticketId, transferId, eventId, senderEmail, receiverEmail)
                    } else {
                        // A blank server message falls back to the generic communication error
                        // text.
                        if (message.isBlank()) {
                            message = getString(R.string.msg_no_communication_message)
                        }

                        UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), message)
                        acceptTransferDialog?.dismiss()
                    }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    acceptTransferDialog?.dismiss()
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                }

                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    companion object {

    }
}
