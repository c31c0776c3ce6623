/*
 * Gson maps a JSON object describing one wallet withdrawal onto these classes; every property is
 * nullable, so a key missing from the JSON leaves null instead of a value. The top-level class
 * holds the amount, dates and status. The payout destination sits in the nested Pix or
 * Transferencia object.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * The amount comes twice: valor as a number for arithmetic and valorFormatado as a ready-made
 * display string.
 */
data class WalletWithdrawDetailModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("data") val data: String?,
    @SerializedName("dataPagamento") val dataPagamento: String?,
    @SerializedName("formaRecebimento") val formaRecebimento: String?,
    @SerializedName("transferencia") val transferencia: Transferencia?,
    @SerializedName("pix") val pix: Pix?,
    @SerializedName("valor") val valor: Double?,
    @SerializedName("valorFormatado") val valorFormatado: String?,
    @SerializedName("status") val status: String?
) {

    /**
     * Describes a Pix destination: the key type, the key itself and its holder.
     */
    data class Pix(
        @SerializedName("tipo") val tipo: String?,
        @SerializedName("chave") val chave: String?,
        @SerializedName("titular") val titular: String?
    )

    /**
     * Bank-account destination. The branch and account numbers and their check digits are separate
     * strings, so leading zeros are kept.
     */
    data class Transferencia(
        @SerializedName("tipo") val tipo: String?,
        @SerializedName("cpf") val cpf: String?,
        @SerializedName("titular") val titular: String?,
        @SerializedName("codigoBanco") val codigoBanco: String?,
        @SerializedName("banco") val banco: String?,
        @SerializedName("agencia") val agencia: String?,
        @SerializedName("agenciaDigito") val agenciaDigito: String?,
        @SerializedName("conta") val conta: String?,
        @SerializedName("contaDigito") val contaDigito: String?
    )
}
