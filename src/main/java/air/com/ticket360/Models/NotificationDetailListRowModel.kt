/*
 * Describes one notification detail row. id and data default to null, so callers may leave them
 * out.
 */
package air.com.ticket360.Models

data class NotificationDetailListRowModel (
        val headerIcon: Int,
        val title: String,
        val description: String?,
        val actionButtonLabel: String?,
        val id: String? = null,
        val data: Any? = null,
        val secondaryActionButtonLabel: String?)
