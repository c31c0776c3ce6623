/*
 * Holds one event parsed by Gson, with each property mapped to its Portuguese JSON key through
 * SerializedName.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * Every property except cupom is nullable; cupom is declared with an empty-string default.
 */
data class EventModel (
    @SerializedName("id") val id : Int?,
    @SerializedName("tipo") var tipo: Int?,
    @SerializedName("nome") var nome: String?,
    @SerializedName("data") var data: String?,
    @SerializedName("abertura") var abertura: String?,
    @SerializedName("show") var show: String?,
    @SerializedName("local") var local: String?,
    @SerializedName("image") var image: String?,
    @SerializedName("cupom") var cupom: String = ""
)
