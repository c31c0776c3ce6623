/*
 * Gson maps JSON into this nested shape: a top-level list under "setores", where each sector has
 * its available tickets under "ingressos", its already chosen ones under "ingressos_selecionados",
 * a limit, a selection flag and a message. Every property and every list element is nullable, so a
 * missing key or a JSON null gives null, and readers must null-check at each level.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class MapSelectionModel(
    @SerializedName("setores")
    val setores: List<Setor?>?
) {
    /**
     * Each SerializedName must match the server key exactly, including the snake case
     * "ingressos_selecionados", or that field stays null.
     */
    data class Setor(
        @SerializedName("ingressos")
        val ingressos: List<Ingresso?>?,
        @SerializedName("ingressos_selecionados")
        val ingressosSelecionados: List<IngressosSelecionado?>?,
        @SerializedName("limite")
        val limite: Int?,
        @SerializedName("nome")
        val nome: String?,
        @SerializedName("selecionarIngressos")
        val selecionarIngressos: Boolean?,
        @SerializedName("selecionarIngressosMensagem")
        val selecionarIngressosMensagem: String?
    ) {
        data class Ingresso(
            @SerializedName("estoque")
            val estoque: Int?,
            @SerializedName("id")
            val id: Int?,
            @SerializedName("lote")
            val lote: Int?,
            @SerializedName("preco")
            val preco: Double?,
            @SerializedName("precoVenda")
            val precoVenda: Double?,
            @SerializedName("tipo")
            val tipo: String?,
            @SerializedName("tipoId")
            val tipoId: String?,
            @SerializedName("desconto")
            val desconto: Double?,
            @SerializedName("conveniencia")
            val conveniencia: Double?
        )

        /**
         * Unlike Ingresso, "id" is typed as a String and "documento" is added, so ids from the two
         * lists need conversion before they can be compared.
         */
        data class IngressosSelecionado(
            @SerializedName("estoque")
            val estoque: Int?,
            @SerializedName("id")
            val id: String?,
            @SerializedName("lote")
            val lote: Int?,
            @SerializedName("preco")
            val preco: Double?,
            @SerializedName("precoVenda")
            val precoVenda: Double?,
            @SerializedName("tipo")
            val tipo: String?,
            @SerializedName("tipoId")
            val tipoId: String?,
            @SerializedName("documento")
            val documento: String?,
            @SerializedName("desconto")
            val desconto: Double?,
            @SerializedName("conveniencia")
            val conveniencia: Double?
        )
    }
}
