/*
 * Drives login, password recovery, sign-up and fingerprint enrolment through the real screens,
 * from the user tab or the login hub. Each screen a tap starts is taken with next and filled with
 * type, click and pasteCode. Robolectric does not carry an activity's result back to its caller,
 * so results are handed over with receiveResult in the order the real app would deliver them.
 * Success is judged by the session fields the app stores in prefs and by whether the server
 * accepts a password, failure by the exact dialog, toast or field error shown.
 */
package air.com.ticket360.jobs

import air.com.ticket360.Activities.ForgotPasswordActivity
import air.com.ticket360.Activities.LoginActivity
import air.com.ticket360.Activities.LoginOrSignupActivity
import air.com.ticket360.Activities.MainActivity
import android.net.ConnectivityManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import air.com.ticket360.Activities.PasswordDefinitionActivity
import air.com.ticket360.Activities.SignInActivity
import air.com.ticket360.R
import air.com.ticket360.Views.BottomSheetForgotPasswordValidation
import air.com.ticket360.Views.BottomSheetLoginValidation
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.onesignal.OneSignal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

class AccountJobsTest : AccountTestBase() {
    @Test
    fun j29_hubFromTheUserTabStoresTheSessionTheLoginHandsBack() {
        // From the user tab's not-logged button through the hub to the login form; finishLogin
        // completes the login before the session fields are checked.
        val main = launch(MainActivity::class.java).get()
        main.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_user
        main.click(R.id.not_logged_button)
        val hub = next(main, LoginOrSignupActivity::class.java)
        hub.click(R.id.login_button)
        val login = next(hub, LoginActivity::class.java)
        login.type(R.id.input_email, DEMO_EMAIL)
        login.type(R.id.input_password, DEMO_PASSWORD)
        login.click(R.id.login_button)
        finishLogin(hub, login)
        // The user tab gets the hub's answer and shows who is logged in
        shadowOf(main).receiveResult(hub.intent, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
        // The shown name appearing proves the user tab read the session from the hub's result; the
        // stored fields must match the demo account.
        idleUntil { main.view<TextView>(R.id.userNameTextView).text.toString() == "Ana Souza" }
        assertEquals("Ana Souza", prefs.getString("user_name", ""))
        assertEquals(DEMO_EMAIL, prefs.getString("user_email", ""))
        assertEquals("529.982.247-25", prefs.getString("user_cpf", ""))
        assertFalse(prefs.getString("user_token", "").isNullOrEmpty())
        // OneSignal's external id must equal the stored user_id, and user_tickets is already
        // filled once the login ends.
        assertEquals(prefs.getString("user_id", ""), OneSignal.User.externalId)
        assertTrue(prefs.getString("user_tickets", "")!!.isNotEmpty())
    }

    @Test
    fun j30_loginFromANewDeviceAsksForTheCodeSent() {
        // The account's first device is another phone; this one must confirm with the e-mailed code
        loginAnswer(DEMO_EMAIL, DEMO_PASSWORD, device = "other-phone")
        // loginForm submits the credentials, and the validation sheet must expand because this
        // account's first device is another one. A made-up code is refused by dialog; the code
        // issued for the device then completes the login.
        val (hub, login) = loginForm(DEMO_EMAIL, DEMO_PASSWORD)
        val sheet = login.view<BottomSheetLoginValidation>(R.id.login_validation_bottom_sheet_view)
        idleUntil { sheet.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED }
        login.pasteCode("000000")
        assertEquals("Código inválido ou expirado.", login.clickForDialog(R.id.verification_button))
        login.pasteCode(code(DEMO_EMAIL, "device"))
        login.click(R.id.verification_button)
        finishLogin(hub, login)
        assertEquals(DEMO_EMAIL, prefs.getString("user_email", ""))
    }

    @Test
    fun j30_formChecksAndAWrongPasswordFail() {
        val hub = launch(LoginOrSignupActivity::class.java).get()
        hub.click(R.id.login_button)
        val login = next(hub, LoginActivity::class.java)
        // One tap reports both faults at once: an address with nothing after the at sign and an
        // empty password each get their own layout error.
        login.type(R.id.input_email, "ana@")
        login.click(R.id.login_button)
        assertEquals(login.getString(R.string.msg_invalid_email_message), login.view<TextInputLayout>(R.id.input_email_layout).error)
        assertEquals(login.getString(R.string.msg_invalid_password_message), login.view<TextInputLayout>(R.id.input_password_layout).error)

        login.type(R.id.input_email, DEMO_EMAIL)
        // A wrong password is reported by dialog, the login screen stays open with its button
        // visible, and no token is stored.
        login.type(R.id.input_password, "SenhaErrada2026")
        assertEquals("E-mail ou senha inválidos.", login.clickForDialog(R.id.login_button))
        assertFalse(login.isFinishing)
        assertTrue(login.view<View>(R.id.login_button).isShown)
        assertTrue(prefs.getString("user_token", "").isNullOrEmpty())

        // A server that cannot be reached: the login fails and the form comes back
        server.stop()
        // With the server stopped the request fails with the no-connection message in a dialog,
        // and the form returns.
        login.type(R.id.input_password, DEMO_PASSWORD)
        assertEquals(login.getString(R.string.msg_no_connection_message), login.clickForDialog(R.id.login_button))
        assertTrue(login.view<View>(R.id.login_button).isShown)

        // With no active network the same no-connection text arrives as a toast instead of a
        // dialog, and still no token is stored.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        login.type(R.id.input_password, DEMO_PASSWORD)
        login.click(R.id.login_button)
        assertEquals(login.getString(R.string.msg_no_connection_message), ShadowToast.getTextOfLatestToast())
        settle(300)
        assertTrue(prefs.getString("user_token", "").isNullOrEmpty())
    }

    @Test
    fun j31_passwordlessLoginWithTheSmsCodeSharedByConsent() {
        // The test waits for the passwordless button to be shown before tapping it; it opens
        // ForgotPasswordActivity titled for alternative login, where SMS is chosen as the channel.
        val hub = launch(LoginOrSignupActivity::class.java).get()
        hub.click(R.id.login_button)
        val login = next(hub, LoginActivity::class.java)
        idleUntil { login.view<View>(R.id.passwordless_login_button).isShown }
        login.click(R.id.passwordless_login_button)
        val alt = next(login, ForgotPasswordActivity::class.java)
        assertEquals("Login Alternativo", alt.supportActionBar!!.title)
        alt.view<RadioButton>(R.id.sms_radio).isChecked = true
        alt.type(R.id.input_document, DEMO_EMAIL)
        alt.click(R.id.continue_button)
        val sheet = alt.view<BottomSheetForgotPasswordValidation>(R.id.forgot_password_bottom_sheet_view)
        idleUntil { sheet.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED }

        // The SMS arrives; the consent screen opens and the user allows it: the code fills the boxes
        val (phone, text) = sent("passwordless")
        // The SMS issued for the passwordless purpose is delivered to the device; the app must
        // then start the user-consent screen, whose intent is passed back as an approved result.
        assertTrue(SmsRetriever.deliverSms(app, phone, text))
        idleUntil { shadowOf(alt).peekNextStartedActivityForResult() != null }
        val consent = shadowOf(alt).nextStartedActivityForResult.intent
        assertEquals(SmsRetriever.ACTION_SMS_USER_CONSENT, consent.action)
        shadowOf(alt).receiveResult(consent, Activity.RESULT_OK, consent)
        // The six code boxes are read as one string and must equal the SMS text's first six
        // characters; boxes two to six are found by resource name, so 3 gives
        // forgot_password_code_03.
        assertEquals(text.take(6), alt.view<TextView>(R.id.forgot_password_code_01).text.toString() +
            (2..6).joinToString("") { alt.view<TextView>(alt.resources.getIdentifier("forgot_password_code_0$it", "id", alt.packageName)).text })
        alt.click(R.id.verification_button)
        idleUntil { alt.isFinishing }

        // The login screen takes the session without offering biometry (a code login)
        shadowOf(login).receiveResult(alt.intent, shadowOf(alt).resultCode, shadowOf(alt).resultIntent)
        // The login screen finishes once it takes the alternative screen's result, and the hub
        // then completes the login as usual.
        idleUntil { login.isFinishing }
        finishLogin(hub, login)
        assertEquals(DEMO_EMAIL, prefs.getString("user_email", ""))
    }

    @Test
    fun j35_forgotPasswordResetsItWithTheCode() {
        val hub = launch(LoginOrSignupActivity::class.java).get()
        // A CPF serves as the document here; the server's dialog says a code was sent, and its
        // positive answer expands the sheet where the reset code and new password go.
        hub.click(R.id.forgot_password_button)
        val forgot = next(hub, ForgotPasswordActivity::class.java)
        forgot.type(R.id.input_document, "529.982.247-25")
        assertTrue(forgot.clickForDialog(R.id.continue_button).startsWith("Enviamos um código para"))
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        val sheet = forgot.view<BottomSheetForgotPasswordValidation>(R.id.forgot_password_bottom_sheet_view)
        idleUntil { sheet.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED }
        forgot.pasteCode(code(DEMO_EMAIL, "reset"))
        forgot.type(R.id.input_password, "NovaSenha2027x")
        forgot.type(R.id.input_password_confirmation, "NovaSenha2027x")
        assertEquals("Sua senha foi alterada. Faça login com a nova senha.", forgot.clickForDialog(R.id.verification_button))
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        idleUntil { forgot.isFinishing }
        // Success is checked on the server: the old password is refused and the new one accepted.
        assertFalse(passwordWorks(DEMO_EMAIL, DEMO_PASSWORD))
        assertTrue(passwordWorks(DEMO_EMAIL, "NovaSenha2027x"))
    }

    @Test
    fun j35_forgotPasswordRefusesBadDocumentsCodesAndPasswords() {
        val forgot = launch(ForgotPasswordActivity::class.java).get()
        // Errors come in this order: a CPF the form rejects is refused on the field itself, an
        // unknown address by the server's dialog, a missing code by a dialog, mismatched and
        // all-lowercase passwords on their layouts, and a wrong code by dialog. The original
        // password must still work at the end.
        forgot.type(R.id.input_document, "123.456.789-00")
        forgot.click(R.id.continue_button)
        assertEquals(forgot.getString(R.string.forgot_password_field_error_msg_text), forgot.view<TextView>(R.id.input_document).error)
        forgot.type(R.id.input_document, "ninguem@example.com")
        assertEquals("Não encontramos uma conta com este documento.", forgot.clickForDialog(R.id.continue_button))
        forgot.type(R.id.input_document, DEMO_EMAIL)
        forgot.clickForDialog(R.id.continue_button)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        val sheet = forgot.view<BottomSheetForgotPasswordValidation>(R.id.forgot_password_bottom_sheet_view)
        idleUntil { sheet.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED }
        forgot.type(R.id.input_password, "NovaSenha2027x")
        forgot.type(R.id.input_password_confirmation, "NovaSenha2027x")
        assertEquals(forgot.getString(R.string.msg_required_code_field_message), forgot.clickForDialog(R.id.verification_button))
        forgot.pasteCode(code(DEMO_EMAIL, "reset"))
        forgot.type(R.id.input_password_confirmation, "NovaSenha2027y")
        forgot.click(R.id.verification_button)
        assertEquals(forgot.getString(R.string.msg_passwords_doesnt_match_message), forgot.view<TextInputLayout>(R.id.input_password_confirmation_layout).error)
        forgot.type(R.id.input_password, "novasenha"); forgot.type(R.id.input_password_confirmation, "novasenha")
        forgot.click(R.id.verification_button)
        assertEquals(forgot.getString(R.string.msg_invalid_password_message), forgot.view<TextInputLayout>(R.id.input_password_layout).error)
        forgot.pasteCode("000000")
        // Both password fields get matching valid values so that only the code is wrong.
        forgot.type(R.id.input_password, "NovaSenha2027x"); forgot.type(R.id.input_password_confirmation, "NovaSenha2027x")
        assertEquals("Código inválido ou expirado.", forgot.clickForDialog(R.id.verification_button))
        assertTrue(passwordWorks(DEMO_EMAIL, DEMO_PASSWORD))
    }

    @Test
    fun j36_passwordDefinedFromTheLink() {
        // A reset is requested first so that a reset code exists; the screen receives the customer
        // id and that code as extras and shows its message once the password is set.
        api("/api/v6_usuarios/esqueci-senha", mapOf("dados" to """{"document":"$DEMO_EMAIL","dispatcher":"email","captcha":"t"}"""))
        val intent = Intent(app, PasswordDefinitionActivity::class.java)
            .putExtra("customer_id_extra", "1001").putExtra("hash_extra", code(DEMO_EMAIL, "reset"))
        val screen = launch(PasswordDefinitionActivity::class.java, intent).get()
        screen.type(R.id.input_password, "LinkSenha2027x")
        screen.type(R.id.input_password_confirmation, "LinkSenha2027x")
        screen.click(R.id.password_definition_send_button)
        idleUntil { screen.view<View>(R.id.password_definition_message).isShown }
        assertEquals("Senha definida com sucesso.", screen.view<TextView>(R.id.password_definition_message).text.toString())
        assertTrue(passwordWorks(DEMO_EMAIL, "LinkSenha2027x"))
    }

    /** Fills the sign-up form as a new Brazilian customer would. */
    private fun SignInActivity.fillSignUp(email: String) {
        // Every call first empties the CPF and birthday fields, so refused can fill the form again
        // between its cases. Nationality and gender are set with filtering off, and the CPF is
        // typed only after the nationality is chosen.
        type(R.id.input_cpf, ""); type(R.id.input_birthday, "")
        type(R.id.input_email, email)
        view<View>(R.id.input_email).requestFocus()
        type(R.id.input_email_confirmation, email)
        view<View>(R.id.input_email_confirmation).requestFocus()   // the e-mail field's focus-loss check
        type(R.id.input_password, "NovaConta2026x")
        type(R.id.input_password_confirmation, "NovaConta2026x")
        view<AutoCompleteTextView>(R.id.input_nationality_spinner).setText("Brasileira", false)
        type(R.id.input_name, "Carla")
        type(R.id.input_surname, "Dias")
        type(R.id.input_cpf, "39053344705")
        view<AutoCompleteTextView>(R.id.input_gender_spinner).setText("Feminino", false)
        type(R.id.input_birthday, "15031994")
        type(R.id.input_mobile, "11 91234-5678")
    }

    @Test
    fun j33_signUpThenAutomaticLogin() {
        val hub = launch(LoginOrSignupActivity::class.java).get()
        hub.click(R.id.signin_button)
        val signUp = next(hub, SignInActivity::class.java)
        signUp.fillSignUp("carla@example.com")
        assertEquals("Cadastro realizado com sucesso! Bem-vindo(a), Carla.", signUp.clickForDialog(R.id.continue_button))
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        answerBiometricOffer(signUp, false)
        idleUntil { signUp.isFinishing }
        settle(300)   // one automatic login, so one enrolment offer
        assertEquals(1, ShadowDialog.getShownDialogs().count { (it as? AlertDialog)?.let { d -> shadowOf(d).title } == signUp.getString(R.string.biometry_dialog_title) })
        // The sign-up result is handed to the hub by hand. The stored session shows the CPF
        // formatted with dots and a dash, and the mobile as 55 followed by its digits: "11
        // 91234-5678" becomes "5511912345678".
        shadowOf(hub).receiveResult(signUp.intent, shadowOf(signUp).resultCode, shadowOf(signUp).resultIntent)
        idleUntil { hub.isFinishing }
        assertEquals("Carla Dias", prefs.getString("user_name", ""))
        assertEquals("390.533.447-05", prefs.getString("user_cpf", ""))
        assertEquals("5511912345678", prefs.getString("user_mobile_phone", ""))
    }

    @Test
    fun j33_signUpChecksRefuseEachBadField() {
        val signUp = launch(SignInActivity::class.java).get()
        // Fills the whole valid form again, spoils one field and checks the error on its layout,
        // so each case fails for one reason only.
        fun refused(field: Int, layout: Int, value: String, error: Int) {
            signUp.fillSignUp("carla@example.com")
            signUp.type(field, value)
            signUp.click(R.id.continue_button)
            assertEquals(signUp.getString(error), signUp.view<TextInputLayout>(layout).error)
        }
        refused(R.id.input_email_confirmation, R.id.input_email_confirmation_layout, "carla@example.org", R.string.msg_emails_doesnt_match_message)
        refused(R.id.input_password_confirmation, R.id.input_password_confirmation_layout, "OutraSenha2026x", R.string.msg_passwords_doesnt_match_message)
        signUp.fillSignUp("carla@example.com")
        signUp.type(R.id.input_password, "curta2026"); signUp.type(R.id.input_password_confirmation, "curta2026")
        signUp.click(R.id.continue_button)
        assertEquals(signUp.getString(R.string.msg_invalid_password_message), signUp.view<TextInputLayout>(R.id.input_password_layout).error)
        // The first CPF differs from the accepted one only in its last digit, and the second
        // repeats one digit; the birthdays are 31 February and a date in 2090.
        refused(R.id.input_cpf, R.id.input_cpf_layout, "39053344704", R.string.msg_invalid_cpf_number_message)
        refused(R.id.input_cpf, R.id.input_cpf_layout, "22222222222", R.string.msg_invalid_cpf_number_message)
        refused(R.id.input_birthday, R.id.input_birthday_layout, "31021994", R.string.msg_invalid_date_message)
        refused(R.id.input_birthday, R.id.input_birthday_layout, "15032090", R.string.msg_invalid_date_message)
        signUp.fillSignUp("carla@example.com")
        signUp.type(R.id.input_mobile, "11 1234")
        signUp.click(R.id.continue_button)
        assertEquals(signUp.getString(R.string.msg_invalid_cellphone_number_message), signUp.view<TextView>(R.id.input_mobile).error)
        // A foreigner needs no CPF, but must choose the phone's country
        signUp.fillSignUp("carla@example.com")
        signUp.view<AutoCompleteTextView>(R.id.input_nationality_spinner).let {   // a tap on the list's 2nd option
            it.onItemClickListener.onItemClick(ListView(signUp).apply { adapter = it.adapter }, null, 1, 1)
        }
        // Choosing the second nationality hides the CPF field, and a number with no phone country
        // chosen is refused on the mobile input.
        assertFalse(signUp.view<View>(R.id.input_cpf_layout).isShown)
        signUp.type(R.id.input_mobile, "11 91234-5678")
        signUp.click(R.id.continue_button)
        assertEquals(signUp.getString(R.string.msg_invalid_cellphone_country_message), signUp.view<TextView>(R.id.input_mobile).error)
        settle(300)
        // No account may exist at the end: the server's outbox array is empty and the sign-up
        // password is not accepted.
        assertTrue(api("/outbox").asJsonArray.size() == 0 && !passwordWorks("carla@example.com", "NovaConta2026x"))
    }

    @Test
    fun j32_biometricEnrolmentThenLoginByFingerprint() {
        // A key store is installed and biometric authentication reported as available before the
        // login, so finishLogin with enrol accepts the offer. The biometric preferences then hold
        // the e-mail and a non-empty ciphertext that does not contain the password.
        FakeAndroidKeyStore.install()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val (hub, login) = loginForm(DEMO_EMAIL, DEMO_PASSWORD)
        finishLogin(hub, login, enrol = true)
        val stored = app.getSharedPreferences("com.ticket360.biometric.storage", Context.MODE_PRIVATE)
        assertEquals(DEMO_EMAIL, stored.getString("user_email", "")!!.trim())
        assertFalse(stored.getString("ciphertext_wrapper", "")!!.isEmpty() || stored.getString("ciphertext_wrapper", "")!!.contains(DEMO_PASSWORD))

        // Next time: the login screen asks for the fingerprint at once, and it is enough
        prefs.edit().clear().commit()
        val hub2 = launch(LoginOrSignupActivity::class.java).get()
        hub2.click(R.id.login_button)
        val login2 = next(hub2, LoginActivity::class.java)
        touchSensor(login2)
        finishLogin(hub2, login2)
        assertEquals(DEMO_EMAIL, prefs.getString("user_email", ""))
        // The latest analytics event named login must carry "biometria" as its method.
        assertEquals("biometria", FirebaseAnalytics.getInstance(app).loggedEvents.last { it.name == "login" }.params.getString("method"))
    }
}
