/*
 * Describes, for Gson, the JSON shape of a user's ticket list: a root object holding an
 * instruction string and a list of events, each with its venue, ticket counts and tickets. Each
 * property's @SerializedName fixes the exact JSON key, so a Kotlin name can differ from the wire
 * name. Nested classes mirror the JSON nesting one level per object, and none of them carries
 * logic. Data flows one way, read from the root down through eventos, ingressos and transfer.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * Root of the parse. Both fields are var and nullable, so they can be reassigned after parsing,
 * and a missing key leaves null. Callers must handle a null or empty eventos list.
 */
data class MyTicketsModel(

    @SerializedName("instrucoes")
    var instrucoes : String?,

    @SerializedName("eventos")
    var eventos :List<Evento>?
){

    /**
     * One event. Dates and times (data, inicio, abertura, evt_data) stay as raw strings and are
     * not parsed or checked here. The keys data and evt_data map to separate fields. id is Int?,
     * so an absent id reads as null rather than 0.
     */
    data class Evento(

        @SerializedName("abertura")
        val abertura :String?,

        @SerializedName("censura")
        val censura :String?,

        @SerializedName("censuraComplemento")
        val censuraComplemento :String?,

        @SerializedName("data")
        val data :String?,

        @SerializedName("id")
        val id: Int?,

        @SerializedName("imagem")
        val imagem :String?,

        @SerializedName("imagem_interna")
        val imagem_interna :String?,

        @SerializedName("ingressos")
        val ingressos :List<Ingresso>?,

        @SerializedName("ingressosStatus")
        val ingressosStatus :IngressosStatus?,

        @SerializedName("inicio")
        val inicio :String?,

        @SerializedName("local")
        val local :Local?,

        @SerializedName("nome")
        val nome :String?,

        @SerializedName("evt_data")
        val evt_data :String?,

        @SerializedName("tipo")
        val tipo :String?,

        @SerializedName("status")
        val status :String?

    ){

        /**
         * One ticket. Unlike the event's id, id and vendaId are non-null Int, so under Gson's
         * reflective mapping an absent key cannot be told apart from 0. valor is Double?, and the
         * three embedded fields are plain nullable strings.
         */
        data class Ingresso(

            @SerializedName("entrada")
            val entrada :String?,

            @SerializedName("id")
            val id: Int,

            @SerializedName("vendaId")
            val vendaId: Int,

            @SerializedName("info")
            val info :String?,

            @SerializedName("ingresso")
            val ingresso :String?,

            @SerializedName("qrcode")
            val qrcode :String?,

            @SerializedName("setor")
            val setor :String?,

            @SerializedName("tipo")
            val tipo :String?,

            @SerializedName("transfer")
            val transfer: Transfer,                                     // Main object to store transfer actions (send, cancel...) and info

            @SerializedName("valor")
            val valor :Double?,

            @SerializedName("validations")
            val validations: Validations,

            @SerializedName("embeddedId")
            val embeddedId :String?,

            @SerializedName("embeddedStreaming")
            val embeddedStreaming :String?,

            @SerializedName("embeddedChat")
            val embeddedChat :String?

        ){
            /**
             * Transfer state of a ticket. action is a single string, while actions holds one
             * permission flag per operation. receiver and sender are nullable, so a ticket can
             * carry neither.
             */
            data class Transfer(
                
                @SerializedName("action")
                val action: String?,

                @SerializedName("actions")
                val actions: Actions,
                
                @SerializedName("id")
                val id: Int,

                @SerializedName("receiver")
                val receiver: Receiver?,

                @SerializedName("sender")
                val sender: Sender?,

                @SerializedName("message")
                val message: String?

            ){

                /**
                 * Each flag maps a short JSON key to an allow-prefixed name. The rename is also
                 * what lets the key return be read, since return is a Kotlin keyword and cannot
                 * name a property without backticks.
                 */
                data class Actions(

                    @SerializedName("cancel")
                    val allowCancel: Boolean,
                    
                    @SerializedName("receive")
                    val allowReceive: Boolean,

                    @SerializedName("reject")
                    val allowReject: Boolean,

                    @SerializedName("return")
                    val allowReturn: Boolean,

                    @SerializedName("send")
                    val allowSend: Boolean

                )

                /**
                 * Receiver and Sender have the same three nullable fields but are separate types,
                 * so one cannot be passed where the other is expected. date is a raw string.
                 */
                data class Receiver(

                    @SerializedName("name")
                    val name: String?,

                    @SerializedName("email")
                    val email: String?,

                    @SerializedName("date")
                    val date: String?

                )

                /**
                 * Mirrors Receiver field for field, read from the sender key.
                 */
                data class Sender(

                    @SerializedName("name")
                    val name: String?,

                    @SerializedName("email")
                    val email: String?,

                    @SerializedName("date")
                    val date: String?

                )

            }

            /**
             * Non-null Booleans, so unlike the nullable strings above they read as false, not
             * null, when the key is absent.
             */
            data class Validations(
                @SerializedName("email")
                val email: Boolean,
                @SerializedName("phone")
                val phone: Boolean,
                @SerializedName("soft")
                val soft: Boolean,
                @SerializedName("analyze")
                val analyze: Boolean
            )

        }

        /**
         * Per-status ticket counts, sent as separate JSON values. Nothing here checks that they
         * add up to the size of ingressos.
         */
        data class IngressosStatus(

            @SerializedName("liberados")
            val liberados :Int,

            @SerializedName("pendentes")
            val pendentes :Int,

            @SerializedName("utilizados")
            val utilizados :Int

        )

        /**
         * Venue. Its endereco field nests a further Endereco object, so the street line itself is
         * read as local?.endereco?.endereco.
         */
        data class Local(

            @SerializedName("endereco")
            val endereco :Endereco?,

            @SerializedName("id")
            val id :Int?,

            @SerializedName("nome")
            val nome :String?

        ){

            /**
             * Postal address parts, all held as strings, including numero and cep. Leading zeros
             * or non-digit characters in them are kept as sent.
             */
            data class Endereco(

                @SerializedName("bairro")
                val bairro :String?,

                @SerializedName("cep")
                val cep :String?,

                @SerializedName("cidade")
                val cidade :String?,

                @SerializedName("complemento")
                val complemento :String?,

                @SerializedName("endereco")
                val endereco :String?,

                @SerializedName("numero")
                val numero :String?,

                @SerializedName("uf")
                val uf :String?

            )

        }
    }
}
