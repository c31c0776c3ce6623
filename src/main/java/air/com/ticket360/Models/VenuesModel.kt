package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * The venues list (GET v8_venues, optionally ?filter=<city>). The whole Venue also travels as JSON
 * in the "venue_detail_model_extra" extra.
 */
data class VenuesModel(
    @SerializedName("venues") val venues: List<Venue>?
) {
    /**
     * slug identifies the venue in deep links and in the events request; release is HTML.
     */
    data class Venue(
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?,
        @SerializedName("slug") val slug: String?,
        @SerializedName("release") val release: String?,
        @SerializedName("address") val address: Address?,
        @SerializedName("images") val images: Images?,
        @SerializedName("location") val location: Location?
    )

    data class Address(
        @SerializedName("address") val address: String?,
        @SerializedName("number") val number: String?,
        @SerializedName("district") val district: String?,
        @SerializedName("city") val city: String?,
        @SerializedName("state") val state: String?
    )

    /**
     * Image URLs: the detail screen shows main as the venue's logo and responsible as its banner.
     */
    data class Images(
        @SerializedName("main") val main: String?,
        @SerializedName("responsible") val responsible: String?
    )

    data class Location(
        @SerializedName("lat") val lat: Double?,
        @SerializedName("lng") val lng: Double?
    )
}
