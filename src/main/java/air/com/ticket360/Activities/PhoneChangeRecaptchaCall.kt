/*
 * Runs reCAPTCHA for the custom action authchangecellphone and routes the outcome. A token goes to
 * sendPhoneChangeHashCodeRequest, and any failure dismisses the progress dialog and shows an
 * alert.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Data.AppSharedData
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaException

internal suspend fun executePhoneChangeRecaptchaCall(activity: SignInEditActivity) {
    // The !! throws if the shared client is still null; the listener launches this only from
    // onInitialized.
    val client = Ticket360.recaptchaClient!!
    val result = client.execute(RecaptchaAction.custom("authchangecellphone"), AppSharedData.recaptchaTimeout)

    result.onSuccess { token ->
        activity.sendPhoneChangeHashCodeRequest(token)
    }

    val exception = result.exceptionOrNull()

    if (exception != null) {
        activity.progressDialog?.dismiss()

        if (exception is RecaptchaException) {
            UIHelper.showMessageAlert(activity, activity.getString(R.string.msg_default_error_title), exception.errorMessage)
        } else {
            // Non-reCAPTCHA exceptions without a message produce an alert with an empty body.
            UIHelper.showMessageAlert(activity, activity.getString(R.string.msg_default_error_title), exception.message ?: "")
        }
    }
}
