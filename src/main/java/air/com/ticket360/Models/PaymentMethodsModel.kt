/*
 * Maps an event's payment-options JSON through Gson by the serialized names: the event has its id
 * and total plus one block each for card, boleto, AME and PIX. Each block has an active flag and a
 * message; the non-card blocks also hold a fee record, while the card block nests brands that list
 * installments with their own fees. Every property is nullable, so a missing key becomes null
 * instead of failing the parse.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName
import org.apache.commons.text.StringEscapeUtils

data class PaymentMethodsModel(
    @SerializedName("evento")
    var evento: Evento?
) {
    data class Evento(
        @SerializedName("id")
        val id: String?,
        @SerializedName("total")
        val total: String?,
        @SerializedName("cartao")
        val card: Card?,
        @SerializedName("boleto")
        val barcode: Barcode?,
        @SerializedName("ame")
        var ame: AME?,
        @SerializedName("pix")
        var pix: PIX?
    ) {
        data class AME(
            @SerializedName("active")
            val active: Boolean?,
            @SerializedName("message")
            val message: String?,
            @SerializedName("taxas")
            val taxas: Taxa?
        )

        data class Barcode(
            @SerializedName("active")
            val active: Boolean?,
            @SerializedName("message")
            val message: String?,
            @SerializedName("taxas")
            val taxas: Taxa?
        )

        data class Card(
            @SerializedName("active")
            val active: Boolean?,
            @SerializedName("message")
            val message: String?,
            @SerializedName("bandeiras")
            val bandeiras: List<Bandeira>?
        ) {
            data class Bandeira(
                @SerializedName("id")
                val id: String?,
                @SerializedName("parcelas")
                val parcelas: List<Parcela>?,
                @SerializedName("parcelaPadrao")
                val parcelaPadrao: Int?,
                @SerializedName("message")
                val message: String?
            ) {

                /**
                 * One installment option; valor and taxas come straight from the JSON and nothing
                 * here computes them.
                 */
                data class Parcela(
                    @SerializedName("parcela")
                    val parcela: Int?,
                    @SerializedName("texto")
                    val texto: String?,
                    @SerializedName("valor")
                    val valor: Double?,
                    @SerializedName("taxas")
                    val taxas: Taxa?
                ) {

                    /**
                     * Anything that shows this object via toString gets the unescaped texto, not
                     * the data-class dump; for example, a literal backslash followed by t becomes
                     * a tab, and a null texto gives an empty string.
                     */
                    override fun toString(): String {
                        return StringEscapeUtils.unescapeJava(texto?:"")
                    }
                }

            }
        }

        data class PIX(
            @SerializedName("active")
            val active: Boolean?,
            @SerializedName("message")
            val message: String?,
            @SerializedName("taxas")
            val taxas: Taxa?
        )

        /**
         * The AME, boleto, PIX and installment types all use this fee record; valor and valorTexto
         * are parsed separately, and nothing keeps them in agreement.
         */
        data class Taxa(
            @SerializedName("valor")
            val valor: Double?,
            @SerializedName("valorTexto")
            val valorTexto: String?,
            @SerializedName("label")
            val label: String?,
            @SerializedName("descricao")
            val descricao: String?
        )
    }
}
