// Stand-in for the OneSignal v5 SDK (com.onesignal:OneSignal). The real SDK is served but cannot
// start here: it needs network, Firebase Messaging and WorkManager initialisation. This one keeps
// the push identity (the external id set by login) and the user's tags in memory, logs what it is
// given, and keeps the notification click listeners so that a click can be delivered to them
// (Notifications.deliverClick, standing for a tap on a push notification).
package com.onesignal

import android.content.Context
import android.util.Log
import com.onesignal.notifications.INotificationsManager
import com.onesignal.notifications.NotificationsManager
import com.onesignal.user.IUserManager
import com.onesignal.user.UserManager

object OneSignal {
    private const val TAG = "OneSignal"

    private val userManager = UserManager()
    private val notificationsManager = NotificationsManager()

    /** The app id given to initWithContext; null before it. */
    @Volatile
    var appId: String? = null
        private set

    /** The current push user: its external id and tags. */
    @JvmStatic
    @get:JvmName("user")
    val User: IUserManager
        get() = userManager

    /** Same as User, for the call sites written in the getter form. */
    @JvmStatic
    fun getUser(): IUserManager = userManager

    @JvmStatic
    val Notifications: INotificationsManager
        get() = notificationsManager

    @JvmStatic
    fun initWithContext(context: Context, appId: String) {
        notificationsManager.context = context.applicationContext
        this.appId = appId
        Log.i(TAG, "initialised with app id $appId")
    }

    /** Ties this device to the user with the given external id. */
    @JvmStatic
    fun login(externalId: String) {
        userManager.login(externalId)
        Log.i(TAG, "login: $externalId")
    }

    /** Unties the user: the device goes on as a new anonymous user, with no tags. */
    @JvmStatic
    fun logout() {
        userManager.logout()
        Log.i(TAG, "logout")
    }
}
