/*
 * Gson maps a city name and its nested points; absent keys stay null.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class Cidade(
        @SerializedName("cidade") val cidade : String?,
        @SerializedName("pontos") val pontos : List<Ponto>?
)
