package air.com.ticket360.Helpers

import android.content.Context
import android.net.ConnectivityManager

object NetworkHelper {

    /**
     * Without a context (a fragment already detached) there is nothing to ask, so it counts as
     * offline and no request is started.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // No active network means offline; a network still connecting already counts as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }
}
