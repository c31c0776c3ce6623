/*
 * Holds a money-back guarantee payload that Gson fills from JSON: several text fields plus a list
 * of options. Every field is nullable, so a JSON key that is missing becomes null.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class MoneybackGuaranteeModel(

        @SerializedName("title")
        val title: String?,

        @SerializedName("resume")
        val resume: String?,

        @SerializedName("condition")
        val condition: String?,

        @SerializedName("options")
        val options: List<Option>?,

        @SerializedName("information")
        val information: String?
) {
    /**
     * Each option has a label, a description, an integer buy value and a price. Callers must
     * null-check each one.
     */
    data class Option(
            @SerializedName("label")
            val label: String?,

            @SerializedName("description")
            val description: String?,

            @SerializedName("buy")
            val buy: Int?,

            @SerializedName("price")
            val price: Double?
    )
}
