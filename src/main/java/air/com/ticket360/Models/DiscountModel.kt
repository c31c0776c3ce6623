/*
 * Gson maps a discount JSON payload into nested data classes: a discount lists events, each event
 * lists tickets and a coupon, and every field is nullable, so missing keys become null.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class DiscountModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("eventos") val eventos: List<Evento>?
) {
    data class Evento(
        @SerializedName("id") val id: Int?,
        @SerializedName("ingressos") val ingressos: List<Ingresso>?,
        @SerializedName("cupom") val cupom: String?
    ) {
        /**
         * Ticket ids are read as String, unlike the Int ids of the discount and event.
         */
        data class Ingresso(
            @SerializedName("id") val id: String?,
            @SerializedName("quantidade") val quantidade: Int?,
            @SerializedName("preco") val preco: Double?,
            @SerializedName("desconto") val desconto: Double?
        )
    }
}
