/*
 * Holds an optional list of Banner records, and every property defaults to null, so a partly
 * filled or empty instance needs no arguments.
 */
package air.com.ticket360.Models

data class HighlightsBannerModel (
    var banners : List<Banner>? = null
){
    data class Banner (
        var banner_tipo: String? = null,
        var categoria_id: Int? = null,
        var cupom: String? = null,
        var id: Int? = null,
        var image: String? = null,
        var nome: String? = null,
        var subcategoria_id: Int? = null,
        var tipo: Int? = null,
        var url: String? = null
    )

}
