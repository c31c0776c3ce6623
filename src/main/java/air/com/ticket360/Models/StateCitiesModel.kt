/*
 * Maps JSON with a "cidades" array of objects, each holding one "cidade" string, through Gson's
 * serialized names.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class StateCitiesModel(
    @SerializedName("cidades") val cidades: List<Cidade>
) {
    data class Cidade(
        @SerializedName("cidade") val cidade: String
    ) {
        /**
         * Returns just the stored value, so string conversion shows the plain city text.
         */
        override fun toString(): String {
            return cidade
        }
    }
}
