/*
 * Listens for the cancel-order confirmation, closes the dialog first and then asks
 * MyOrdersDetailActivity to send the cancel request.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Fragments.CancelOrderDialogFragment

internal class CancelOrderConfirmListener(
        private val cancelOrderDialogFragment: CancelOrderDialogFragment,
        private val activity: MyOrdersDetailActivity
) : CancelOrderDialogFragment.OnConfirmCancelClickListener {

    override fun onConfirm() {
        cancelOrderDialogFragment.dismiss()
        activity.sendCancelOrderRequest()
    }
}
