/*
 * Adapts PaymentActivity's payment-submission completion handler into a function that takes the
 * nullable response string.
 */
package air.com.ticket360.Activities

internal class SendPaymentDataCallback(private val receiver: PaymentActivity) : Function1<String?, Unit> {
    override fun invoke(value: String?) {
        receiver.onSendPaymentDataRequestComplete(value)
    }
}
