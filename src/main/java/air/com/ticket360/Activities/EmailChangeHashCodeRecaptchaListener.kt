/*
 * Waits for the app's reCAPTCHA setup before starting the email-change token request for a
 * SignInEditActivity. On success it launches executeEmailChangeRecaptchaCall in the activity's
 * lifecycle scope and then detaches itself from the app instance. On failure it dismisses the
 * activity's progress dialog and shows an error alert on the UI thread.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import androidx.lifecycle.lifecycleScope
import com.google.android.recaptcha.RecaptchaErrorCode
import kotlinx.coroutines.launch

class EmailChangeHashCodeRecaptchaListener internal constructor(private val appInstance: Ticket360, private val activity: SignInEditActivity) : Ticket360.OnRecaptchaInitialized {
    override fun onInitialized() {
        activity.lifecycleScope.launch { executeEmailChangeRecaptchaCall(activity) }

        // Detached only after the launch, so the request is started before the app instance loses
        // this listener.
        appInstance.onRecaptchaInitializedListener = null
    }

    override fun onFail(errorCode: Int?) {
        activity.runOnUiThread {
            var errorMessage = activity.getString(R.string.on_recaptcha_fail_message)

            // A network error code picks the no-connection text; null or any other code keeps the
            // generic failure text.
            if (errorCode != null && errorCode == RecaptchaErrorCode.NETWORK_ERROR.errorCode) {
                errorMessage = activity.getString(R.string.msg_no_connection_message)
            }

            activity.progressDialog?.dismiss()
            UIHelper.showMessageAlert(activity, activity.getString(R.string.msg_default_error_title), errorMessage)
        }
    }
}
