/*
 * Carries a success flag and a message; both are nullable, since the JSON may omit either.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class TicketTypeValidationModel(
    @SerializedName("success") val success: Boolean?,
    @SerializedName("message") var message: String?
)
