package air.com.ticket360.jobs

import air.com.ticket360.Activities.LoginActivity
import air.com.ticket360.Activities.LoginOrSignupActivity
import air.com.ticket360.AppTest
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

/** Steps shared by the account job tests: screens started as the app starts them, codes, dialogs, the sensor. */
abstract class AccountTestBase : AppTest() {
    protected val prefs get() = Ticket360.storage!!

    /**
     * The screen [from] started (for a result or not), created as the system would. Started intents are queued for the
     * whole app, so others (a permission request of the main screen) are passed over.
     */
    protected fun <T : Activity> started(from: Activity, cls: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        idleUntil { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }?.also { intent = it } != null }
        return Robolectric.buildActivity(cls, intent).setup()
    }

    protected fun <T : Activity> next(from: Activity, cls: Class<T>): T = started(from, cls).get()

    protected fun Activity.type(id: Int, text: String) = view<TextView>(id).setText(text)

    /** A click as the user makes it: after the ~1 s guard of setSafeOnClickListener. */
    protected fun Activity.click(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view<View>(id).performClick()
    }

    /** Pastes a code into the 6 boxes of a code form or sheet ([root]) through its own paste button. */
    protected fun Activity.pasteCode(code: String, root: View = window.decorView) {
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("c", code))
        root.findViewById<View>(R.id.paste_button).tap()
    }

    protected fun View.tap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        performClick()
    }

    /** The newest alert shown (the app uses both the platform's and AppCompat's). */
    protected fun latestDialog(): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it is AlertDialog || it is androidx.appcompat.app.AlertDialog }
    protected fun Dialog.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    protected fun dialogMessage() = latestDialog()!!.text(android.R.id.message)!!
    protected fun dialogTitle() = latestDialog()?.let { (it as? AlertDialog)?.let { d -> shadowOf(d).title.toString() } ?: it.text(androidx.appcompat.R.id.alertTitle) }
    protected fun dialogButton(which: Int) = latestDialog()!!.let {
        (it as? AlertDialog)?.getButton(which) ?: (it as androidx.appcompat.app.AlertDialog).getButton(which) }.performClick()

    /** Clicks and waits for the alert that answers it; gives its text. */
    protected fun Activity.clickForDialog(id: Int): String {
        val before = latestDialog()
        click(id)
        idleUntil { latestDialog().let { it != null && it !== before && it.isShowing } }
        return dialogMessage()
    }

    /** Answers the biometric enrolment offer that follows a login (Robolectric's biometric manager is available). */
    protected fun answerBiometricOffer(login: Activity, yes: Boolean) {
        idleUntil { login.isFinishing || dialogTitle() == login.getString(R.string.biometry_dialog_title) }
        if (!login.isFinishing) dialogButton(if (yes) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE)
    }

    /** The newest message of [purpose] in the stand-in's outbox: (to, text). */
    protected fun sent(purpose: String): Pair<String, String> =
        api("/outbox").asJsonArray.map { it.asJsonObject }.last { it["purpose"].asString == purpose }
            .let { it["to"].asString to it["text"].asString }

    protected fun passwordWorks(email: String, password: String) =
        loginAnswer(email, password)["success"].asBoolean

    /** Hub → Login: the form is filled and sent. */
    protected fun loginForm(email: String, password: String): Pair<LoginOrSignupActivity, LoginActivity> {
        val hub = launch(LoginOrSignupActivity::class.java).get()
        hub.click(R.id.login_button)
        val login = next(hub, LoginActivity::class.java)
        login.type(R.id.input_email, "$email  ")
        login.type(R.id.input_password, password)
        login.click(R.id.login_button)
        return hub to login
    }

    /** Hands the login screen's result back to the hub, whose code stores the session. */
    protected fun finishLogin(hub: LoginOrSignupActivity, login: Activity, enrol: Boolean = false) {
        answerBiometricOffer(login, enrol)
        if (enrol) touchSensor(login as FragmentActivity)
        idleUntil { login.isFinishing }
        val shadow = shadowOf(login)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        shadowOf(hub).receiveResult(Intent(hub, LoginActivity::class.java), shadow.resultCode, shadow.resultIntent)
        idleUntil { hub.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(hub).resultCode)
    }

    /**
     * The user touches the sensor of the prompt on screen: the prompt answers with the CryptoObject it was given, as the
     * platform does (Robolectric's own prompt shadow answers without it).
     */
    protected fun touchSensor(activity: FragmentActivity) {
        idleUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.reset()
        fun m(name: String, vararg types: Class<*>) = BiometricViewModel::class.java.getDeclaredMethod(name, *types).apply { isAccessible = true }
        val model = ViewModelProvider(activity)[BiometricViewModel::class.java]
        val result = BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.javaPrimitiveType).apply { isAccessible = true }
            .newInstance(m("getCryptoObject").invoke(model), BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        m("setAuthenticationResult", BiometricPrompt.AuthenticationResult::class.java).invoke(model, result)
    }
}
