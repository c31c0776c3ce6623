/*
 * Waits for the app's reCAPTCHA setup on behalf of the transfer screen, then either starts the
 * transfer call or shows an error dialog.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Ticket360

class TransferAuthorizationRecaptchaListener(

    private val appInstance: Ticket360,
    private val activity : MyTicketsDetailActivity
) : Ticket360.OnRecaptchaInitialized {

    override fun onInitialized() {
        transferAuthorizationExecuteRecaptchaCall(activity)
        // Unregistering after the first success stops later initializations from starting the call
        // again.
        appInstance.setOnRecaptchaInitializedListener(null)
    }

    override fun onFail(errorCode: Int?) {
        // errorCode may be null; it selects the failure message, which is shown on the UI thread.
        activity.runOnUiThread {
            val message = activity.getRecaptchaFailureMessageObject(errorCode)["message"].asString
            activity.showTransferErrorDialog(message)
        }

    }
}
