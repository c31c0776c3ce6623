/*
 * Gson maps a wallet's withdrawal history from the JSON array "saques"; each Withdraw entry keeps
 * only summary fields.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class WalletWithdrawalsModel(
    @SerializedName("saques") val saques: List<Withdraw>?
) {
    /**
     * A null list and an empty list are different states.
     */
    data class Withdraw(
        @SerializedName("id") val id: Int?,
        @SerializedName("data") val data: String?,
        @SerializedName("valor") val valor: Double?,
        @SerializedName("valorFormatado") val valorFormatado: String?,
        @SerializedName("status") val status: String?
    )
}
