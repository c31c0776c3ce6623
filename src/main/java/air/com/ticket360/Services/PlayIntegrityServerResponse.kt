/*
 * Gson-mapped server verdict for a Play Integrity check, with optional error and status.
 */
package air.com.ticket360.Services

import com.google.gson.annotations.SerializedName

data class PlayIntegrityServerResponse(
    @SerializedName("allowed") val allowed : Boolean,
    @SerializedName("error") val error : String?,
    @SerializedName("status") val status: Int?,
)
