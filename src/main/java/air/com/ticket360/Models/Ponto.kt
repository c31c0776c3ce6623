/*
 * Gson fills each of the four text fields from its JSON key; any missing key stays null, so
 * readers must check first.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class Ponto(
        @SerializedName("nome") val nome : String?,
        @SerializedName("endereco") val endereco : String?,
        @SerializedName("servico") val servico : String?,
        @SerializedName("horario") val horario : String?
)
