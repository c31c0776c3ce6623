/*
 * Adapts a String callback to SignInEditActivity, forwarding each response unchanged to
 * onUserDataUpdateComplete.
 */
package air.com.ticket360.Activities

internal class UserDataUpdateCompleteCallback(private val receiver: SignInEditActivity) : Function1<String, Unit> {
    override fun invoke(response: String) {
        receiver.onUserDataUpdateComplete(response)
    }
}
