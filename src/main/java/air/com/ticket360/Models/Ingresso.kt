/*
 * Models a ticket record in which Gson maps the first nine fields to fixed keys, while the last
 * five have no annotation, so Gson uses their Kotlin names.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class Ingresso(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("tipo")
    val tipo: String?,
    @SerializedName("tipoId")
    var tipoId: String?,
    @SerializedName("lote")
    val lote: Int?,
    @SerializedName("estoque")
    val estoque: Int?,
    @SerializedName("preco")
    val preco: Double?,
    @SerializedName("precoVenda")
    val precoVenda: Double?,
    @SerializedName("desconto")
    val desconto: Double?,
    @SerializedName("conveniencia")
    val conveniencia: Double?,
    var ownerEventId: Int?,
    var sectorName: String?,
    var isVerified: Boolean = false,
    var document: String? = "",
    var applyDiscount: Boolean = false
) {


    /**
     * Returns tipo, or an empty string when tipo is null, so a missing type never prints as the
     * text "null".
     */
    override fun toString(): String {
        return tipo ?: ""
    }
}
