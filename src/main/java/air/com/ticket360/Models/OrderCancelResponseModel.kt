/*
 * Cancel-order result that Gson fills from JSON: a success flag and an optional message.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class OrderCancelResponseModel(

        @SerializedName("success")
        val success: Boolean,

        @SerializedName("message")
        val message: String?
)
