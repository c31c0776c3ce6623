/*
 * Holds sign-up form values in mutable fields, so one instance can be filled in step by step
 * across screens.
 */
package air.com.ticket360.Models

/**
 * Every string field starts empty and all three contact opt-ins start true, so a no-argument
 * instance already exists.
 */
data class SigninProcessModel(
    var userEmail: String = "",
    var userEmailConfirmation: String = "",
    var userPassword: String = "",
    var userPasswordConfirmation: String = "",
    var userName: String = "",
    var userSurname: String = "",
    var userCPF: String = "",
    var userGender: String = "",
    var userBirthDate: String = "",
    var userCellphone: String = "",
    var userNationality: String = "",
    var userReceiveSMS: Boolean = true,
    var userReceiveWhatsApp: Boolean = true,
    var userReceiveEmail: Boolean = true,
    var captcha: String = ""
)
