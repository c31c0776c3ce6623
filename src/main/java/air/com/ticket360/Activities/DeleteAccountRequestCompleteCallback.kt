/*
 * Adapts a one-argument String function to SignInEditActivity, passing each response unchanged to
 * onDeleteAccountRequestComplete.
 */
package air.com.ticket360.Activities

internal class DeleteAccountRequestCompleteCallback(private val receiver: SignInEditActivity) : Function1<String, Unit> {
    override fun invoke(response: String) {
        receiver.onDeleteAccountRequestComplete(response)
    }
}
