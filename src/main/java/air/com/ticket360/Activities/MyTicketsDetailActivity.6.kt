package air.com.ticket360.Activities

import air.com.ticket360.Fragments.TransferDialogFragment
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.databinding.ActivityMyticketsDetailBinding
import air.com.ticket360.databinding.DialogRejectTranferBinding
import android.content.SharedPreferences
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.HashMap

class MyTicketsDetailActivity : BaseActivity() {

    companion object

    private val storage: SharedPreferences = Ticket360.storage as SharedPreferences
    private lateinit var binding: ActivityMyticketsDetailBinding

    private var rejectTransferDialog: AlertDialog? = null
    private lateinit var rejectTransferDialogView: View
    private lateinit var rejectTransferDialogViewBinding: DialogRejectTranferBinding

    private var selectedTicket: MyTicketsModel.Evento.Ingresso? = null
    private var requestTag: String? = null
    private var userEventTicketsData: MyTicketsModel.Evento? = null


    private fun showRejectTransferDialog(ticket: MyTicketsModel.Evento.Ingresso) {
        // Configura os elementos de design
        val inflater = layoutInflater
        // A new binding is built on each call and replaces the fields, so the response handler
        // always updates the most recent dialog.
        rejectTransferDialogViewBinding = DialogRejectTranferBinding.inflate(inflater)
        rejectTransferDialogView = rejectTransferDialogViewBinding.root

        val builder = AlertDialog.Builder(this)
        // Not cancelable, so only the dialog's own buttons can close it.
        builder.setCancelable(false)
        builder.setView(rejectTransferDialogView)
        rejectTransferDialog = builder.create()
        rejectTransferDialog?.show()

        // Configura a açoes dos botões do dialog
        rejectTransferDialogViewBinding.transferRejectPositiveButton.setOnClickListener {
            // Desativa os 'botões de ação' e
            // mostra o Progress Bar
            rejectTransferDialogViewBinding.apply {
                // All buttons are hidden while the request runs so it cannot be sent twice.
                // Because the dialog is not cancelable, it stays open until the response arrives.
                transferRejectConfirmationContent.visibility = View.GONE
                transferRejectActionButtons.visibility = View.GONE
                transferRejectOkButtonContainer.visibility = View.GONE
                transferRejectProgressBar.visibility = View.VISIBLE
            }

            rejectTransfer(ticket)
        }
        rejectTransferDialogViewBinding.transferRejectNegativeButton.setOnClickListener {
            rejectTransferDialog?.dismiss()
            selectedTicket = null
        }
    }

    private fun rejectTransfer(ticket: MyTicketsModel.Evento.Ingresso) {
        // Verifica a existência de conexão com a internet
        if(NetworkHelper.isNetworkAvailable(this)) {
            val storage = Ticket360.storage as SharedPreferences
            val userId = storage.getString("user_id", null)
            val accessToken = storage.getString("user_token", null)
            val transferID = ticket.transfer.id

            // Both stored values must exist; the !! throws outside any try if the user is not
            // logged in.
            val params: HashMap<String, String> = hashMapOf(
                "cli_idCliente" to userId!!,
                "token" to accessToken!!,
                "codigo" to transferID.toString()
            )

            WebServices.postData(
                "https://www.events-app.example/api/v4_usuarios_transferencia/reject",
                requestTag,
                params,
                callback = ::onTransferRejectComplete
            )
        }
        else {
            // The dialog is closed first because its buttons are already hidden and the progress
            // bar is showing.
            rejectTransferDialog?.dismiss()

            val title = getString(R.string.msg_default_error_title)
            val message = getString(R.string.msg_no_connection_message)
            UIHelper.showMessageAlert(this, title, message)
        }
    }

    /**
     * Only a non-empty response is handled; for a null or empty one this method changes nothing,
     * so the dialog keeps whatever state it had.
     */
    private fun onTransferRejectComplete(response: String?) {
        // Verifica a resposta do servidor
        if(!response.isNullOrEmpty()) {
            try {
                val jsonParser = Gson()
                // A missing "success" or "message" key yields a null element, and reading it
                // throws. That lands in the catch below and shows the generic communication error.
                val rootDict = jsonParser.fromJson(response, JsonObject::class.java)
                val requestSuccess = rootDict["success"].asBoolean
                var message: String = rootDict["message"].asString

                // Mostra o resultado da solicitação
                runOnUiThread {
                    if(requestSuccess) {
                        // Mostra mensagem
                        rejectTransferDialogViewBinding.apply {
                            transferRejectProgressBar.visibility = View.GONE
                            transferRejectIcon.setImageDrawable(
                                getDrawable(R.drawable.ic_check_outline_black_24dp)
                            )
                            transferRejectIcon.setColorFilter(
                                ContextCompat.getColor(this@MyTicketsDetailActivity, R.color.colorGreen)
                            )
                            transferRejectTitle.text = "Feito!"
                            transferRejectTitle.setTextColor(
                                ContextCompat.getColor(this@MyTicketsDetailActivity, R.color.colorGreen)
                            )
                            transferRejectSubtitle.text = message
                            transferRejectActionButtons.visibility = View.GONE
                            transferRejectConfirmationContent.visibility = View.VISIBLE
                            transferRejectOkButtonContainer.visibility = View.VISIBLE
                            // The list is refreshed only when the user taps OK, not as soon as the
                            // server confirms.
                            transferRejectOkButton.setOnClickListener {
                                rejectTransferDialog?.dismiss()
                                this@MyTicketsDetailActivity.updateTicketsList()
                            }
                        }

                        // Envia dados de acompanhamento
                        val senderEmail = selectedTicket?.transfer?.sender?.email ?: ""
                        val receiverEmail = selectedTicket?.transfer?.receiver?.email ?: ""
                        val eventID = userEventTicketsData?.id ?: 0
                        val ticketUniqueCode = selectedTicket?.id ?: 0
                        val transferId = selectedTicket?.transfer?.id ?: 0

                        AnalyticsHelper.sendTransferRejectEvent(
                            ticketId = ticketUniqueCode.toString(),
                            transferId = transferId.toString(),
                            eventId = eventID.toString(),
                            sender = senderEmail,
                            receiver = receiverEmail
                        )
                    }
                    else {
                        // A blank server message is replaced with the default text, so the alert
                        // never shows empty.
                        if(message.isBlank()) {
                            message = getString(R.string.msg_no_communication_message)
                        }

                        val title = getString(R.string.msg_default_attention_title)
                        UIHelper.showMessageAlert(this@MyTicketsDetailActivity, title, message)

                        rejectTransferDialog?.dismiss()
                    }
                }
            }
            catch(exception: Exception) {
                runOnUiThread {
                    val title = getString(R.string.msg_default_error_title)
                    val message = getString(R.string.msg_no_communication_message)
                    UIHelper.showMessageAlert(this, title, message)

                    rejectTransferDialog?.dismiss()
                }

                // Envia Log de Erro para o Firebase Crashlytics
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    private fun showTransferDialog(ticket: MyTicketsModel.Evento.Ingresso) {
        // Stored here so the reject analytics can read the transfer's sender and receiver.
        selectedTicket = ticket
        val transferDialog = TransferDialogFragment()
        transferDialog.selectedTicket = ticket
        transferDialog.isCancelable = false
        transferDialog.show(supportFragmentManager, "transfer_dialog_fragment")
        transferDialog.setOnConfirmTransferClickListener {
            transferDialog.dismiss()

            // A true value means the transfer went through, so the list is reloaded.
            if(it) {
                // Atualiza a lista de ingressos
                updateTicketsList()
            }
        }
    }
}
