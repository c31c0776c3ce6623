/*
 * Describes the JSON payload of a customer's orders for Gson to map onto nested data classes
 * through each @SerializedName key. The root holds a list of orders, and each order carries its
 * events with their tickets, plus delivery, payment, status and refund blocks. Every property is
 * nullable, so a key missing from the JSON yields null instead of failing, and callers must
 * null-check at every level. Nothing here computes or validates values; dates and amounts are kept
 * exactly as received.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * pedidos is null when the key is absent but an empty list when the JSON sends an empty array, so
 * callers should handle both cases.
 */
data class MyOrdersModel(
    //Pedidos
    @SerializedName("pedidos") val pedidos: List<Pedido>?,
) {
    /**
     * data and dataCancelamento stay raw strings, so any date parsing or formatting happens in the
     * code that reads this model.
     */
    data class Pedido(
        @SerializedName("canal") val canal: String?,
        @SerializedName("data") val data: String?,
        //Entrega
        @SerializedName("entrega") val entrega: Entrega?,
        //Eventos
        @SerializedName("eventos") val eventos: List<Evento>?,
        //Id
        @SerializedName("id") val id: Int?,
        //Pagamento do pedido
        @SerializedName("pagamento") val pagamento: Pagamento?,
        //Status do pedido
        @SerializedName("status") val status: Status?,
        //Valor do pedido
        @SerializedName("valor") val valor: Double?,
        //Estorno do pedido
        @SerializedName("estorno") val estorno: Estorno?,
        @SerializedName("dataCancelamento") val dataCancelamento: String?
    ) {
        data class Evento(
            @SerializedName("censura") val censura: String?,
            @SerializedName("data") val data: String?,
            @SerializedName("id") val id: Int?,
            @SerializedName("imagem") val imagem: String?,
            //Ingressos
            @SerializedName("ingressos") val ingressos: List<Ingresso>?,
            @SerializedName("local") val local: String?,
            @SerializedName("nome") val nome: String?,
            @SerializedName("organizador") val organizador: String?,
            @SerializedName("dataEvento") val dataEvento: String?,
        ) {
            /**
             * servico and valor are separate amounts, and no ticket total is derived here; a
             * ticket sent with servico 2.5 and valor 50.0 keeps both values apart.
             */
            data class Ingresso(
                @SerializedName("codigo") val codigo: String?,
                @SerializedName("id") val id: Int?,
                @SerializedName("nome") val nome: String?,
                @SerializedName("servico") val servico: Double?,
                @SerializedName("valor") val valor: Double?
            )
        }

        data class Status(
            @SerializedName("id") val id: Int?,
            @SerializedName("label") val label: String?
        )

        /**
         * Payment method blocks (ame, boleto, pix, cartao) sit side by side as independent
         * nullable fields, so a reader checks each one. The JSON key boleto maps to the property
         * barcode.
         */
        data class Pagamento(
            @SerializedName("id") val id: String?,
            @SerializedName("label") val label: String?,
            @SerializedName("parcelas") val parcelas: Int?,
            @SerializedName("parcelasLabel") val parcelasLabel: String?,
            //AME
            @SerializedName("ame") val ame: AME?,
            //Código de barras do boleto
            @SerializedName("boleto") val barcode: Barcode?,
            //PIX
            @SerializedName("pix") val pix: PIX?,
            //Dados do cartão de crédito
            @SerializedName("cartao") val cartao: Card?,
            @SerializedName("taxas") val taxas: Taxa?,
            //Garantia do pedido
            @SerializedName("garantia") val garantia: Garantia?,
        ) {
            data class PIX(
                @SerializedName("qrCode") val qrCode: String?,
                @SerializedName("linhaDigitavel") val linhaDigitavel: String?,
            )

            data class AME(
                @SerializedName("deepLink") val deepLink: String?,
                @SerializedName("downloadAme") val downloadAme: String?,
            )

            /**
             * Reuses the Bandeira type from PaymentMethodsModel, so card brands here parse into
             * the same shape as that model's brands.
             */
            data class Card(
                @SerializedName("bandeiras") val bandeiras: List<PaymentMethodsModel.Evento.Card.Bandeira>?,
                @SerializedName("tentativasRestantes") val tentativasRestantes: Int?,
                @SerializedName("tentativasMensagem") val tentativasMensagem: String?
            )

            /**
             * JSON keys are renamed to English properties: data becomes date, linhaDigitavel
             * becomes code and linhaDigitavelFormatada becomes formattedCode.
             */
            data class Barcode(
                @SerializedName("url") val url: String?,
                @SerializedName("data") val date: String?,
                @SerializedName("linhaDigitavel") val code: String?,
                @SerializedName("linhaDigitavelFormatada") val formattedCode: String?
            )
        }

        data class Entrega(
            @SerializedName("endereco") val endereco: String?,
            @SerializedName("idForma") val idForma: String?,
            @SerializedName("idServico") val idServico: String?,
            @SerializedName("label") val label: String?,
            @SerializedName("valor") val valor: Double?
        )
    }

    /**
     * Pedido refers to this root-level class by its simple name. Because podeCancelar is a
     * nullable Boolean, null (key absent) is a separate state from false.
     */
    data class Estorno(
        @SerializedName("podeCancelar") val podeCancelar: Boolean?,
        @SerializedName("mensagem") val mensagem: String?
    )

    /**
     * Each amount comes as a numeric valor alongside a display string in valorTexto, and the two
     * are never reconciled here.
     */
    data class Garantia(
        @SerializedName("valor") val valor: Double?,
        @SerializedName("valorTexto") val valorTexto: String?,
        @SerializedName("label") val label: String?
    )

    /**
     * Has the same fields as Garantia but is a distinct type, so instances of the two are never
     * equal to each other.
     */
    data class Taxa(
        @SerializedName("valor") val valor: Double?,
        @SerializedName("valorTexto") val valorTexto: String?,
        @SerializedName("label") val label: String?
    )
}
