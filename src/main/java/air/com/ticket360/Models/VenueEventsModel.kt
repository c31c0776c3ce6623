package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * A venue's events (GET v8_venues/events?slug=<slug>).
 */
data class VenueEventsModel(
    @SerializedName("events") val events: List<VenueEvent>?
) {
    /**
     * date is "yyyy-MM-dd HH:mm:ss" (the list shows it with its weekday, the click reads its first
     * "yyyy-MM-dd HH:mm"); type "compound" marks a compound event, anything else a simple one.
     */
    data class VenueEvent(
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?,
        @SerializedName("date") val date: String?,
        @SerializedName("start") val start: String?,
        @SerializedName("censorship") val censorship: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("type") val type: String?
    )
}
