/*
 * Gson maps a receiver-check JSON reply into these fields; only success is non-nullable, and every
 * string field may be null.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class TransferCheckReceiverModel(
    @SerializedName("email")
    val email: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("success")
    val success: Boolean
)
