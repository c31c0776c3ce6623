/*
 * Handles the transfer dialog's confirm action by closing that dialog, storing the chosen receiver
 * on the activity and then opening the confirmation dialog.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Fragments.TransferDialogFragment
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Models.TransferCheckReceiverModel

class TransferConfirmClickListener(

    private val transferDialogFragment: TransferDialogFragment,
    private val activity: MyTicketsDetailActivity
) :
    TransferDialogFragment.OnConfirmTransferClickListener {


    /**
     * selectedTicket is ignored here; only the receiver is kept.
     */
    override fun onClick(
        selectedTicket: MyTicketsModel.Evento.Ingresso?,
        transferTarget: TransferCheckReceiverModel
    ) {
        transferDialogFragment.dismiss()
        // Set before showTransferConfirmationDialog runs, so the activity already holds the target
        // when that dialog is shown.
        activity.transferTarget = transferTarget
        activity.showTransferConfirmationDialog()
    }

}
