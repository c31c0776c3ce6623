/*
 * Wraps a non-null list of EventModel entries together with a nullable proximo string, both read
 * from JSON.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class HighlightEventsModel (
    @SerializedName("eventos") var eventos : ArrayList<EventModel>,
    @SerializedName("proximo") var proximo: String?
)
