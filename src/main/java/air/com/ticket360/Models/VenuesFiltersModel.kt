package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * The venue list's filters (GET v8_venues/filters): each a named group (e.g. a state) of values
 * (its cities), any of which can be sent back as ?filter=<value>.
 */
data class VenuesFiltersModel(
    @SerializedName("filters") val filters: List<Filter?>?
) {
    data class Filter(
        @SerializedName("name") val name: String?,
        @SerializedName("values") val values: List<String>?
    )
}
