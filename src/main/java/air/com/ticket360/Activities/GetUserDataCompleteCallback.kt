/*
 * Adapts a String callback to SignInEditActivity, forwarding each response to
 * onGetUserDataComplete.
 */
package air.com.ticket360.Activities

internal class GetUserDataCompleteCallback(private val receiver: SignInEditActivity) : Function1<String, Unit> {
    override fun invoke(response: String) {
        receiver.onGetUserDataComplete(response)
    }
}
