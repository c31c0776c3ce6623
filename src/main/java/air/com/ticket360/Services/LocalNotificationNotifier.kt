package air.com.ticket360.Services

import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.R
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

class LocalNotificationNotifier(
    private val notificationManager: NotificationManager,
    private val context: Context  // Injected context
) {

    /**
     * Builds the notification with the provided title, message, and event ID.
     * The event ID is used to pass information to the app when the notification is tapped.
     */
    private fun buildNotification(title: String, message: String, eventId: String): Notification {
        // Create an intent to open the app when the notification is clicked
        val intent = Intent(context, MainActivity::class.java).apply {
            // If MainActivity is already in the task, the activities above it are finished.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("intent_extra_send_to_my_tickets", true)  // Boolean extra
            // Same key as LocalNotificationScheduler.LOCAL_NOTIFICATION_EVENT_ID.
            putExtra("local_notification_event_id", eventId)    // String event ID extra
        }

        // Create a PendingIntent to launch the intent
        val pendingIntent = PendingIntent.getActivity(
            context,
            eventId.hashCode(),
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        // Build the notification
        return NotificationCompat.Builder(context, notificationChannelId)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.logo_white)  // Set this to your app's small white icon
            .setAutoCancel(true)  // Automatically dismiss the notification once tapped
            .setContentIntent(pendingIntent)  // Assign the PendingIntent
            .build()
    }

    /**
     * Shows the notification with the provided title, message, and event ID.
     */
    fun showNotification(title: String, message: String, eventId: String) {
        // Create the notification channel if the Android version is Oreo or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating an existing channel with the same ID does not reset its importance, so
            // calling this on every show only keeps the name current.
            notificationManager.createNotificationChannel(createNotificationChannel())
        }
        // Seconds since epoch, e.g. 1_700_000_000_123 ms gives 1_700_000_000. Two notifications in
        // the same second share an ID, so the later replaces the earlier.
        val notificationId = (System.currentTimeMillis() / 1000).toInt()  // Ensure compatible ID
        val notification = buildNotification(title, message, eventId)  // Build the notification
        notificationManager.notify(notificationId, notification)  // Post the notification
    }

    /**
     * Creates a notification channel for Android Oreo and above.
     */
    fun createNotificationChannel(importance: Int = NotificationManager.IMPORTANCE_DEFAULT): NotificationChannel {
        // NotificationChannel exists only from API 26, so callers must check the SDK version
        // first.
        return NotificationChannel(notificationChannelId, notificationChannelName, importance)
    }

    /**
     * These are initialized at construction, before any method can read them, even though they are
     * declared last.
     */
    private val notificationChannelId = "reminder_channel_id"
    private val notificationChannelName = "Reminder Notification"

}
