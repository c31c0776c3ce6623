/*
 * Holds an event with its list of Setor entries; every property is nullable, so a JSON key that is
 * absent can leave it null.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class Evento (
        @SerializedName("id")val id: Int?,
        @SerializedName("nome")val nome: String?,
        @SerializedName("data")val data: String?,
        @SerializedName("data_status_site")val dataStatusSite: String?,
        @SerializedName("limite")val limite: Int?,
        @SerializedName("setores")val setores: List<Setor>?
)
