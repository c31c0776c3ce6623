package air.com.ticket360.Models

/**
 * Every field has a default, so an empty instance can be made and filled in step by step. The
 * three contact opt-ins start as true.
 */
data class SigninProcessModel(
    var UserEmail: String = "",
    var UserEmailConfirmation: String = "",
    var UserPassword: String = "",
    var UserPasswordConfirmation: String = "",
    var UserName: String = "",
    var UserSurname: String = "",
    var UserCPF: String = "",
    var UserGender: String = "",
    var UserBirthDate: String = "",
    var UserCellphone: String = "",
    var UserNationality: String = "",
    var UserReceiveSMS: Boolean = true,
    var UserReceiveWhatsApp: Boolean = true,
    var UserReceiveEmail: Boolean = true,
    var Captcha: String = ""
)
