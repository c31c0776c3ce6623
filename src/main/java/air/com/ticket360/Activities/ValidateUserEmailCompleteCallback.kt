/*
 * Adapts a String callback to SignInEditActivity, forwarding each response unchanged to
 * onValidateUserEmailCallbackComplete.
 */
package air.com.ticket360.Activities

internal class ValidateUserEmailCompleteCallback(private val receiver: SignInEditActivity) : Function1<String, Unit> {
    override fun invoke(response: String) {
        receiver.onValidateUserEmailCallbackComplete(response)
    }
}
