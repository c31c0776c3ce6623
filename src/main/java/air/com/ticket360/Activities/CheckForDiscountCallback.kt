/*
 * Adapts PaymentActivity's discount-check completion handler into a function that takes the
 * nullable response string.
 */
package air.com.ticket360.Activities

internal class CheckForDiscountCallback(private val receiver: PaymentActivity) : Function1<String?, Unit> {
    override fun invoke(value: String?) {
        receiver.onSendCampaignDiscountCheckRequestComplete(value)
    }
}
