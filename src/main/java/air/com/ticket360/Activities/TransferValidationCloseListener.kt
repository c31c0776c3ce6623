/*
 * Close listener for the transfer validation bottom sheet that does nothing when the sheet closes.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Views.BottomSheetTransferValidation

class TransferValidationCloseListener() : BottomSheetTransferValidation.OnCloseListener {

    override fun onClose() {}
}
