/*
 * Groups events under an id and name; only the image field is mutable and nullable.
 */
package air.com.ticket360.Models

data class SubCategory(
    val id: String,
    val nome: String,
    var imagem: String?,
    val eventos: List<EventModel>
)
