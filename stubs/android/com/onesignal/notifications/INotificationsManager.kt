// Stand-in for OneSignal v5's notifications API (com.onesignal:core): see com/onesignal/OneSignal.kt.
// No push arrives here; deliverClick stands for the user tapping a push notification and hands
// the click to every registered listener, as the SDK would.
package com.onesignal.notifications

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

interface INotificationsManager {
    /** Whether the app may show notifications now. */
    val permission: Boolean

    /**
     * Asks for the notification permission and answers whether it is granted. With no screen of
     * the system's own to ask in, the answer is the permission the app holds.
     */
    suspend fun requestPermission(fallbackToSettings: Boolean): Boolean

    fun addClickListener(listener: INotificationClickListener)

    /**
     * Delivers a tap on a notification carrying this data and launch URL to the click listeners,
     * on the calling thread. Answers how many listeners got it.
     */
    fun deliverClick(additionalData: JSONObject?, launchURL: String? = null): Int
}

interface INotificationClickListener {
    fun onClick(event: INotificationClickEvent)
}

interface INotificationClickEvent {
    val notification: INotification
}

interface INotification {
    /** The custom data the notification was sent with. */
    val additionalData: JSONObject?

    /** The URL the notification opens, if it was sent with one. */
    val launchURL: String?
}

internal class NotificationsManager : INotificationsManager {
    // A new context is a new app process (a new Application): the listeners of the old one go with it
    @Volatile
    var context: Context? = null
        set(value) {
            if (value !== field) clickListeners.clear()
            field = value
        }

    private val clickListeners = CopyOnWriteArrayList<INotificationClickListener>()

    override val permission: Boolean
        get() {
            val ctx = context ?: return false
            if (Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
            return NotificationManagerCompat.from(ctx).areNotificationsEnabled()
        }

    override suspend fun requestPermission(fallbackToSettings: Boolean): Boolean {
        val granted = permission
        Log.i(TAG, "notification permission: $granted")
        return granted
    }

    override fun addClickListener(listener: INotificationClickListener) {
        clickListeners.addIfAbsent(listener)
    }

    override fun deliverClick(additionalData: JSONObject?, launchURL: String?): Int {
        val event = ClickEvent(Notification(additionalData, launchURL))
        Log.i(TAG, "notification click: data=$additionalData url=$launchURL")
        clickListeners.forEach { it.onClick(event) }
        return clickListeners.size
    }

    private class Notification(override val additionalData: JSONObject?, override val launchURL: String?) : INotification

    private class ClickEvent(override val notification: INotification) : INotificationClickEvent

    private companion object {
        const val TAG = "OneSignal"
    }
}
