/*
 * Callback function object that passes each biometric authentication result unchanged to the held
 * SignInActivity's encryptAndStoreServerToken.
 */
package air.com.ticket360.Activities

import androidx.biometric.BiometricPrompt

internal class BiometricAuthenticationResultHandler(private val activity: SignInActivity): (BiometricPrompt.AuthenticationResult) -> Unit {
    override fun invoke(result: BiometricPrompt.AuthenticationResult) {
        activity.encryptAndStoreServerToken(result)
    }
}
