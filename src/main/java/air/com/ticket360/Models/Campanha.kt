/*
 * Gson reads a JSON object into this class; each field is nullable, so a missing key becomes null.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * tipo and bandeiras are lists, so several values can arrive together.
 */
data class Campanha (
    @SerializedName("tipo")
    val tipo: List<Int>?,
    @SerializedName("cupom")
    val cupom: String?,
    @SerializedName("cupomValido")
    val cupomValido: Boolean?,
    @SerializedName("mensagem")
    val mensagem: String?,
    @SerializedName("desconto")
    val desconto: Boolean?,
    @SerializedName("limite")
    val limite: Int?,
    @SerializedName("bandeiras")
    val bandeiras: List<String>?
)
