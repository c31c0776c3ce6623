/*
 * Schedules and cancels one-off notification alarms through AlarmManager. Each alarm carries a
 * broadcast PendingIntent aimed at LocalNotificationReceiver, with the item's title, message and
 * id as extras. The request code is the item's hashCode, so cancel only matches an alarm scheduled
 * from an item with an equal hashCode. Constructing a scheduler also publishes its AlarmManager in
 * a shared companion field.
 */
package air.com.ticket360.Services

import air.com.ticket360.Models.LocalNotificationDataItem
import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

class LocalNotificationScheduler(private val context: Context) {
    val alarmManager: AlarmManager = ContextCompat.getSystemService(
        context,
        AlarmManager::class.java
    ) as AlarmManager

    /**
     * Every new instance overwrites alarmManagerInstance, so that field holds the manager from the
     * most recent construction.
     */
    init {
        println("t360- [LocalNotificationScheduler] init")
        alarmManagerInstance = alarmManager
    }

    fun canSendNotifications(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            // Versions below Android 13 automatically allow notifications
            return true
        }
    }

    private fun canExactAlarmsBeScheduled(): Boolean {
        // Versions below Android 12 (API 31) automatically allow alarm scheduling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return alarmManager.canScheduleExactAlarms()
        }
        return true
    }

    private fun createPendingIntent(notificationItem: LocalNotificationDataItem): PendingIntent {
        val intent = Intent(context, LocalNotificationReceiver::class.java).apply {
            putExtra(LOCAL_NOTIFICATION_TITLE, notificationItem.title)
            putExtra(LOCAL_NOTIFICATION_MESSAGE, notificationItem.message)
            putExtra(LOCAL_NOTIFICATION_EVENT_ID, notificationItem.id)
            action = LOCAL_NOTIFICATION_INTENT_ACTION
        }

        // With an equal request code and intent, FLAG_UPDATE_CURRENT reuses the existing
        // PendingIntent and replaces its extras rather than adding a second one. FLAG_IMMUTABLE
        // stops other apps from altering it.
        return PendingIntent.getBroadcast(
            context,
            notificationItem.hashCode(),  // Use hashCode as unique identifier
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * RTC_WAKEUP reads time as epoch milliseconds of wall-clock time. setAndAllowWhileIdle is
     * inexact but may still fire while the device is dozing. Failures are only printed, so the
     * caller gets no signal that scheduling failed.
     */
    fun schedule(localNotificationDataItem: LocalNotificationDataItem) {
        try {
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                localNotificationDataItem.time,
                createPendingIntent(localNotificationDataItem)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun cancel(localNotificationDataItem: LocalNotificationDataItem) {
        try {
            // The PendingIntent is rebuilt from the item here, and it matches the scheduled one
            // only when the hashCode and the intent's action and component agree.
            alarmManager.cancel(createPendingIntent(localNotificationDataItem))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object{
        var alarmManagerInstance: AlarmManager? = null

        const val LOCAL_NOTIFICATION_TITLE = "local_notification_title"
        const val LOCAL_NOTIFICATION_MESSAGE = "local_notification_message"
        const val LOCAL_NOTIFICATION_EVENT_ID = "local_notification_event_id"
        const val LOCAL_NOTIFICATION_INTENT_ACTION = "local_notification_action"

    }
}
