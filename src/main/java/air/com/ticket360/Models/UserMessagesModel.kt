package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * The logged-in user's pending notifications (POST v5_customers/notifications). notifications is
 * var because the validation screens drop the entry they have just resolved.
 */
data class UserMessagesModel(
    @SerializedName("notifications") var notifications: List<Notification>? = null
) {
    /**
     * type is one of "EMAIL", "CELL_PHONE", "SOFT_DESCRIPTOR" (confirm an order's card statement
     * code) or "TICKETS" (a ticket or transfer to look at). The same class travels as JSON in the
     * "selected_notification_action" extra.
     */
    data class Notification(
        @SerializedName("data") val data: Data?,
        @SerializedName("message") val message: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("type") val type: String?
    ) {
        /**
         * Keys as in the push payload (orderId, eventId, ticketId, transferId). email and
         * cellphone are the addresses to confirm; analyze marks an order whose statement code is
         * under review.
         */
        data class Data(
            @SerializedName("orderId") val orderId: Int?,
            @SerializedName("eventId") val eventId: Int?,
            @SerializedName("ticketId") val ticketId: Int?,
            @SerializedName("transferId") val transferId: Int?,
            @SerializedName("email") val email: String?,
            @SerializedName("cellphone") val cellphone: String?,
            @SerializedName("analyze") val analyze: Boolean?
        )
    }
}
