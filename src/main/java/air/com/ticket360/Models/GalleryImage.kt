/*
 * Maps the evt_fot_nome and evt_fot_arquivo JSON keys to nullable nome and url properties.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class GalleryImage (
        @SerializedName("evt_fot_nome")val nome: String?,
        @SerializedName("evt_fot_arquivo")val url: String?
)
