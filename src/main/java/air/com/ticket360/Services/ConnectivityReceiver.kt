/*
 * Relays network-change broadcasts to the listener held in the companion's shared static field,
 * passing the current availability from NetworkHelper. If no listener has been assigned when a
 * broadcast arrives, the broadcast is ignored.
 */
package air.com.ticket360.Services

import air.com.ticket360.Helpers.NetworkHelper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ConnectivityReceiver : BroadcastReceiver() {

    companion object {
        var connectivityReceiverListener: ConnectivityReceiverListener? = null
        var invalidTokenReceiverListener: InvalidTokenReceiverListener? = null
    }

    override fun onReceive(context: Context, arg1: Intent) {
        // An exception thrown by the listener is caught here so it cannot escape onReceive. It is
        // printed and reported to Crashlytics instead.
        connectivityReceiverListener?.let {
            try {
                it.onNetworkConnectionChanged(NetworkHelper.isNetworkAvailable(context))

            }
            catch (e: Exception) {
                val outError = "connectivityReceiverListener error: " + e.message
                println(outError)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    interface InvalidTokenReceiverListener {
        fun onInvalidToken()
    }
}
