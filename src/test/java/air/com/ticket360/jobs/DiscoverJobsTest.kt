/*
 * Robolectric tests that drive the discovery screens end to end: highlights, categories, search,
 * event and compound-event detail, coupons, pre-sale, the virtual box office, gallery, share,
 * maps, venues and sale points. Each test launches an activity, waits for its lists to fill, taps
 * rows or buttons, and checks the Intent that was started, the message of the latest dialog, or
 * the state left in the app-wide eventSharedData. Started activities queue up on the shadow
 * application, so each call to started() takes exactly one of them, and a test must consume them
 * in the order the taps produced them. Tap handlers guarded against quick repeats need later()
 * between two taps on the same screen.
 */
package air.com.ticket360.jobs

import air.com.ticket360.Activities.CategoryActivity
import air.com.ticket360.Activities.EventCompoundDetailActivity
import air.com.ticket360.Activities.EventDetailActivity
import air.com.ticket360.Activities.EventListNavigationSectorSelectionActivity
import air.com.ticket360.Activities.EventMapViewActivity
import air.com.ticket360.Activities.EventSimpleSectorSelectionActivity
import air.com.ticket360.Activities.ImageGalleryActivity
import air.com.ticket360.Activities.LoginOrSignupActivity
import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.Activities.PreSaleActivity
import air.com.ticket360.Activities.SalePointsActivity
import air.com.ticket360.Activities.SearchActivity
import air.com.ticket360.Activities.VenueDetailActivity
import air.com.ticket360.Activities.VenuesActivity
import air.com.ticket360.Activities.WebViewActivity
import air.com.ticket360.Adapters.VenuesFilterItem
import air.com.ticket360.AppTest
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import you.thiago.carouselview.CarouselView
import java.util.concurrent.TimeUnit

/**
 * Every test relies on AppTest for launch, view, idleUntil, api, loginAs and app, and reads the
 * shared eventSharedData between steps, so what one screen writes there is what the next assertion
 * sees.
 */
class DiscoverJobsTest : AppTest() {

    // region helpers
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Lays the list out on a tall screen, so every row of a short list is a child. */
    private fun RecyclerView.laidOut(): RecyclerView {
        // Exact specs make the measure independent of any parent: a 1080-wide, 6000-tall box is
        // enough for every row of these short lists to be bound as a child.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        // Without this layout pass a list that was never drawn has no children, so rows() and
        // click() would see nothing.
        layout(0, 0, 1080, 6000)
        return this
    }

    /**
     * Each row becomes the texts of its TextViews, in tree order, joined by " | ", for example
     * "Festival de Verão | Arena Central", so assertions can match on any part of a row.
     */
    private fun RecyclerView.rows(): List<String> = laidOut().let { (0 until childCount).map { getChildAt(it).texts().joinToString(" | ") } }

    /**
     * Matches by substring, and the first matching row wins. When no row matches, first throws
     * NoSuchElementException and the test fails there.
     */
    private fun RecyclerView.click(text: String) {
        // Layout first so that rows scrolled into view since the last pass exist as children.
        laidOut()
        (0 until childCount).map { getChildAt(it) }.first { v -> v.texts().any { it.contains(text) } }.performClick()
        // Runs the work the click posted to the main looper, such as starting an activity, before
        // the caller reads the result.
        ShadowLooper.idleMainLooper()
    }

    /**
     * An adapter that is not yet set counts as zero items, so the wait keeps going instead of
     * failing on null.
     */
    private fun listFilled(list: RecyclerView, min: Int = 1) = idleUntil { (list.adapter?.itemCount ?: 0) >= min }

    /**
     * Returns an empty string when no dialog has been shown, or when the latest dialog has no
     * standard message view, so a waitAlert on such a dialog never matches.
     */
    private fun alertText(): String {
        // Idling first lets a dialog that was posted but not yet shown become the latest one.
        ShadowLooper.idleMainLooper()
        val d = ShadowDialog.getLatestDialog() ?: return ""
        return (d.findViewById<TextView>(android.R.id.message)?.text ?: "").toString()
    }

    /**
     * Matches a substring of the message, so callers can pass just a distinctive part of a longer
     * text.
     */
    private fun waitAlert(part: String) = idleUntil { alertText().contains(part) }

    /**
     * Removes the intent from the queue as it returns it. A second call returns the next started
     * activity, or fails with "no activity started" when none is left.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity ?: error("no activity started")

    /** Steps past setSafeOnClickListener's one-second guard between two clicks. */
    private fun later() = ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)

    /**
     * Opens the detail screen from an extra that holds only the id, so every other field has to
     * come from the load the screen does itself, and returns once the detail list has at least one
     * row.
     */
    private fun event(id: Int): EventDetailActivity {
        val a = launch(EventDetailActivity::class.java, Intent(app, EventDetailActivity::class.java)
            .putExtra("event_detail_model_extra", """{"id":$id}""")).get()
        listFilled(a.view(R.id.event_detail_list))
        return a
    }

    /**
     * Re-reads the detail rows, so it reflects changes made after the screen first loaded, such as
     * an applied coupon.
     */
    private fun rowsOf(a: Activity) = a.view<RecyclerView>(R.id.event_detail_list).rows()
    // endregion

    @Test
    fun j01_highlightsShowBannersAndEventsPageAndOpenTheirScreens() {
        // A launcher intent, so MainActivity starts exactly as it does from the home screen.
        val main = launch(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get()
        val list = main.view<RecyclerView>(R.id.highlightsList)
        listFilled(list)
        // The first page has 6 highlights and the carousel 5 banners. The next step checks that
        // paging adds to these counts.
        assertEquals(6, list.adapter!!.itemCount)
        val carousel = main.view<CarouselView>(R.id.carouselView)
        assertEquals(5, carousel.pageCount)

        // scrolling to the end asks the page named by "proximo"
        list.laidOut().scrollBy(0, 100_000)
        // The large scroll reaches the end of the list, and the wait lasts until items beyond the
        // first 6 arrive; 9 means the next page added 3.
        idleUntil { list.adapter!!.itemCount > 6 }
        assertEquals(9, list.adapter!!.itemCount)

        // the carousel plays: it turns to the next banner on its own
        val pager = carousel.getChildAt(0) as ViewPager
        val shown = pager.currentItem
        // Advancing the clock 3.6 seconds must move the pager by exactly one page, neither zero
        // nor two.
        ShadowLooper.idleMainLooper(3600, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(shown + 1, pager.currentItem)
        // Moving back without smooth scrolling makes page 0 current at once, so its view is the
        // first child clicked below.
        pager.setCurrentItem(0, false)
        ShadowLooper.idleMainLooper()

        // the first banner (an event) opens the event detail
        ((pager.getChildAt(0)) as View).performClick()
        val banner = started()
        assertEquals(EventDetailActivity::class.java.name, banner.component!!.className)
        assertTrue(banner.getStringExtra("event_detail_model_extra")!!.contains("\"id\":101"))
        // the category, link and coupon banners (pages 3 to 5)
        pager.setCurrentItem(3, false)
        ShadowLooper.idleMainLooper()
        val opened = (0 until pager.childCount).map { pager.getChildAt(it).performClick(); started() }
        // Compared as a set, so the order of the pager's children does not matter.
        assertEquals(setOf(CategoryActivity::class.java.name, WebViewActivity::class.java.name, EventDetailActivity::class.java.name),
            opened.map { it.component!!.className }.toSet())
        // The category banner passes its subcategory as a string extra, here "21".
        assertEquals("21", opened.first { it.component!!.className == CategoryActivity::class.java.name }.getStringExtra("SUBCATEGORY_ID"))
        assertTrue(opened.first { it.component!!.className == WebViewActivity::class.java.name }.getBooleanExtra("block_internal_links", false))
        assertTrue(opened.first { it.component!!.className == EventDetailActivity::class.java.name }.getStringExtra("event_detail_model_extra")!!.contains("VERAO10"))

        // The toolbar search action opens the search screen; started() consumes that intent before
        // the grid tap below.
        shadowOf(main).clickMenuItem(R.id.action_search)
        assertEquals(SearchActivity::class.java.name, started().component!!.className)

        // the compound event in the grid opens the compound screen
        list.scrollToPosition(0)
        list.click("Circuito de Jazz")
        val tap = started()
        assertEquals(EventCompoundDetailActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getStringExtra("event_detail_model_extra")!!.contains("\"id\":105"))
    }

    @Test
    fun j02_j03_categoriesOpenCategoryWithSubcategoryTabs() {
        val main = launch(MainActivity::class.java).get()
        // Selecting the bottom navigation item switches the main screen to its categories content,
        // and the looper idle lets that switch happen.
        main.view<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_categories
        ShadowLooper.idleMainLooper()
        val grid = main.view<RecyclerView>(R.id.categoriesList)
        listFilled(grid)
        // Four categories; tapping "Shows" opens CategoryActivity, and its intent is reused below.
        assertEquals(4, grid.adapter!!.itemCount)
        grid.click("Shows")
        val intent = started()
        assertEquals(CategoryActivity::class.java.name, intent.component!!.className)

        // The same intent with SUBCATEGORY_ID "12" decides which tab is selected at start.
        val category = launch(CategoryActivity::class.java, intent.putExtra("SUBCATEGORY_ID", "12")).get()
        val tabs = category.view<TabLayout>(R.id.tab_layout)
        idleUntil { tabs.tabCount == 3 }
        assertEquals(listOf("Pop", "Rock", "Jazz"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })
        // Index 1 is the "Rock" tab from the list above, so subcategory 12 opens on its own tab
        // and not on the first one.
        assertEquals(1, category.view<ViewPager>(R.id.view_pager).currentItem)
        ShadowLooper.idleMainLooper()
        // The pager can hold several pages with the same list id, so the search looks through all
        // attached pages for the list that actually shows the row.
        val rock = category.view<ViewPager>(R.id.view_pager).let { vp ->
            (0 until vp.childCount).map { vp.getChildAt(it) }.flatMap { v -> listOfNotNull(v.findViewById<RecyclerView>(R.id.recyclerView)) }
        }.first { (it.adapter?.itemCount ?: 0) > 0 && it.rows().any { r -> r.contains("Noite do Rock") } }
        rock.click("Noite do Rock")
        assertTrue(started().getStringExtra("event_detail_model_extra")!!.contains("\"id\":102"))
    }

    @Test
    fun j04_searchByTermShowsResultsOrNoResultsAndTheLinkFillsTheTerm() {
        val search = launch(SearchActivity::class.java).get()
        ShadowLooper.idleMainLooper()
        val field = search.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        val list = search.view<RecyclerView>(R.id.recyclerView)
        val message = search.view<TextView>(R.id.messageTextView)

        // A two-letter query leaves the instructions in the message view, with no search shown.
        field.setQuery("ja", false)
        assertEquals(search.getString(R.string.search_instructions), message.text.toString())

        field.setQuery("jazz", false)
        listFilled(list)
        // Every result row must contain the term, so the list holds no unrelated events.
        assertTrue(list.rows().all { it.contains("Jazz") })
        list.click("Circuito de Jazz")
        val tap = started()
        assertEquals(EventCompoundDetailActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getStringExtra("event_detail_model_extra")!!.contains("\"id\":105"))

        // A term with no matches replaces the message with the no-results text, which can arrive
        // after a delay, hence the wait.
        field.setQuery("zzzqqq", false)
        idleUntil { message.text.toString() == search.getString(R.string.search_no_results) }

        // A search link fills the query from its s parameter, and the results for that term load
        // on their own.
        val link = launch(SearchActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://www.eventhub.example/pesquisar?s=rock"))).get()
        ShadowLooper.idleMainLooper()
        val linked = link.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        assertEquals("rock", linked.query.toString())
        val linkList = link.view<RecyclerView>(R.id.recyclerView)
        listFilled(linkList)
        assertTrue(linkList.rows().first().contains("Noite do Rock"))

        // Local helper: opens a fresh search screen from a link with the given s value and returns
        // the query the search field ends up with.
        fun linkedTerm(query: String) = launch(SearchActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://www.eventhub.example/pesquisar?s=$query"))).get()
            .let { ShadowLooper.idleMainLooper(); (it.view<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView).query.toString() }
        // Percent-encoded UTF-8 and spaces must come through decoded.
        assertEquals("São Paulo", linkedTerm("S%C3%A3o%20Paulo"))
        // A lone percent sign that is not followed by hex digits must survive as a literal
        // character.
        assertEquals("100%", linkedTerm("100%"))
    }

    @Test
    fun j04_aDateAloneSearchesThatDayAndEnablesTheFinalDate() {
        // Reads event 104's date from the API as a day/month/year string and splits it into
        // numbers. For example "15/03/2027" gives [15, 3, 2027].
        val day = api("/api/v7_eventos/detalhe", mapOf("id" to "104")).asJsonObject["data"].asString.split("/").map { it.toInt() }
        val search = launch(SearchActivity::class.java).get()
        val finalDate = search.view<View>(R.id.input_final_date)
        // The final date stays disabled until an initial date is chosen.
        assertFalse(finalDate.isEnabled)
        search.view<View>(R.id.input_initial_date).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months start at zero, hence month minus one. Year, month and day come from
        // indexes 2, 1 and 0 of the split.
        picker.updateDate(day[2], day[1] - 1, day[0])
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val list = search.view<RecyclerView>(R.id.recyclerView)
        listFilled(list)
        // Choosing only the initial date searches that single day: exactly event 104's row comes
        // back.
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(list.rows().single().contains("Clássico Regional"))
        assertTrue(finalDate.isEnabled)
    }

    @Test
    fun j05_eventDetailShowsRowsAndTheActionGoesWhereTheTypeSays() {
        val simple = event(101)
        val rows = rowsOf(simple)
        // The row list is the failure message, so a failing run shows every row. The first row
        // must hold both the opening time and the show time.
        assertTrue(rows.toString(), rows[0].contains("Abertura: 19:00") && rows[0].contains("Show: 21:00"))
        assertTrue(rows.any { it.contains("Classificação") && it.contains("16 anos") })
        assertTrue(rows.any { it.contains("Arena Central") && it.contains("Avenida Paulista, 1000") })
        assertTrue(rows.any { it.startsWith("Cupom") })
        // For this event and with no location set up, the virtual box office row is not listed.
        assertFalse(rows.any { it.contains("Bilheteria Virtual") })
        assertEquals("Festival de Verão", simple.view<TextView>(R.id.event_title_text_view).text.toString())
        // The information row opens a web view whose HTML extra holds the event's description
        // text.
        simple.view<RecyclerView>(R.id.event_detail_list).click("Informações")
        val info = started()
        assertEquals(WebViewActivity::class.java.name, info.component!!.className)
        assertTrue(info.getStringExtra("web_view_html_data")!!.contains("Três palcos"))
        // The action button picks its target from the event's type: event 101 goes to simple
        // sector selection, 104 to list navigation and 103 to the map view.
        simple.view<View>(R.id.action_button).performClick()
        assertEquals(EventSimpleSectorSelectionActivity::class.java.name, started().component!!.className)
        // Each screen is finished before the next one is opened, so its pending work cannot affect
        // the following event.
        simple.finish()

        val list = event(104)
        list.view<View>(R.id.action_button).performClick()
        assertEquals(EventListNavigationSectorSelectionActivity::class.java.name, started().component!!.className)
        list.finish()

        val map = event(103)
        map.view<View>(R.id.action_button).performClick()
        val mapIntent = started()
        assertEquals(EventMapViewActivity::class.java.name, mapIntent.component!!.className)
        // The map view gets a URL that names event 103.
        assertTrue(mapIntent.getStringExtra("web_view_url")!!.endsWith("mapa?evento=103"))
    }

    @Test
    fun j05_soldOutOrClosedEventSaysSoAndOpensNothing() {
        val soldOut = event(111)
        soldOut.view<View>(R.id.action_button).performClick()
        // The sold-out event shows an alert instead of navigating.
        waitAlert("Ingressos esgotados.")
        // Null here means no activity was started, not even later.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun j05_deepLinkWithUnknownEventClosesTheScreen() {
        // A numeric id the server does not know makes the screen finish itself.
        val c = launch(EventDetailActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://www.eventsite.example/evento/999")))
        idleUntil { c.get().isFinishing }
        // A non-numeric id gives the invalid-data alert instead.
        launch(EventDetailActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://www.eventsite.example/evento/abc")))
        waitAlert(app.getString(R.string.msg_server_invalid_data))
    }

    @Test
    fun j06_compoundEventListsItsSubEventsAndOpensThem() {
        val a = launch(EventCompoundDetailActivity::class.java, Intent(app, EventCompoundDetailActivity::class.java)
            .putExtra("event_detail_model_extra", """{"id":105,"tipo":2}""")).get()
        val events = a.view<RecyclerView>(R.id.events_list)
        listFilled(events)
        // Two sub-events. "Dia 2" opens detail id 107 below, and from the link "Dia 1" opens 106.
        assertEquals(2, events.adapter!!.itemCount)
        assertEquals("Circuito de Jazz", a.view<TextView>(R.id.event_title_text_view).text.toString())
        assertTrue(a.view<RecyclerView>(R.id.event_detail_list).rows().let { r -> r.any { it.contains("Release") } && r.any { it.contains("Informações") } })
        events.click("Dia 2")
        val intent = started()
        assertEquals(EventDetailActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getStringExtra("event_detail_model_extra")!!.contains("\"id\":107"))

        // a coupon in the compound event's link goes on to the chosen day, with its type
        val linked = launch(EventCompoundDetailActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://www.eventsite.example/evento-composto/105?cp=JAZZ10"))).get()
        val days = linked.view<RecyclerView>(R.id.events_list)
        listFilled(days)
        days.click("Dia 1")
        val day = started()
        // The coupon type is the name of the link parameter that held the code, "cp" here and
        // "pro" for promoter links.
        assertEquals("cp", day.getStringExtra("coupon_type"))
        assertTrue(day.getStringExtra("event_detail_model_extra")!!.let { it.contains("\"id\":106") && it.contains("JAZZ10") })
    }

    @Test
    fun j07_couponCodeIsCheckedByTheServerAndItsDiscountKept() {
        val a = event(101)
        val rows = a.view<RecyclerView>(R.id.event_detail_list)

        // Local helper: opens the coupon dialog from its row, types the code and confirms it.
        fun typeCoupon(code: String) {
            rows.click("Cupom")
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.input_coupon).setText(code)
            dialog.findViewById<View>(R.id.confirm_coupon_button).performClick()
        }

        typeCoupon("NADA")
        waitAlert("Cupom NADA inválido")
        // A refused code leaves no fixed coupon on the shared event data.
        assertFalse(Ticket360.eventSharedData!!.hasFixedCoupon)

        // The second tap on the coupon row falls inside the click guard's second unless the clock
        // moves on.
        later()
        // Typed in lower case, the code is reported and stored in upper case.
        typeCoupon("verao10")
        waitAlert("Cupom VERAO10 aplicado: 10% de desconto")
        val shared = Ticket360.eventSharedData!!
        assertTrue(shared.hasFixedCoupon)
        assertEquals("VERAO10", shared.coupon)
        assertEquals("cp", shared.couponType)
        // the sectors now carry the stand-in's discount, which the cart applies
        val pista = shared.eventDetailModel!!.setores!!.first()
        assertEquals(12.0, pista.ingressos!!.first().desconto!!, 0.001)
        // After a coupon is applied, the coupon row itself changes to show the applied code.
        assertTrue(rowsOf(a).any { it.contains("Cupom aplicado") && it.contains("VERAO10") })
    }

    @Test
    fun j07_promoterCodeFromALinkIsAppliedOrRefused() {
        // A pro parameter in the event link is checked as soon as the screen opens, with no tap
        // needed.
        launch(EventDetailActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://www.eventsite.example/evento/110?pro=JOAO")))
        waitAlert("Código de promoter JOAO aplicado: 10% de desconto.")
        assertEquals("pro", Ticket360.eventSharedData!!.couponType)
        assertEquals("JOAO", Ticket360.eventSharedData!!.coupon)

        launch(EventDetailActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://www.eventsite.example/evento/110?pro=NINGUEM")))
        waitAlert("Código NINGUEM inválido para este evento.")
        // A refused promoter code clears the fixed-coupon flag, even though the previous screen
        // applied one.
        assertFalse(Ticket360.eventSharedData!!.hasFixedCoupon)
    }

    @Test
    fun j08_preSaleCodeMustBeValidatedBeforeBuying() {
        // Event 109 is in pre-sale, so its action button opens the pre-sale screen, with HTML that
        // describes it.
        val detail = event(109)
        detail.view<View>(R.id.action_button).performClick()
        val intent = started()
        assertEquals(PreSaleActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getStringExtra("web_view_html_data")!!.contains("fã-clube"))

        // The pre-sale screen is launched from the intent the detail screen produced.
        val pre = launch(PreSaleActivity::class.java, intent).get()
        val input = pre.view<EditText>(R.id.input_presale_code)
        val layout = pre.view<TextInputLayout>(R.id.presale_code_layout)
        input.setText("ERRADO")
        pre.view<View>(R.id.action_button).performClick()
        // A wrong code shows its error on the input layout, not in a dialog.
        idleUntil { layout.error?.toString() == "Código de pré-venda inválido." }

        later()
        // Lower case is accepted for a valid code.
        input.setText("fa2027")
        pre.view<View>(R.id.action_button).performClick()
        waitAlert("validado")
        // Validation is written into the shared event model, and the still-open detail screen
        // reads it there.
        assertTrue(Ticket360.eventSharedData!!.eventDetailModel!!.preVenda!!.codigoValido == true)

        later()
        // With the code validated, the same action button now goes to sector selection instead of
        // pre-sale.
        detail.view<View>(R.id.action_button).performClick()
        assertEquals(EventSimpleSectorSelectionActivity::class.java.name, started().component!!.className)
    }

    /**
     * Feeds one GPS fix to the shadow location manager; mock sets the location's mock flag, which
     * the mock-location test relies on.
     */
    private fun at(lat: Double, lng: Double, mock: Boolean = false) {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            // Current wall and elapsed-realtime times make the fix look fresh rather than stale.
            latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos(); isMock = mock
        }
        // Location is switched on before the fix is simulated.
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).simulateLocation(fix)
    }

    /**
     * Shared setup for the virtual box office: both location permissions granted, a logged-in
     * user, event 101 open, the row tapped and the GPS explanation dialog confirmed. Callers set
     * the position with at() first.
     */
    private fun virtualBoxOffice(): EventDetailActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        loginAs()
        val a = event(101)
        a.view<RecyclerView>(R.id.event_detail_list).click("Bilheteria Virtual")
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.local_gps_positive_button).performClick()
        return a
    }

    @Test
    fun j09_virtualBoxOfficeInsideTheRadiusPassesIntegrityAndRemovesTheFee() {
        // The venue is at -23.5614, -46.6559, as the venue test shows. This point is 0.0001 away
        // on each axis, about 11 m north-south and 10 m east-west, well inside the 300 m radius.
        at(-23.5615, -46.6560)
        virtualBoxOffice()
        waitAlert(app.getString(R.string.play_integrity_succeded))
        assertTrue(Ticket360.eventSharedData!!.removeTax)
        // The checked position is kept on the shared data along with the removed fee.
        assertEquals(-23.5615, Ticket360.eventSharedData!!.latitude, 0.0001)
    }

    @Test
    fun j09_outsideTheRadiusOrMockLocationIsRefused() {
        at(-23.575, -46.665)   // about 1.7 km away: the row shows, the radius (300 m) refuses
        virtualBoxOffice()
        waitAlert("É preciso estar no raio de 300 metros")
        assertFalse(Ticket360.eventSharedData!!.removeTax)

        // The retry falls inside the click guard's second unless the clock moves on.
        later()
        // The same position that passes in the test above, but flagged as mock, so only the mock
        // check can refuse it.
        at(-23.5615, -46.6560, mock = true)
        // The screen left open by virtualBoxOffice is reached through the current context, not
        // opened again.
        val a = Ticket360.currentContext as EventDetailActivity
        a.view<RecyclerView>(R.id.event_detail_list).click("Bilheteria Virtual")
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.local_gps_positive_button).performClick()
        waitAlert(app.getString(R.string.fake_location_detected))
        assertFalse(Ticket360.eventSharedData!!.removeTax)
    }

    @Test
    fun j09_aRecentBlockAfterFailedChecksAsksToWait() {
        at(-23.5615, -46.6560)
        // what integrityFailHelper stores after the third failure: the check waits a minute
        Ticket360.storage!!.edit().putLong("last_play_integrity_check", System.currentTimeMillis()).apply()
        virtualBoxOffice()
        waitAlert(app.getString(R.string.play_integrity_timeout))
        assertFalse(Ticket360.eventSharedData!!.removeTax)
    }

    @Test
    fun j09_locationPermissionIsAskedThenTheLoginComesFirst() {
        at(-23.5615, -46.6560)
        // Only coarse location is granted, which is not enough for the box office.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val a = event(101)
        a.view<RecyclerView>(R.id.event_detail_list).click("Bilheteria Virtual")
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.local_gps_positive_button).performClick()
        waitAlert(app.getString(R.string.gps_permission_blocked))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val asked = shadowOf(a).lastRequestedPermission
        // The request must include fine location, the permission that was missing.
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked.requestedPermissions)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A zeroed array reports every requested permission as granted, since PERMISSION_GRANTED
        // is 0.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // Once permission is granted, the flow asks for login next, because this test never logged
        // in.
        assertEquals(LoginOrSignupActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun j10_j11_j12_galleryShareAndMaps() {
        val a = event(101)
        val rows = a.view<RecyclerView>(R.id.event_detail_list)
        rows.click("Galeria")
        // The gallery is launched from the intent the row started and shows two images.
        val gallery = launch(ImageGalleryActivity::class.java, started()).get()
        assertEquals(2, gallery.view<ViewPager>(R.id.view_pager).adapter!!.count)

        shadowOf(a).clickMenuItem(R.id.action_share)
        val chooser = started()
        // Sharing starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Festival de Verão", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/evento/101"))

        rows.click("Arena Central")
        val geo = started()
        assertEquals(Intent.ACTION_VIEW, geo.action)
        // The address row opens a geo URI with coordinates 0,0 and the address as the query,
        // compared after decoding.
        assertEquals("geo:0,0?q=Avenida Paulista, 1000 - Bela Vista, São Paulo - SP", Uri.decode(geo.data.toString()))

        // From here on, starting an intent that no activity can handle fails, so the next tap on
        // the address row shows the no-maps alert instead.
        shadowOf(app).checkActivities(true)   // no maps app on the device
        later()
        rows.click("Arena Central")
        waitAlert(app.getString(R.string.msg_no_maps_application_available))
    }

    @Test
    fun j13_venuesLinkFiltersByCityAndOpensAVenue() {
        launch(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://www.eventhub.example/locais?s=Campinas")))
        // The link can start some other activity first, so if the first started intent is not the
        // venues screen the next one is taken.
        val intent = started().let { if (it.component?.className == VenuesActivity::class.java.name) it else started() }
        assertEquals("Campinas", intent.getStringExtra("venue_filter_value_extra"))
        val venues = launch(VenuesActivity::class.java, intent).get()
        val grid = venues.view<RecyclerView>(R.id.recyclerView)
        listFilled(grid)
        // Only the first text of each row, before " |", is compared, so the Campinas filter leaves
        // exactly one venue.
        assertEquals(listOf("Parque das Águas"), grid.rows().map { it.substringBefore(" |") })
        grid.click("Parque das Águas")
        val detail = started()
        assertEquals(VenueDetailActivity::class.java.name, detail.component!!.className)
        // The venue detail extra carries the venue's slug.
        assertTrue(detail.getStringExtra("venue_detail_model_extra")!!.contains("parque-das-aguas"))

        val all = launch(VenuesActivity::class.java).get()
        val allGrid = all.view<RecyclerView>(R.id.recyclerView)
        // Without a filter extra all five venues load.
        idleUntil { (allGrid.adapter?.itemCount ?: 0) == 5 }
        // a tap on a city of the dropdown list (a list view over the field's adapter)
        val filter = all.view<AutoCompleteTextView>(R.id.venue_filter)
        // A throwaway ListView over the field's adapter serves only as the parent view that
        // onItemClick expects.
        val dropdown = ListView(all).apply { adapter = filter.adapter }
        // The position of "Belo Horizonte" is found by each item's value rather than fixed, so the
        // order of the adapter's items does not matter.
        val city = (0 until filter.adapter.count).first { (filter.adapter.getItem(it) as VenuesFilterItem).getValue() == "Belo Horizonte" }
        filter.onItemClickListener.onItemClick(dropdown, null, city, city.toLong())
        idleUntil { allGrid.adapter?.itemCount == 1 }
        assertTrue(allGrid.rows().single().startsWith("Estádio Horizonte"))
        // Choosing a city both filters the grid and writes the city's name into the field.
        assertEquals("Belo Horizonte", filter.text.toString())
    }

    @Test
    fun j14_venueLinkShowsTheVenueItsEventsAndLocation() {
        launch(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://www.eventhub.example/locais/arena-central")))
        // Same rule as the city link: skip one started intent if it is not the venue detail.
        val intent = started().let { if (it.component?.className == VenueDetailActivity::class.java.name) it else started() }
        val venue = launch(VenueDetailActivity::class.java, intent).get()
        val events = venue.view<RecyclerView>(R.id.events_list)
        listFilled(events)
        assertEquals("Arena Central", venue.view<TextView>(R.id.event_title_text_view).text.toString())
        assertTrue(events.rows().any { it.contains("Festival de Verão") })
        val rows = venue.view<RecyclerView>(R.id.event_detail_list)
        assertTrue(rows.rows().any { it.contains("Sobre") })
        rows.click("Localização")
        val geo = started()
        // The location row builds a geo URI from the venue's own coordinates.
        assertTrue(geo.data.toString().startsWith("geo:-23.5614,-46.6559?q="))
        events.click("Festival de Verão")
        assertTrue(started().getStringExtra("event_detail_model_extra")!!.contains("\"id\":101"))
    }

    @Test
    fun j15_salePointsByStateAndCity() {
        // The sale points screen is launched with no extras, so the points it shows depend on the
        // event opened just before, as the event-110 test shows.
        event(101)
        val points = launch(SalePointsActivity::class.java).get()
        val states = points.view<Spinner>(R.id.states_spinner)
        val cities = points.view<Spinner>(R.id.cities_spinner)
        ShadowLooper.idleMainLooper()
        // SP is the selected state at start, and its cities come in this order. The list shows the
        // points of the first city only.
        assertEquals("SP", states.selectedItem)
        assertEquals(listOf("São Paulo", "Campinas"), (0 until cities.adapter.count).map { cities.adapter.getItem(it) })
        val list = points.view<RecyclerView>(R.id.recyclerView)
        assertTrue(list.rows().single().contains("Bilheteria Arena Central"))
        // Selecting Campinas (index 1) replaces the list with that city's single point.
        cities.setSelection(1)
        ShadowLooper.idleMainLooper()
        assertTrue(list.rows().single().contains("Loja Centro"))
    }

    @Test
    fun j15_anEventWithoutSalePointsSaysSo() {
        // Event 110 has no sale points, so opening the screen afterwards shows the no-sale-points
        // alert.
        event(110)
        launch(SalePointsActivity::class.java)
        waitAlert(app.getString(R.string.msg_no_sale_points_available))
    }
}
