/*
 * Maps a JSON reply about a code and its validity onto properties through Gson.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so an absent JSON key leaves it null.
 */
data class PreVenda(
    @SerializedName("tipo") val tipo: Int?,
    @SerializedName("codigo") val codigo: String?,
    @SerializedName("codigoValido") val codigoValido: Boolean?,
    @SerializedName("informacoes") val informacoes: String?,
    @SerializedName("mensagem") val mensagem: String?)
