/*
 * Gson maps a wallet statement response to this model: a nullable list under "extratos", where
 * each entry holds date text, a description, an amount and its display string.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class WalletStatementModel(

    @SerializedName("extratos") val extratos: List<Statement>?
) {
    data class Statement(
        @SerializedName("data") val data: String?,
        @SerializedName("descricao") val descricao: String?,
        @SerializedName("valor") val valor: Double?,
        @SerializedName("valorFormatado") val valorFormatado: String?
    )
}
