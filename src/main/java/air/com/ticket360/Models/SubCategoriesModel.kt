/*
 * Wraps the categorias list of SubCategory entries as a single value.
 */
package air.com.ticket360.Models

data class SubCategoriesModel(
    val categorias: List<SubCategory>
)
