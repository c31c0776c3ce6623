/*
 * Top of the nesting Pontosdevenda → Cidade → Ponto, read by Gson; absent keys stay null.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class Pontosdevenda(
        @SerializedName("uf") val uf : String?,
        @SerializedName("cidades") val cidades : List<Cidade>?
)
