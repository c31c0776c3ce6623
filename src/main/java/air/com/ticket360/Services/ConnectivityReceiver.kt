package air.com.ticket360.Services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ConnectivityReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Only one listener is held at a time; setting it replaces the previous one, and while it
         * is null broadcasts are ignored.
         */
        var connectivityReceiverListener: ConnectivityReceiverListener? = null
        var invalidTokenReceiverListener: InvalidTokenReceiverListener? = null
    }

    /**
     * The incoming intent is not read; connectivity is queried fresh. A throwing listener is
     * logged and recorded so broadcast delivery does not crash.
     */
    override fun onReceive(context: Context, arg1: Intent) {
        connectivityReceiverListener?.let {
            try {
                it.onNetworkConnectionChanged(isNetworkAvailable(context))

            }
            catch (e: Exception) {
                val outError = "connectivityReceiverListener error: " + e.message
                println(outError)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // No active network means offline; a network still connecting already counts as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    interface InvalidTokenReceiverListener {
        fun onInvalidToken()
    }
}
