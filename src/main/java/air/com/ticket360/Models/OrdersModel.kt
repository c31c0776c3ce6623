/*
 * Order list that Gson fills from JSON. The data, numero and status fields all arrive as nullable
 * strings, so status stays text here and is not an OrderStatus.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class OrdersModel (

        @SerializedName("pedidos")
        val pedidos: List<Pedido>?
) {
    data class Pedido(

            @SerializedName("data")
            var data: String?,

            @SerializedName("numero")
            var numero: String?,

            @SerializedName("status")
            var status: String?
    )
}
