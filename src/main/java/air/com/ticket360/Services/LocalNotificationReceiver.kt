/*
 * Turns an alarm broadcast into a visible notification. It reads the title, message and event id
 * extras, under the same keys LocalNotificationScheduler writes, and hands them to
 * LocalNotificationNotifier.
 */
package air.com.ticket360.Services

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LocalNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // If any of the three extras is missing or the context is null, the broadcast is dropped
        // silently: nothing is shown and nothing is logged.
        if (intent != null) {
            val title = intent.getStringExtra("local_notification_title")
            title?.let {
                val message = intent.getStringExtra("local_notification_message")
                message?.let {
                    val id = intent.getStringExtra("local_notification_event_id")
                    id?.let {
                        if (context != null) {
                            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            val notifier = LocalNotificationNotifier(notificationManager, context)
                            notifier.showNotification(title, message, id)
                        }
                    }
                }
            }
        }
    }


}
