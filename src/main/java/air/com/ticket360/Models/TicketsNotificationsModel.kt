/*
 * Wraps a replaceable list of local notification items in one value.
 */
package air.com.ticket360.Models

data class TicketsNotificationsModel(
    var notifications : List<LocalNotificationDataItem>
)
