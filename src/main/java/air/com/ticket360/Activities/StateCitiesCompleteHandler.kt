/*
 * Callback forwarding a nullable response string unchanged to
 * SignInPhase01Activity.onGetStateCitiesComplete.
 */
package air.com.ticket360.Activities

internal class StateCitiesCompleteHandler(private val activity: SignInPhase01Activity): (String?) -> Unit {
    override fun invoke(response: String?) {
        activity.onGetStateCitiesComplete(response)
    }
}
