/*
 * Gson maps a wallet balance response to this model: a balance as a number and as display text,
 * plus an optional withdrawal block. Every field is nullable, so missing JSON keys become null.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class WalletBalanceModel(

    @SerializedName("saldo") val saldo: Double?,
    @SerializedName("saldoFormatado") val saldoFormatado: String?,
    @SerializedName("saque") val saque: Withdraw?

) {

    data class Withdraw(
        @SerializedName("saldo") val saldo: Double?,
        @SerializedName("saldoFormatado") val saldoFormatado: String?,
        @SerializedName("cpfTitular") val cpfTitular: String?,
        @SerializedName("tiposChavePix") val tiposChavePix: PixKeyTypes?,
        @SerializedName("informacao") val informacao: String?,
        @SerializedName("valorMinimo") val valorMinimo: Double?,
        @SerializedName("valorMinimoFormatado") val valorMinimoFormatado: String?
    ) {
        /**
         * Only the JSON key "1" is bound, to first. Gson drops any other keys in this object.
         */
        data class PixKeyTypes(
            @SerializedName("1") val first: String?
        )
    }
}
