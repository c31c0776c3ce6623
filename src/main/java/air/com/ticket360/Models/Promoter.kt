/*
 * Maps a JSON reply about a code, its validity, a discount flag and a limit, through Gson.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so a missing limite stays null rather than zero.
 */
data class Promoter(
    @SerializedName("codigo") val codigo: String?,
    @SerializedName("codigoValido") val codigoValido: Boolean?,
    @SerializedName("mensagem") val mensagem: String?,
    @SerializedName("desconto") val desconto: Boolean?,
    @SerializedName("limite") val limite: Int?
)
