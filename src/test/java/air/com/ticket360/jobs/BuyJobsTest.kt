/*
 * Drives the purchase screens end to end under Robolectric and checks both what they show and what
 * the server reached through `api` ends up holding. A test opens an event, moves through the
 * pickers, cart, guarantee, payment methods and one of the card, Pix, boleto or free checkouts,
 * and then reads the resulting order or tickets back with the session the app stored. The screens
 * pass the purchase through the process-wide `Ticket360.eventSharedData` and `MyOrdersSharedData`,
 * so `freshPurchaseState` clears them before each test. `awaitNext` follows each hop by draining
 * the application's queue of started intents and building the matching activity. Tests that create
 * orders call `loginAs` first, because a logged-out checkout leads to the login hub instead.
 */
package air.com.ticket360.jobs

import air.com.ticket360.Activities.EventCompoundSectorSelectionActivity
import air.com.ticket360.Activities.EventDetailActivity
import air.com.ticket360.Activities.EventListNavigationSectorSelectionActivity
import air.com.ticket360.Activities.EventMapViewActivity
import air.com.ticket360.Activities.EventSimpleSectorSelectionActivity
import air.com.ticket360.Activities.LoginOrSignupActivity
import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.Activities.MoneyBackGuaranteeActivity
import air.com.ticket360.Activities.MyCartActivity
import air.com.ticket360.Activities.MyOrdersActivity
import air.com.ticket360.Activities.MyOrdersDetailActivity
import air.com.ticket360.Activities.PaymentActivity
import air.com.ticket360.Activities.PaymentConclusionActivity
import air.com.ticket360.Activities.PaymentMethodsActivity
import air.com.ticket360.Activities.PaymentResumeActivity
import air.com.ticket360.Activities.PaymentTermsActivity
import air.com.ticket360.Activities.ValidationsWizardActivity
import air.com.ticket360.AppTest
import air.com.ticket360.Data.MyOrdersSharedData
import air.com.ticket360.Fragments.TicketTypeValidationDialogFragment
import air.com.ticket360.Helpers.NumericStepper
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/** Jobs J16–J28: ticket pickers, cart, benefit documents, guarantee, payment methods, card/Pix/boleto/free checkout. */
class BuyJobsTest : AppTest() {

    /**
     * Read anew on each access, so it always sees the holder the app is using at that moment; the
     * `!!` makes a test fail at once if the application object has not created it.
     */
    private val cart get() = Ticket360.eventSharedData!!

    /** The purchase and order state lives in process-wide objects: each test starts as a fresh process would. */
    @Before
    fun freshPurchaseState() {
        // The selected sectors, coupon, fee removal and guarantee price live in this holder, so a
        // value left by an earlier test would change the totals a later test asserts.
        cart.reset()
        // The order id is cleared as well, because `payByPix` and `retryForm` read it back or set
        // it.
        MyOrdersSharedData.reset()
        // This flag belongs to the class itself and survives across tests;
        // `j28_aRefusedRetryLeadsBackToTheOrder` leaves it true.
        MyOrdersDetailActivity.cameFromPayment = false
    }
    /**
     * Expected amounts go through the app's own formatter, so they match the displayed strings
     * character for character whatever separators and currency sign the formatter uses.
     */
    private fun brl(v: Double) = formatForBrazilianCurrency(v)

    // ---------------------------------------------------------------- moving through the app's screens

    /** The event screen as a list opens it (J05), once its detail came from the stand-in. */
    private fun openEvent(id: Int, coupon: String? = null): EventDetailActivity {
        // The extra is the JSON the event list would pass: the event id and the coupon text, which
        // is empty when there is no coupon.
        val intent = Intent(app, EventDetailActivity::class.java)
            .putExtra(EventDetailActivity.EVENT_DETAIL_MODEL_EXTRA, """{"id":$id,"cupom":"${coupon ?: ""}"}""")
        // The coupon type goes in only with a coupon, so a plain open carries no coupon type at
        // all.
        if (coupon != null) intent.putExtra(EventDetailActivity.COUPON_TYPE, "cp")
        val detail = launch(EventDetailActivity::class.java, intent).get()
        // The pickers and the cart read the event from the shared holder rather than from their
        // intents, so every later step depends on this detail having arrived for this exact id.
        idleUntil { cart.eventDetailModel?.id == id }
        return detail
    }

    /** Waits for the app to start a [cls] screen (for a result or not) and creates it as the system would. */
    private fun <T : Activity> awaitNext(cls: Class<T>): T {
        // Holds the first matching intent once it is found; after that the inner loop stops
        // running and later idle rounds only re-check it.
        var found: Intent? = null
        idleUntil {
            // Drains the application-wide queue and throws away intents for other screens. When
            // the queue runs dry it breaks out, so `idleUntil` can advance the looper and look
            // again, which covers screens started from a posted callback or after a network
            // answer.
            while (found == null) {
                val i = shadowOf(app).nextStartedActivity ?: break
                if (i.component?.className == cls.name) found = i
            }
            found != null
        }
        // `setup()` takes the new activity through create, start and resume as the system would,
        // using the intent the app itself built, so the extras the screen reads are the real ones.
        return Robolectric.buildActivity(cls, found).setup().get()
    }

    /** A tap as the user makes it: after the ~1 s guard of setSafeOnClickListener. */
    private fun Activity.click(id: Int) = tap(view(id))

    /**
     * Idling the main looper for 1100 ms lets the clock pass the click guard, so a tap that
     * follows another tap is not swallowed as a double tap.
     */
    private fun tap(v: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        v.performClick()
    }

    /**
     * Fails with a cast or null error if the id is missing or is not a `TextView`, which makes a
     * renamed layout id show up at once.
     */
    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()
    /**
     * The title is read from the support action bar, so this works only on `AppCompatActivity`
     * screens that have one.
     */
    private fun Activity.title() = (this as AppCompatActivity).supportActionBar!!.title.toString()
    /**
     * Looks the view up inside a single row rather than the whole window, so several rows can each
     * be read by the same id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Only the rows that are currently attached count. Rows scrolled off screen are not returned,
     * and the call waits until the adapter's first rows are laid out.
     */
    private fun RecyclerView.rows(): List<View> {
        idleUntil { childCount > 0 }
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Throws `NoSuchElementException` if no visible row carries that title, for example when the
     * server's sector names change.
     */
    private fun RecyclerView.row(title: String) = rows().first { it.text(R.id.title) == title }

    /**
     * Unlike `rows()`, this reaches rows below the fold. Scrolling only asks for a new layout, and
     * nothing draws frames here, so the loop measures and lays out the root view at its current
     * size until the view holder for that position exists.
     */
    private fun RecyclerView.at(position: Int): View {
        // Scrolled to as the user would, then laid out as the next frame would do it
        scrollToPosition(position)
        idleUntil {
            rootView.let {
                it.measure(View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(it.height, View.MeasureSpec.EXACTLY))
                it.layout(it.left, it.top, it.right, it.bottom)
            }
            findViewHolderForAdapterPosition(position) != null
        }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Presses the "+" of a picker row's stepper [times] times. */
    private fun View.plus(times: Int = 1) = repeat(times) { findViewById<NumericStepper>(R.id.stepper)!!.getChildAt(2).performClick() }
    /**
     * Relies on the stepper's child order: child 0 is the minus button and child 2, used by
     * `plus`, is the plus button.
     */
    private fun View.minus() = findViewById<NumericStepper>(R.id.stepper)!!.getChildAt(0).performClick()

    /** A simple event's picker with [n] tickets of [sector], then its cart. */
    private fun toCart(event: Int, sector: String, n: Int): MyCartActivity {
        // The event's action button opens the picker that matches its layout. The events passed to
        // this helper are expected to open the simple sector picker.
        openEvent(event).click(R.id.action_button)
        val pick = awaitNext(EventSimpleSectorSelectionActivity::class.java)
        pick.view<RecyclerView>(R.id.sectors_list).row(sector).plus(n)
        pick.click(R.id.action_button)
        return awaitNext(MyCartActivity::class.java)
    }

    /** Cart → checkout for an event without guarantee options → payment methods, loaded. */
    private fun toMethods(event: Int, sector: String, n: Int = 1): PaymentMethodsActivity {
        // The cart's checkout opens the payment methods directly only for events that offer no
        // guarantee; for others `withoutGuarantee` must follow instead. The caller must already be
        // logged in.
        toCart(event, sector, n).click(R.id.action_button)
        val methods = awaitNext(PaymentMethodsActivity::class.java)
        // The methods arrive from the server, and the credit card tile becoming visible is used as
        // the sign that the screen has finished loading.
        idleUntil { methods.view<View>(R.id.credit_card_card).visibility == View.VISIBLE }
        return methods
    }

    /** The guarantee screen a cart's checkout opened, passed without the guarantee → payment methods, loaded. */
    private fun withoutGuarantee(): PaymentMethodsActivity {
        // Option 02 is the "no guarantee" choice. It enables the forward button, so the checkout
        // goes on without adding a guarantee price.
        val g = awaitNext(MoneyBackGuaranteeActivity::class.java)
        g.click(R.id.moneyback_option_02)
        g.click(R.id.forward_button)
        val methods = awaitNext(PaymentMethodsActivity::class.java)
        idleUntil { methods.view<View>(R.id.credit_card_card).visibility == View.VISIBLE }
        return methods
    }

    /** Pix checkout from the payment methods: terms accepted and the order sent; answers the order's id. */
    private fun payByPix(methods: PaymentMethodsActivity): Int {
        // The Pix tile opens the shared terms screen. Its pay button stays disabled until the
        // switch is on, which is why the switch is tapped first.
        methods.click(R.id.pix_card)
        val pix = awaitNext(PaymentTermsActivity::class.java)
        pix.click(R.id.terms_switch)
        pix.click(R.id.payment_button)
        awaitNext(MyOrdersDetailActivity::class.java)
        // The app stores the new order's id in the shared order holder before it opens the order
        // detail, which is what lets this helper return it.
        return MyOrdersSharedData.orderId!!
    }

    /** The map page's link for [n] tickets of its first sector, followed as the WebView would → cart. */
    private fun mapToCart(event: Int, n: Int): MyCartActivity {
        // The first link on the page is for one ticket of the first sector, the second for two, so
        // `n - 1` picks the link for `n` tickets.
        openEvent(event).click(R.id.action_button)
        val map = awaitNext(EventMapViewActivity::class.java)
        val link = links(map.intent.getStringExtra("web_view_url")!!)[n - 1]
        val web = map.view<WebView>(R.id.webview)
        // The shadow WebView does not follow links itself, so the test hands the link to the
        // screen's own client, the same call a real tap on the page would make.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link)
        return awaitNext(MyCartActivity::class.java)
    }

    /**
     * Event 102's Pista sector goes through the payment methods without a guarantee screen, which
     * gives the card tests a total of R$ 168,00 (R$ 150,00 plus R$ 18,00 of fee).
     */
    private fun toCardForm(event: Int = 102, sector: String = "Pista"): PaymentActivity {
        toMethods(event, sector).click(R.id.credit_card_card)
        return awaitNext(PaymentActivity::class.java)
    }

    /** A tap on row [index] of a dropdown field's list. */
    private fun pick(field: AutoCompleteTextView, index: Int) {
        // Passing `false` sets the text without running the field's filter, so no dropdown pops up
        // and the text stays exactly the chosen item.
        field.setText(field.adapter.getItem(index).toString(), false)
        // Then the field's own item listener is called, as a tap on the list would call it. A
        // throwaway `ListView` over the same adapter is passed as the parent in case the listener
        // reads the item from it; the row view is null.
        field.onItemClickListener.onItemClick(ListView(field.context).apply { adapter = field.adapter }, null, index, index.toLong())
    }

    /** Types a card number and leaves the field, which checks the card (and any campaign). */
    private fun PaymentActivity.typeCard(number: String) {
        // The card is checked when the field loses focus, so the field has to gain focus first for
        // the later `clearFocus` to count as a change.
        val field = view<EditText>(R.id.input_card_number)
        field.requestFocus()
        field.setText(number)
        field.clearFocus()
        // Gives the card check, and any campaign lookup it starts, 300 ms of looper time to answer
        // before the caller asserts on the form.
        settle(300)
    }

    /** Fills a valid form (December, two years ahead, default installments) and accepts the terms. */
    private fun PaymentActivity.fillCard(number: String, cvv: String = "123") {
        typeCard(number)
        // Installments stay disabled until a card passes the check, so this wait also confirms
        // that the number was accepted.
        idleUntil { view<View>(R.id.plots_spinner).isEnabled }
        // Index 11 of the month list is December, and index 2 of the year list is two years after
        // the first year offered, so the date is never in the past.
        pick(view(R.id.expiration_date_month_spinner), 11)
        pick(view(R.id.expiration_date_year_spinner), 2)
        view<EditText>(R.id.input_card_security_code).setText(cvv)
        view<EditText>(R.id.input_name).setText("ANA SOUZA")
        // Tapping the installments field picks its default choice;
        // `j24_cardFormRefusesEachMissingOrWrongFieldInTurn` shows that without this tap the form
        // reports a missing installments error.
        click(R.id.plots_spinner)
        click(R.id.terms_switch)
    }

    /**
     * Robolectric tracks the latest platform `AlertDialog` only, so these helpers see the app's
     * platform alerts and not AppCompat ones.
     */
    private fun latestAlert() = ShadowAlertDialog.getLatestAlertDialog()
    /**
     * Reads the message through the shadow, so the alert does not need to be laid out to be read.
     */
    private fun alertText() = shadowOf(latestAlert()).message.toString()

    // ---------------------------------------------------------------- the stand-in's side

    private fun session() = Ticket360.storage!!.let { it.getString("user_id", "")!! to it.getString("user_token", "")!! }

    /**
     * Lists the account's orders with the stored session: the token goes in `Authorization` and
     * the user id in `customer`. `j25` expects the newest order first.
     */
    private fun orders(): List<JsonObject> = session().let { (id, token) ->
        api("/api/v10_usuarios/meus-pedidos", emptyMap(), mapOf("Authorization" to token, "customer" to id))
            .asJsonObject["pedidos"].asJsonArray.map { it.asJsonObject }
    }

    /**
     * Throws if the account has no order with that id, so a checkout that never reached the server
     * fails here.
     */
    private fun order(id: Int) = orders().first { it["id"].asInt == id }

    /**
     * Answers only event ids, taken from the account's ticket list, which is enough to test
     * whether a purchase has issued its tickets.
     */
    private fun ticketEvents(): List<Int> = session().let { (id, token) ->
        api("/api/v9_usuarios/meus-ingressos", mapOf("cli_idCliente" to id, "token" to token))
            .asJsonObject["eventos"].asJsonArray.map { it.asJsonObject["id"].asInt }
    }

    /**
     * A plain HTTP read of the page the map screen loads, so the test can pull the same links the
     * page offers.
     */
    private fun page(url: String) = URL(url).readText()

    /** The airbridge: links of the stand-in's map page, in page order. */
    private fun links(url: String) = Regex("href=\"(airbridge:[^\"]+)\"").findAll(page(url)).map { it.groupValues[1] }.toList()

    // ---------------------------------------------------------------- J16 simple sectors

    @Test
    fun j16_simpleSectorStepperStopsAtTheSectorLimitAndOpensTheCart() {
        // Event 101 opens the simple picker.
        openEvent(101).click(R.id.action_button)
        val pick = awaitNext(EventSimpleSectorSelectionActivity::class.java)
        assertEquals("Ingressos", pick.title())
        // Checkout stays disabled while no ticket is chosen.
        assertFalse(pick.view<View>(R.id.action_button).isEnabled)
        val camarote = pick.view<RecyclerView>(R.id.sectors_list).row("Camarote")
        camarote.plus(3)   // the sector allows 2
        // Three presses on a sector that allows 2 leave 2 tickets, so the stepper stops at the
        // sector's own limit.
        assertEquals(2, cart.getTotalSelectedTickets())
        assertTrue(pick.view<View>(R.id.action_button).isEnabled)
        pick.click(R.id.action_button)
        val cartScreen = awaitNext(MyCartActivity::class.java)
        // The cart shows one row per ticket, not one per sector, so two tickets give two rows.
        assertEquals(2, cartScreen.view<RecyclerView>(R.id.tickets_list).rows().size)
    }

    @Test
    fun j16_theEventLimitStopsTheCartUntilATicketIsTakenOff() {
        // Event 104 has nested sectors, so it opens the list navigation screen first and reaches
        // the simple picker only at a leaf.
        openEvent(104).click(R.id.action_button)
        val top = awaitNext(EventListNavigationSectorSelectionActivity::class.java)
        top.view<RecyclerView>(R.id.sectors_list).row("Arquibancada").performClick()
        val leaf = awaitNext(EventSimpleSectorSelectionActivity::class.java)
        val list = leaf.view<RecyclerView>(R.id.sectors_list)
        // 4 in Norte plus 1 in Sul makes 5 tickets. Each sector accepts its count, but together
        // they pass the event's limit of 4.
        list.row("Norte").plus(4)
        list.row("Sul").plus(1)
        leaf.click(R.id.action_button)
        assertEquals("O limite de compra para este evento é de 4 ingressos", alertText())
        // The earlier `awaitNext` drained the queue, so an empty queue here proves that the
        // refused tap started no screen.
        assertNull(shadowOf(app).nextStartedActivity)
        // Taking Sul back to 0 leaves exactly 4, which the same button now accepts.
        list.row("Sul").minus()
        leaf.click(R.id.action_button)
        awaitNext(MyCartActivity::class.java)
    }

    @Test
    fun j16_withoutAnEventTheBuyingScreensGoBackToTheStart() {
        // e.g. after the process was recreated and the shared purchase state is gone
        for (cls in listOf(EventSimpleSectorSelectionActivity::class.java, EventListNavigationSectorSelectionActivity::class.java,
            EventCompoundSectorSelectionActivity::class.java, EventMapViewActivity::class.java, MyCartActivity::class.java)) {
            // Launched with no intent extras and an empty purchase holder, as after the process
            // was recreated.
            val screen = launch(cls).get()
            val started = shadowOf(screen).nextStartedActivity
            // The class name is the assertion message, so a failure names the screen that broke.
            assertEquals(cls.simpleName, MainActivity::class.java.name, started.component!!.className)
            // `FLAG_ACTIVITY_CLEAR_TASK` must be set, so the stale screens are dropped from the
            // back stack instead of staying under the start screen.
            assertTrue(cls.simpleName, started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertTrue(cls.simpleName, screen.isFinishing)
        }
    }

    // ---------------------------------------------------------------- J17 list navigation

    @Test
    fun j17_listNavigationDrillsDownToTheLeafSectorsAndNamesTheFullPath() {
        // Each level of the list navigation shows its own sector name as the title, and the top
        // level shows "Setores".
        openEvent(104).click(R.id.action_button)
        val top = awaitNext(EventListNavigationSectorSelectionActivity::class.java)
        assertEquals("Setores", top.title())
        top.view<RecyclerView>(R.id.sectors_list).row("Cadeira").performClick()
        val mid = awaitNext(EventListNavigationSectorSelectionActivity::class.java)
        assertEquals("Cadeira", mid.title())
        mid.view<RecyclerView>(R.id.sectors_list).row("Inferior").performClick()
        val leaf = awaitNext(EventSimpleSectorSelectionActivity::class.java)
        assertEquals("Inferior", leaf.title())
        leaf.view<RecyclerView>(R.id.sectors_list).row("Leste").plus()
        leaf.click(R.id.action_button)
        val cartScreen = awaitNext(MyCartActivity::class.java)
        // The cart row names the whole path from the top level down to the leaf, joined with " -
        // ".
        assertEquals("Cadeira - Inferior - Leste", cartScreen.view<RecyclerView>(R.id.tickets_list).rows().single().text(R.id.title))
        // One Leste ticket at R$ 160,00 plus R$ 12,80 of fee gives R$ 172,80.
        assertEquals(brl(160.0 + 12.8), cartScreen.text(R.id.total_value))
    }

    // ---------------------------------------------------------------- J18 map

    @Test
    fun j18_aSectorTappedOnTheMapPageGoesToTheCart() {
        openEvent(103).click(R.id.action_button)
        val map = awaitNext(EventMapViewActivity::class.java)
        val url = map.intent.getStringExtra("web_view_url")!!
        // The map URL points at the server the tests use and carries the event id, so the page
        // belongs to this event.
        assertTrue(url, url.startsWith("${server.url}/api/v6_eventos/mapa?evento=103"))
        val web = map.view<WebView>(R.id.webview)
        // The screen has loaded that exact URL into its WebView.
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The page's links navigate to airbridge:<JSON>; the WebView hands each navigation to the screen's client
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, links(url)[1])   // Plateia A, 2 ×
        // Link index 1 asks for two tickets of Plateia A, so the cart gets two rows and a total of
        // 2 × (R$ 100,00 + R$ 10,00) = R$ 220,00.
        val cartScreen = awaitNext(MyCartActivity::class.java)
        val rows = cartScreen.view<RecyclerView>(R.id.tickets_list).rows()
        assertEquals(listOf("Plateia A", "Plateia A"), rows.map { it.text(R.id.title) })
        assertEquals(brl(220.0), cartScreen.text(R.id.total_value))
        // Back on the map nothing stays chosen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(map)
        assertTrue(cart.selectedSectors.isEmpty())
    }

    @Test
    fun j17_j18_listAndMapCartsBecomeOrdersToo() {
        // The checkouts below create real orders, so the account has to be logged in before the
        // carts are built.
        loginAs()
        // One ticket of the map's first sector, Plateia A, taken to checkout.
        mapToCart(103, 1).click(R.id.action_button)
        val fromMap = payByPix(withoutGuarantee())
        openEvent(104).click(R.id.action_button)
        // The list route goes through the Arquibancada level down to its leaf picker.
        awaitNext(EventListNavigationSectorSelectionActivity::class.java).view<RecyclerView>(R.id.sectors_list).row("Arquibancada").performClick()
        val leaf = awaitNext(EventSimpleSectorSelectionActivity::class.java)
        leaf.view<RecyclerView>(R.id.sectors_list).row("Sul").plus()
        leaf.click(R.id.action_button)
        awaitNext(MyCartActivity::class.java).click(R.id.action_button)
        val fromList = payByPix(withoutGuarantee())
        // Reads the single ticket line of the order's first event. The name joins the sector path
        // and the ticket type, which shows both carts reached the server with their full sector
        // names.
        fun line(id: Int) = order(id)["eventos"].asJsonArray[0].asJsonObject["ingressos"].asJsonArray.single().asJsonObject["nome"].asString
        assertEquals("Plateia A - Inteira", line(fromMap))
        assertEquals("Arquibancada - Sul - Inteira", line(fromList))
    }

    // ---------------------------------------------------------------- J19 compound events

    @Test
    @Config(qualifiers = "h1000dp")   // a tall phone: both days' rows on screen
    fun j19_compoundPickerCountsTheLimitPerEventDay() {
        // Only fills the shared holder with the compound event. The picker is then launched
        // directly and builds itself from that holder.
        openEvent(105)
        val pick = launch(EventCompoundSectorSelectionActivity::class.java).get()  // nothing in the app opens it
        val list = pick.view<RecyclerView>(R.id.events_list)
        // Position 0 is the header of day 1 and position 1 is its first sector.
        assertEquals("Circuito de Jazz - Dia 1", list.at(0).text(R.id.title))
        list.at(1).plus(4)
        // Day 2's group header sits at position 2. Tapping it expands the day, so its first sector
        // appears at position 3.
        tap(list.at(2).findViewById<View>(R.id.group_header)!!)   // opens day 2
        list.at(3).plus(1)
        // Taking day 2 back to none must not touch day 1's four tickets; the count stays at 4.
        list.at(3).minus()   // day 2 back to none: day 1's "Gramado" stays
        assertEquals(4, cart.getTotalSelectedTickets())
        list.at(3).plus(1)
        // 4 on day 1 plus 1 on day 2 makes 5 tickets, which the picker accepts because each day's
        // count is checked against its own limit.
        assertEquals(5, cart.getTotalSelectedTickets())
        pick.click(R.id.action_button)
        val cartScreen = awaitNext(MyCartActivity::class.java)
        // Five tickets give five cart rows across the two days.
        assertEquals(5, cartScreen.view<RecyclerView>(R.id.tickets_list).rows().size)
    }

    // ---------------------------------------------------------------- J20 cart

    @Test
    fun j20_cartShowsRowsAndTotalsDeletesAndAsksToLogInAtCheckout() {
        // Two Pista tickets of event 101, with no login.
        val screen = toCart(101, "Pista", 2)
        assertEquals("Meu Carrinho", screen.title())
        assertEquals("Festival de Verão", screen.text(R.id.title_text_view))
        val list = screen.view<RecyclerView>(R.id.tickets_list)
        assertEquals(2, list.rows().size)
        // Subtotal 2 × R$ 120,00 = R$ 240,00; the fee is 10% of that, R$ 24,00, so the total is R$
        // 264,00. Without a coupon the discount group stays hidden.
        assertEquals(brl(240.0), screen.text(R.id.subtotal_value))
        assertEquals(brl(24.0), screen.text(R.id.total_tax_value))
        assertEquals(View.GONE, screen.view<View>(R.id.total_discount_group).visibility)
        assertEquals(brl(264.0), screen.text(R.id.total_value))
        list.rows()[0].findViewById<View>(R.id.delete_button)!!.performClick()
        // Deleting a row changes the holder and redraws the list, so 200 ms of looper time lets
        // the redraw happen before rows are counted.
        settle(200)
        assertEquals(1, list.rows().size)
        assertEquals(brl(132.0), screen.text(R.id.total_value))
        // The holder's own total to pay follows the screen: one ticket at R$ 132,00.
        assertEquals(132.0, cart.totalToPay, 0.001)
        // Checkout without a session opens the login hub instead of payment.
        screen.click(R.id.action_button)
        awaitNext(LoginOrSignupActivity::class.java)
        list.rows()[0].findViewById<View>(R.id.delete_button)!!.performClick()
        // Deleting the last ticket closes the cart and empties the shared selection.
        assertTrue(screen.isFinishing)
        assertTrue(cart.selectedSectors.isEmpty())
    }

    @Test
    fun j20_couponDiscountsUpToItsLimitAndTheBoxOfficeDropsTheFee() {
        // Opening with a coupon code sets the coupon type extra, and the picker then prices the
        // cart with it.
        openEvent(101, "VERAO10").click(R.id.action_button)
        val pick = awaitNext(EventSimpleSectorSelectionActivity::class.java)
        pick.view<RecyclerView>(R.id.sectors_list).row("Pista").plus(3)
        pick.click(R.id.action_button)
        val first = awaitNext(MyCartActivity::class.java)
        // 10% off on the coupon's 2 tickets
        assertEquals("- " + brl(24.0), first.text(R.id.total_discount_value))
        // Three Pista tickets: R$ 360,00 plus R$ 36,00 of fee, minus 10% off only the coupon's 2
        // tickets (R$ 24,00), gives R$ 372,00.
        assertEquals(brl(360.0 + 36.0 - 24.0), first.text(R.id.total_value))
        // After the virtual box office check (J09) the same cart carries no fee
        cart.removeTax = true
        pick.click(R.id.action_button)
        val second = awaitNext(MyCartActivity::class.java)
        assertEquals(brl(0.0), second.text(R.id.total_tax_value))
        // With no fee, R$ 360,00 − R$ 24,00 = R$ 336,00; the coupon still applies.
        assertEquals(brl(336.0), second.text(R.id.total_value))
    }

    @Test
    fun j20_deletingASeatOfATableEmptiesTheWholeCart() {
        openEvent(103).click(R.id.action_button)
        val map = awaitNext(EventMapViewActivity::class.java)
        val html = page(map.intent.getStringExtra("web_view_url")!!)
        // The table's link is the first link that follows the "Mesa para 4" text on the page,
        // which keeps the test independent of the link's position among the other sectors.
        val table = Regex("href=\"(airbridge:[^\"]+)\"").findAll(html.substringAfter("Mesa para 4")).first().groupValues[1]
        val web = map.view<WebView>(R.id.webview)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, table)
        val screen = awaitNext(MyCartActivity::class.java)
        screen.view<RecyclerView>(R.id.tickets_list).rows()[0].findViewById<View>(R.id.delete_button)!!.performClick()
        // A table's seats are sold together, so deleting one seat asks first instead of removing
        // it.
        assertEquals("Os lugares da mesa são vendidos em conjunto.", alertText())
        latestAlert().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming posts the clearing work, so the looper runs before the holder and the screen
        // are checked.
        ShadowLooper.idleMainLooper()
        assertTrue(cart.selectedSectors.isEmpty())
        assertTrue(screen.isFinishing)
    }

    // ---------------------------------------------------------------- J21 benefit documents

    private fun MyCartActivity.documentDialog(): TicketTypeValidationDialogFragment {
        // The dialog is a fragment shown after the type change. Waiting for it to be added and for
        // its dialog to be showing means the views inside it exist before they are read.
        idleUntil { supportFragmentManager.findFragmentByTag("ticket_type_validation_dialog_fragment")?.let { it.isAdded && (it as TicketTypeValidationDialogFragment).dialog?.isShowing == true } == true }
        return supportFragmentManager.findFragmentByTag("ticket_type_validation_dialog_fragment") as TicketTypeValidationDialogFragment
    }

    /**
     * `setSelection` alone does not call the spinner's listener; the listener runs during layout.
     * So the spinner gets a fixed 600×100 measure and layout, and the looper then runs the
     * selection callback, which opens the document dialog.
     */
    private fun chooseType(row: View, position: Int) {
        val spinner = row.findViewById<Spinner>(R.id.types_spinner)!!
        spinner.setSelection(position)
        spinner.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        spinner.layout(0, 0, 600, 100)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun j21_partnerBenefitShowsItsRuleRefusesABadDocumentAndKeepsAGoodOne() {
        val screen = toCart(101, "Pista", 1)
        chooseType(screen.view<RecyclerView>(R.id.tickets_list).rows()[0], 2)  // Cliente Parceiro
        val dialog = screen.documentDialog().dialog!!
        // While a benefit waits for its document, checkout is blocked.
        assertFalse(screen.view<View>(R.id.action_button).isEnabled)
        assertFalse(dialog.findViewById<View>(R.id.document_input)!!.isLongClickable)   // no pasting a document
        // The rule text arrives from the server after the dialog opens, so the test waits for it
        // before typing.
        idleUntil { dialog.findViewById<TextView>(R.id.rule_instructions_content)!!.text.contains("cartão do clube") }
        dialog.findViewById<EditText>(R.id.document_input)!!.setText("123")
        tap(dialog.findViewById<View>(R.id.send_button)!!)
        val error = dialog.findViewById<TextView>(R.id.document_error_result)!!
        idleUntil { error.visibility == View.VISIBLE }
        // A short document is refused by the server, and the error names the benefit it was
        // checked for.
        assertEquals("Documento inválido para Cliente Parceiro.", error.text.toString())
        dialog.findViewById<EditText>(R.id.document_input)!!.setText("360123456")
        tap(dialog.findViewById<View>(R.id.send_button)!!)
        idleUntil { !dialog.isShowing }
        val ticket = cart.selectedSectors.single().ingressosSelecionados!!.single()
        // An accepted document is stored on the ticket together with the benefit's type id "P".
        assertEquals("P" to "360123456", ticket.tipoId to ticket.document)
        // The ticket then costs the benefit's price, a total of R$ 99,00 instead of R$ 132,00, and
        // checkout is enabled again.
        assertEquals(brl(99.0), screen.text(R.id.total_value))
        assertTrue(screen.view<View>(R.id.action_button).isEnabled)
    }

    @Test
    fun j21_cancellingTheDocumentKeepsTheFormerTicketType() {
        val screen = toCart(101, "Pista", 1)
        val row = screen.view<RecyclerView>(R.id.tickets_list).rows()[0]
        chooseType(row, 1)  // Meia-entrada
        val dialog = screen.documentDialog().dialog!!
        tap(dialog.findViewById<View>(R.id.cancel_button)!!)
        // Cancelling puts back the type that was chosen before, which moves the spinner back to
        // position 0.
        settle(200)
        assertEquals(0, row.findViewById<Spinner>(R.id.types_spinner)!!.selectedItemPosition)
        // The ticket keeps type "I", and the total stays R$ 132,00.
        assertEquals("I", cart.selectedSectors.single().ingressosSelecionados!!.single().tipoId)
        assertEquals(brl(132.0), screen.text(R.id.total_value))
    }

    @Test
    fun j21_theCheckedDocumentTravelsWithTheOrder() {
        // A logged-in account, since the server checks the document again when the order is
        // created.
        loginAs()
        val screen = toCart(101, "Pista", 1)
        chooseType(screen.view<RecyclerView>(R.id.tickets_list).rows()[0], 2)  // Cliente Parceiro
        val dialog = screen.documentDialog().dialog!!
        dialog.findViewById<EditText>(R.id.document_input)!!.setText("360654321")
        tap(dialog.findViewById<View>(R.id.send_button)!!)
        idleUntil { !dialog.isShowing }
        screen.click(R.id.action_button)
        // The stand-in checks the partner document again at checkout: the order exists only with it
        val id = payByPix(withoutGuarantee())
        val line = order(id)["eventos"].asJsonArray[0].asJsonObject["ingressos"].asJsonArray.single().asJsonObject
        // The order line carries the benefit's name, which shows that the document reached the
        // order.
        assertEquals("Pista - Cliente Parceiro", line["nome"].asString)
    }

    // ---------------------------------------------------------------- J22 money-back guarantee

    @Test
    fun j22_guaranteeOptionAddsItsPriceToTheTotalAndGoesOnToPayment() {
        // Event 101 offers the guarantee, so checkout opens the guarantee screen before payment.
        loginAs()
        toCart(101, "Pista", 1).click(R.id.action_button)
        val g = awaitNext(MoneyBackGuaranteeActivity::class.java)
        val price = 10.56   // 8% of R$ 132,00
        assertTrue(g.text(R.id.moneyback_option_01), g.text(R.id.moneyback_option_01).startsWith("Sim, quero a garantia"))
        assertEquals(brl(price), g.text(R.id.moneyback_option_01_value))
        assertEquals(brl(132.0), g.text(R.id.total_value))
        // Forward stays disabled until one option is chosen.
        assertFalse(g.view<View>(R.id.forward_button).isEnabled)
        g.click(R.id.read_terms_button)
        settle(200)
        // Reading the terms shows them in a dialog fragment on the same screen, not on a new
        // screen.
        assertTrue(g.supportFragmentManager.findFragmentByTag("terms_dialog_fragment")!!.isAdded)
        g.click(R.id.moneyback_option_01)
        assertEquals(brl(132.0 + price), g.text(R.id.total_value))
        // Choosing the guarantee stores its price in the shared holder, which is where later
        // screens read it.
        assertEquals(price, cart.moneybackGuarantee, 0.001)
        g.click(R.id.moneyback_option_02)
        // Switching to "no guarantee" takes the price back out of the total.
        assertEquals(brl(132.0), g.text(R.id.total_value))
        g.click(R.id.moneyback_option_01)
        assertTrue(g.view<View>(R.id.forward_button).isEnabled)
        g.click(R.id.forward_button)
        awaitNext(PaymentMethodsActivity::class.java)
        g.onBackPressed()
        // Going back from the guarantee screen clears the stored price, so an abandoned guarantee
        // does not reach a later checkout.
        assertEquals(0.0, cart.moneybackGuarantee, 0.0)
    }

    // ---------------------------------------------------------------- J23 payment methods

    @Test
    fun j23_paymentMethodsShowTheOfferedWaysAndOpenTheCardForm() {
        loginAs()
        val methods = toMethods(102, "Pista")
        assertEquals("Forma de Pagamento", methods.title())
        // The installments message and the visible tiles come from the methods the server offers
        // for this event.
        assertEquals("Parcele em até 6x.", methods.text(R.id.credit_card_message_item))
        assertEquals(View.VISIBLE, methods.view<View>(R.id.pix_card).visibility)
        assertEquals(View.VISIBLE, methods.view<View>(R.id.barcode_card).visibility)
        // A method that is not available is shown at half opacity; tapping it shows the alert
        // below instead of opening a form.
        assertEquals(0.5f, methods.view<View>(R.id.ame_card).alpha, 0f)
        methods.click(R.id.ame_card)
        assertEquals("Indisponível no momento.", alertText())
        methods.click(R.id.credit_card_card)
        val form = awaitNext(PaymentActivity::class.java)
        // The card form receives the whole methods model as a JSON extra, including the accepted
        // card brands.
        assertTrue(form.intent.getStringExtra("payment_methods_model_extra")!!.contains("bandeiras"))
    }

    // ---------------------------------------------------------------- J24 credit card

    @Test
    fun j24_cardOrderIsCreatedShowsInMyOrdersAndOncePaidItsTicketsInMyTickets() {
        loginAs()
        val form = toCardForm()
        form.fillCard("4111111111111111")
        // Event 102 Pista: R$ 150,00 plus R$ 18,00 of fee, paid in one installment, gives R$
        // 168,00.
        assertEquals(brl(168.0), form.text(R.id.total_value))
        form.click(R.id.action_button)
        val done = awaitNext(PaymentConclusionActivity::class.java)
        // The conclusion screen shows the order number, which is then used to find the order on
        // the server.
        val id = done.text(R.id.payment_conclusion_order_number).toInt()
        assertEquals("Aguardando pagamento", order(id)["status"].asJsonObject["label"].asString)
        // My orders lists it
        val myOrders = launch(MyOrdersActivity::class.java).get()
        // "My orders" is launched on its own and must list the new order with the same status as
        // the server.
        val row = myOrders.view<RecyclerView>(R.id.recycler_view).rows().first { it.text(R.id.order_number) == "Pedido: $id" }
        assertEquals("Aguardando pagamento", row.text(R.id.order_status))
        // An unpaid order does not yet issue tickets.
        assertFalse(102 in ticketEvents())
        // Once the billing service confirms it, "meus ingressos" on the conclusion screen shows its tickets
        pay(id)
        // The conclusion screen's tickets button opens the main screen, whose ticket list must now
        // include the paid event.
        done.click(R.id.my_tickets_button)
        val main = awaitNext(MainActivity::class.java)
        val titles = main.view<RecyclerView>(R.id.my_tickets_list).rows().map { it.text(R.id.title_text_view) }
        assertTrue(titles.toString(), "Noite do Rock" in titles)
    }

    @Test
    fun j24_cardFormRefusesEachMissingOrWrongFieldInTurn() {
        loginAs()
        val form = toCardForm()
        form.click(R.id.terms_button)
        settle(200)
        assertTrue(form.supportFragmentManager.findFragmentByTag("terms_dialog_fragment")!!.isAdded)
        // The terms are accepted first, so each later refusal comes from one field alone.
        form.click(R.id.terms_switch)
        fun pay() = form.click(R.id.action_button)
        fun layoutError(id: Int) = form.view<com.google.android.material.textfield.TextInputLayout>(id).error?.toString()
        pay()
        assertEquals(form.getString(R.string.payment_card_number_error_message), layoutError(R.id.input_card_number_layout))
        form.typeCard("4111111111111112")   // fails Luhn
        assertEquals(form.getString(R.string.payment_invalid_card_message), layoutError(R.id.input_card_number_layout))
        // A number that fails the check keeps installments disabled.
        assertFalse(form.view<View>(R.id.plots_spinner).isEnabled)
        form.typeCard("4111111111111111")
        idleUntil { form.view<View>(R.id.plots_spinner).isEnabled }
        pay()
        // The month field shows its error on the field itself, not on a surrounding layout.
        assertEquals(form.getString(R.string.payment_month_error_message), form.view<TextView>(R.id.expiration_date_month_spinner).error?.toString())
        pick(form.view(R.id.expiration_date_month_spinner), 0)   // January of this year: already past
        pick(form.view(R.id.expiration_date_year_spinner), 0)
        pay()
        // With the date chosen, the next empty field, the security code, is the one refused.
        assertEquals(form.getString(R.string.payment_security_code_error_message), form.view<TextView>(R.id.input_card_security_code).error?.toString())
        form.view<EditText>(R.id.input_card_security_code).setText("123")
        pay()
        assertEquals(form.getString(R.string.payment_name_error_message), layoutError(R.id.input_name_layout))
        form.view<EditText>(R.id.input_name).setText("ANA SOUZA")
        pay()
        assertEquals(form.getString(R.string.payment_plots_error_message), layoutError(R.id.plots_spinner_layout))
        form.click(R.id.plots_spinner)
        pay()
        // Once every field is filled, the past date is refused with a toast.
        assertEquals("Cartão de crédito expirado", ShadowToast.getTextOfLatestToast())
        // The only order on the account is the one the server starts with, so none of these taps
        // sent an order.
        assertEquals(1, orders().size)   // no order was sent: only the seed one
    }

    @Test
    fun j24_eloCampaignDiscountsTheTotalAndInstallmentsAddTheirInterest() {
        loginAs()
        val form = toCardForm()
        // A card number matching the Elo campaign; its check also asks for the discount.
        form.typeCard("5066991111111118")
        idleUntil { form.view<View>(R.id.plots_spinner).isEnabled }
        // 15% of R$ 150,00 and no service fee for Elo cards
        assertEquals("- " + brl(22.5 + 18.0), form.text(R.id.total_discount_value))
        assertEquals(brl(127.5), form.text(R.id.total_value))
        // Index 3 of the installments list is 4x. It is past the interest-free installments, so an
        // interest line appears and the total changes.
        pick(form.view(R.id.plots_spinner), 3)   // 4x: past the interest-free installments
        assertEquals(View.VISIBLE, form.view<View>(R.id.processing_tax_group).visibility)
        assertEquals("Juros do parcelamento", form.text(R.id.processing_tax_label))
        assertTrue(form.text(R.id.total_value) != brl(127.5))
    }

    @Test
    fun j24_binCampaignDiscountsOnlyCardsOfItsBins() {
        loginAs()
        mapToCart(103, 1).click(R.id.action_button)   // Plateia A: R$ 100,00 + R$ 10,00
        withoutGuarantee().click(R.id.credit_card_card)
        val form = awaitNext(PaymentActivity::class.java)
        form.typeCard("5066991111111118")
        idleUntil { form.view<View>(R.id.plots_spinner).isEnabled }
        // On Plateia A's R$ 110,00 the campaign takes off R$ 20,00, leaving R$ 90,00.
        assertEquals("- " + brl(20.0), form.text(R.id.total_discount_value))
        assertEquals(brl(90.0), form.text(R.id.total_value))
        // A card outside the campaign's BINs drops the discount again, so typing another card must
        // restore the full R$ 110,00.
        form.typeCard("4111111111111111")
        idleUntil { form.view<View>(R.id.plots_spinner).isEnabled }
        assertEquals(View.GONE, form.view<View>(R.id.total_discount_group).visibility)
        assertEquals(brl(110.0), form.text(R.id.total_value))
    }

    // ---------------------------------------------------------------- J25 Pix and boleto

    @Test
    fun j25_boletoAndPixShowTheirTermsAndPixCreatesAnUnpaidOrder() {
        loginAs()
        val methods = toMethods(102, "Pista")
        methods.click(R.id.barcode_card)
        val boleto = awaitNext(PaymentTermsActivity::class.java)
        assertEquals("Boleto", boleto.title())
        assertEquals(View.GONE, boleto.view<View>(R.id.pix_message).visibility)
        // Boleto and Pix share one terms screen. Only the Pix message tells them apart, and both
        // show R$ 168,00.
        assertEquals(brl(168.0), boleto.text(R.id.total_value))
        // Back returns to the same methods screen, so the Pix tile can be tapped on it.
        boleto.onBackPressed()
        methods.click(R.id.pix_card)
        val pix = awaitNext(PaymentTermsActivity::class.java)
        assertEquals("Pix", pix.title())
        assertEquals(brl(168.0), pix.text(R.id.total_value))
        assertFalse(pix.view<View>(R.id.payment_button).isEnabled)
        pix.click(R.id.terms_switch)
        pix.click(R.id.payment_button)
        awaitNext(MyOrdersDetailActivity::class.java)
        // The newest order comes first, and it must be the order id the app stored for the detail
        // screen.
        val created = orders().first()
        assertEquals(created["id"].asInt, MyOrdersSharedData.orderId)
        assertEquals("Aguardando pagamento", created["status"].asJsonObject["label"].asString)
        assertEquals("Pix", created["pagamento"].asJsonObject["label"].asString)
    }

    // ---------------------------------------------------------------- J26 free order

    @Test
    fun j26_freeOrderIsClosedFromTheSummaryAndItsTicketsAreIssuedAtOnce() {
        loginAs()
        // Event 108's Auditório ticket costs nothing, so the cart total is R$ 0,00.
        val screen = toCart(108, "Auditório", 1)
        assertEquals(brl(0.0), screen.text(R.id.total_value))
        screen.click(R.id.action_button)
        // A free cart skips the payment methods and goes to a summary screen, which closes the
        // order.
        val resume = awaitNext(PaymentResumeActivity::class.java)
        assertEquals(brl(0.0), resume.text(R.id.total_value))
        resume.click(R.id.finish_button)
        val done = awaitNext(PaymentConclusionActivity::class.java)
        val id = done.text(R.id.payment_conclusion_order_number).toInt()
        assertEquals(1, order(id)["status"].asJsonObject["id"].asInt)
        // The order is already in the status the test expects, and the event is among the
        // account's tickets with no payment step.
        assertTrue(108 in ticketEvents())
    }

    // ---------------------------------------------------------------- J27 conclusion

    @Test
    fun j27_conclusionOfANewAccountShowsThePendingValidationAndOpensTheWizard() {
        val email = "carla@example.com"
        val signUp = """{"email":"$email","senha":"CarlaSenha2026","nome":"Carla","sobrenome":"Lima","nacionalidade":"B",
            "cpf":"12345678909","nascimento":"1995-04-10","celular":"+5511987654321","device":{"os":"android","uuid":"robolectric-device"},
            "captcha":"rc.signup.test"}"""
        // The account is created through the server's sign-up call, so it starts with its
        // validations pending.
        assertTrue(api("/api/v9_usuarios/cadastro", mapOf("dados" to signUp)).asJsonObject["success"].asBoolean)
        loginAs(email, "CarlaSenha2026")
        toCart(108, "Auditório", 1).click(R.id.action_button)
        awaitNext(PaymentResumeActivity::class.java).click(R.id.finish_button)
        val done = awaitNext(PaymentConclusionActivity::class.java)
        assertEquals("Compra Concluída", done.title())
        assertTrue(done.text(R.id.payment_conclusion_message).startsWith("Pedido "))
        // The pending message arrives after the screen opens, so the test waits for it to show and
        // then checks that it names the account's email.
        idleUntil { done.view<View>(R.id.payment_conclusion_pending_message_container).visibility == View.VISIBLE }
        assertTrue(done.text(R.id.payment_conclusion_pending_message).contains(email))
        assertEquals(View.VISIBLE, done.view<View>(R.id.payment_conclusion_count_down_view).visibility)
        // The countdown runs on the main looper; 11 s of looper time lets it run out, and the
        // screen then opens the validations wizard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        val wizard = awaitNext(ValidationsWizardActivity::class.java)
        // The wizard receives the concluded order's id in its extra; 0 is only the fallback when
        // the extra is missing.
        assertEquals(done.text(R.id.payment_conclusion_order_number).toInt(), wizard.intent.getIntExtra(ValidationsWizardActivity.ORDER_ID_EXTRA, 0))
    }

    // ---------------------------------------------------------------- J28 retry of a card payment

    /** A Visa order from this account, then one declined attempt reported by the billing service. */
    private fun declinedCardOrder(): Int {
        // Uses the app's stored session, so the order belongs to the account `loginAs` logged in.
        val (id, token) = session()
        val card = """{"id":"Visa","cartao_numero":"4111111111111111","cartao_nome":"ANA SOUZA","cartao_validade_mes":"12",
            "cartao_validade_ano":"2031","cartao_proprietario":true,"cartao_codigo_seguranca":"123","parcela":"1"}"""
        val dados = """{"evento":{"id":102,"cli_idCliente":"$id","ingressos":[{"id":1021,"quantidade":1}],"pagamento":$card}}"""
        // Posts the order JSON straight to the checkout call, without the app's screens, and reads
        // the new order id from the answer.
        val order = api("/api/v10_vendas/finalizar", mapOf("dados" to dados, "token" to token)).asJsonObject["pedido"].asString.toInt()
        // Asks the server to refuse one payment attempt on this order, which leaves it waiting for
        // a new card.
        api("/_test/pay", mapOf("pedido" to order.toString(), "recusar" to "1"))
        return order
    }

    private fun retryForm(order: Int): PaymentActivity {
        // The detail screen reads its order from the shared holder, not from an intent extra.
        MyOrdersSharedData.orderId = order   // as a tap on the order in "meus pedidos" (J55) sets it
        val detail = launch(MyOrdersDetailActivity::class.java).get()
        // The card section appears only after the order loads and shows a card payment that can be
        // retried.
        idleUntil { detail.view<View>(R.id.creditcard_card_view).visibility == View.VISIBLE }
        detail.click(R.id.pay_creditcard_button)
        return awaitNext(PaymentActivity::class.java)
    }

    @Test
    fun j28_aDeclinedCardOrderIsPaidAgainFromTheOrder() {
        loginAs()
        val order = declinedCardOrder()
        // Remaining attempts are read before the retry so that the drop can be checked.
        val attempts = order(order)["pagamento"].asJsonObject["cartao"].asJsonObject["tentativasRestantes"].asInt
        val form = retryForm(order)
        form.fillCard("4012888888881881")
        form.click(R.id.action_button)
        val done = awaitNext(PaymentConclusionActivity::class.java)
        assertEquals(order.toString(), done.text(R.id.payment_conclusion_order_number))
        // A successful retry keeps the same order number and uses up exactly one attempt.
        assertEquals(attempts - 1, order(order)["pagamento"].asJsonObject["cartao"].asJsonObject["tentativasRestantes"].asInt)
    }

    @Test
    fun j28_aRefusedRetryLeadsBackToTheOrder() {
        loginAs()
        val order = declinedCardOrder()
        val form = retryForm(order)
        // A two-digit security code passes the form but is refused by the server, with the alert
        // checked below.
        form.fillCard("4012888888881881", cvv = "12")
        form.click(R.id.action_button)
        idleUntil { latestAlert()?.isShowing == true && alertText().contains("Código de segurança inválido") }
        // Confirming the alert leads back to the order.
        latestAlert().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The order id stays set and the flag marks that the detail screen was reached from a
        // payment.
        assertEquals(order, MyOrdersSharedData.orderId)
        assertTrue(MyOrdersDetailActivity.cameFromPayment)
        awaitNext(MyOrdersDetailActivity::class.java)
    }
}
