/*
 * Adapts PaymentConclusionActivity's data-load completion handler into a function that takes the
 * nullable response string.
 */
package air.com.ticket360.Activities

internal class PaymentConclusionGetDataCallback(private val receiver: PaymentConclusionActivity) : Function1<String?, Unit> {
    override fun invoke(value: String?) {
        receiver.onGetDataComplete(value)
    }
}
