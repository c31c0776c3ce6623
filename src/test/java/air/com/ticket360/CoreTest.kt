package air.com.ticket360

import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.Activities.VenuesActivity
import air.com.ticket360.Fragments.CategoriesFragment
import air.com.ticket360.Fragments.HighlightsFragment
import air.com.ticket360.Fragments.MyTicketsFragment
import air.com.ticket360.Fragments.UserFragment
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Issue 4: the application core as the app joins it: the start through Ticket360, MainActivity's tabs
 * (MainFragmentStateManager), requests through the `ticket360.api` setting, and the connection message every
 * BaseActivity screen shows.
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
