package air.com.ticket360

import air.com.ticket360.Activities.LoginOrSignupActivity
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import api.ApiServer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Base of the job tests: each test gets a fresh API stand-in on a free localhost port, the app pointed at it through
 * `ticket360.api`, and the real Ticket360 application that Robolectric creates from the manifest.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer

    val app: Ticket360 get() = RuntimeEnvironment.getApplication() as Ticket360

    @Before
    fun startApi() {
        server = ApiServer.start(0)
        System.setProperty("ticket360.api", server.url)
        // What a device has at process start: the manifest's providers created, an ANDROID_ID, and (as on test
        // devices) system animations off, so Lottie animations end at once
        Robolectric.setupContentProvider(PicassoProvider::class.java, "air.com.ticket360.com.squareup.picasso")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }

    @After
    fun stopApi() {
        server.stop()
        System.clearProperty("ticket360.api")
    }

    /** Runs the main looper until [done] holds: the app's requests answer on OkHttp threads and post back. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting" }
            Thread.sleep(50)
        }
    }

    /** Lets the app's pending requests come back for a while, for checks that something did NOT happen. */
    fun settle(ms: Long = 1_000) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        ShadowLooper.idleMainLooper()
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup()

    fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    /** The test's own call to the stand-in (its test hooks, or what another device does). */
    fun api(path: String, form: Map<String, String>? = null, headers: Map<String, String> = emptyMap()): JsonElement {
        val c = URL(server.url + path).openConnection() as HttpURLConnection
        headers.forEach { (k, v) -> c.setRequestProperty(k, v) }
        if (form != null) {
            c.requestMethod = "POST"; c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { out ->
                out.write(form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.toByteArray())
            }
        }
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return JsonParser.parseString(stream.bufferedReader().readText())
    }

    /** The newest code the stand-in "sent" to [to] for [purpose] (its outbox). */
    fun code(to: String, purpose: String): String =
        api("/outbox?to=" + URLEncoder.encode(to, "UTF-8")).asJsonArray.map { it.asJsonObject }
            .last { it["purpose"].asString == purpose }["code"].asString

    /** Pays an unpaid order, as the billing service would once the customer pays. */
    fun pay(orderId: Int) = api("/_test/pay", mapOf("pedido" to orderId.toString()))

    /** The stand-in's answer to a login from [device] (this one unless said): what the login screen gets back. */
    fun loginAnswer(email: String, password: String, device: String = "robolectric-device"): JsonObject {
        val dados = """{"email":"$email","senha":"$password","device":{"os":"android","uuid":"$device"},"captcha":"rc.login.test"}"""
        return api("/api/v6_usuarios/login", mapOf("dados" to dados)).asJsonObject
    }

    /** An API session (customer id, token), as a device of that account holds it. */
    fun session(email: String, password: String, device: String = "robolectric-device"): Pair<String, String> =
        loginAnswer(email, password, device)["usuario"].asJsonObject.let { it["cli_idCliente"].asString to it["token"].asString }

    fun headers(s: Pair<String, String>) = mapOf("Authorization" to s.second, "customer" to s.first)

    /**
     * Logs in as the app does: the login screen's answer is handed back to LoginOrSignupActivity, whose own code
     * stores the session.
     */
    fun loginAs(email: String = DEMO_EMAIL, password: String = DEMO_PASSWORD) {
        val login = loginAnswer(email, password).toString()
        val hub = launch(LoginOrSignupActivity::class.java).get()
        hub.view<View>(R.id.login_button).performClick()
        val started = shadowOf(hub).nextStartedActivityForResult
        shadowOf(hub).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("LOGIN_PROCESS_LOGIN_DATA_EXTRA", login))
        idleUntil { !Ticket360.storage?.getString("user_token", "").isNullOrEmpty() }
    }

    companion object {
        const val DEMO_EMAIL = "demo@example.com"
        const val DEMO_PASSWORD = "DemoSenha2026"
        const val SECOND_EMAIL = "bruno@example.com"
        const val SECOND_PASSWORD = "BrunoSenha2026"
    }
}
