package air.com.ticket360.Helpers

import air.com.ticket360.R

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

/**
 * An Android Biometric prompt helper used to authenticate a user.
 */
object BiometricPromptUtils {

    private const val TAG = "BiometricPromptUtils"

    /**
     * Creates a biometric prompt object.
     *
     * @param activity The currently running [AppCompatActivity] that will display the prompt.
     * @param processSuccess callback that will process the resulting authentication result
     * from the user.
     * @param processError callback that will process the resulting error state that prevented
     * the user from successfully authenticating.
     *
     * @return a configured [BiometricPrompt] object.
     */
    fun createBiometricPrompt(
            activity: AppCompatActivity,
            processSuccess: (BiometricPrompt.AuthenticationResult) -> Unit,
            processError: (Int?, String?) -> Unit
    ): BiometricPrompt {

        // Callbacks run on the main thread, so processSuccess and processError may update views
        // directly.
        val executor = ContextCompat.getMainExecutor(activity)

        val callback = object: BiometricPrompt.AuthenticationCallback() {
            // Terminal error that closes the prompt. Pressing the negative button also lands here
            // with ERROR_NEGATIVE_BUTTON, so processError must handle the password fallback.
            override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errCode, errString)
                processError(errCode, errString.toString())
            }

            // A rejected attempt while the prompt stays open. It is passed as (null, null) so it
            // can be told apart from a terminal error code.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                processError(null, null)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                processSuccess(result)
            }

        }

        return BiometricPrompt(activity, executor, callback)
    }

    /**
     * Create the [BiometricPrompt.PromptInfo] object that describes the behavior of the
     * prompt.
     *
     * @param activity The currently running [AppCompatActivity] that will display the prompt.
     *
     * @return a configured [BiometricPrompt.PromptInfo] object.
     *
     */
    fun createPromptInfo(activity: AppCompatActivity): BiometricPrompt.PromptInfo {
        // Without confirmation required, passive biometrics such as face unlock succeed without an
        // extra tap.
        val promptBuilder = BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.prompt_info_title))
                .setSubtitle(activity.getString(R.string.prompt_info_subtitle))
                .setConfirmationRequired(false)
                // The text of the button that lets the user fall back to the app password.
                .setNegativeButtonText(activity.getString(R.string.prompt_info_use_app_password))

        return promptBuilder.build()
    }


}
