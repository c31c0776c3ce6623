package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.databinding.ActivityMyticketsDetailBinding
import air.com.ticket360.databinding.DialogCancelTranferBinding
import android.content.SharedPreferences
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject

class MyTicketsDetailActivity : BaseActivity() {

    companion object

    private lateinit var storage : SharedPreferences
    private var binding: ActivityMyticketsDetailBinding? = null
    private var cancelTransferDialog: AlertDialog? = null
    private var cancelTransferDialogView: View? = null
    private lateinit var cancelTransferDialogViewBinding: DialogCancelTranferBinding
    private var selectedTicket: MyTicketsModel.Evento.Ingresso? = null
    private var userEventTicketsData: MyTicketsModel.Evento? = null
    private var requestTag: String? = null

    private fun showCancelTransferDialog(ticket: MyTicketsModel.Evento.Ingresso){

        // A fresh binding is inflated for every dialog. onTransferCancelComplete reads this
        // lateinit field, so it must be set before any request is sent.
        cancelTransferDialogViewBinding = DialogCancelTranferBinding.inflate(this.layoutInflater)
        cancelTransferDialogView = cancelTransferDialogViewBinding.root

        val dialogBuilder = AlertDialog.Builder(this)
        // Not cancelable, so the dialog closes only through its buttons and cannot vanish while
        // the request is running.
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(cancelTransferDialogView)

        cancelTransferDialog = dialogBuilder.create()
        cancelTransferDialog?.show()

        cancelTransferDialogViewBinding.transferConfirmationPositiveButton.setOnClickListener { _ ->
            cancelTransferDialogViewBinding.transferCancelConfirmationContent.visibility = View.GONE
            cancelTransferDialogViewBinding.cancelTransferActionButtons.visibility = View.GONE
            cancelTransferDialogViewBinding.cancelTransferOkButtonContainer.visibility = View.GONE
            cancelTransferDialogViewBinding.cancelTransferProgressBar.visibility = View.VISIBLE

            cancelTransfer(ticket)
        }

        cancelTransferDialogViewBinding.transferConfirmationNegativeButton.setOnClickListener { _ ->
            cancelTransferDialog?.dismiss()
            // Clears the selection so later callbacks do not report this ticket.
            selectedTicket = null
        }

    }

    private fun cancelTransfer(ticket: MyTicketsModel.Evento.Ingresso){
        if (NetworkHelper.isNetworkAvailable(this)) {

            val storage = Ticket360.storage as SharedPreferences
            val userId = storage.getString("user_id", null)
            val userToken = storage.getString("user_token", null)

            val ticketCode = ticket.transfer.id.toString()

            val postParams = HashMap<String, String>()
            // Requires a stored session: a missing user_id or user_token throws here.
            postParams["cli_idCliente"] = userId!!
            postParams["token"] = userToken!!
            postParams["codigo"] = ticketCode

            WebServices.postData(
                "https://www.ticket360.com.br/api/v4_usuarios_transferencia/cancel",
                requestTag,
                postParams,
                callback = ::onTransferCancelComplete
            )

        } else {
            // When offline, no request is sent; the dialog is closed before the alert is shown.
            cancelTransferDialog?.dismiss()
            UIHelper.showMessageAlert(
                this,
                getString(R.string.msg_default_error_title),
                getString(R.string.msg_no_connection_message)
            )
        }
    }

    private fun onTransferCancelComplete(result: String?){

            if (result != null && result.isNotEmpty()) {

                try {
                    // A missing "success" or "message" key or a non-JSON body throws here, and the
                    // catch below turns it into the generic error alert.
                    val resultJson = Gson().fromJson(result, JsonObject::class.java)
                    val success = resultJson["success"].asBoolean
                    var message = resultJson["message"].asString

                    // The view updates are posted with runOnUiThread, so this callback may arrive
                    // on any thread.
                    this.runOnUiThread {
                        if (success) {
                            cancelTransferDialogViewBinding.cancelTransferProgressBar.visibility = View.GONE
                            cancelTransferDialogViewBinding.transferCancelationIcon.setImageDrawable(this.getDrawable(R.drawable.ic_check_outline_black_24dp))
                            cancelTransferDialogViewBinding.transferCancelationIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorGreen))
                            cancelTransferDialogViewBinding.transferCancelationTitle.text = "Feito!"
                            cancelTransferDialogViewBinding.transferCancelationTitle.setTextColor(ContextCompat.getColor(this, R.color.colorGreen))
                            cancelTransferDialogViewBinding.transferCancelationSubtitle.text = message
                            cancelTransferDialogViewBinding.cancelTransferActionButtons.visibility = View.GONE
                            cancelTransferDialogViewBinding.transferCancelConfirmationContent.visibility = View.VISIBLE
                            cancelTransferDialogViewBinding.cancelTransferOkButtonContainer.visibility = View.VISIBLE

                            cancelTransferDialogViewBinding.transferCancelOkButton.setOnClickListener { _ ->
                                cancelTransferDialog?.dismiss()
                                // The list is refreshed only after the user acknowledges the
                                // success state.
                                updateTicketsList()
                            }

                            // Log analytic event
                            val eventId = userEventTicketsData?.id ?: 0
                            // Analytics reads selectedTicket, not the ticket passed in, and sends
                            // 0 or "" for whatever is null.
                            val ticketType = selectedTicket?.id ?: 0
                            val transferId = selectedTicket?.transfer?.id ?: 0
                            AnalyticsHelper.sendTransferCancelEvent(ticketType.toString(), transferId.toString(), eventId.toString(), selectedTicket?.transfer?.sender?.email ?: "", selectedTicket?.transfer?.receiver?.email ?: "")
                        } else {
                            // A blank server message falls back to the default text so the alert
                            // is never empty.
                            if (message.isBlank()) {
                                message = getString(R.string.msg_no_communication_message)
                            }
                            UIHelper.showMessageAlert(
                                this,
                                getString(R.string.msg_default_attention_title),
                                message
                            )
                            cancelTransferDialog?.dismiss()
                        }
                    }

                } catch (ex: Exception) {
                    this.runOnUiThread {
                        UIHelper.showMessageAlert(
                            this,
                            getString(R.string.msg_default_error_title),
                            getString(R.string.msg_no_communication_message)
                        )
                        cancelTransferDialog?.dismiss()
                    }
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
    }

}
