/*
 * Robolectric job tests for system-level paths of the app: the messages badge and notification
 * list, taps on push notifications, web links and the app shortcut, the local reminder, web views,
 * rating the app, analytics and crash reports, push identity, losing the connection and the
 * permissions asked at start. Each test drives activities through the inherited launch, idleUntil
 * and loginAs helpers. It then checks what the app tried to open by reading the shadow
 * application's queue of started intents, which nextScreen drains. Starts stay in that queue until
 * they are read, so tests clear it before an action whose screen they check. The SystemUi helpers
 * bind list rows outside the list's own layout so that rows can be read and tapped without
 * scrolling.
 */
package air.com.ticket360.jobs

import air.com.ticket360.Activities.CategoryActivity
import air.com.ticket360.Activities.EventCompoundDetailActivity
import air.com.ticket360.Activities.EventDetailActivity
import air.com.ticket360.Activities.LoginActivity
import air.com.ticket360.Activities.LoginOrSignupActivity
import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.Activities.MyOrdersActivity
import air.com.ticket360.Activities.MyOrdersDetailActivity
import air.com.ticket360.Activities.MyTicketsDetailActivity
import air.com.ticket360.Activities.MyWalletActivity
import air.com.ticket360.Activities.NotificationsActivity
import air.com.ticket360.Activities.PaymentTermsActivity
import air.com.ticket360.Activities.SearchActivity
import air.com.ticket360.Activities.SignInEditActivity
import air.com.ticket360.Activities.VenuesActivity
import air.com.ticket360.Activities.WebViewActivity
import air.com.ticket360.AppTest
import air.com.ticket360.Data.MyOrdersSharedData
import air.com.ticket360.Fragments.MyTicketsFragment
import air.com.ticket360.Fragments.WebViewDialogFragment
import air.com.ticket360.R
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Ticket360
import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import air.com.ticket360.jobs.SystemUi.frameUntil
import air.com.ticket360.jobs.SystemUi.rowOf
import air.com.ticket360.jobs.SystemUi.rowTexts
import air.com.ticket360.jobs.SystemUi.showTab
import air.com.ticket360.jobs.SystemUi.tapRow
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Each test starts from whatever state AppTest prepares. Tests that need a signed-in user call
 * loginAs themselves.
 */
class SystemJobsTest : AppTest() {

    @Test
    fun j63_messagesShowAsBadgeAndCountAndOpenTheirScreen() {
        // A second account sends a ticket to the demo user through the API, which gives the demo
        // user exactly one unread message before the app starts.
        brunoSendsATicketToAna()
        loginAs()
        val main = launch(MainActivity::class.java).get()
        // The menu view is the bottom navigation's first child, and its child at index 3 is the
        // fourth tab. The unread count is read from a TextView with the id label inside that item.
        val tabItem = (main.navigation!!.getChildAt(0) as BottomNavigationMenuView).getChildAt(3) as ViewGroup
        // The count arrives asynchronously once the messages service has loaded, so the test waits
        // for it rather than asserting at once.
        idleUntil { tabItem.findViewById<TextView>(R.id.label)?.text == "1" }
        val rows = showTab(main, R.id.navigation_user).requireView().findViewById<RecyclerView>(R.id.userRecyclerView)!!
        assertTrue(rows.rowTexts(rows.rowOf("Notificações")).contains("1"))
        // The queue still holds starts from launching MainActivity. Clearing it makes nextScreen
        // return what the tap opened.
        shadowOf(app).clearNextStartedActivities()
        rows.tapRow("Notificações")
        // Robolectric only records the intent that was started, so the test launches it itself to
        // get a live NotificationsActivity.
        val screen = launch(NotificationsActivity::class.java, nextScreen()!!).get()
        val list = screen.view<RecyclerView>(R.id.notificationsList)
        idleUntil { list.visibility == View.VISIBLE && list.adapter != null }
        assertTrue(list.rowTexts(0).contains("Você recebeu um ingresso"))
        list.tapRow("Você recebeu um ingresso")
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MyTicketsDetailActivity::class.java.name, next.component!!.className)
        // The tapped message's action travels as a JSON string extra. Its type picks the ticket
        // screen, and its data carries the event id 104 of the transferred ticket.
        val action = JSONObject(next.getStringExtra("selected_notification_action")!!)
        assertEquals("TICKETS", action["type"])
        assertEquals(104, action.getJSONObject("data").getInt("eventId"))
        // The notifications screen finishes itself once it has routed the tap.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun j63_noMessagesHideTheBadgeAndShowTheEmptyMessage() {
        loginAs()
        val main = launch(MainActivity::class.java).get()
        // Waits until the service has loaded an empty list. Checking the badge earlier could pass
        // only because nothing had loaded yet.
        idleUntil { UserMessagesService.userMessagesModel?.notifications?.isEmpty() == true }
        val tabItem = (main.navigation!!.getChildAt(0) as BottomNavigationMenuView).getChildAt(3) as ViewGroup
        // With no messages, no label view is added to the tab at all, rather than a label showing
        // 0.
        assertNull(tabItem.findViewById<TextView>(R.id.label))
        val screen = launch(NotificationsActivity::class.java).get()
        // The empty message and the list swap visibility: the message becomes VISIBLE and the list
        // becomes GONE.
        idleUntil { screen.view<View>(R.id.no_notifications_message).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.view<View>(R.id.notificationsList).visibility)
    }

    @Test
    fun j64_pushClickOpensCategoryEventCompoundTransferAndUrl() {
        launch(MainActivity::class.java)
        // A payload with categoria routes to the category screen. categoria_nome becomes the name
        // in CATEGORY_MODEL, and subcategoria is passed on as SUBCATEGORY_ID.
        val category = click(JSONObject().put("categoria", "3").put("categoria_nome", "Esportes").put("subcategoria", "31"))
        assertEquals(CategoryActivity::class.java.name, category.component!!.className)
        assertEquals("Esportes", JSONObject(category.getStringExtra("CATEGORY_MODEL")!!).getString("nome"))
        assertEquals("31", category.getStringExtra("SUBCATEGORY_ID"))
        // composto set to "true" sends the id to the compound event screen. The screen is flagged
        // as opened from a notification, and the id 105 is read back as an integer.
        val compound = click(JSONObject().put("id", "105").put("composto", "true").put("cupom", "VERAO10"))
        assertEquals(EventCompoundDetailActivity::class.java.name, compound.component!!.className)
        assertTrue(compound.getBooleanExtra("notification_origin", false))
        assertEquals(105, JSONObject(compound.getStringExtra("event_detail_model_extra")!!).getInt("id"))
        // An id without composto opens the plain event screen.
        assertEquals(EventDetailActivity::class.java.name, click(JSONObject().put("id", "101")).component!!.className)
        // A payload with transferId opens the ticket screen, with the whole payload as the
        // action's data, so transferId 7 can be read back.
        val transfer = click(JSONObject().put("transferId", 7).put("orderId", 3).put("eventId", 104).put("ticketId", 9))
        assertEquals(MyTicketsDetailActivity::class.java.name, transfer.component!!.className)
        assertEquals(7, JSONObject(transfer.getStringExtra("selected_notification_action")!!).getJSONObject("data").getInt("transferId"))
        // With no data and only a URL, the click becomes an ACTION_VIEW intent for that URL.
        val url = click(null, "https://www.ticket360.com.br/locais")
        assertEquals(Intent.ACTION_VIEW, url.action)
        assertEquals("https://www.ticket360.com.br/locais", url.dataString)
    }

    @Test
    fun j64_pushClickWithNoScreenOpenStartsMainActivityWhichRoutesIt() {
        // With no current screen, the click cannot route directly. It starts MainActivity in a new
        // task instead, carrying the payload and the URL.
        Ticket360.currentContext = null
        val relaunch = click(JSONObject().put("id", "105").put("composto", "true"), "https://www.ticket360.com.br/locais")
        assertEquals(MainActivity::class.java.name, relaunch.component!!.className)
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from outside any activity.
        assertTrue(relaunch.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        shadowOf(app).clearNextStartedActivities()
        launch(MainActivity::class.java, relaunch)
        // Drains every start made while MainActivity handled the relaunch intent. Both the
        // compound event screen and the URL view must be among them, in any order.
        val screens = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val compound = screens.single { it.component?.className == EventCompoundDetailActivity::class.java.name }
        assertEquals(105, JSONObject(compound.getStringExtra("event_detail_model_extra")!!).getInt("id"))
        assertTrue(screens.any { it.action == Intent.ACTION_VIEW && it.dataString == "https://www.ticket360.com.br/locais" })

        // A payload with numbers keeps them: event 105, not 105.0
        Ticket360.currentContext = null
        // Same route with a JSON number and a boolean instead of strings. The id must still reach
        // the screen as the integer 105.
        launch(MainActivity::class.java, click(JSONObject().put("id", 105).put("composto", true)))
        val numeric = generateSequence { shadowOf(app).nextStartedActivity }.single { it.component?.className == EventCompoundDetailActivity::class.java.name }
        assertEquals(105, JSONObject(numeric.getStringExtra("event_detail_model_extra")!!).getInt("id"))
    }

    @Test
    fun j65_linksReachTheActivitiesThatTakeThem() {
        // Asks the package manager which activity's manifest filter takes a browsable VIEW intent
        // for the path. The answer is null when no filter matches.
        fun taker(path: String) = app.packageManager.resolveActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ticket360.com.br$path")).addCategory(Intent.CATEGORY_BROWSABLE), 0)?.activityInfo?.name
        assertEquals(MainActivity::class.java.name, taker("/categoria/3/Esportes"))
        assertEquals(MainActivity::class.java.name, taker("/meus-pedidos/5"))
        assertEquals(MainActivity::class.java.name, taker("/auth"))
        assertEquals(EventDetailActivity::class.java.name, taker("/evento/101?cp=VERAO10"))
        assertEquals(EventCompoundDetailActivity::class.java.name, taker("/evento-composto/105"))
        assertEquals(SearchActivity::class.java.name, taker("/pesquisar?s=rock"))
        assertEquals(SearchActivity::class.java.name, taker("/eventos/pesquisar?s=rock"))
        // Paths with query strings match on path alone, so the email callback path reaches
        // SignInEditActivity whatever its parameters are.
        assertEquals(SignInEditActivity::class.java.name, taker("/usuarios/email-callback?email=a@b.c&hash=1"))

        // MainActivity parses the link. It opens CategoryActivity with id "3" taken from the path
        // and selects the categories tab.
        val main = launch(MainActivity::class.java, link("/categoria/3/Esportes"))
        val category = nextScreen()!!
        assertEquals(CategoryActivity::class.java.name, category.component!!.className)
        assertEquals("3", JSONObject(category.getStringExtra("CATEGORY_MODEL")!!).getString("id"))
        assertEquals(R.id.navigation_categories, main.get().navigation!!.selectedItemId)
        // newIntent delivers a second link to the same MainActivity instance. In the query, both
        // "+" and "%20" decode to a space, giving "rio de janeiro".
        main.newIntent(link("/locais?s=rio+de%20janeiro"))
        val venues = nextScreen()!!
        assertEquals(VenuesActivity::class.java.name, venues.component!!.className)
        assertEquals("rio de janeiro", venues.getStringExtra("venue_filter_value_extra"))
        // The tickets link starts no screen of its own. It only switches the tab.
        main.newIntent(link("/meus-ingressos"))
        assertEquals(R.id.navigation_qrcode, main.get().navigation!!.selectedItemId)
    }

    @Test
    fun j65_orderLinksNeedALoginAndTheAuthLinkNeedsNone() {
        val main = launch(MainActivity::class.java, link("/meus-pedidos/5"))
        // Signed out, an order link opens nothing: no login screen and no order.
        assertNull(nextScreen())
        main.newIntent(link("/auth"))
        assertEquals(LoginOrSignupActivity::class.java.name, nextScreen()!!.component!!.className)
        loginAs()
        shadowOf(app).clearNextStartedActivities()
        // After loginAs, the same link opens the order detail and stores 5 as the shared order id.
        main.newIntent(link("/meus-pedidos/5"))
        assertEquals(MyOrdersDetailActivity::class.java.name, nextScreen()!!.component!!.className)
        assertEquals(5, MyOrdersSharedData.orderId)
        // An order id that is not a number is ignored, and nothing opens.
        main.newIntent(link("/meus-pedidos/abc"))
        assertNull(nextScreen())
        // A trailing /notificacoes on an order link opens the notifications screen rather than the
        // order.
        main.newIntent(link("/meus-pedidos/5/notificacoes"))
        assertEquals(NotificationsActivity::class.java.name, nextScreen()!!.component!!.className)
        main.newIntent(link("/meus-pedidos"))
        assertEquals(MyOrdersActivity::class.java.name, nextScreen()!!.component!!.className)
        // Once signed in, the auth link opens nothing and only moves to the user tab.
        main.newIntent(link("/auth"))
        assertNull(nextScreen())
        assertEquals(R.id.navigation_user, main.get().navigation!!.selectedItemId)
    }

    @Test
    fun j65_eventLinkOpensTheEventWithItsCouponAndBackGoesHome() {
        // Built as if the system had delivered the link straight to EventDetailActivity. The cp
        // query parameter carries the coupon.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ticket360.com.br/evento/101?cp=VERAO10")).setClass(app, EventDetailActivity::class.java)
        val event = launch(EventDetailActivity::class.java, link).get()
        // The title appears only after the event has loaded from the test server.
        idleUntil { event.supportActionBar?.title == "Festival de Verão" }
        assertEquals("VERAO10", Ticket360.eventSharedData!!.coupon)
        shadowOf(app).clearNextStartedActivities()
        // An event opened from a link has no MainActivity beneath it, so back starts MainActivity
        // and finishes the event screen.
        event.onBackPressed()
        assertEquals(MainActivity::class.java.name, nextScreen()!!.component!!.className)
        assertTrue(event.isFinishing)
    }

    @Test
    fun j66_myTicketsShortcutOpensTheTicketsTab() {
        // setPackage limits resolution to this app's own manifest.
        val shortcut = Intent(MainActivity.SHORTCUT_QR_CODE_ACTION).setPackage(app.packageName)
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(shortcut, 0)!!.activityInfo.name)
        val main = launch(MainActivity::class.java, Intent(shortcut).setClass(app, MainActivity::class.java)).get()
        assertEquals(R.id.navigation_qrcode, main.navigation!!.selectedItemId)
        // Selecting the tab also makes its MyTicketsFragment the primary navigation fragment.
        assertTrue(main.supportFragmentManager.primaryNavigationFragment is MyTicketsFragment)
    }

    @Test
    fun j67_reminderIsPostedAndItsTapOpensTheTicket() {
        val main = launch(MainActivity::class.java)
        // Sends the reminder broadcast the app listens for. Its extras give the title, the message
        // and the event id "101".
        app.sendBroadcast(Intent("local_notification_action").setPackage(app.packageName)
            .putExtra("local_notification_title", "Festival de Verão é amanhã")
            .putExtra("local_notification_message", "Seu ingresso está em Meus Ingressos")
            .putExtra("local_notification_event_id", "101"))
        // Idling the main looper lets the receiver run and post the notification before it is
        // looked up.
        ShadowLooper.idleMainLooper()
        val manager = app.getSystemService(NotificationManager::class.java)
        // single throws unless exactly one notification was posted.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("reminder_channel_id", posted.channelId)
        assertEquals("Festival de Verão é amanhã", shadowOf(posted).contentTitle)
        shadowOf(app).clearNextStartedActivities()
        // Feeds the reminder's PendingIntent to MainActivity as a new intent, just as a tap would.
        // The app then shows the tickets tab and opens the ticket for event 101.
        main.newIntent(shadowOf(posted.contentIntent).savedIntent)
        assertEquals(R.id.navigation_qrcode, main.get().navigation!!.selectedItemId)
        val ticket = nextScreen()!!
        assertEquals(MyTicketsDetailActivity::class.java.name, ticket.component!!.className)
        assertEquals(101, JSONObject(ticket.getStringExtra("selected_notification_action")!!).getJSONObject("data").getInt("eventId"))
    }

    @Test
    fun j68_helpCentreOpensInAWebViewAndWhatsAppLinksGoToTheApp() {
        val main = launch(MainActivity::class.java).get()
        showTab(main, R.id.navigation_user).requireView().findViewById<RecyclerView>(R.id.userRecyclerView)!!.tapRow("Central de Ajuda")
        val web = launch(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).get()
        assertEquals("Central de Ajuda", web.supportActionBar!!.title)
        val page = web.view<WebView>(R.id.webview)
        // The help page is loaded from the test server's base URL, not from the public site.
        assertEquals("${server.url}/api/v4_main/central-de-ajuda", shadowOf(page).lastLoadedUrl)
        assertTrue(page.settings.javaScriptEnabled && page.settings.domStorageEnabled)
        val client = shadowOf(page).webViewClient
        // WhatsApp web links are intercepted, returning true, and rewritten to the whatsapp:
        // scheme so that the app opens.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://api.whatsapp.com/send?phone=5511987654321"))
        assertEquals("whatsapp://send?phone=5511987654321", shadowOf(web).nextStartedActivity.dataString)
        // Without the WhatsApp app the link opens in the browser
        withBrowserOnly()
        // Once only a browser resolves, starting the whatsapp: intent fails. The same link is then
        // opened as an https URL instead.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://api.whatsapp.com/send?phone=5511987654321"))
        assertEquals("https://api.whatsapp.com/send?phone=5511987654321", shadowOf(web).nextStartedActivity.dataString)
        // Links to the app's own site return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://www.ticket360.com.br/ajuda/2"))
    }

    @Test
    fun j68_termsDialogLoadsOnlyItsOwnPage() {
        val terms = launch(PaymentTermsActivity::class.java).get()
        terms.view<View>(R.id.read_terms_button).performClick()
        ShadowLooper.idleMainLooper()
        // The dialog is found by the tag it was shown with. Showing a dialog fragment commits
        // through the looper, which is why the test idles first.
        val dialog = terms.supportFragmentManager.findFragmentByTag("terms_dialog_fragment") as WebViewDialogFragment
        val page = dialog.dialog!!.findViewById<WebView>(R.id.web_view)!!
        assertEquals("${server.url}/api/v4_main/termos-de-uso", shadowOf(page).lastLoadedUrl)
        // The page stays hidden until onPageFinished reports that loading is done.
        assertEquals(View.GONE, page.visibility)
        val client = shadowOf(page).webViewClient
        client.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        assertEquals(View.VISIBLE, page.visibility)
        // Any other host is intercepted, so the dialog never moves away from the terms page.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://elsewhere.example/"))
        dialog.dialog!!.findViewById<View>(R.id.cancel_button)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Cancel dismisses the dialog, and once the looper runs it is gone from the fragment
        // manager.
        assertNull(terms.supportFragmentManager.findFragmentByTag("terms_dialog_fragment"))
    }

    @Test
    fun j69_rateTheAppOpensTheStoreOrElseItsWebPage() {
        val main = launch(MainActivity::class.java).get()
        val rows = showTab(main, R.id.navigation_user).requireView().findViewById<RecyclerView>(R.id.userRecyclerView)!!
        shadowOf(app).clearNextStartedActivities()
        rows.tapRow("Avaliar Aplicativo")
        // The market: scheme is tried first. With only a browser installed, that start fails, and
        // the same details page is opened over http.
        assertEquals("market://details?id=air.com.ticket360", nextScreen()!!.dataString)
        withBrowserOnly()
        rows.tapRow("Avaliar Aplicativo")
        assertEquals("http://play.google.com/store/apps/details?id=air.com.ticket360", nextScreen()!!.dataString)
    }

    @Test
    fun j70_screensAndFaultsReachAnalyticsAndCrashReports() {
        loginAs()
        launch(MyWalletActivity::class.java)
        // After login, the user id becomes the crash-report user id.
        assertEquals("1001", FirebaseCrashlytics.getInstance().userId)
        // The last screen_view event must name the wallet screen.
        val screen = FirebaseAnalytics.getInstance(app).loggedEvents.last { it.name == FirebaseAnalytics.Event.SCREEN_VIEW }
        assertEquals("Minha Carteira", screen.params.getString("screen_name"))
        // The event id "festival" fails to parse as a number. The error is recorded as a crash
        // report instead of failing the click.
        click(JSONObject().put("id", "festival")) // a push whose event id is no number
        assertTrue(FirebaseCrashlytics.getInstance().recordedExceptions.last() is NumberFormatException)
        assertTrue(FirebaseCrashlytics.getInstance().recordedExceptions.last().message!!.contains("festival"))
    }

    @Test
    fun j71_pushIdentityFollowsLoginAndLogout() {
        // Logging out first means the external id starts unset, so the test checks what the login
        // form sets.
        OneSignal.logout() // the device starts as an anonymous push user
        val login = launch(LoginActivity::class.java).get()
        login.view<EditText>(R.id.input_email).setText(DEMO_EMAIL)
        login.view<EditText>(R.id.input_password).setText(DEMO_PASSWORD)
        login.view<View>(R.id.login_button).performClick()
        // Submitting the login form sets the push external id to the account's id and tags the
        // name.
        idleUntil { OneSignal.User.externalId == "1001" }
        assertEquals("Ana Souza", OneSignal.User.tags["nome"])
        loginAs()
        val main = launch(MainActivity::class.java).get()
        // Signing out goes through the "Sair" row and then the positive button of the confirmation
        // dialog.
        showTab(main, R.id.navigation_user).requireView().findViewById<RecyclerView>(R.id.userRecyclerView)!!.tapRow("Sair")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Logout clears both the external id and every tag.
        assertEquals("", OneSignal.User.externalId)
        assertTrue(OneSignal.User.tags.isEmpty())
    }

    @Test
    fun j72_noConnectionShowsItsMessageAndReconnectingReloads() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Keeps the online network info so it can be restored later.
        val online = app.getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo
        // A null active network makes the device look offline when MainActivity starts.
        connectivity.setActiveNetworkInfo(null)
        val main = launch(MainActivity::class.java).get()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, main.view<View>(R.id.no_connection_message).visibility)
        assertEquals(app.getString(R.string.msg_no_connection_title), main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text)
        connectivity.setActiveNetworkInfo(online)
        // The connectivity broadcast is what tells the app to reload. Restoring the network alone
        // would not trigger anything.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val list = main.view<RecyclerView>(R.id.highlightsList)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The message is made INVISIBLE, not GONE, once the highlights are back.
        assertEquals(View.INVISIBLE, main.view<View>(R.id.no_connection_message).visibility)
    }

    @Test
    fun j73_startAsksForLocationThenNotifications() {
        // The notification prompt is detected from OneSignal log lines that start with
        // "notification permission".
        fun notificationsAsked() = ShadowLog.getLogsForTag("OneSignal").any { it.msg.startsWith("notification permission") }
        val main = launch(MainActivity::class.java).get()
        val asked = shadowOf(main).lastRequestedPermission
        // Only the two location permissions are asked at start.
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        // settle(300) lets time pass, showing that the notification prompt waits for the location
        // answer rather than for a delay.
        settle(300)
        assertFalse(notificationsAsked())
        val denied = PackageManager.PERMISSION_DENIED
        // Denying both location permissions still leads to the notification prompt.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(denied, denied))
        idleUntil { notificationsAsked() }
    }

    /** The next screen the app started (the system's permission prompts left aside). */
    private fun nextScreen(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }
        .firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }

    /**
     * Builds an explicit intent to MainActivity, so the link is handled there without resolving
     * the manifest filters.
     */
    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ticket360.com.br$path")).setClass(app, MainActivity::class.java)

    /** A tap on a push notification, as OneSignal hands it to the app; answers the screen it started. */
    private fun click(data: JSONObject?, url: String? = null): Intent {
        // Clears earlier starts so the returned intent is the one this click caused. The !! then
        // fails the test if the click opened nothing.
        shadowOf(app).clearNextStartedActivities()
        OneSignal.Notifications.deliverClick(data, url)
        return nextScreen()!!
    }

    /** A device whose only app for web links is a browser (no store, no WhatsApp). */
    private fun withBrowserOnly() {
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The app's fallbacks depend on that.
        shadowOf(app).checkActivities(true)
        // A browser registered only for VIEW on http and https. It does not match the market: or
        // whatsapp: schemes.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
        })
    }

    /** Bruno, on his phone, sends his ticket of event 104 to Ana (E?? transfer through the API). */
    private fun brunoSendsATicketToAna() {
        // Signs in as the second account on a device of its own and takes that account's auth
        // headers.
        val auth = headers(session(SECOND_EMAIL, SECOND_PASSWORD, device = "bruno-phone"))
        // Takes the id of the first ticket of the first event in that account's ticket list.
        val ticket = api("/api/v9_usuarios/meus-ingressos", emptyMap(), auth).asJsonObject["eventos"].asJsonArray[0].asJsonObject["ingressos"].asJsonArray[0].asJsonObject["id"].asInt
        // The transfer names the demo account's email as the receiver. A captcha token is sent
        // with the request.
        val sent = api("/api/v5_usuarios_transferencia/transfer", mapOf("dados" to """{"ingresso":$ticket,"email":"$DEMO_EMAIL","captcha":"rc.transfer.test"}"""), auth)
        // The response body becomes the failure message, so a refused transfer shows why.
        assertTrue(sent.toString(), sent.asJsonObject["success"].asBoolean)
    }
}

/** Helpers shared by the job tests of this area (in an object, so no other file's top-level names clash). */
internal object SystemUi {

    /** Chooses a bottom-navigation tab as a tap would and answers its fragment. */
    internal fun showTab(main: MainActivity, itemId: Int): Fragment {
        // Setting selectedItemId runs the same listener a tap would. Idling lets the fragment
        // transaction commit before the fragment is read.
        main.navigation!!.selectedItemId = itemId
        ShadowLooper.idleMainLooper()
        return main.supportFragmentManager.primaryNavigationFragment!!
    }

    /** The texts of the list's row [position], bound as the list binds it. */
    internal fun RecyclerView.rowTexts(position: Int): List<String> {
        // The row is bound into a fresh holder, so its texts come from the adapter even for rows
        // that are not on screen.
        val row = boundRow(position)
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            // Hidden TextViews are skipped. Non-breaking spaces become plain spaces so assertions
            // can use ordinary text.
            if (v is TextView && v.visibility == View.VISIBLE) texts += v.text.toString().replace('\u00A0', ' ')
            // Walks the whole view tree in depth-first order, so texts come out in layout order.
            if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(row)
        return texts
    }

    /**
     * Returns the first row whose texts include [text]. It throws NoSuchElementException when no
     * row matches.
     */
    internal fun RecyclerView.rowOf(text: String): Int =
        (0 until adapter!!.itemCount).first { rowTexts(it).contains(text) }

    /** Taps the row that shows [text], as a finger on it would. */
    internal fun RecyclerView.tapRow(text: String) {
        // Clicks a freshly bound copy of the row, which works only when the adapter sets the click
        // listener while creating or binding the row.
        boundRow(rowOf(text)).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.boundRow(position: Int): View {
        // Creating and binding the holder directly bypasses the RecyclerView's layout and
        // recycling. The position must be below the adapter's item count.
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = a.createViewHolder(this, a.getItemViewType(position))
        a.bindViewHolder(holder, position)
        return holder.itemView
    }

    /** Lays the screen out and lets frames pass until [done] holds (pagers and tabs move over frames). */
    internal fun AppTest.frameUntil(activity: Activity, done: () -> Boolean) = idleUntil {
        val decor = activity.window.decorView
        // Each pass measures the decor view exactly at 1080 by 1920 and lays it out, so views get
        // real sizes.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        // Advances the main looper by 16 ms, about one frame at 60 frames a second, before
        // checking [done] again.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        done()
    }
}
