/*
 * Runs the ticket-transfer reCAPTCHA step from a coroutine, using the shared app client and
 * timeout, and passes success or failure back to the activity.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Data.AppSharedData
import air.com.ticket360.Ticket360

import com.google.android.recaptcha.RecaptchaAction

// Obtains a reCAPTCHA token for the transfer and sends the request, or shows the failure message.
suspend fun executeRecaptchaCall(activity: MyTicketsDetailActivity) {
    // Throws NullPointerException if the shared reCAPTCHA client is still null when this runs.
    val recaptchaClient = Ticket360.recaptchaClient!!
    val ticketTransferAction = RecaptchaAction.custom("tickettransfer")
    val timeout = AppSharedData.recaptchaTimeout
    // execute suspends and returns a Result, so the success and failure branches below are
    // exclusive.
    val token = recaptchaClient.execute(ticketTransferAction, timeout)

    token.onSuccess {
        transferAuthorizationExecuteTransferRequest(activity, it)
    }
    if (token.exceptionOrNull() != null) {
        // The error dialog is posted with runOnUiThread because this suspend function may resume
        // off the main thread.
        activity.runOnUiThread {
            val message =
                activity.getRecaptchaFailureMessageObject()["message"].asString
            activity.showTransferErrorDialog(message)
        }
    }
}
