package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.databinding.ActivityMyticketsDetailBinding
import air.com.ticket360.databinding.DialogReturnTranferBinding
import android.content.SharedPreferences
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Ticket detail screen for one event. It also lets the user return a ticket that someone else
 * transferred to them.
 */
class MyTicketsDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityMyticketsDetailBinding

    companion object

    private val storage = Ticket360.storage

    /**
     * The class's simple name is passed to every WebServices.postData call from this screen as its
     * request tag.
     */
    private var requestTag: String = this@MyTicketsDetailActivity::class.java.simpleName

    private var userEventTicketsData: MyTicketsModel.Evento? = null

    private var returnTransferDialog: AlertDialog? = null
    private var returnTransferDialogView: View? = null
    private lateinit var returnTransferDialogViewBinding: DialogReturnTranferBinding

    private var selectedTicket: MyTicketsModel.Evento.Ingresso? = null

    private fun showReturnTransferDialog(ticket: MyTicketsModel.Evento.Ingresso) {
        // The binding is inflated again each time the dialog opens, so the result handler always
        // updates the dialog shown last.
        returnTransferDialogViewBinding = DialogReturnTranferBinding.inflate(layoutInflater)
        returnTransferDialogView = returnTransferDialogViewBinding.root

        val dialogBuilder = AlertDialog.Builder(this)
        // The dialog cannot be cancelled, so it closes only through its own buttons or the result
        // handlers.
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(returnTransferDialogView)

        val subtitle =
            "Você recebeu esse ingresso de  " +
                    "<b>${ticket.transfer.sender?.name}</b> - ${ticket.transfer.sender?.email}" +
                    "<br><br>Deseja realmente devolver este ingresso?"

        returnTransferDialogViewBinding.transferReturnSubtitle.text =
            UIHelper.getSpannedHtmlString(subtitle)

        returnTransferDialog = dialogBuilder.create()
        returnTransferDialog?.show()

        // Hides the confirmation and all buttons and shows only the progress bar while the request
        // runs. onTransferReturnComplete restores the content afterwards.
        returnTransferDialogViewBinding.transferReturnPositiveButton.setOnClickListener { v: View? ->
            returnTransferDialogViewBinding.transferReturnConfirmationContent.visibility =
                View.GONE
            returnTransferDialogViewBinding.transferReturnActionButtons.visibility = View.GONE
            returnTransferDialogViewBinding.transferReturnOkButtonContainer.visibility = View.GONE

            returnTransferDialogViewBinding.transferReturnProgressBar.visibility = View.VISIBLE
            returnTransfer(ticket)
        }

        returnTransferDialogViewBinding.transferReturnNegativeButton.setOnClickListener { v: View? ->
            returnTransferDialog?.dismiss()
            // Clearing this also clears the IDs and emails that the success path sends to
            // analytics.
            selectedTicket = null
        }
    }

    private fun returnTransfer(ticketToReturn: MyTicketsModel.Evento.Ingresso) {
        if (NetworkHelper.isNetworkAvailable(this)) {

            // Both user_id and user_token must be stored, because the !! operators below throw if
            // either is missing.
            val accInfoPref = Ticket360.storage as SharedPreferences
            val accID = accInfoPref.getString("user_id", null)
            val accTKN = accInfoPref.getString("user_token", null)

            // The server identifies the return by the transfer's ID, sent as "codigo", not by the
            // ticket's ID.
            val transferID = ticketToReturn.transfer.id.toString()

            val httpPostData = HashMap<String, String>().apply {
                put("cli_idCliente", accID!!)
                put("token", accTKN!!)
                put("codigo", transferID)
            }

            WebServices.postData(
                "https://www.eventpass.example/api/v4_usuarios_transferencia/return",
                requestTag,
                httpPostData,
                callback = ::onTransferReturnComplete
            )
        } else {
            // When offline, the dialog closes first so its progress state does not stay behind the
            // alert.
            returnTransferDialog?.dismiss()
            val title = getString(R.string.msg_default_error_title)
            val message = getString(R.string.msg_no_connection_message)
            UIHelper.showMessageAlert(this, title, message)
        }
    }

    /**
     * Updates the dialog from the raw response. A null result changes nothing. Bad JSON, or a
     * missing "success" or "message" key, throws and ends in the catch block.
     */
    fun onTransferReturnComplete(result: String?) {
        try {
            if (result != null) {
                val jsonParser = Gson()
                val json = jsonParser.fromJson(result, JsonObject::class.java)

                val transferReturnWasSuccessful = json.get("success").asBoolean
                var transferReturnMessage: String = json.get("message").asString

                val activity = this@MyTicketsDetailActivity

                // The callback may not run on the main thread, so all view changes go through
                // runOnUiThread.
                runOnUiThread {

                    if (transferReturnWasSuccessful) {

                        activity.returnTransferDialogViewBinding.transferReturnProgressBar.visibility = View.GONE

                        activity.returnTransferDialogViewBinding.transferReturnIcon.setImageDrawable(
                            activity.getDrawable(R.drawable.ic_check_outline_black_24dp)
                        )

                        activity.returnTransferDialogViewBinding.transferReturnIcon.setColorFilter(
                            ContextCompat.getColor(
                                this,
                                R.color.colorGreen
                            )
                        )

                        activity.returnTransferDialogViewBinding.transferReturnTitle.text = "Feito!"

                        activity.returnTransferDialogViewBinding.transferReturnTitle.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.colorGreen
                            )
                        )

                        activity.returnTransferDialogViewBinding.transferReturnSubtitle.text =
                            transferReturnMessage

                        //hide Sim/Não buttons
                        activity.returnTransferDialogViewBinding.transferReturnActionButtons.visibility = View.GONE

                        //show Ok button
                        activity.returnTransferDialogViewBinding.transferReturnConfirmationContent.visibility = View.VISIBLE
                        activity.returnTransferDialogViewBinding.transferReturnOkButtonContainer.visibility = View.VISIBLE
                        activity.returnTransferDialogViewBinding.transferReturnOkButton.setOnClickListener { v: View? ->
                            returnTransferDialog?.dismiss()

                            updateTicketsList()
                        }

                        // Analytics reads selectedTicket, not the returned ticket. Missing values
                        // are sent as "" for emails and "0" for IDs.
                        val senderEmail = selectedTicket?.transfer?.sender?.email ?: ""
                        val receiverEmail = selectedTicket?.transfer?.receiver?.email ?: ""
                        val eventID = userEventTicketsData?.id?.toString() ?: "0"
                        val ticketID = selectedTicket?.id?.toString() ?: "0"
                        val transferID = selectedTicket?.transfer?.id?.toString() ?: "0"

                        AnalyticsHelper.sendTransferReturnEvent(
                            ticketID,
                            transferID,
                            eventID,
                            senderEmail,
                            receiverEmail
                        )

                    } else {

                        // A blank failure message from the server is replaced with the generic
                        // communication error.
                        if (transferReturnMessage.isBlank()) {
                            transferReturnMessage = getString(R.string.msg_no_communication_message)
                        }

                        UIHelper.showMessageAlert(
                            this,
                            getString(R.string.msg_default_attention_title),
                            transferReturnMessage
                        )

                        returnTransferDialog?.dismiss()
                    }
                }
            }
        } catch (ex: Exception) {

            // Any parse or access error shows a generic alert, closes the dialog, and is recorded
            // in Crashlytics.
            runOnUiThread {
                val title = getString(R.string.msg_default_error_title)
                val message = getString(R.string.msg_no_communication_message)
                UIHelper.showMessageAlert(this, title, message)
                returnTransferDialog?.dismiss()
            }

            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }
}
