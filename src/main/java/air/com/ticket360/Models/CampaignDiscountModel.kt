/*
 * Gson fills each property from the JSON key named in its @SerializedName, and every field is
 * nullable, so a missing key leaves null rather than zero.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * cartao reuses the nested Bandeira type from PaymentMethodsModel, so its JSON shape follows that
 * class.
 */
data class CampaignDiscountModel(
        @SerializedName("subtotal")
        val subtotal: Double?,
        @SerializedName("total")
        val total: Double?,
        @SerializedName("taxaServico")
        val taxaServico: Double?,
        @SerializedName("desconto")
        val desconto: Double?,
        @SerializedName("garantia")
        val garantia: Double?,
        @SerializedName("descontoPercentual")
        val descontoPercentual: Double?,
        @SerializedName("cartao")
        val cartao: PaymentMethodsModel.Evento.Card.Bandeira?

)
