/*
 * Holds one event's detail as read from JSON by Gson, with each Kotlin property bound to its JSON
 * key by @SerializedName, so renaming a property is harmless but changing an annotation string
 * breaks the mapping. Every property is nullable, so any key missing from the payload just leaves
 * that property null, and callers must check before use. Nested lists and objects are parsed into
 * other model types.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so building one in Kotlin code needs all 33 arguments. Only tipo is
 * var, so it alone can change after parsing, and that change also alters equals and hashCode.
 */
data class EventDetailModel(
    @SerializedName("id")
    val id: Int?,

    @SerializedName("nome")
    val nome: String?,

    @SerializedName("data")
    val data: String?,

    @SerializedName("abertura")
    val abertura: String?,

    @SerializedName("show")
    val show: String?,

    @SerializedName("local")
    val local: String?,

    @SerializedName("local_latitude")
    val localLatitude: Double?,

    @SerializedName("local_longitude")
    val localLongitude: Double?,

    @SerializedName("local_raio")
    val localRaio: Int?,

    @SerializedName("endereco")
    val endereco: String?,

    @SerializedName("galeria")
    val galeria: List<GalleryImage>?,

    @SerializedName("desconto")
    val desconto: Boolean?,

    @SerializedName("conveniencia")
    val conveniencia: Double?,

    @SerializedName("censura")
    val censura: String?,

    @SerializedName("informacoes")
    val informacoes: String?,

    @SerializedName("url")
    val url: String?,

    @SerializedName("image")
    val image: String?,

    @SerializedName("produtor")
    val produtor: String?,

    @SerializedName("setores")
    val setores: List<Setor>?,

    @SerializedName("tipo")
    var tipo: Int?,

    @SerializedName("mensagem")
    val mensagem: String?,

    @SerializedName("categorias")
    val categorias: List<String?>?,

    @SerializedName("modoVenda")
    val modoVenda: ModoVenda?,

    @SerializedName("documentos")
    val documentos: List<String?>?,

    @SerializedName("campanha")
    val campanha: Campanha?,

    @SerializedName("promoter")
    val promoter: Promoter?,

    @SerializedName("garantiaReembolso")
    val garantiaReembolso: Boolean?,

    @SerializedName("preVenda")
    val preVenda: PreVenda?,

    @SerializedName("estoque")
    val estoque: Int?,

    @SerializedName("limite")
    val limite: Int?,

    @SerializedName("eventos")
    val eventos: List<Evento?>?,

    @SerializedName("layout")
    val layout: String?,

    @SerializedName("pontosdevenda")
    val pontosdevenda: List<Pontosdevenda?>?

)
