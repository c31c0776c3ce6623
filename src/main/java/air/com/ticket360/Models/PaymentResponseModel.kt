/*
 * Maps a payment reply's JSON fields onto properties through Gson annotations.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * Only pedido is nullable and reassignable after parsing.
 */
data class PaymentResponseModel (
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("pedido") var pedido: String?,
    @SerializedName("pendencias") val pendencias: Boolean
)
