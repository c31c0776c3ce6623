package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * Either platform key may be absent and then reads as null.
 */
data class ModoVenda(
    @SerializedName("ios")
    val ios: String?,
    @SerializedName("android")
    val android: String?
)
