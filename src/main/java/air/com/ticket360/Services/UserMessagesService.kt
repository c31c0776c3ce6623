/*
 * Fetches the signed-in user's notifications, parses the JSON reply into a model kept in the
 * companion object, and announces it through a local broadcast with the USER_MESSAGES action.
 * getUserMessages reads credentials from shared preferences and posts them through WebServices.
 * Its callback, onGetUserMessagesComplete, stores the model before broadcasting. Instances come
 * from SingletonHolder through the companion.
 */
package air.com.ticket360.Services

import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.SingletonHolder
import air.com.ticket360.Models.UserMessagesModel
import air.com.ticket360.Ticket360
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import java.util.HashMap

class UserMessagesService private constructor(val context: Context) {

    private var requestTag: String = "GetUserMessagesRequest"

    public fun getUserMessages() {
        val storage = Ticket360.storage as SharedPreferences
        val isNetworkAvailable = NetworkHelper.isNetworkAvailable(context)

        // Offline, or with no stored user name, nothing is sent and the stored model stays as it
        // was.
        if (isNetworkAvailable) {
            val name = storage.getString("user_name", null)
            if (!name.isNullOrEmpty()) {
                val id = storage.getString("user_id", null)
                val token = storage.getString("user_token", null)
                val url = "https://api.ticketing.example/api/v5_customers/notifications"

                val data = HashMap<String, String>()

                val headers = HashMap<String, String>()
                // A missing token or id is sent as an empty header value.
                headers["Authorization"] = token ?: ""
                headers["customer"] = id ?: ""

                WebServices.postData(url, requestTag, data, headers) {
                    onGetUserMessagesComplete(it)
                }
            }
        }
    }

    /**
     * Re-announces without fetching, so listeners reread the current userMessagesModel.
     */
    fun broadcast() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(USER_MESSAGES))
    }

    private fun onGetUserMessagesComplete(item: String?) {
        // An empty or null reply sends no broadcast.
        if (!item.isNullOrEmpty()) {
            try {
                // If parsing throws, the assignment never happens, so the earlier model is kept
                // and no broadcast goes out.
                userMessagesModel = Gson().fromJson(item, UserMessagesModel::class.java)
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(USER_MESSAGES))
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    companion object : SingletonHolder<UserMessagesService, Context>(::UserMessagesService){
        const val USER_MESSAGES = "user_messages"

        /**
         * Null until the first successful parse.
         */
        var userMessagesModel: UserMessagesModel? = null
    }
}
