/*
 * Callback that passes a non-null response string unchanged to
 * SignInActivity.onServerConnectionError.
 */
package air.com.ticket360.Activities

internal class CepServerConnectionErrorHandler(private val activity: SignInActivity): (String) -> Unit {
    override fun invoke(response: String) {
        activity.onServerConnectionError(response)
    }
}
