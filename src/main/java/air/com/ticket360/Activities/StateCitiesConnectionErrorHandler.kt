/*
 * Callback forwarding a non-null response string unchanged to
 * SignInActivity.onServerConnectionError.
 */
package air.com.ticket360.Activities

internal class StateCitiesConnectionErrorHandler(private val activity: SignInActivity): (String) -> Unit {
    override fun invoke(response: String) {
        activity.onServerConnectionError(response)
    }
}
