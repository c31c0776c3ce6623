/*
 * Gson maps a user-profile JSON object onto these data classes, with each property bound to its
 * wire key by @SerializedName, so renaming a Kotlin property leaves parsing intact. The nested
 * classes receive the phone, address and opt-in sub-objects. Every field is nullable, so callers
 * must handle absent keys.
 */
package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

data class UserMeModel(
    @SerializedName("cli_idCliente") val cliIdCliente: String?,
    @SerializedName("cli_nome") val cliNome: String?,
    @SerializedName("cli_nacionalidade") val cliNacionalidade: String?,
    @SerializedName("cli_cpfcnpj") val cliCpfcnpj: String?,
    @SerializedName("cli_celular") val cliCelular: String?,
    @SerializedName("cli_nascimento") val cliNascimento: String?,
    @SerializedName("cli_email") val cliEmail: String?,
    @SerializedName("cli_rgie") val cliRGie: String?,
    @SerializedName("cli_sexo") val cliSexo: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("cellphone") val cellphone: Cellphone?,
    @SerializedName("endereco") val endereco: Address?,
    @SerializedName("optins") val optins: Optins?
) {
    /**
     * Country code, national number and formatted number are stored side by side; nothing here
     * checks that they agree.
     */
    data class Cellphone(
        @SerializedName("countryCode") val countryCode: String?,
        @SerializedName("nationalNumber") val nationalNumber: String?,
        @SerializedName("formattedNumber") val formattedNumber: String?
    )

    /**
     * The key "endereco" appears both as the parent's field and inside this object, at different
     * JSON levels.
     */
    data class Address(
        @SerializedName("cep") val cep: String?,
        @SerializedName("endereco") val endereco: String?,
        @SerializedName("numero") val numero: String?,
        @SerializedName("complemento") val complemento: String?,
        @SerializedName("bairro") val bairro: String?,
        @SerializedName("cidade") val cidade: String?,
        @SerializedName("estado") val estado: String?
    )

    /**
     * Opt-in flags are typed as strings, not booleans, so callers interpret their values
     * themselves.
     */
    data class Optins(
        @SerializedName("newsletter") val newsletter: String?,
        @SerializedName("sms") val sms: String?,
        @SerializedName("whatsapp") val whatsapp: String?
    )
}
