/*
 * Adapts PaymentMethodsActivity's payment-data completion handler into a function that takes the
 * nullable response string.
 */
package air.com.ticket360.Activities

internal class PaymentMethodsGetDataCallback(private val receiver: PaymentMethodsActivity) : Function1<String?, Unit> {
    override fun invoke(value: String?) {
        receiver.onGetPaymentDataRequestComplete(value)
    }
}
