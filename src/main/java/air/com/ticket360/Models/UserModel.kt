package air.com.ticket360.Models

import com.google.gson.annotations.SerializedName

/**
 * The reply to a login or an access validation. usuario uses the same cli_* keys as UserMeModel;
 * its id, name, e-mail and token are non-null because every successful reply carries them and the
 * callers store them as they are.
 */
data class UserModel(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("usuario") val usuario: Usuario
) {
    data class Usuario(
        @SerializedName("cli_idCliente") val cliIdCliente: String,
        @SerializedName("cli_nome") val cliNome: String,
        @SerializedName("cli_nacionalidade") val cliNacionalidade: String?,
        @SerializedName("cli_cpfcnpj") val cliCpfcnpj: String?,
        @SerializedName("cli_celular") val cliCelular: String?,
        @SerializedName("cli_nascimento") val cliNascimento: String?,
        @SerializedName("cli_email") val cliEmail: String,
        @SerializedName("token") val token: String
    )
}
