/*
 * Callback that relays a nullable error code and message unchanged to
 * SignInActivity.onBiometricErrorHandler.
 */
package air.com.ticket360.Activities

internal class BiometricErrorHandler(private val activity: SignInActivity): (Int?, String?) -> Unit {
    override fun invoke(errorCode: Int?, errorMessage: String?) {
        activity.onBiometricErrorHandler(errorCode, errorMessage)
    }
}
