/*
 * Drives the logged-in customer's account journeys through the real screens: each test logs in,
 * opens the user tab of MainActivity, taps a row and then types, taps and pastes codes on the
 * screens that follow, checking both what the app shows and what the API returns afterwards. The
 * auth and me helpers read the account back with the token and id the app itself stored in prefs,
 * so server checks always see the session the app holds. userTab, row and myData chain together to
 * reach the loaded profile screen that most tests start from. Codes the server issues are got with
 * code(address, purpose) and pasted in, never read from a message.
 */
package air.com.ticket360.jobs

import air.com.ticket360.Activities.ChangeAddressActivity
import air.com.ticket360.Activities.ChangePasswordActivity
import air.com.ticket360.Activities.EmailChangeValidationActivity
import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.Activities.MyCartActivity
import air.com.ticket360.Activities.PhoneChangeValidationActivity
import air.com.ticket360.Activities.SignInEditActivity
import air.com.ticket360.Helpers.CryptographyManager
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Views.BottomSheetEmailChange
import air.com.ticket360.Views.BottomSheetPhoneChange
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.onesignal.OneSignal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J37–J45: the logged-in customer's data, from the user tab's "Meus Dados" row, and leaving. */
class AccountDataJobsTest : AccountTestBase() {

    /**
     * Headers for calling the account API as the app's current session: Authorization carries the
     * stored user_token and customer the stored user_id, each empty when nobody is logged in.
     */
    private fun auth() = mapOf("Authorization" to prefs.getString("user_token", "")!!, "customer" to prefs.getString("user_id", "")!!)

    /** The account as the stand-in holds it (E30). */
    private fun me(): JsonObject = api("/api/v9_usuarios/me", headers = auth()).asJsonObject

    /**
     * Opens MainActivity on the user tab and waits until its list has at least one attached row;
     * it returns the activity with the list so callers can follow the screens a row starts.
     */
    private fun userTab(): Pair<MainActivity, RecyclerView> {
        val main = launch(MainActivity::class.java).get()
        main.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_user
        val rows = main.view<RecyclerView>(R.id.userRecyclerView)
        idleUntil { rows.childCount > 0 }
        return main to rows
    }

    /** The list's row titled [title], bound as the list binds it (rows below the screen's edge are not laid out). */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.row(title: String): View {
        // Builds and binds a fresh holder for every position, so rows the list never laid out can
        // still be found. The first bound row whose title view matches wins, and first throws if
        // none matches. The returned view is not attached to the list.
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until a.itemCount).map { a.createViewHolder(this, a.getItemViewType(it)).apply { a.bindViewHolder(this, it) }.itemView }
            .first { it.findViewById<TextView>(R.id.title)?.text == title }
    }

    /** Logged in, user tab → "Meus Dados": the profile screen, loaded. */
    private fun myData(): ActivityController<SignInEditActivity> {
        // The profile counts as loaded once form_content is shown, so later assertions never read
        // fields still waiting for the account request.
        loginAs()
        val (main, rows) = userTab()
        rows.row("Meus Dados").performClick()
        val screen = started(main, SignInEditActivity::class.java)
        idleUntil { screen.get().view<View>(R.id.form_content).isShown }
        return screen
    }

    @Test
    fun j37_myDataShowsTheProfileAndSavesOptInsOnLeaving() {
        // Flipping the SMS switch and then pausing and stopping the screen, as leaving it would,
        // is what leads to the save. The server's optins.sms must then hold the new state: a
        // switch that was off is turned on and expected as "1".
        val screen = myData()
        val me = screen.get()
        assertEquals(DEMO_EMAIL, me.view<TextView>(R.id.input_email_confirmation).text.toString())
        val personal = me.view<TextView>(R.id.personal_data_text).text.toString()
        assertTrue(personal, listOf("Nome: Ana", "Sobrenome: Souza", "CPF: 529.982.247-25", "14/05/1990", "Sexo: Feminino").all { it in personal })
        assertTrue(me.view<View>(R.id.address_card).isShown)
        val sms = me.view<SwitchCompat>(R.id.sms_switch)
        val was = sms.isChecked
        sms.isChecked = !was
        screen.pause().stop()   // the user leaves the screen
        idleUntil { ShadowToast.getTextOfLatestToast() == "Seus dados foram atualizados." }
        assertEquals(if (was) "0" else "1", me()["optins"].asJsonObject["sms"].asString)
    }

    @Test
    fun j38_changePassword() {
        // A full password change: once the success dialog is confirmed the screen finishes, and
        // the server then accepts the new password for the same account.
        val me = myData().get()
        me.click(R.id.edit_password_button)
        val change = next(me, ChangePasswordActivity::class.java)
        change.type(R.id.input_current_password, DEMO_PASSWORD)
        change.type(R.id.input_new_password, "TrocaSenha2027x")
        change.type(R.id.input_new_password_confirmation, "TrocaSenha2027x")
        assertEquals("Senha alterada com sucesso.", change.clickForDialog(R.id.password_definition_send_button))
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        idleUntil { change.isFinishing }
        assertTrue(passwordWorks(DEMO_EMAIL, "TrocaSenha2027x"))
    }

    @Test
    fun j38_changePasswordChecksAndBiometricReEnrolment() {
        val me = myData().get()
        me.click(R.id.edit_password_button)
        val change = next(me, ChangePasswordActivity::class.java)
        // Fills all three fields, submits and expects the given error on the given layout. Nothing
        // is cleared between calls, so each case overwrites every field.
        fun refused(current: String, new: String, confirm: String, layout: Int, error: Int) {
            change.type(R.id.input_current_password, current)
            change.type(R.id.input_new_password, new)
            change.type(R.id.input_new_password_confirmation, confirm)
            change.click(R.id.password_definition_send_button)
            assertEquals(change.getString(error), change.view<TextInputLayout>(layout).error)
        }
        // The cases are an empty current password, a confirmation that differs only in its last
        // character and a new password of only lowercase letters, each refused on its own field.
        refused("", "TrocaSenha2027x", "TrocaSenha2027x", R.id.input_current_password_layout, R.string.msg_required_field_message)
        refused(DEMO_PASSWORD, "TrocaSenha2027x", "TrocaSenha2027y", R.id.input_new_password_confirmation_layout, R.string.msg_passwords_doesnt_match_message)
        refused(DEMO_PASSWORD, "trocasenha", "trocasenha", R.id.input_new_password_layout, R.string.msg_invalid_password_message)
        // A current password the server does not accept passes the form checks and comes back as a
        // dialog rather than a field error.
        change.type(R.id.input_current_password, "NaoEstaSenha2026")
        change.type(R.id.input_new_password, "TrocaSenha2027x"); change.type(R.id.input_new_password_confirmation, "TrocaSenha2027x")
        assertEquals("A senha atual não confere.", change.clickForDialog(R.id.password_definition_send_button))

        // Enrolled for fingerprint login: the new password is encrypted again after the sensor is touched
        FakeAndroidKeyStore.install()
        // Biometric login is made available and an enrolment is seeded: the old password is
        // encrypted under the app's biometric key name and stored with the e-mail in the same
        // preferences file and key the app reads, so the change has something to encrypt again.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val crypto = CryptographyManager()
        val key = app.getString(R.string.biometry_secret_key_name)
        val wrapper = crypto.encryptData(DEMO_PASSWORD, crypto.getInitializedCipherForEncryption(key, app))
        crypto.persistCiphertextWrapperToSharedPrefs(wrapper, app, "com.ticket360.biometric.storage", Context.MODE_PRIVATE, "ciphertext_wrapper")
        crypto.persistUserEmail(app, DEMO_EMAIL)
        // Only the current password is typed again: the new password and its confirmation still
        // hold the values typed for the refused attempt.
        change.type(R.id.input_current_password, DEMO_PASSWORD)
        // With an enrolment present the success dialog's message ends with the biometric
        // description, and its positive answer is followed by the sensor touch.
        assertTrue(change.clickForDialog(R.id.password_definition_send_button).endsWith(app.getString(R.string.biometry_dialog_description)))
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        touchSensor(change)
        idleUntil { change.isFinishing }
        // The stored wrapper must now decrypt, with its own initialization vector, to the new
        // password, while the saved e-mail stays the same.
        val stored = crypto.getCiphertextWrapperFromSharedPrefs(app, "com.ticket360.biometric.storage", Context.MODE_PRIVATE, "ciphertext_wrapper")!!
        assertEquals("TrocaSenha2027x", crypto.decryptData(stored.ciphertext, crypto.getInitializedCipherForDecryption(key, stored.initializationVector, app)))
        assertEquals(DEMO_EMAIL, crypto.getUserEmail(app))
    }

    @Test
    fun j39_changeEmailWithBothCodes() {
        val me = myData().get()
        // The first dialog is confirmed, then the code issued to the current address for the
        // change's authorisation is pasted before the new address is entered.
        me.click(R.id.edit_email_button)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        val change = next(me, EmailChangeValidationActivity::class.java)
        change.pasteCode(code(DEMO_EMAIL, "email_change_auth"))
        change.type(R.id.email_input, "ana.nova@example.com")
        // The confirmation differs from the address only in its domain ending, so it must be
        // refused on the confirmation layout.
        change.type(R.id.email_input_confirmation, "ana.nova@example.org")
        change.click(R.id.email_change_send_button)
        assertEquals(change.getString(R.string.msg_emails_doesnt_match_message), change.view<TextInputLayout>(R.id.email_input_confirmation_layout).error)
        change.type(R.id.email_input_confirmation, "ana.nova@example.com")
        change.click(R.id.email_change_send_button)
        // After a valid submission a bottom sheet expands for the second code, the one issued to
        // the new address. The change counts as done when the app's stored user_email takes the
        // new value, and the server's cli_email must agree.
        val sheet = change.view<BottomSheetEmailChange>(R.id.email_bottom_sheet_view)
        idleUntil { sheet.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED }
        change.pasteCode(code("ana.nova@example.com", "email_change_new"), sheet)
        sheet.findViewById<View>(R.id.verification_button).tap()
        idleUntil { prefs.getString("user_email", "") == "ana.nova@example.com" }
        assertEquals("E-mail alterado com sucesso.", change.view<TextView>(R.id.email_change_message).text.toString())
        assertEquals("ana.nova@example.com", me()["cli_email"].asString)
    }

    @Test
    fun j40_changeMobilePhoneWithBothCodes() {
        val me = myData().get()
        // Same two-code flow as the e-mail change, except that the mismatch error is set on the
        // confirmation input itself rather than on a layout.
        me.click(R.id.edit_phone_button)
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        val change = next(me, PhoneChangeValidationActivity::class.java)
        change.pasteCode(code(DEMO_EMAIL, "phone_change_auth"))
        change.type(R.id.phone_input, "21 99876-1234")
        change.type(R.id.phone_confirmation_input, "21 99876-1235")
        change.click(R.id.phone_change_send_button)
        assertEquals(change.getString(R.string.msg_cellphone_doesnt_match_message), change.view<TextView>(R.id.phone_confirmation_input).error)
        val sheet = change.view<BottomSheetPhoneChange>(R.id.phone_bottom_sheet_view)
        change.type(R.id.phone_confirmation_input, "21 99876-1234")
        change.click(R.id.phone_change_send_button)
        idleUntil { sheet.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED }
        // The typed local number is normalised: "21 99876-1234" becomes "+5521998761234" for the
        // code and in user_mobile_phone, while the server's cli_celular holds the same digits
        // without the plus.
        change.pasteCode(code("+5521998761234", "phone_change_new"), sheet)
        sheet.findViewById<View>(R.id.verification_button).tap()
        idleUntil { prefs.getString("user_mobile_phone", "") == "+5521998761234" }
        assertEquals("Celular alterado com sucesso.", change.view<TextView>(R.id.phone_change_message).text.toString())
        assertEquals("5521998761234", me()["cli_celular"].asString)
    }

    @Test
    fun j41_emailChangeConfirmedByTheLink() {
        // The two API calls carry a change to a new address past its first code with no screen
        // involved, leaving only the link to open; the link's hash is the code issued for the new
        // address.
        loginAs()
        // The change was asked for elsewhere; the e-mail sent to the new address carries the link
        api("/api/v6_customers_change_email/send-auth-hash", mapOf("dados" to """{"captcha":"t"}"""), auth())
        api("/api/v6_customers_change_email/validate-auth-hash", mapOf("dados" to
            """{"hash":"${code(DEMO_EMAIL, "email_change_auth")}","email":"ana.link@example.com","confirmEmail":"ana.link@example.com","captcha":"t"}"""), auth())
        val link = Uri.parse("https://www.ticket360.com.br/minha-conta/email-callback?email=ana.link@example.com&hash=" + code("ana.link@example.com", "email_change_new"))
        // setClass sends the VIEW intent straight to SignInEditActivity, which reads the e-mail
        // and hash from the link's query. After the neutral button the screen and the server both
        // hold the new address, and the OneSignal e-mail tag follows it.
        val screen = launch(SignInEditActivity::class.java, Intent(Intent.ACTION_VIEW, link).setClass(app, SignInEditActivity::class.java)).get()
        idleUntil { latestDialog()?.isShowing == true }
        assertEquals("E-mail confirmado com sucesso.", dialogMessage())
        dialogButton(AlertDialog.BUTTON_NEUTRAL)
        idleUntil { screen.view<TextView>(R.id.input_email_confirmation).text.toString() == "ana.link@example.com" }
        assertEquals("ana.link@example.com", me()["cli_email"].asString)
        assertEquals("ana.link@example.com", OneSignal.User.tags["email"])
    }

    @Test
    fun j41_aUsedOrWrongLinkIsRefused() {
        loginAs()
        // A hash that was never issued must be refused with the invalid-link dialog and leave the
        // account's address as it was.
        val link = Uri.parse("https://www.ticket360.com.br/minha-conta/email-callback?email=ana.link@example.com&hash=123456")
        launch(SignInEditActivity::class.java, Intent(Intent.ACTION_VIEW, link).setClass(app, SignInEditActivity::class.java))
        idleUntil { latestDialog()?.isShowing == true }
        assertEquals("Link inválido ou expirado.", dialogMessage())
        assertEquals(DEMO_EMAIL, me()["cli_email"].asString)
    }

    @Test
    fun j42_changeAddressFromASuggestion() {
        val me = myData().get()
        me.click(R.id.edit_address_button)
        val change = next(me, ChangeAddressActivity::class.java)
        // Partial street text is set while the field has focus; the test waits until the adapter
        // offers at least one suggestion before choosing the first.
        val street = change.view<AutoCompleteTextView>(R.id.autocomplete_address)
        street.requestFocus()
        street.setText("Avenida Atl")
        idleUntil { (street.adapter?.count ?: 0) > 0 }
        // The click listener is called as a tap on the first suggestion would call it, with a
        // ListView that holds the suggestion adapter as the parent view.
        street.onItemClickListener.onItemClick(ListView(change).apply { adapter = street.adapter }, null, 0, 0)  // taps the suggestion
        // Choosing the suggestion fills the rest of the address, shown by the city appearing; only
        // the number is then typed, and the server must hold street, number, postal code and state
        // from the suggestion.
        idleUntil { change.view<TextView>(R.id.input_address_city).text.toString() == "Rio de Janeiro" }
        change.type(R.id.input_address_number, "500")
        assertEquals("Seus dados foram atualizados.", change.clickForDialog(R.id.continue_button))
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        idleUntil { change.isFinishing }
        val address = me()["endereco"].asJsonObject
        assertEquals(listOf("Avenida Atlântica", "500", "22010000", "RJ"), listOf("endereco", "numero", "cep", "estado").map { address[it].asString })
    }

    @Test
    fun j43_deleteAccount() {
        val me = myData().get()
        // The confirmation dialog keeps its delete button disabled until the check box is ticked.
        // After deletion the stored token is gone and the old credentials no longer work.
        me.click(R.id.delete_account_button)
        val confirm = ShadowDialog.getLatestDialog()
        val button = confirm.findViewById<View>(R.id.delete_account_confirm_button)
        assertFalse(button.isEnabled)
        confirm.findViewById<android.widget.CompoundButton>(R.id.delete_account_check).isChecked = true
        assertTrue(button.isEnabled)
        button.performClick()
        idleUntil { latestDialog()?.let { it.isShowing && dialogMessage() == "Sua conta foi excluída." } == true }
        assertNull(prefs.getString("user_token", null))
        assertFalse(passwordWorks(DEMO_EMAIL, DEMO_PASSWORD))
    }

    @Test
    fun j44_logout() {
        loginAs()
        val (main, rows) = userTab()
        // Confirming the exit dialog must empty the app's preferences entirely and bring back the
        // not-logged-in button on the same tab.
        rows.row("Sair").performClick()
        assertEquals("Você realmente deseja sair?", dialogMessage())
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        idleUntil { main.view<View>(R.id.not_logged_button).isShown }
        assertTrue(prefs.all.isEmpty())
    }

    @Test
    fun j45_sessionExpiredShowsTheDialogAndLogsOut() {
        loginAs()
        // The password is reset on another device: the server drops every session of the account
        api("/api/v6_usuarios/esqueci-senha", mapOf("dados" to """{"document":"$DEMO_EMAIL","dispatcher":"email","captcha":"t"}"""))
        api("/api/v6_usuarios/resetar-senha", mapOf("dados" to
            """{"document":"$DEMO_EMAIL","hash":"${code(DEMO_EMAIL, "reset")}","password":"OutraSenha2027x","confirm":"OutraSenha2027x","captcha":"t"}"""))
        // Opening the profile with the dropped session must bring up the expired dialog, with
        // user_name already cleared before it is answered. Answering leads to MainActivity on the
        // user tab in the logged-out state.
        val screen = launch(SignInEditActivity::class.java).get()
        val expired = "Sua sessão expirou, por favor efetue o login novamente."
        idleUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.text(android.R.id.message) == expired } }
        assertTrue(prefs.getString("user_name", "").isNullOrEmpty())
        (ShadowDialog.getShownDialogs().first { it.text(android.R.id.message) == expired } as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(200)
        val main = next(screen, MainActivity::class.java)
        idleUntil { main.navigation!!.selectedItemId == R.id.navigation_user && main.view<View>(R.id.not_logged_button).isShown }
    }

    @Test
    fun j45_sessionExpiredOnTheCartLogsOutSilently() {
        loginAs()
        val token = prefs.getString("user_token", "")!!
        api("/api/v6_usuarios/esqueci-senha", mapOf("dados" to """{"document":"$DEMO_EMAIL","dispatcher":"email","captcha":"t"}"""))
        api("/api/v6_usuarios/resetar-senha", mapOf("dados" to
            """{"document":"$DEMO_EMAIL","hash":"${code(DEMO_EMAIL, "reset")}","password":"OutraSenha2027x","confirm":"OutraSenha2027x","captcha":"t"}"""))
        launch(MyCartActivity::class.java).get()
        // The dialog count taken before the request lets the test show that the cart screen logs
        // out without adding any dialog.
        val before = ShadowDialog.getShownDialogs().size
        // A request made with the old session while the cart is on screen
        WebServices.postData("https://www.ticket360.com.br/api/v9_usuarios/me", "t", HashMap<String, String?>(),
            hashMapOf<String, String?>("Authorization" to token, "customer" to "1001")) { }
        // The request made with the old token must still log the user out, seen as user_name being
        // emptied, while the number of shown dialogs stays as it was.
        idleUntil { prefs.getString("user_name", "").isNullOrEmpty() }
        settle(300)
        assertEquals(before, ShadowDialog.getShownDialogs().size)
    }
}
