/*
 * Describes one list row, where only leftIcon and title are required and badgeValue defaults to 0.
 */
package air.com.ticket360.Models

data class ListRowModel(
    val leftIcon: Int,
    val title: String,
    val subtitle: String?,
    val rightIcon: Int?,
    val id: String? = null,
    val badgeValue: Int = 0,
    val data: Any? = null
)
