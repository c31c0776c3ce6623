/*
 * Gson maps a JSON object with the keys id, nome, data, release, informacoes, imagem, video and
 * eventos onto this model.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * Every property is read-only and nullable, so a key missing from the JSON leaves its property
 * null; eventos holds nested EventModel entries.
 */
data class EventCompoundDetailModel (

        @SerializedName("id")
        val id: Int?,

        // Evento name
        @SerializedName("nome")
        val nome: String?,

        // Data of event
        @SerializedName("data")
        val data: String?,

        @SerializedName("release")
        val release: String?,

        @SerializedName("informacoes")
        val informacoes: String?,

        @SerializedName("imagem")
        val imagem: String?,

        @SerializedName("video")
        val video: String?,

        @SerializedName("eventos")
        val eventos: List<EventModel>?
)
