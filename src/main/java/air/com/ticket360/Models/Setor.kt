/*
 * Describes a Setor parsed by Gson, which nests its own ingressos and child setores, plus fields
 * without annotations for selection state.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * Because setores holds Setor, any depth of nesting parses. The unannotated vars are still matched
 * by Gson under their property names, and code can reassign them after parsing.
 */
data class Setor(
    @SerializedName("nome") val nome: String?,
    @SerializedName("descricao") val descricao: String?,
    @SerializedName("valor") val valor: String?,
    @SerializedName("limite") val limite: Int?,
    @SerializedName("ingressos") val ingressos: List<Ingresso>?,
    @SerializedName("setores") val setores: List<Setor>?,
    var ingressosSelecionados: MutableList<Ingresso>?,
    var ownerId: Int?,
    var ownerName: String?,
    var fullname: String?,
    var nSelectedTickets: Int = 0,
    @SerializedName("selecionarIngressos") val selecionarIngressos: Boolean = false,
    @SerializedName("selecionarIngressosMensagem") val selecionarIngressosMensagem: String = ""
)
