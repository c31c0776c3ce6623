/*
 * Immutable value holding a notification's time, id, title and message text.
 */
package air.com.ticket360.Models

data class LocalNotificationDataItem(
    val time: Long,
    val id: String,
    val title: String,
    val message: String
)
