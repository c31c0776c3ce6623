/*
 * Callback relaying a possibly null CEP response unchanged to
 * SignInPhase01Activity.onCEPSearchComplete.
 */
package air.com.ticket360.Activities

internal class CepSearchCompleteHandler(private val activity: SignInPhase01Activity): (String?) -> Unit {
    override fun invoke(response: String?) {
        activity.onCEPSearchComplete(response)
    }
}
