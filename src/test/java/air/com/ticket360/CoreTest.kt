package air.com.ticket360

import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.Activities.VenuesActivity
import air.com.ticket360.Fragments.CategoriesFragment
import air.com.ticket360.Fragments.HighlightsFragment
import air.com.ticket360.Fragments.MyTicketsFragment
import air.com.ticket360.Fragments.UserFragment
import air.com.ticket360.Services.WebServices
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.Collections
import java.util.concurrent.Executors

/**
 * Issue 4: the application core as the app joins it: the start through Ticket360, MainActivity's tabs
 * (MainFragmentStateManager), requests through the `ticket360.api` setting, session expiry on HTTP 401, WebServices'
 * cancel and failure rules, and the connection message every BaseActivity screen shows.
 */
class CoreTest : AppTest() {

    @Test
    fun launcherStartsTheAppWhoseTabsKeepTheirFragmentsAcrossSwitchesAndRecreation() {
        val controller = launch(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val main = controller.get()
        assertSame(main, Ticket360.currentContext)
        // The first tab's request went to the stand-in through the setting and its events came back to the list
        val served = api("/api/v4_eventos/listar-eventos-home/").asJsonObject["eventos"].asJsonArray.size()
        val list = main.view<RecyclerView>(R.id.highlightsList)
        idleUntil { list.adapter?.itemCount == served }

        val nav = main.view<BottomNavigationView>(R.id.navigation)
        val fm = main.supportFragmentManager
        val tabs = listOf(R.id.navigation_highlights, R.id.navigation_categories, R.id.navigation_qrcode, R.id.navigation_user)
        val made = tabs.map { nav.selectedItemId = it; ShadowLooper.idleMainLooper(); fm.primaryNavigationFragment!! }
        assertEquals(listOf(HighlightsFragment::class, CategoriesFragment::class, MyTicketsFragment::class, UserFragment::class), made.map { it::class })
        // Coming back to a tab shows the fragment it made before, alone in the container
        for ((i, tab) in tabs.withIndex().reversed()) {
            nav.selectedItemId = tab; ShadowLooper.idleMainLooper()
            assertSame(made[i], fm.primaryNavigationFragment)
            assertEquals(listOf(made[i]), fm.fragments.filter { it in made })
        }

        // Recreated (rotation), the activity shows the tab it showed, and switching finds the restored tabs
        nav.selectedItemId = R.id.navigation_categories; ShadowLooper.idleMainLooper()
        val again = controller.recreate().get()
        ShadowLooper.idleMainLooper()
        assertTrue(again.supportFragmentManager.primaryNavigationFragment is CategoriesFragment)
        again.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_user; ShadowLooper.idleMainLooper()
        val shown = again.supportFragmentManager.fragments
        assertTrue(shown.single() is UserFragment)
    }

    @Test
    fun aRejectedTokenShowsTheSessionExpiredDialogLogsOutAndLeadsToTheUserTab() {
        loginAs()
        // The server no longer knows the session: MainActivity's messages poll gets HTTP 401
        Ticket360.getStorage().edit().putString("user_token", "expirado").commit()
        val controller = launch(MainActivity::class.java)
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Sua sessão expirou, por favor efetue o login novamente.", shadowOf(dialog).message.toString())
        assertNull(Ticket360.getStorage().getString("user_token", null))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val started = generateSequence { shadowOf(controller.get()).nextStartedActivity }
        controller.newIntent(started.first { it.component?.className == MainActivity::class.java.name })
        ShadowLooper.idleMainLooper()
        assertTrue(controller.get().supportFragmentManager.primaryNavigationFragment is UserFragment)
    }

    @Test
    fun webServicesKeepPathAndQueryCancelledRequestsNeverCallBackAndFailuresReachTheErrorPaths() {
        val calls = Collections.synchronizedList(mutableListOf<String>())
        // A server slower than the cancel, so the cancelled requests are surely still in flight
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                Thread.sleep(300)
                val body = ex.requestURI.toString().toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
            }
            executor = Executors.newCachedThreadPool(); start()
        }
        try {
            System.setProperty("ticket360.api", "http://127.0.0.1:${slow.address.port}/")
            WebServices.postData("https://www.eventsales.example/api/a?x=1", "gone", mapOf("dados" to "{}")) { calls += "a $it" }
            WebServices.getData("https://api.ticketing.example/api/b", "gone", { calls += "b $it" }, { calls += "b failed" })
            WebServices.getData("https://www.eventhub.example/api/c/?pagina=2", "kept", { calls += "c $it" }, { calls += "c failed" })
            WebServices.cancelRequest("gone")
            idleUntil { calls.isNotEmpty() }
            settle(600)
            assertEquals(listOf("c /api/c/?pagina=2"), calls)
        } finally {
            slow.stop(0)
        }

        // Nothing listening: a POST answers its callback with an empty body, a GET its error callback
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("ticket360.api", "http://127.0.0.1:$closedPort")
        calls.clear()
        WebServices.postData("https://www.eventsales.example/api/a", "t", emptyMap()) { calls += "post [$it]" }
        WebServices.getData("https://www.eventsales.example/api/b", "t", { calls += "get [$it]" }, { calls += "get failed" })
        idleUntil { calls.size == 2 }
        assertEquals(setOf("post []", "get failed"), calls.toSet())

        // Unset, the URLs stay as written
        System.clearProperty("ticket360.api")
        assertEquals("https://www.eventhub.example/api/c/?pagina=2", WebServices.apiUrl("https://www.eventhub.example/api/c/?pagina=2"))
    }

    @Test
    fun losingTheConnectionShowsTheMessageOnAnyScreenAndReconnectingDismissesIt() {
        val venues = launch(VenuesActivity::class.java).get()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        val snackbarText = com.google.android.material.R.id.snackbar_text
        assertEquals(app.getString(R.string.msg_no_connection_title), venues.findViewById<TextView>(snackbarText)?.text)

        connectivity.setActiveNetworkInfo(online)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertNull(venues.findViewById<TextView>(snackbarText))
    }
}
