/*
 * Gson wrapper mapping the JSON key categorias onto a list of Category objects.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class CategoriesModel(
    @SerializedName("categorias")
    val categories: List<Category>
)
