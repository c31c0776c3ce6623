/*
 * Each property reads the JSON key in its @SerializedName, so nome fills name and eventos fills
 * events, which is a String rather than a list.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class Category (
    @SerializedName("id")
    val id: String?,
    @SerializedName("nome")
    val name: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("eventos")
    val events: String?
)
