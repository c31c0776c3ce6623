/*
 * Drives the ticket, transfer, validations wizard and order screens end to end under Robolectric
 * against the test server, checking both what each screen shows and what the server records
 * afterwards. Each test first arranges server state through direct API calls made as another
 * device would: buying, paying, sending or cancelling transfers, and checking tickets in. It then
 * launches activities, clicks views and waits with idleUntil or settle before asserting. The
 * server helpers (tickets, ticketsOf, buy, transferAction) read or change accounts through the
 * JSON API, while the screen helpers (ticketsTab, openEvent, myOrders, openOrder) open a screen
 * and wait until its list has rows. Robolectric only records the activities an activity starts, so
 * each screen helper pulls the started Intent from the shadow and launches that activity itself,
 * which keeps the extras the app put there. freshCaches runs before every test, so static state
 * left by one test cannot reach the next.
 */
package air.com.ticket360.jobs

import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.Activities.MyOrdersActivity
import air.com.ticket360.Activities.MyOrdersDetailActivity
import air.com.ticket360.Activities.MyQRCodeActivity
import air.com.ticket360.Activities.MyTicketsDetailActivity
import air.com.ticket360.Activities.PdfViewerActivity
import air.com.ticket360.Activities.ValidationsWizardActivity
import air.com.ticket360.AppTest
import air.com.ticket360.R
import air.com.ticket360.Services.UserMessagesService
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Jobs J46–J58: my tickets, ticket detail and QR codes, calendar, transfers, validations wizard, my QR code, orders. */
class TicketsJobsTest : AppTest() {

    /** A fresh process: the app's in-memory notification and selection caches start empty. */
    @Before
    fun freshCaches() {
        // Cleared because this model is static and outlives every activity.
        // j53_newAccountConfirmsEmailThenPhoneBeforeItsTickets waits for it to hold exactly two
        // notifications, and a model left over from an earlier test could already satisfy that
        // count or spoil it.
        UserMessagesService.userMessagesModel = null
        // Both shared data objects are reset so that nothing kept by an earlier test reaches this
        // test's tickets or orders screens.
        air.com.ticket360.Data.MyTicketsSharedData.reset()
        air.com.ticket360.Data.MyOrdersSharedData.reset()
    }

    // ---------------------------------------------------------------- what other devices and accounts do

    private fun tickets(s: Pair<String, String>) =
        api("/api/v9_usuarios/meus-ingressos", mapOf("cli_idCliente" to s.first, "token" to s.second)).asJsonObject["eventos"].asJsonArray
            .map { it.asJsonObject }

    /**
     * Picks the event whose id matches from the meus-ingressos list and returns its ingressos as
     * objects. An event the account holds no tickets for yields an empty list, not null, and the
     * transfer and cancel tests rely on that when they assert isEmpty.
     */
    private fun ticketsOf(s: Pair<String, String>, event: Int) =
        tickets(s).firstOrNull { it["id"].asInt == event }?.get("ingressos")?.asJsonArray?.map { it.asJsonObject } ?: emptyList()

    /** Ana sends one of her Festival de Verão tickets to Bruno, as her other device would. */
    private fun anaSendsTicketToBruno(): Int {
        // Uses its own session, independent of whatever the app is logged in as. Tests call this
        // before loginAs, so the app first meets the transfer on its initial load.
        val ana = session(DEMO_EMAIL, DEMO_PASSWORD)
        // Takes the first ticket of event 101. Returning its id lets j52 pick out that same ticket
        // again after cancelling.
        val ticket = ticketsOf(ana, 101).first()["id"].asInt
        // The request travels as a JSON string in the dados form field, built by string template.
        // Note that the ticket id is sent quoted, as a JSON string.
        val dados = """{"ingresso":"$ticket","email":"$SECOND_EMAIL","device":{"uuid":"other"},"location":{},"captcha":"rc.transfer.test"}"""
        // Fails the test here, before any screen opens, if the server refuses the transfer.
        assertTrue(api("/api/v5_usuarios_transferencia/transfer", mapOf("dados" to dados), headers(ana)).asJsonObject["success"].asBoolean)
        return ticket
    }

    /**
     * Posts to the named action (receive, cancel) with the ticket's transfer id as codigo, so the
     * ticket passed in must already carry a transfer object or the lookup throws. The callers
     * shown ignore the returned JSON.
     */
    private fun transferAction(s: Pair<String, String>, action: String, ticket: JsonObject) =
        api("/api/v4_usuarios_transferencia/$action", mapOf("cli_idCliente" to s.first, "token" to s.second,
            "codigo" to ticket["transfer"].asJsonObject["id"].asString))

    /** An order bought from another device: [payment] is the E15 `pagamento` object. */
    private fun buy(s: Pair<String, String>, event: Int, ticketType: Int, quantity: Int, payment: String): Int {
        // Builds an order for quantity tickets of a single ticket type. The payment text is
        // inserted raw, so it must itself be valid JSON, such as the Pix object or VISA.
        val dados = """{"evento":{"id":$event,"cli_idCliente":"${s.first}","ingressos":[{"id":$ticketType,"quantidade":$quantity}],"pagamento":$payment}}"""
        val r = api("/api/v10_vendas/finalizar", mapOf("dados" to dados), headers(s)).asJsonObject
        // A refused sale fails with the whole server reply as the message. On success the order
        // number arrives as a string in pedido and is parsed with toInt, which throws if it is not
        // numeric.
        assertTrue(r.toString(), r["success"].asBoolean)
        return r["pedido"].asString.toInt()
    }

    // ---------------------------------------------------------------- the app's screens

    private fun ticketsTab(): Pair<MainActivity, RecyclerView> {
        // Started the way the launcher would start it, with ACTION_MAIN and CATEGORY_LAUNCHER.
        val main = launch(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get()
        // Selecting the QR code item of the bottom navigation is what brings up my_tickets_list.
        main.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_qrcode
        val list = main.view<RecyclerView>(R.id.my_tickets_list)
        // Waits for both adapter items and laid-out children, because card() and getChildAt only
        // see children, and those exist only after layout.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        return main to list
    }

    /**
     * Searches only the attached children. A card scrolled out of view is therefore not found, and
     * first throws NoSuchElementException, as it also does when no title matches exactly.
     */
    private fun RecyclerView.card(title: String): View = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.title_text_view)!!.text == title }

    /** The screen of class [cls] that this activity started (MainActivity also asks for permissions meanwhile). */
    private fun android.app.Activity.started(cls: Class<*>): Intent =
        generateSequence { shadowOf(this).nextStartedActivity }.first { it.component?.className == cls.name }

    /**
     * Opens the tickets tab, taps the event's card and launches the detail screen with the very
     * Intent the app started, so the detail receives whatever extras the tab put there.
     */
    private fun openEvent(eventName: String): Pair<MyTicketsDetailActivity, RecyclerView> {
        val (main, list) = ticketsTab()
        list.card(eventName).performClick()
        val started = main.started(MyTicketsDetailActivity::class.java)
        val detail = launch(MyTicketsDetailActivity::class.java, started).get()
        val cards = detail.view<RecyclerView>(R.id.tickets_recycler_view)
        // Waits for at least one ticket card only. Callers that need more cards wait again
        // themselves, as the Camarote test does for three.
        idleUntil { cards.childCount > 0 }
        return detail to cards
    }

    /**
     * The card payment object for buy. In the tests that use it, the tickets stay pending and the
     * validations wizard asks for a card statement code.
     */
    private val VISA = """{"id":"Visa","cartao_numero":"4111111111111111","cartao_validade_mes":"12","cartao_validade_ano":"2030","cartao_codigo_seguranca":"123","cartao_nome":"ANA SOUZA","parcela":"1"}"""

    /**
     * The !! throws NullPointerException when the id is absent from the dialog, so a missing view
     * fails the test at the lookup.
     */
    private fun <T : View> Dialog.v(id: Int): T = findViewById<T>(id)!!
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * Robolectric keeps the most recently shown AlertDialog, which may come from an earlier step.
     * The waits below therefore compare by identity against an alert read before the click.
     */
    private fun latestAlert() = ShadowAlertDialog.getLatestAlertDialog()
    private fun alertText() = shadowOf(latestAlert()).message.toString()

    // ---------------------------------------------------------------- J46 my tickets

    @Test
    fun j46_myTicketsShowsTheEventCardsOfTheLoggedInUser() {
        // Logs in as the demo account, whose seeded data the assertions below show holds one event
        // with two tickets.
        loginAs()
        val (main, list) = ticketsTab()
        // The first child is the first card because the list has just been laid out from the top.
        val card = list.getChildAt(0)
        assertEquals("Festival de Verão", card.text(R.id.title_text_view))
        assertEquals("Arena Central", card.text(R.id.local_text_view))
        assertEquals("2 disponíveis", card.text(R.id.available_chip))
        // The pending chip is GONE, not just invisible, when no ticket of the event is held back.
        assertEquals(View.GONE, card.findViewById<View>(R.id.pending_chip)!!.visibility)
        // A non-empty list asks Play's in-app review (the real library; with no Play Store here it declines)
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview") })
        // The venue button starts an ACTION_VIEW Intent with a geo URI.
        card.findViewById<View>(R.id.local_button)!!.performClick()
        // Skips the other intents started meanwhile, such as permission requests, until the first
        // ACTION_VIEW appears.
        val map = generateSequence { shadowOf(main).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        // Decoded before comparing because the address is URL-encoded inside the geo query.
        assertEquals("geo:0,0?q=Avenida Paulista, 1000 - Bela Vista - São Paulo - SP", Uri.decode(map.data.toString()))
    }

    @Test
    fun j46_loggedOutShowsTheLoginMessage() {
        // No loginAs here, so the app starts with no user.
        val main = launch(MainActivity::class.java).get()
        main.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_qrcode
        // A fixed wait instead of idleUntil, because there is no list to fill. Only the tab switch
        // has to be processed.
        settle(300)
        assertTrue(main.view<View>(R.id.not_logged_message).isShown)
        main.view<View>(R.id.not_logged_button).performClick()
        // The assertion is the lookup itself: started() throws if the login screen was never
        // requested.
        main.started(air.com.ticket360.Activities.LoginOrSignupActivity::class.java)
    }

    @Test
    fun j46_refreshBringsInAnOrderPaidElsewhere() {
        loginAs()
        val ana = session(DEMO_EMAIL, DEMO_PASSWORD)
        val (main, list) = ticketsTab()
        // Bought and paid elsewhere after the first load: seen after a refresh; an online event has no venue button
        pay(buy(ana, 110, 1101, 1, """{"id":"Pix"}"""))
        // Without this refresh the tab keeps its first load and the new event never appears.
        shadowOf(main).clickMenuItem(R.id.action_refresh)
        // Two cards: the seeded event plus the one just bought.
        idleUntil { list.childCount == 2 }
        val online = list.card("Palestra Online: Dados no Dia a Dia")
        // A single ticket gets the singular chip text, which is compared verbatim.
        assertEquals("1 disponivel", online.text(R.id.available_chip))
        assertEquals(View.GONE, online.findViewById<View>(R.id.local_button)!!.visibility)
    }

    @Test
    fun j46_withoutTheServerTheCachedTicketsAreShown() {
        loginAs()
        ticketsTab()
        // Once the server stops, every later request fails, so whatever the second visit shows
        // must come from what the first visit stored.
        server.stop()
        // A second MainActivity is launched. Its list can only come from the cache filled by the
        // first visit.
        val (_, list) = ticketsTab()
        assertEquals("Festival de Verão", list.getChildAt(0).text(R.id.title_text_view))
    }

    // ---------------------------------------------------------------- J47 ticket detail

    @Test
    fun j47_ticketDetailShowsHolderAndTicketCardsWithQrCodes() {
        loginAs()
        val (detail, cards) = openEvent("Festival de Verão")
        assertEquals("Ana Souza", detail.view<TextView>(R.id.userName).text.toString())
        // The CPF is shown with its dot and dash mask applied.
        assertEquals("529.982.247-25", detail.view<TextView>(R.id.userCPF).text.toString())
        val first = cards.getChildAt(0)
        // Cards are numbered from one against the event's total, here two.
        assertEquals("Ingresso 1 de 2", first.text(R.id.title_text_view))
        assertEquals("Pista", first.text(R.id.ticket_sector_name_text_view))
        val qr = first.findViewById<ImageView>(R.id.qrCodeImage)!!
        assertTrue(qr.isShown)
        // Requires a generated bitmap, not just a visible empty view. The cast fails if a
        // different drawable type is set.
        assertNotNull((qr.drawable as BitmapDrawable).bitmap)
        // Menu info: the instructions the list came with
        shadowOf(detail).clickMenuItem(R.id.action_info)
        // Lets the dialog fragment transaction commit before the lookup by tag.
        settle(200)
        assertNotNull(detail.supportFragmentManager.findFragmentByTag("info_dialog_fragment"))
    }

    @Test
    fun j47_usedTicketShowsItsEntryAndRefreshBringsItIn() {
        loginAs()
        val (detail, cards) = openEvent("Festival de Verão")
        val ana = session(DEMO_EMAIL, DEMO_PASSWORD)
        // Checks in the first ticket through a test-only endpoint after the detail is already on
        // screen, so only the refresh can reveal it.
        api("/_test/checkin", mapOf("ingresso" to ticketsOf(ana, 101).first()["id"].asString))
        shadowOf(detail).clickMenuItem(R.id.action_refresh)
        // The null-tolerant chain keeps polling while the list rebinds, since the first child can
        // be missing mid-reload.
        idleUntil { cards.getChildAt(0)?.findViewById<View>(R.id.used_ticket_content)?.isShown == true }
        assertTrue(cards.getChildAt(0).text(R.id.used_ticket_info_text).startsWith("Entrada efetuada em"))
        // A used ticket no longer offers its actions button.
        assertFalse(cards.getChildAt(0).findViewById<View>(R.id.ticket_actions_button)!!.isShown)
    }

    // ---------------------------------------------------------------- J48 calendar

    /** A calendar app on the device, and the event insert that [screen] then starts. */
    private fun installCalendarApp() {
        // Registers a fake calendar editor whose filter matches ACTION_INSERT on content URIs with
        // the com.android.calendar authority, so the app's insert Intent resolves to an activity.
        val editor = ComponentName("com.example.calendar", "com.example.calendar.Edit")
        shadowOf(app.packageManager).addActivityIfNotPresent(editor)
        shadowOf(app.packageManager).addIntentFilterForActivity(editor, IntentFilter(Intent.ACTION_INSERT)
            .apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content"); addDataAuthority("com.android.calendar", null) })
    }

    private fun calendarInsert(screen: android.app.Activity): Intent {
        lateinit var started: Intent
        // Drains the started intents on each pass, skipping the others, until an ACTION_INSERT
        // appears. The lateinit variable carries the match out, because the lambda itself has to
        // return a Boolean.
        idleUntil { generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_INSERT }?.also { started = it } != null }
        return started
    }

    @Test
    fun j48_calendarButtonAddsTheEventFromTheICal() {
        loginAs()
        // Registered before the button is clicked, so the insert has a handler when the app looks
        // for one.
        installCalendarApp()
        val (main, list) = ticketsTab()
        list.card("Festival de Verão").findViewById<View>(R.id.calendar_button)!!.performClick()
        val started = calendarInsert(main)
        assertEquals(Intent.ACTION_INSERT, started.action)
        assertEquals("Festival de Verão", started.getStringExtra(CalendarContract.Events.TITLE))
        // The location joins the venue name with its address.
        assertEquals("Arena Central, Avenida Paulista 1000, São Paulo", started.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
        // Only checks that the begin time lies in the future, not its exact value.
        assertTrue(started.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) > System.currentTimeMillis())
    }

    // ---------------------------------------------------------------- J49–J52 transfers

    @Test
    fun j49_transferATicketToAnotherAccount() {
        loginAs()
        val (detail, cards) = openEvent("Festival de Verão")
        // On a ticket with no transfer under way, the actions button opens the transfer picker
        // dialog fragment.
        cards.getChildAt(0).findViewById<View>(R.id.ticket_actions_button)!!.performClick()
        settle(200)
        // The views live in the DialogFragment's Dialog, not in the activity, so the lookups go
        // through dialog.
        val picker = (detail.supportFragmentManager.findFragmentByTag("transfer_dialog_fragment") as DialogFragment).dialog!!
        picker.v<TextView>(R.id.input_transfer_email).text = SECOND_EMAIL
        picker.v<View>(R.id.transfer_button).performClick()
        // The confirm button appears only after the server resolves the e-mail to an account,
        // whose name is then shown.
        idleUntil { picker.v<View>(R.id.confirm_transfer_button).isShown }
        assertEquals("Bruno Lima", picker.v<TextView>(R.id.transfer_user_name).text.toString())
        picker.v<View>(R.id.confirm_transfer_button).performClick()
        settle(200)
        // The latest dialog is the confirmation raised by confirm. Its positive button sends the
        // transfer, and its title turns to Feito! on success.
        val confirm = ShadowDialog.getLatestDialog()
        confirm.v<View>(R.id.transfer_confirmation_positive_button).performClick()
        idleUntil { confirm.v<TextView>(R.id.transfer_confirmation_title).text == "Feito!" }
        // Bruno's account now has it waiting for him; Ana's card, once refreshed, says so
        val bruno = session(SECOND_EMAIL, SECOND_PASSWORD)
        // Read from the receiver's account: its single ticket of the event carries the transfer
        // action recebido.
        assertEquals("recebido", ticketsOf(bruno, 101).single()["transfer"].asJsonObject["action"].asString)
        // The card only shows the transfer block naming the receiver after this done dialog is
        // dismissed.
        confirm.v<View>(R.id.transfer_confirm_ok_button).performClick()
        idleUntil { cards.getChildAt(0)?.findViewById<View>(R.id.transfer_actions_content)?.isShown == true }
        assertTrue(cards.getChildAt(0).text(R.id.transfer_info_text).contains("Bruno Lima"))
    }

    @Test
    fun j49_dearTicketAsksForTheEmailedCodeAndBadReceiversAreRefused() {
        loginAs()
        val ana = session(DEMO_EMAIL, DEMO_PASSWORD)
        // Buys and pays one ticket of type 1014 of event 101. The assertions below show it lands
        // in the Camarote sector, and this is the ticket that gets transferred.
        pay(buy(ana, 101, 1014, 1, """{"id":"Pix"}"""))
        val (detail, cards) = openEvent("Festival de Verão")
        // Waits for three tickets. Either the children or the adapter count reaching three is
        // enough, since not every card may be laid out.
        idleUntil { cards.childCount == 3 || cards.adapter!!.itemCount == 3 }
        // Scrolls to the third card so that it becomes an attached child that getChildAt can
        // reach.
        cards.scrollToPosition(2); settle(200)
        val card = (0 until cards.childCount).map { cards.getChildAt(it) }.first { it.text(R.id.ticket_sector_name_text_view) == "Camarote" }
        card.findViewById<View>(R.id.ticket_actions_button)!!.performClick()
        settle(200)
        val picker = (detail.supportFragmentManager.findFragmentByTag("transfer_dialog_fragment") as DialogFragment).dialog!!
        // invalid e-mail: field error; unknown account: the server's message
        picker.v<TextView>(R.id.input_transfer_email).text = "bruno@"
        picker.v<View>(R.id.transfer_button).performClick()
        assertFalse(picker.v<View>(R.id.confirm_transfer_button).isShown)
        picker.v<TextView>(R.id.input_transfer_email).text = "ninguem@example.com"
        // Moves Robolectric's clock on two seconds before tapping the same button again. The same
        // step precedes every repeated tap in this file.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        picker.v<View>(R.id.transfer_button).performClick()
        // For an address with no account, the server's message ends up in the dialog's error view.
        idleUntil { picker.v<View>(R.id.transfer_error_result).isShown }
        assertTrue(picker.v<TextView>(R.id.transfer_error_result).text.contains("Não encontramos"))
        picker.v<TextView>(R.id.input_transfer_email).text = SECOND_EMAIL
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        picker.v<View>(R.id.transfer_button).performClick()
        idleUntil { picker.v<View>(R.id.confirm_transfer_button).isShown }
        picker.v<View>(R.id.confirm_transfer_button).performClick()
        settle(200)
        val confirm = ShadowDialog.getLatestDialog()
        confirm.v<View>(R.id.transfer_confirmation_positive_button).performClick()
        // For this ticket, confirming opens a validation bottom sheet rather than finishing. The
        // wait is for that fragment's view to be created.
        idleUntil { detail.supportFragmentManager.findFragmentByTag("BottomSheetTransferValidationDialog")?.view != null }
        val sheet = detail.supportFragmentManager.findFragmentByTag("BottomSheetTransferValidationDialog")!!.requireView()
        // The code the server issued for this e-mail and purpose, read through the test helper.
        // Its characters 0 to 5 go into boxes 01 to 06.
        val code = code(DEMO_EMAIL, "transfer")
        listOf(R.id.email_code_01, R.id.email_code_02, R.id.email_code_03, R.id.email_code_04, R.id.email_code_05, R.id.email_code_06)
            .forEachIndexed { i, id -> sheet.findViewById<TextView>(id)!!.text = code[i].toString() }
        sheet.findViewById<View>(R.id.verification_button)!!.performClick()
        // The same confirmation dialog turns to Feito! once the e-mailed code is accepted.
        idleUntil { confirm.v<TextView>(R.id.transfer_confirmation_title).text == "Feito!" }
        val bruno = session(SECOND_EMAIL, SECOND_PASSWORD)
        // single() also asserts that the receiver holds exactly one ticket of the event.
        assertEquals("Camarote", ticketsOf(bruno, 101).single()["setor"].asString)
    }

    @Test
    fun j50_acceptAReceivedTransfer() {
        // Sent before login, so the first load already shows the ticket as received.
        anaSendsTicketToBruno()
        loginAs(SECOND_EMAIL, SECOND_PASSWORD)
        val (_, cards) = openEvent("Festival de Verão")
        val card = cards.getChildAt(0)
        assertTrue(card.text(R.id.transfer_info_text).contains("Ana Souza"))
        // A ticket still awaiting acceptance shows no QR code.
        assertFalse(card.findViewById<View>(R.id.qrCodeImage)!!.isShown)
        card.findViewById<View>(R.id.transfer_accept_button)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.v<View>(R.id.transfer_accept_positive_button).performClick()
        idleUntil { dialog.v<TextView>(R.id.transfer_accept_title).text == "Feito!" }
        dialog.v<View>(R.id.transfer_accept_ok_button).performClick()
        // Once accepted, the card is rebound with its QR code visible.
        idleUntil { cards.getChildAt(0)?.findViewById<View>(R.id.qrCodeImage)?.isShown == true }
        // Seen from Ana: sent and accepted
        val sent = ticketsOf(session(DEMO_EMAIL, DEMO_PASSWORD), 101).first { it["transfer"].asJsonObject["action"]?.isJsonNull == false }
        // Gson's asString throws on a JSON null, so an acceptance without a date already fails
        // here, before assertNotNull runs.
        assertNotNull(sent["transfer"].asJsonObject["receiver"].asJsonObject["date"].asString)
    }

    @Test
    fun j50_rejectAReceivedTransferGivesTheTicketBack() {
        anaSendsTicketToBruno()
        loginAs(SECOND_EMAIL, SECOND_PASSWORD)
        val (_, cards) = openEvent("Festival de Verão")
        cards.getChildAt(0).findViewById<View>(R.id.transfer_reject_button)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.v<View>(R.id.transfer_reject_positive_button).performClick()
        idleUntil { dialog.v<TextView>(R.id.transfer_reject_title).text == "Feito!" }
        // After the rejection the receiver has no ticket of the event left.
        assertTrue(ticketsOf(session(SECOND_EMAIL, SECOND_PASSWORD), 101).isEmpty())
        // Both of the sender's tickets have a QR code again. A missing qrcode key counts as no QR,
        // because null == false is false.
        assertEquals(2, ticketsOf(session(DEMO_EMAIL, DEMO_PASSWORD), 101).count { it["qrcode"]?.isJsonNull == false })
    }

    @Test
    fun j51_returnAReceivedTicket() {
        anaSendsTicketToBruno()
        val bruno = session(SECOND_EMAIL, SECOND_PASSWORD)
        // Accepts through the API, so the app loads a ticket that has already been received.
        // single() requires exactly one.
        transferAction(bruno, "receive", ticketsOf(bruno, 101).single())
        loginAs(SECOND_EMAIL, SECOND_PASSWORD)
        val (_, cards) = openEvent("Festival de Verão")
        // On this received ticket, the actions button raises the return dialog rather than the
        // transfer picker.
        cards.getChildAt(0).findViewById<View>(R.id.ticket_actions_button)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.v<TextView>(R.id.transfer_return_subtitle).text.contains("devolver"))
        dialog.v<View>(R.id.transfer_return_positive_button).performClick()
        idleUntil { dialog.v<TextView>(R.id.transfer_return_title).text == "Feito!" }
        assertTrue(ticketsOf(session(SECOND_EMAIL, SECOND_PASSWORD), 101).isEmpty())
        assertEquals(2, ticketsOf(session(DEMO_EMAIL, DEMO_PASSWORD), 101).count { it["qrcode"]?.isJsonNull == false })
    }

    @Test
    fun j52_cancelAPendingTransfer() {
        val sent = anaSendsTicketToBruno()
        loginAs()
        val (_, cards) = openEvent("Festival de Verão")
        // The pending sent card is found by its visible cancel button rather than by its position.
        val card = (0 until cards.childCount).map { cards.getChildAt(it) }.first { it.findViewById<View>(R.id.transfer_cancel_button)!!.isShown }
        assertTrue(card.text(R.id.transfer_info_text).contains("ainda não foi aceito"))
        card.findViewById<View>(R.id.transfer_cancel_button)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.v<View>(R.id.transfer_confirmation_positive_button).performClick()
        idleUntil { dialog.v<TextView>(R.id.transfer_cancelation_title).text == "Feito!" }
        assertTrue(ticketsOf(session(SECOND_EMAIL, SECOND_PASSWORD), 101).isEmpty())
        // The id returned by anaSendsTicketToBruno picks out the very ticket that was sent. Its
        // qrcode must be a string again.
        assertNotNull(ticketsOf(session(DEMO_EMAIL, DEMO_PASSWORD), 101).first { it["id"].asInt == sent }["qrcode"].asString)
    }

    @Test
    fun j50_acceptingATransferAlreadyCancelledShowsTheServerMessage() {
        val sent = anaSendsTicketToBruno()
        loginAs(SECOND_EMAIL, SECOND_PASSWORD)
        val (_, cards) = openEvent("Festival de Verão")
        val ana = session(DEMO_EMAIL, DEMO_PASSWORD)
        // The sender cancels through the API after the receiver's screen has loaded, so the card
        // still offers accept.
        transferAction(ana, "cancel", ticketsOf(ana, 101).first { it["id"].asInt == sent })
        cards.getChildAt(0).findViewById<View>(R.id.transfer_accept_button)!!.performClick()
        ShadowDialog.getLatestDialog().v<View>(R.id.transfer_accept_positive_button).performClick()
        // The server refuses the acceptance, and its message is shown verbatim in an alert.
        idleUntil { latestAlert() != null }
        assertEquals("Esta transferência não está aguardando o seu aceite.", alertText())
    }

    // ---------------------------------------------------------------- J53 validations wizard

    @Test
    fun j53_cardStatementCodeReleasesTheTickets() {
        loginAs()
        val ana = session(DEMO_EMAIL, DEMO_PASSWORD)
        // Two tickets of event 102, bought with the VISA object.
        val order = buy(ana, 102, 1021, 2, VISA)
        pay(order)
        val (main, list) = ticketsTab()
        shadowOf(main).clickMenuItem(R.id.action_refresh)
        idleUntil { list.childCount == 2 }
        // Both tickets are held back, so the card's pending chip shows the count, here 2.
        assertEquals("2 pendentes", list.card("Noite do Rock").text(R.id.pending_chip))
        // Tapping a card with pending tickets starts the validations wizard, not the ticket
        // detail.
        list.card("Noite do Rock").performClick()
        val started = main.started(ValidationsWizardActivity::class.java)
        // The wizard receives the ids of the orders to validate, here exactly one: the order just
        // bought.
        assertEquals(order, started.getIntArrayExtra("orders_ids_extra")!!.single())
        val wizard = launch(ValidationsWizardActivity::class.java, started).get()
        // findViewById returns null until the card statement step is laid out.
        idleUntil { wizard.findViewById<View>(R.id.soft_code_01) != null }
        // The code is looked up by card description and purpose. Its first four characters fill
        // the four boxes.
        val code = code("cartão final 1111", "soft_descriptor")
        listOf(R.id.soft_code_01, R.id.soft_code_02, R.id.soft_code_03, R.id.soft_code_04)
            .forEachIndexed { i, id -> wizard.view<TextView>(id).text = code[i].toString() }
        wizard.view<View>(R.id.soft_descriptor_wizard_send_button).performClick()
        idleUntil { wizard.view<TextView>(R.id.soft_descriptor_wizard_message).text.startsWith("Compra confirmada") }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        // A second tap on the same button, after the confirmation message, closes the wizard.
        wizard.view<View>(R.id.soft_descriptor_wizard_send_button).performClick()
        idleUntil { wizard.isFinishing }
        // Every ticket of event 102 now carries a QR code.
        assertTrue(ticketsOf(ana, 102).all { !it["qrcode"].isJsonNull })
    }

    @Test
    fun j53_newAccountConfirmsEmailThenPhoneBeforeItsTickets() {
        val email = "carla@example.com"
        val dados = """{"email":"$email","senha":"CarlaSenha2026","nome":"Carla","sobrenome":"Dias","cpf":"39053344705","nascimento":"1995-03-02",""" +
            """"celular":"+5511912345678","nacionalidade":"B","device":{"os":"android","uuid":"robolectric-device"},"captcha":"rc.signup.test"}"""
        // Creates the account straight through the signup API. The test name and the steps below
        // show its e-mail and phone then have to be confirmed in the wizard.
        assertTrue(api("/api/v9_usuarios/cadastro", mapOf("dados" to dados)).asJsonObject["success"].asBoolean)
        loginAs(email, "CarlaSenha2026")
        val carla = session(email, "CarlaSenha2026")
        // Buys one ticket of event 108, type 1081, with the payment id D. The order number is not
        // needed afterwards.
        buy(carla, 108, 1081, 1, """{"id":"D"}""")
        val (main, list) = ticketsTab()
        shadowOf(main).clickMenuItem(R.id.action_refresh)
        // Waits until the static model holds two notifications before tapping the card. Because
        // freshCaches cleared it, this count comes from this test's refresh.
        idleUntil { UserMessagesService.userMessagesModel?.notifications?.size == 2 }
        list.card("Encontro de Desenvolvedores").performClick()
        val started = main.started(ValidationsWizardActivity::class.java)
        val wizard = launch(ValidationsWizardActivity::class.java, started).get()
        // E-mail step: send, type the code, continue
        idleUntil { wizard.findViewById<View>(R.id.email_wizard_send_button) != null }
        wizard.view<View>(R.id.email_wizard_send_button).performClick()
        idleUntil { wizard.view<TextView>(R.id.bottom_sheet_email_instructions).text.startsWith("Enviamos") }
        // The prefix email_code_0 plus i gives the box ids email_code_01 to email_code_06.
        enterCode(wizard, code(email, "email_verify"), "email_code_0")
        // The send button turns into CONTINUAR once the e-mail code is verified.
        idleUntil { wizard.view<TextView>(R.id.email_wizard_send_button).let { it.isShown && it.text == "CONTINUAR" } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        wizard.view<View>(R.id.email_wizard_send_button).performClick()
        // Phone step: SMS code, then the wizard has nothing left and closes
        idleUntil { wizard.findViewById<View>(R.id.phone_wizard_send_button) != null }
        wizard.view<View>(R.id.phone_wizard_send_button).performClick()
        idleUntil { wizard.view<TextView>(R.id.bottom_sheet_phone_instructions).text.startsWith("Enviamos") }
        enterCode(wizard, code("+5511912345678", "phone_verify"), "phone_code_0")
        idleUntil { wizard.view<TextView>(R.id.phone_wizard_send_button).let { it.isShown && it.text == "CONTINUAR" } }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        wizard.view<View>(R.id.phone_wizard_send_button).performClick()
        idleUntil { wizard.isFinishing }
        // The new account has exactly one ticket of the event, and it now carries a QR code.
        assertNotNull(ticketsOf(carla, 108).single()["qrcode"].asString)
    }

    /** Types a 6-digit code into the boxes [prefix]1…6 of the current step and taps its verification button. */
    private fun enterCode(screen: android.app.Activity, code: String, prefix: String) {
        (1..6).forEach { i -> screen.view<TextView>(screen.resources.getIdentifier("$prefix$i", "id", screen.packageName)).text = code[i - 1].toString() }
        // The six boxes were found by name at run time: for example, the prefix phone_code_0 with
        // i = 3 resolves to phone_code_03. A code shorter than six characters throws at code[i -
        // 1] before this tap.
        screen.view<View>(R.id.verification_button).performClick()
    }

    @Test
    fun j53_wrongCardStatementCodesAreRefusedThenTheOrderGoesToAnalysis() {
        loginAs()
        val ana = session(DEMO_EMAIL, DEMO_PASSWORD)
        val order = buy(ana, 102, 1021, 2, VISA)
        pay(order)
        // Opened directly with an explicit Intent carrying both extras, skipping the tickets tab.
        // The same Intent is reused below to reopen the wizard.
        val wizardIntent = Intent(app, ValidationsWizardActivity::class.java).putExtra("orders_ids_extra", intArrayOf(order)).putExtra("order_id_extra", order)
        val wizard = launch(ValidationsWizardActivity::class.java, wizardIntent).get()
        idleUntil { wizard.findViewById<View>(R.id.soft_code_01) != null }
        // incomplete code: nothing is sent
        wizard.view<TextView>(R.id.soft_code_01).text = "A"
        wizard.view<View>(R.id.soft_descriptor_wizard_send_button).performClick()
        assertEquals(wizard.getString(R.string.msg_required_field_message), alertText())
        // three wrong codes: refused, the boxes cleared, and the third sends the order to analysis
        repeat(3) {
            // Holds the alert shown before this round, so the wait below can tell when a new alert
            // replaces it.
            val before = latestAlert()
            // The digit 1 in every box, a code the server refuses.
            listOf(R.id.soft_code_01, R.id.soft_code_02, R.id.soft_code_03, R.id.soft_code_04).forEach { wizard.view<TextView>(it).text = "1" }
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
            wizard.view<View>(R.id.soft_descriptor_wizard_send_button).performClick()
            // Compares by identity, because the new alert may carry the same text as the previous
            // one.
            idleUntil { latestAlert() !== before }
            assertTrue(alertText().startsWith("Código incorreto"))
            // The boxes are cleared after each refusal.
            assertEquals("", wizard.view<TextView>(R.id.soft_code_01).text.toString())
        }
        // After the third refusal, the last alert says the order went to analysis, and the wizard
        // stays open.
        assertTrue(alertText().endsWith("enviado para análise."))
        assertFalse(wizard.isFinishing)
        // Opened again, the step only explains the analysis and lets the user go on
        val again = launch(ValidationsWizardActivity::class.java, wizardIntent).get()
        // Launched again with the same Intent, the step shows the analysis block instead of the
        // code boxes.
        idleUntil { again.findViewById<View>(R.id.soft_descriptor_analyse_content)?.isShown == true }
        // The message is loaded into a WebView, so the test reads the shadow's last
        // loadDataWithBaseURL data rather than a TextView.
        val message = shadowOf(again.view<android.webkit.WebView>(R.id.soft_descriptor_analyse_message)).lastLoadDataWithBaseURL.data
        assertTrue(message.contains("O pedido $order está em análise."))
        // The analysis button lets the user go on, and the wizard finishes.
        again.view<View>(R.id.soft_descriptor_wizard_analyse_button).performClick()
        idleUntil { again.isFinishing }
    }

    // ---------------------------------------------------------------- J54 my QR code

    @Test
    fun j54_myQrCodeShowsTheHolderData() {
        loginAs()
        // Launched without extras. The holder data shown comes from the logged-in account.
        val screen = launch(MyQRCodeActivity::class.java).get()
        assertEquals("Ana Souza", screen.view<TextView>(R.id.userName).text.toString())
        assertEquals("529.982.247-25", screen.view<TextView>(R.id.userCPF).text.toString())
        // The birth date is shown as day/month/year.
        assertEquals("14/05/1990", screen.view<TextView>(R.id.userBirthday).text.toString())
    }

    // ---------------------------------------------------------------- J55–J58 orders

    /** User tab → "Meus Pedidos" → the order list, loaded. */
    private fun myOrders(): Pair<MyOrdersActivity, RecyclerView> {
        // Launched without the launcher Intent, unlike ticketsTab.
        val main = launch(MainActivity::class.java).get()
        main.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_user
        val rows = main.view<RecyclerView>(R.id.userRecyclerView)
        idleUntil { rows.childCount > 0 }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.text(R.id.title) == "Meus Pedidos" }.performClick()
        // The row titled Meus Pedidos must start MyOrdersActivity. started() throws if it does
        // not.
        val started = main.started(MyOrdersActivity::class.java)
        val screen = launch(MyOrdersActivity::class.java, started).get()
        val list = screen.view<RecyclerView>(R.id.recycler_view)
        idleUntil { list.childCount > 0 }
        return screen to list
    }

    /** Taps the card of [order] in my orders and opens the order detail, loaded. */
    private fun openOrder(order: Int): MyOrdersDetailActivity {
        val (screen, list) = myOrders()
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.text(R.id.order_number) == "Pedido: $order" }.performClick()
        val started = screen.started(MyOrdersDetailActivity::class.java)
        val detail = launch(MyOrdersDetailActivity::class.java, started).get()
        // Loaded means the scroll view is shown and the tickets list has rows. Both are required
        // before the detail is returned.
        idleUntil { detail.view<View>(R.id.nested_scroll_view).isShown && detail.view<RecyclerView>(R.id.tickets_list).childCount > 0 }
        return detail
    }

    @Test
    fun j55_myOrdersListsTheOrdersWithTheirStatus() {
        loginAs()
        // A new Pix order left unpaid, so the list holds the seeded paid order plus this pending
        // one.
        val pending = buy(session(DEMO_EMAIL, DEMO_PASSWORD), 101, 1011, 1, """{"id":"Pix"}""")
        val (_, list) = myOrders()
        // Two orders, with the newest, unpaid one first.
        assertEquals(2, list.adapter!!.itemCount)
        val newest = list.getChildAt(0)
        assertEquals("Pedido: $pending", newest.text(R.id.order_number))
        assertEquals("Aguardando pagamento", newest.text(R.id.order_status))
        assertEquals("Forma de Pagamento: Pix", newest.text(R.id.order_payment_method))
        assertEquals("Pago", list.getChildAt(1).text(R.id.order_status))
    }

    @Test
    fun j55_cancelledOrderShowsItsDateAndDoesNotOpen() {
        loginAs()
        val ana = session(DEMO_EMAIL, DEMO_PASSWORD)
        val order = buy(ana, 101, 1011, 1, """{"id":"Pix"}""")
        val form = mapOf("cli_idCliente" to ana.first, "token" to ana.second, "idVenda" to order.toString())
        // The first call carries no hash. The second adds the code the server issued for cancel,
        // and only then is the order shown as cancelled.
        api("/api/v9_usuarios/cancelar-pedido", form)
        api("/api/v9_usuarios/cancelar-pedido", form + ("hash" to code(DEMO_EMAIL, "cancel")))
        val (screen, list) = myOrders()
        val card = list.getChildAt(0)
        assertEquals("Cancelado", card.text(R.id.order_status))
        assertTrue(card.text(R.id.cancel_date).startsWith("Cancelado em: "))
        card.performClick()
        // A cancelled card opens nothing: none of the drained intents targets the order detail.
        assertTrue(generateSequence { shadowOf(screen).nextStartedActivity }.none { it.component?.className == MyOrdersDetailActivity::class.java.name })
    }

    @Test
    fun j56_paidOrderDetailShowsValuesAndOpensItsTickets() {
        loginAs()
        val ana = session(DEMO_EMAIL, DEMO_PASSWORD)
        // The seeded ticket's vendaId is the paid order it came from.
        val order = ticketsOf(ana, 101).first()["vendaId"].asInt
        val detail = openOrder(order)
        assertEquals("Status: Pago", detail.view<TextView>(R.id.order_status).text.toString())
        assertEquals("Número do Pedido: $order", detail.view<TextView>(R.id.order_number).text.toString())
        assertTrue(detail.view<TextView>(R.id.resume_total).text.startsWith("Total: R$"))
        val rows = detail.view<RecyclerView>(R.id.tickets_list)
        val header = rows.getChildAt(0)
        assertEquals("Festival de Verão", header.text(R.id.header_title))
        // Three adapter items, the first of them being the event header.
        assertEquals(3, rows.adapter!!.itemCount)
        // A paid order offers the cancel button.
        assertTrue(detail.view<View>(R.id.cancel_order_button).isShown)
        // The header's calendar button (XML onClick on the activity, event id as tag): J48
        installCalendarApp()
        // The header's calendar button goes through the same fake calendar editor as J48.
        header.findViewById<View>(R.id.calendar_button)!!.performClick()
        assertEquals("Festival de Verão", calendarInsert(detail).getStringExtra(CalendarContract.Events.TITLE))
        header.findViewById<View>(R.id.tickets_button)!!.performClick()
        // The header's tickets button starts the ticket detail, and started() throws if it does
        // not.
        detail.started(MyTicketsDetailActivity::class.java)
    }

    @Test
    fun j57_pendingPixOrderShowsQrAndCopyAndAlreadyPaidReloads() {
        loginAs()
        val order = buy(session(DEMO_EMAIL, DEMO_PASSWORD), 101, 1011, 1, """{"id":"Pix"}""")
        // The Pix sheet sizes its QR from the activity's display, which only a real activity context has
        System.setProperty("robolectric.createActivityContexts", "true")
        val detail = try { openOrder(order) } finally { System.clearProperty("robolectric.createActivityContexts") }
        assertTrue(detail.view<View>(R.id.pix_card_view).isShown)
        detail.view<View>(R.id.pix_open_button).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The Pix sheet's QR must be a generated bitmap.
        assertNotNull((sheet.v<ImageView>(R.id.pix_qrcode).drawable as BitmapDrawable).bitmap)
        detail.view<View>(R.id.pix_copy_code_button).performClick()
        // The copy button puts the Pix code on the system clipboard.
        val clip = (detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!
        // Only the prefix of the copied code is checked.
        assertTrue(clip.getItemAt(0).text.startsWith("000201"))
        pay(order)
        // Paid on the server first. This button then reloads the order, which now shows as paid.
        detail.view<View>(R.id.pix_already_paid_button).performClick()
        idleUntil { detail.view<TextView>(R.id.order_status).text == "Status: Pago" && detail.view<View>(R.id.nested_scroll_view).isShown }
        // Once the order is paid, the Pix card is no longer shown.
        assertFalse(detail.view<View>(R.id.pix_card_view).isShown)
    }

    @Test
    fun j57_pendingBoletoOrderShowsTheLineAndOpensThePdf() {
        loginAs()
        val order = buy(session(DEMO_EMAIL, DEMO_PASSWORD), 101, 1011, 1, """{"id":"Boleto"}""")
        val detail = openOrder(order)
        // Only the prefix of the printed line is checked.
        assertTrue(detail.view<TextView>(R.id.barcode_line).text.startsWith("00190."))
        detail.view<View>(R.id.copy_barcode_button).performClick()
        val clip = (detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!
        // The copied text is the printed line with every non-digit removed, such as its dots and
        // spaces.
        assertEquals(detail.view<TextView>(R.id.barcode_line).text.filter { it.isDigit() }.toString(), clip.getItemAt(0).text.toString())
        detail.view<View>(R.id.view_barcode_button).performClick()
        val started = detail.started(PdfViewerActivity::class.java)
        // The PDF URL ends with the order number.
        assertTrue(started.getStringExtra("pdf_url")!!.endsWith("/boleto/$order.pdf"))
        val pdf = launch(PdfViewerActivity::class.java, started).get()
        assertEquals("Boleto Pedido N.º $order", pdf.supportActionBar!!.title)
        // Waits until the viewer has added its rendered content to the container.
        idleUntil { pdf.view<android.view.ViewGroup>(R.id.pdf_viewer_container).childCount > 0 }
    }

    @Test
    fun j57_pendingAmeOrderOpensTheStoreOrTheAmeApp() {
        loginAs(SECOND_EMAIL, SECOND_PASSWORD)
        // Bruno's AME order placed on the website (the stand-in's seed order 5003) waits for payment in the AME app
        val detail = openOrder(5003)
        val open = detail.view<android.widget.Button>(R.id.ame_open_button)
        assertTrue(detail.view<View>(R.id.ame_card_view).isShown)
        // With no activity registered for that package, the button offers to download the app.
        assertEquals("BAIXAR O APP AME", open.text.toString())
        open.performClick()
        // The first started intent is a market details link for the payment app's package.
        assertEquals("market://details?id=com.b2winc.amedigital", shadowOf(detail).nextStartedActivity.data.toString())

        // with the AME app installed, the button opens the order's payment in it
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.b2winc.amedigital")
        // Registers a launcher activity for the package, so the app finds it installed.
        shadowOf(detail.packageManager).addActivityIfNotPresent(ComponentName("com.b2winc.amedigital", "com.b2winc.amedigital.Main"))
        shadowOf(detail.packageManager).addIntentFilterForActivity(ComponentName("com.b2winc.amedigital", "com.b2winc.amedigital.Main"),
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Confirms that the fake install resolves before the order is opened again.
        assertTrue(detail.packageManager.queryIntentActivities(launcher, 0).isNotEmpty())
        // A new detail screen opened after the install shows the other label.
        val again = openOrder(5003)
        val openApp = again.view<android.widget.Button>(R.id.ame_open_button)
        assertEquals("ABRIR APP AME", openApp.text.toString())
        openApp.performClick()
        // The deep link carries the order id in its pedido parameter.
        assertEquals("ame://pagar?pedido=5003", shadowOf(again).nextStartedActivity.data.toString())
    }

    @Test
    fun j58_cancelAnOrderWithTheEmailedCode() {
        loginAs()
        val ana = session(DEMO_EMAIL, DEMO_PASSWORD)
        // The seeded ticket's order, which is already paid and can therefore be cancelled.
        val order = ticketsOf(ana, 101).first()["vendaId"].asInt
        val detail = openOrder(order)
        detail.view<View>(R.id.cancel_order_button).performClick()
        settle(200)
        val dialog = (detail.supportFragmentManager.findFragmentByTag("cancel_order_dialog_fragment") as DialogFragment).dialog!!
        dialog.v<View>(R.id.confirm_cancel_button).performClick()
        // Confirming opens the e-mail code bottom sheet. The wait is for its view to be created.
        idleUntil { detail.supportFragmentManager.findFragmentByTag("BottomSheetCancelValidationDialog")?.view != null }
        val sheet = detail.supportFragmentManager.findFragmentByTag("BottomSheetCancelValidationDialog")!!.requireView()
        val code = code(DEMO_EMAIL, "cancel")
        listOf(R.id.email_code_01, R.id.email_code_02, R.id.email_code_03, R.id.email_code_04, R.id.email_code_05, R.id.email_code_06)
            .forEachIndexed { i, id -> sheet.findViewById<TextView>(id)!!.text = code[i].toString() }
        sheet.findViewById<View>(R.id.verification_button)!!.performClick()
        // The alert titled Pedido Cancelado marks success.
        idleUntil { latestAlert()?.let { shadowOf(it).title == "Pedido Cancelado" } == true }
        // The cancelled order's tickets are gone from event 101.
        assertTrue(ticketsOf(ana, 101).isEmpty())
        // Cancelling logs a refund analytics event. last picks the most recent one, whose
        // transaction_id must be the order number.
        val refund = com.google.firebase.analytics.FirebaseAnalytics.getInstance(app).loggedEvents.last { it.name == "refund" }
        assertEquals(order.toString(), refund.params.getString("transaction_id"))
    }

    @Test
    fun j58_cancelIsRefusedWithTheRuleOnceATicketWasUsed() {
        loginAs()
        val ana = session(DEMO_EMAIL, DEMO_PASSWORD)
        val ticket = ticketsOf(ana, 101).first()
        // Checks in one ticket of the order through the test-only endpoint before the detail
        // opens.
        api("/_test/checkin", mapOf("ingresso" to ticket["id"].asString))
        val detail = openOrder(ticket["vendaId"].asInt)
        detail.view<View>(R.id.cancel_order_button).performClick()
        // The rule's alert is read straight after the click with no wait, and the confirm dialog
        // fragment is never added.
        assertEquals("Há ingressos deste pedido utilizados ou transferidos.", alertText())
        assertNull(detail.supportFragmentManager.findFragmentByTag("cancel_order_dialog_fragment"))
    }
}
