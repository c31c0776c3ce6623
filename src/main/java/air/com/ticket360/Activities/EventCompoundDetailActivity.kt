/*
 * Shows an event whose loaded detail carries a list of further events (eventos), fetched by id
 * from the detalhe-composto endpoint. An incoming intent sets eventModel and either keeps or
 * clears eventDetailModel. The intent is either a JSON EventModel extra or a VIEW link whose
 * second path segment is the id. getData then posts a request, or just redraws when details are
 * already loaded. The response callback parses into eventDetailModel and calls setPageContent,
 * which fills the header, the release and information rows and a two-column grid of the listed
 * events. A link coupon travels in couponType and eventModel.cupom into the request, the shared
 * Ticket360 data and each event opened from the grid.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.EventItemAdapter
import air.com.ticket360.Adapters.ListRowItemAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.ConstrainedScrollBehavior
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Models.EventCompoundDetailModel
import air.com.ticket360.Models.EventModel
import air.com.ticket360.Models.EventType
import air.com.ticket360.Models.ListRowModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.picasso.Picasso

class EventCompoundDetailActivity : BaseActivity() {

    private var nestedScrollView: NestedScrollView? = null
    private var noConnectionMessage: LinearLayout? = null
    private var messageTextView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var appBarLayout: AppBarLayout? = null
    private var eventTitleTextView: TextView? = null
    private var eventDateTextView: TextView? = null
    private var eventDateIcon: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var eventsRecyclerView: RecyclerView? = null
    private var imageView: ImageView? = null

    /**
     * eventModel is the event asked for, from the extra or the link, and gets name and image once
     * details arrive. eventDetailModel holds the loaded response and acts as a cache: while it is
     * non-null, getData redraws from it instead of posting a new request.
     */
    private var eventModel: EventModel? = null
    private var eventDetailModel: EventCompoundDetailModel? = null

    private val gson: Gson = GsonBuilder().create()
    /**
     * Tag given to the request posted here, so onNetworkConnectionChanged and onDestroy can cancel
     * it.
     */
    private val requestTag = "EventCompoundDetailActivityTag"
    /**
     * Query key of the coupon found in a link, "cp" or "pro", or empty. It is set only in the VIEW
     * branch, is not cleared between intents, and getData uses it as the request parameter name.
     */
    private var couponType = ""

    companion object {
        /**
         * Intent extra holding an EventModel serialized as JSON; the same key is used when opening
         * an event from the grid.
         */
        const val EVENT_DETAIL_MODEL_EXTRA = "event_detail_model_extra"
        /**
         * If present on the current intent, getData discards cached details and always refetches.
         */
        const val NOTIFICATION_ORIGIN = "notification_origin"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before BaseActivity.onCreate runs, and the views are looked up after
        // it returns.
        setContentView(R.layout.activity_compound_event_detail)
        super.onCreate(savedInstanceState)

        // Clears shared event state left by an earlier event before this one is loaded.
        Ticket360.eventSharedData?.reset()
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        noConnectionMessage = findViewById(R.id.no_connection_message)
        messageTextView = findViewById(R.id.message_text)
        progressBar = findViewById(R.id.content_progress_bar)
        appBarLayout = findViewById(R.id.app_bar_layout)
        imageView = findViewById(R.id.event_image_view)
        nestedScrollView = findViewById(R.id.nested_scroll_view)
        eventTitleTextView = findViewById(R.id.event_title_text_view)
        eventDateIcon = findViewById(R.id.event_date_icon)
        eventDateTextView = findViewById(R.id.event_date_text_view)
        recyclerView = findViewById(R.id.event_detail_list)
        eventsRecyclerView = findViewById(R.id.events_list)
        nestedScrollView?.applyBottomAndSideInsets()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just after creation, so returning from another screen
        // re-handles the current intent. For an extra with the same id the cached details are kept
        // and the page is redrawn without a request. A VIEW link always clears the cache and
        // refetches.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes the new intent the one that onResume and getData later read, including
        // the NOTIFICATION_ORIGIN check.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        val action = intent?.action
        val uri = intent?.data

        // The extra branch is taken over a VIEW action when an intent carries both.
        if (intent != null && intent.hasExtra(EVENT_DETAIL_MODEL_EXTRA)) {
            showLocalSpinner()
            val serializedEvent = intent.getStringExtra(EVENT_DETAIL_MODEL_EXTRA)
            val newEventModel = gson.fromJson(serializedEvent, EventModel::class.java)
            // Cached details survive only when the new event has the same id as the current one,
            // so a different event is never drawn from old data.
            if (newEventModel?.id != eventModel?.id) {
                eventDetailModel = null
            }
            eventModel = newEventModel
            supportActionBar?.title = eventModel?.nome ?: ""
            getData()
        } else if (action == Intent.ACTION_VIEW) {
            var couponCode = ""
            showLocalSpinner()

            val segments = uri?.pathSegments
            val type = EventType.Compound.value

            if (segments != null) {
                // When both keys are present, "pro" is checked second and wins: "?cp=A&pro=B"
                // gives couponCode "B" and couponType "pro".
                if (!uri.queryParameterNames.isNullOrEmpty()) {
                    // Cupom fixo padrão
                    if (uri.queryParameterNames.contains("cp")) {
                        couponCode = uri?.getQueryParameter("cp") ?: ""
                        couponType = "cp"
                    }

                    // Cupom fixo de produtor
                    if (uri.queryParameterNames.contains("pro")) {
                        couponCode = uri?.getQueryParameter("pro") ?: ""
                        couponType = "pro"
                    }

                    Ticket360.eventSharedData?.couponType = couponType
                }

                // The second path segment is taken as the event id, so "/x/123" gives 123. A
                // non-numeric segment gives 0. With fewer than two segments no request is made and
                // the invalid data alert shows.
                if (segments.size > 1) {
                    val eventId = try {
                        segments[1].toInt()
                    } catch (t: Throwable) {
                        0
                    }

                    eventDetailModel = null
                    // The link builds a minimal EventModel holding only id, compound type and
                    // coupon; name and image are filled in from the response.
                    eventModel = EventModel(eventId, type, null, null, null, null, null, null, couponCode)
                    getData()
                } else {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                }
            } else {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
            }
        }
    }

    /**
     * Hides every content and message view and shows only the progress bar; setPageContent or
     * onNetworkConnectionChanged later reverse this.
     */
    private fun showLocalSpinner() {
        progressBar?.visibility = View.VISIBLE
        noConnectionMessage?.visibility = View.GONE
        messageTextView?.visibility = View.GONE
        appBarLayout?.visibility = View.GONE
        nestedScrollView?.visibility = View.GONE
    }

    private fun getData() {
        // Vindo de uma notificação, força recarregar os dados do evento
        if (intent != null && intent.hasExtra(NOTIFICATION_ORIGIN)) {
            eventDetailModel = null
        }

        // Offline, no request is made, and onNetworkConnectionChanged(false) swaps the spinner
        // just shown for the no-connection message.
        if (NetworkHelper.isNetworkAvailable(this)) {
            if (eventDetailModel == null) {
                val params = HashMap<String, String>()

                // Cupom fixo
                if (eventModel != null && couponType.isNotEmpty()) {
                    val couponCode = eventModel?.cupom ?: ""
                    params[couponType] = couponCode
                }

                params["id"] = eventModel?.id.toString()
                // The response arrives in onGetEventDataComplete; requestTag lets it be cancelled
                // before then.
                WebServices.postData("https://www.ticket360.com.br/api/v4_eventos/detalhe-composto", requestTag, params, callback = ::onGetEventDataComplete)
            } else {
                setPageContent()
            }
        } else {
            onNetworkConnectionChanged(false)
        }
    }

    private fun onGetEventDataComplete(response: String?) {
        println("onGetEventDataComplete")

        // Views are touched only inside runOnUiThread, whichever thread delivers the callback. A
        // null or empty response changes nothing, so the spinner stays visible.
        runOnUiThread {
            if (!response.isNullOrEmpty()) {
                try {
                    eventDetailModel = gson.fromJson(response, EventCompoundDetailModel::class.java)

                    // A body without an id is treated as no event, and the screen is left through
                    // onBackPressed, which opens MainActivity when this is the task root.
                    if (eventDetailModel?.id == null) {
                        onBackPressed()
                    } else {
                        eventModel?.nome = eventDetailModel?.nome ?: ""
                        eventModel?.image = eventDetailModel?.imagem ?: ""
                        eventModel?.tipo = 2

                        // Puts the coupon into Ticket360.eventSharedData and flags it as fixed, so
                        // it is held outside this screen's own fields.
                        if (!eventModel?.cupom.isNullOrEmpty()) {
                            Ticket360.eventSharedData?.hasFixedCoupon = true
                            Ticket360.eventSharedData?.coupon = eventModel?.cupom ?: ""
                        }

                        AnalyticsHelper.sendScreenName("${eventDetailModel?.nome} - Ticket360")
                        setPageContent()
                    }
                } catch (ex: Exception) {
                    progressBar?.visibility = View.GONE
                    noConnectionMessage?.visibility = View.GONE
                    messageTextView?.text = getText(R.string.msg_no_communication_message)
                    messageTextView?.visibility = View.VISIBLE
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }

                try {
                    eventModel?.id?.toInt()
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
        }
    }

    /**
     * Redraws the whole page from eventDetailModel. It runs both for fresh responses and for
     * cached details, so it builds new adapters each time instead of updating old ones.
     */
    private fun setPageContent() {
        supportActionBar?.title = eventModel?.nome ?: ""

        val eventImage = eventDetailModel?.imagem

        if (!eventImage.isNullOrEmpty()) {
            Picasso.get()
                .load(eventImage)
                .placeholder(R.drawable.banner_placeholder)
                .into(imageView)
        } else {
            imageView?.setImageResource(R.drawable.banner_placeholder)
        }

        // Rows appear only for non-empty release and information text. Their last argument,
        // "release" or "informacoes", is the id that onListItemClicked switches on.
        val menuItemList = ArrayList<ListRowModel>()

        val eventRelease = eventDetailModel?.release

        if (!eventRelease.isNullOrEmpty()) {
            menuItemList.add(ListRowModel(R.drawable.ic_menu_book_black_24dp, "Release", null, R.drawable.ic_navigate_next_black_24dp, "release"))
        }

        val eventInfo = eventDetailModel?.informacoes

        if (!eventInfo.isNullOrEmpty()) {
            menuItemList.add(ListRowModel(R.drawable.ic_info_black_24dp, "Informações", null, R.drawable.ic_navigate_next_black_24dp, "informacoes"))
        }

        eventTitleTextView?.text = eventDetailModel?.nome
        eventDateTextView?.text = eventDetailModel?.data ?: ""
        eventDateIcon?.setImageResource(R.drawable.ic_date_range_black_24dp)
        eventDateIcon?.setColorFilter(resources.getColor(R.color.colorGrey))

        val layoutManager = LinearLayoutManager(this)
        val adapter = ListRowItemAdapter(menuItemList) { updatedItem -> onListItemClicked(updatedItem) }

        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        adapter.notifyDataSetChanged()

        // A new ConstrainedScrollBehavior is set on the scroll view's coordinator layout params,
        // and a layout pass is requested so it takes effect.
        val params = nestedScrollView?.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = ConstrainedScrollBehavior()
        nestedScrollView?.requestLayout()

        // Listed events are shown two per row. A tap passes the item and its adapter position on
        // for analytics and navigation.
        val linearLayoutRecyclerManager = GridLayoutManager(this, 2)
        eventsRecyclerView?.layoutManager = linearLayoutRecyclerManager
        eventsRecyclerView?.adapter = EventItemAdapter(eventDetailModel?.eventos ?: listOf()) { updatedItem, itemPosition -> onEventsListItemClicked(updatedItem, itemPosition) }

        // The same event list is copied into an ArrayList for the view-item-list analytics call;
        // an absent list gives an empty one.
        val eventModelList = ArrayList<EventModel>(eventDetailModel?.eventos ?: listOf())
        AnalyticsHelper.sendViewItemList("Evento Composto", eventModelList)

        // Ends the loading state started by showLocalSpinner.
        progressBar?.visibility = View.GONE
        noConnectionMessage?.visibility = View.GONE
        appBarLayout?.visibility = View.VISIBLE
        nestedScrollView?.visibility = View.VISIBLE
    }

    private fun onEventsListItemClicked(listItem: EventModel, itemPosition: Int) {
        // Missing fields become 0 or empty strings, so the analytics call always gets values.
        val eventId = (listItem.id ?: 0).toString()
        val eventName = listItem.nome ?: ""
        val eventLocation = listItem.local ?: ""
        val eventDate = listItem.data ?: ""

        AnalyticsHelper.sendSelectItem("Evento Composto", eventId, eventName, eventLocation, eventDate, itemPosition)

        val eventDetailActivityIntent = Intent(this, EventDetailActivity::class.java)

        // The parent's coupon is written into the tapped item itself before serialization. The
        // next screen thus gets it inside the JSON, and the coupon type comes as a separate extra.
        if (!eventModel?.cupom.isNullOrEmpty()) {
            listItem.cupom = eventModel?.cupom ?: ""
            eventDetailActivityIntent.putExtra("coupon_type", couponType)
        }

        val serializedEvent = gson.toJson(listItem)
        eventDetailActivityIntent.putExtra(EVENT_DETAIL_MODEL_EXTRA, serializedEvent)
        startActivity(eventDetailActivityIntent)
    }

    private fun onListItemClicked(listItem: ListRowModel) {
        when (listItem.id) {
            "data" -> {
                // Nenhuma ação para a data
            }
            "release" -> {
                // The stored HTML fragment is wrapped in a full page. The base href resolves
                // relative links and images against the site. The styles cap images and iframes at
                // the screen width and turn off text selection.
                val webIntent = Intent(this, WebViewActivity::class.java)
                webIntent.putExtra("web_view_title", "Release")
                webIntent.putExtra("web_view_html_data", "<!doctype html><head><meta name='viewport' " + "content='width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no'/> " + "<base href='https://www.ticket360.com.br/' /><style>body { font-family: 'Helvetica Neue'," + "Helvetica,Arial,sans-serif; line-height: 1.42857143; color: #808080; background-color: #fff; " + "-webkit-user-select: none;" + "-khtml-user-select: none; -moz-user-select: none; user-select: none; }img{ max-width: 100%; height: auto; width: auto; } " + "iframe{ max-width: 100%; height: auto; width: auto; } " + "</style></head><html><body>" + eventDetailModel?.release + "</body></html>")
                startActivity(webIntent)
            }
            "informacoes" -> {
                // Same page wrapper as the release row, filled with the information text.
                val infoIntent = Intent(this, WebViewActivity::class.java)
                infoIntent.putExtra("web_view_title", "Informações")
                infoIntent.putExtra("web_view_html_data", "<!doctype html><head><meta name='viewport' " + "content='width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no'/> " + "<base href='https://www.ticket360.com.br/' /><style>body { font-family: 'Helvetica Neue'," + "Helvetica,Arial,sans-serif; line-height: 1.42857143; color: #808080; background-color: #fff; " + "-webkit-user-select: none;" + "-khtml-user-select: none; -moz-user-select: none; user-select: none; }img{ max-width: 100%; height: auto; width: auto; } " + "iframe{ max-width: 100%; height: auto; width: auto; } " + "</style></head><html><body>" + eventDetailModel?.informacoes + "</body></html>")
                startActivity(infoIntent)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The Up button acts like Back, including the MainActivity route for a task root; the
        // super result is still returned.
        if (id == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Evento de conexão
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        // Reconnecting reloads only while the no-connection message is showing, that is, after a
        // load that stopped for lack of network.
        if (isConnected) {
            if (noConnectionMessage != null && noConnectionMessage?.visibility == View.VISIBLE) {
                noConnectionMessage?.visibility = View.INVISIBLE
                nestedScrollView?.visibility = View.VISIBLE
                getData()
            }
        } else {
            // Losing connection cancels any request pending under requestTag. The message replaces
            // the content only if a load was in progress, shown by a visible spinner.
            WebServices.cancelRequest(requestTag)

            if (progressBar != null && progressBar?.visibility == View.VISIBLE) {
                progressBar?.visibility = View.INVISIBLE
                noConnectionMessage?.visibility = View.VISIBLE
                nestedScrollView?.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        // Clears the shared event and coupon state and cancels any request still pending under
        // requestTag before the screen goes away.
        Ticket360.eventSharedData?.reset()
        WebServices.cancelRequest(requestTag)
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // When this screen is the only one in its task, Back opens MainActivity with
        // REORDER_TO_FRONT and finishes, so it lands in MainActivity instead of ending the task.
        if (isTaskRoot) {
            val mainActivityIntent = Intent(this, MainActivity::class.java)
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(mainActivityIntent)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
