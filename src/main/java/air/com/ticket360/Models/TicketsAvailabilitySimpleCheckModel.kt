/*
 * Gson fills these nested classes from a JSON body whose keys match the SerializedName strings:
 * one event holding its id and a list of tickets.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class TicketsAvailabilitySimpleCheckModel(
    @SerializedName("evento")
    val evento: Evento?
) {
    data class Evento(
        @SerializedName("id")
        val id: Int?,
        @SerializedName("ingressos")
        val ingressos: List<Ingresso?>?
    ) {
        /**
         * Every ticket field is nullable, and so are the list and each of its elements.
         */
        data class Ingresso(
            @SerializedName("id")
            val id: Int?,
            @SerializedName("mensagem")
            val mensagem: String?,
            @SerializedName("preco")
            val preco: Double?,
            @SerializedName("quantidade")
            val quantidade: Int?
        )
    }
}
