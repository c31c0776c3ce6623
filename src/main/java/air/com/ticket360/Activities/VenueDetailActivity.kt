/*
 * Shows one venue's detail screen: a logo, a banner, an info list with "about" and location rows,
 * and a two-column grid of the venue's events. Loading starts from the intent on each resume or
 * new intent. A JSON venue extra goes straight to the events request. A slug extra first downloads
 * every venue, picks the one with that slug, and then requests its events. Both network callbacks
 * switch to the UI thread, parse with Gson and end in setPageContent or showLoadError. Every
 * request carries requestTag so onDestroy can cancel it, and the shared event data is reset on
 * create and on destroy.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.ListRowItemAdapter
import air.com.ticket360.Adapters.VenueEventItemAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.ConstrainedScrollBehavior
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Helpers.formatToViewDateTimeDefaults
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.EventModel
import air.com.ticket360.Models.EventType
import air.com.ticket360.Models.ListRowModel
import air.com.ticket360.Models.VenueEventsModel
import air.com.ticket360.Models.VenuesModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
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
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class VenueDetailActivity : BaseActivity()
{
    companion object
    {
        // Intent extra keys for the launching screen. If both are present,
        // VENUE_DETAIL_MODEL_EXTRA wins because handleIntent checks it first.
        const val VENUE_SLUG_EXTRA = "venue_slug_extra"
        const val VENUE_DETAIL_MODEL_EXTRA = "venue_detail_model_extra"
    }

    /**
     * Used to read the venue JSON from the intent and to write the event JSON passed to the detail
     * screens. The network callbacks build their own Gson instances instead.
     */
    private var gson = GsonBuilder().create()
    /**
     * Both the venue-list and the events requests use this tag, so one cancelRequest call in
     * onDestroy covers whichever is pending.
     */
    private val requestTag = "VenueDetailActivityTag"

    private var noConnectionMessage: LinearLayout? = null
    private var messageTextView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var appBarLayout: AppBarLayout? = null
    private var nestedScrollView: NestedScrollView? = null
    private var eventTitleTextView: TextView? = null
    private var venueLogoImageView: ImageView? = null
    private var imageView: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var eventsRecyclerView: RecyclerView? = null
    private var noEventsMessageTextView: TextView? = null

    /**
     * Only set on the slug path. It stays empty when a full venue model arrives, and it is read
     * only when matching the downloaded venue list.
     */
    private var venueSlugString = ""
    private var venueModel: VenuesModel.Venue? = null
    private var venueEventsModel: VenueEventsModel? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        setContentView(R.layout.activity_venue_detail)

        super.onCreate(savedInstanceState)

        Ticket360.eventSharedData?.reset()

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        noConnectionMessage = findViewById(R.id.no_connection_message)
        messageTextView = findViewById(R.id.message_text)
        progressBar = findViewById(R.id.content_progress_bar)
        appBarLayout = findViewById(R.id.app_bar_layout)
        venueLogoImageView = findViewById(R.id.venue_logo_image_view)
        imageView = findViewById(R.id.event_image_view)
        nestedScrollView = findViewById(R.id.nested_scroll_view)
        eventTitleTextView = findViewById(R.id.event_title_text_view)
        noEventsMessageTextView = findViewById(R.id.no_events_message)
        recyclerView = findViewById(R.id.event_detail_list)
        eventsRecyclerView = findViewById(R.id.events_list)

        nestedScrollView?.applyBottomAndSideInsets()
    }

    override fun onResume()
    {
        super.onResume()

        // Runs on every resume, so coming back from an event screen shows the spinner and reloads
        // venue and events again.
        AnalyticsHelper.sendScreenName("Local")

        val intent = intent
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent)
    {
        super.onNewIntent(intent)

        // Stores the new intent so the following onResume, which also calls handleIntent, reads
        // this intent rather than the old one.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?)
    {
        // With neither extra present nothing is loaded and the views keep their current
        // visibility.
        if (intent != null && intent.hasExtra(VENUE_DETAIL_MODEL_EXTRA))
        {
            showLocalSpinner()

            val venueString = intent.getStringExtra(VENUE_DETAIL_MODEL_EXTRA)
            // The whole venue comes from the caller, so no venue-list request is needed and the
            // title can be shown before the events arrive.
            venueModel = gson.fromJson(venueString, VenuesModel.Venue::class.java)
            supportActionBar?.title = venueModel?.name ?: ""

            getVenueEventsData()
        }
        else if (intent != null && intent.hasExtra(VENUE_SLUG_EXTRA))
        {
            showLocalSpinner()

            venueSlugString = intent.getStringExtra(VENUE_SLUG_EXTRA) ?: ""
            getVenueData()
        }
    }

    /**
     * Hides everything but the progress bar while a request runs. The app bar and scroll content
     * stay hidden until showContent.
     */
    private fun showLocalSpinner()
    {
        progressBar?.visibility = View.VISIBLE

        noConnectionMessage?.visibility = View.GONE
        messageTextView?.visibility = View.GONE
        appBarLayout?.visibility = View.GONE
        nestedScrollView?.visibility = View.GONE
    }

    private fun showContent()
    {
        progressBar?.visibility = View.GONE

        noConnectionMessage?.visibility = View.GONE
        messageTextView?.visibility = View.GONE
        appBarLayout?.visibility = View.VISIBLE
        nestedScrollView?.visibility = View.VISIBLE
    }

    /**
     * Only swaps the spinner for the error text. The app bar and content keep the GONE state set
     * by showLocalSpinner, so the user sees just the message.
     */
    private fun showLoadError()
    {
        progressBar?.visibility = View.GONE
        messageTextView?.text = getString(R.string.msg_default_error_title)
        messageTextView?.visibility = View.VISIBLE
    }

    /**
     * The venues endpoint takes no slug, so the full list is fetched and the match happens in
     * onGetVenuesDataComplete.
     */
    private fun getVenueData()
    {
        if (NetworkHelper.isNetworkAvailable(this))
        {
            val serviceUrl = "https://www.eventhub.example/api/v8_venues"
            WebServices.getData(serviceUrl, requestTag, ::onGetVenuesDataComplete, ::onServerConnectionError)
        }
        else
        {
            // When offline, no request is made and handling passes to onNetworkConnectionChanged
            // from the base class.
            onNetworkConnectionChanged(false)
        }
    }

    /**
     * Success callback handed to WebServices.getData. runOnUiThread keeps the view updates on the
     * main thread. A null or empty body changes nothing, so the spinner stays up.
     */
    fun onGetVenuesDataComplete(value: String?)
    {
        runOnUiThread {

            if (!value.isNullOrEmpty())
            {
                try
                {
                    val model = Gson().fromJson(value, VenuesModel::class.java)
                    // Takes the first venue whose slug equals the requested one. Duplicates
                    // resolve to the earliest in the list, and no match leaves venueModel null,
                    // which leads to showLoadError.
                    venueModel = model?.venues?.firstOrNull { it?.slug == venueSlugString }
                    supportActionBar?.title = venueModel?.name ?: ""
                    if (venueModel != null) getVenueEventsData() else showLoadError()
                }
                catch (ex: Exception)
                {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    showLoadError()
                }
            }
        }
    }

    /**
     * Needs venueModel already set, from the intent or from the venue-list match, because its slug
     * builds the query.
     */
    private fun getVenueEventsData()
    {
        if (NetworkHelper.isNetworkAvailable(this))
        {
            val queryString = "?slug=${venueModel?.slug}"
            val serviceUrl = "https://www.eventhub.example/api/v8_venues/events$queryString"
            WebServices.getData(serviceUrl, requestTag, ::onGetVenueEventsDataComplete, ::onServerConnectionError)
        }
        else
        {
            onNetworkConnectionChanged(false)
        }
    }

    /**
     * Like onGetVenuesDataComplete: parsing errors and any exception thrown inside setPageContent
     * are recorded to Crashlytics and shown as the load error.
     */
    fun onGetVenueEventsDataComplete(value: String?)
    {
        runOnUiThread {

            if (!value.isNullOrEmpty())
            {
                try
                {
                    venueEventsModel = Gson().fromJson(value, VenueEventsModel::class.java)
                    setPageContent()
                }
                catch (ex: Exception)
                {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    showLoadError()
                }
            }
        }
    }

    /**
     * Fills every section from venueModel and venueEventsModel, then reveals the content. The
     * venue name is reused as the action-bar title, the header text and the venue field of the
     * analytics models.
     */
    private fun setPageContent()
    {
        val title = venueModel?.name ?: ""
        supportActionBar?.title = title
        eventTitleTextView?.text = title

        // images.main fills the round logo and images.responsible fills the banner. Each shows its
        // placeholder while Picasso loads, and shows it alone when the URL is missing.
        if (!venueModel?.images?.main.isNullOrEmpty())
        {
            Picasso.get().load(venueModel?.images?.main).placeholder(R.drawable.default_event_placeholder).into(venueLogoImageView)
        }
        else
        {
            venueLogoImageView?.setImageResource(R.drawable.default_event_placeholder)
        }

        if (!venueModel?.images?.responsible.isNullOrEmpty())
        {
            Picasso.get().load(venueModel?.images?.responsible).placeholder(R.drawable.banner_placeholder).into(imageView)
        }
        else
        {
            imageView?.setImageResource(R.drawable.banner_placeholder)
        }

        // Rows are added only when their data exists, so the list may hold zero, one or two rows.
        // The last argument is the id that onListItemClicked matches on.
        val list = ArrayList<ListRowModel>()
        if (!venueModel?.release.isNullOrEmpty()) list += ListRowModel(R.drawable.ic_info_black_24dp, "Sobre", null, R.drawable.ic_navigate_next_black_24dp, "sobre")
        if (venueModel?.location != null) list += ListRowModel(R.drawable.ic_place_grey_24dp, "Localização", getLocationString(), R.drawable.ic_open_in_new_black_24dp, "localizacao")

        val linearLayoutManager = LinearLayoutManager(this)
        val adapter = ListRowItemAdapter(list) { listItem -> onListItemClicked(listItem) }

        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = adapter
        adapter.notifyDataSetChanged()

        // The cast throws if the scroll view is missing or its parent is not a CoordinatorLayout.
        // The caller's try block then turns that into showLoadError.
        val params = nestedScrollView?.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = ConstrainedScrollBehavior()
        nestedScrollView?.requestLayout()

        // A null or empty event list hides the grid and shows the no-events text instead.
        if (venueEventsModel?.events.isNullOrEmpty())
        {
            eventsRecyclerView?.visibility = View.GONE
            noEventsMessageTextView?.visibility = View.VISIBLE
        }
        else
        {
            eventsRecyclerView?.visibility = View.VISIBLE
            noEventsMessageTextView?.visibility = View.GONE

            val gridLayoutManager = GridLayoutManager(this, 2)
            eventsRecyclerView?.layoutManager = gridLayoutManager
            eventsRecyclerView?.adapter = VenueEventItemAdapter(venueEventsModel?.events.orEmpty()) { listItem, itemPosition -> onEventsListItemClicked(listItem, itemPosition) }
        }

        // Builds simplified event models only for analytics. A null entry becomes id 0 with an
        // empty name and date, and the venue name fills the location slot.
        val events = ArrayList<EventModel>()
        venueEventsModel?.events.orEmpty().forEach {

            val eventModel = EventModel(
                it?.id ?: 0,
                null,
                it?.name ?: "",
                it?.date ?: "",
                null,
                null,
                title,
                null,
                "")

            events.add(eventModel)
        }

        val eventsList = ArrayList<EventModel>(events)
        AnalyticsHelper.sendViewItemList("Local", eventsList)

        showContent()

        // The logo starts collapsed to scale 0 so that animateVenueLogo can grow it in after the
        // content appears.
        if (venueLogoImageView != null)
        {
            venueLogoImageView?.scaleX = 0f
            venueLogoImageView?.scaleY = 0f
            animateVenueLogo(venueLogoImageView!!)
        }
    }

    /**
     * Scales both axes from 0 to 1 together. The start is delayed 1000 ms and the growth takes 500
     * ms, so the logo is fully shown about 1.5 s after showContent. OvershootInterpolator briefly
     * pushes the scale past 1 before it settles.
     */
    private fun animateVenueLogo(imageView: ImageView)
    {
        val animationDuration: Long = 500
        val scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1f).setDuration(animationDuration)
        val scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1f).setDuration(animationDuration)

        val overshootInterpolator = OvershootInterpolator()
        scaleXAnimator.interpolator = overshootInterpolator
        scaleYAnimator.interpolator = overshootInterpolator

        val animatorSet = AnimatorSet()
        animatorSet.startDelay = 1E3.toLong()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.start()
    }

    /**
     * Joins only the non-empty address parts. For example, address "Rua A", number "10", district
     * "Centro", city "Recife" and state "PE" give "Rua A, 10 - Centro - Recife - PE". If the
     * street is missing the result starts with ", 10", and if every part is missing it is empty.
     */
    private fun getLocationString(): String
    {
        var value = ""

        if (!venueModel?.address?.address.isNullOrEmpty()) value += venueModel?.address?.address
        if (!venueModel?.address?.number.isNullOrEmpty()) value += ", ${venueModel?.address?.number}"
        if (!venueModel?.address?.district.isNullOrEmpty()) value += " - ${venueModel?.address?.district}"
        if (!venueModel?.address?.city.isNullOrEmpty()) value += " - ${venueModel?.address?.city}"
        if (!venueModel?.address?.state.isNullOrEmpty()) value += " - ${venueModel?.address?.state}"

        return value
    }

    private fun onEventsListItemClicked(listItem: VenueEventsModel.VenueEvent, itemPosition: Int)
    {
        var formattedEventDate = ""
        if (!listItem.date.isNullOrEmpty())
        {
            // The API date is read with the pattern yyyy-MM-dd HH:mm. parse throws ParseException
            // when the text does not match that pattern, and a missing date leaves the analytics
            // date empty.
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale("pt", "BR"))
            val date = formatter.parse(listItem.date)
            if (date != null)
            {
                formattedEventDate = date.formatToViewDateTimeDefaults()
            }
        }

        // A missing id is reported as "0", and missing names as empty strings.
        AnalyticsHelper.sendSelectItem("Local Detalhe", (listItem.id ?: 0).toString(), listItem.name ?: "", venueModel?.name ?: "", formattedEventDate, itemPosition)
        
        // Only the exact type string "compound" opens the compound screen. Null or any other value
        // is treated as a simple event.
        var eventType = EventType.Simple.value
        if (listItem.type == "compound")
        {
            eventType = EventType.Compound.value
        }

        // Only id, type and name are filled. The detail screens receive this minimal model as JSON
        // under event_detail_model_extra.
        val eventModel = EventModel(
            listItem.id ?: 0,
            eventType,
            listItem.name ?: "",
            null,
            null,
            null,
            null,
            null,
            "")

        val eventString = gson.toJson(eventModel)

        if (eventType == EventType.Compound.value)
        {
            val intent = Intent(this, EventCompoundDetailActivity::class.java)
            intent.putExtra("event_detail_model_extra", eventString)
            startActivity(intent)
        }
        else
        {
            val intent = Intent(this, EventDetailActivity::class.java)
            intent.putExtra("event_detail_model_extra", eventString)
            startActivity(intent)
        }
    }

    private fun onListItemClicked(listItem: ListRowModel)
    {
        // These ids must match the strings given to ListRowModel in setPageContent, or a tap does
        // nothing.
        if (listItem.id == "sobre")
        {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("web_view_title", "Sobre")
            // The venue's release HTML is wrapped in a page with a mobile viewport and styles. The
            // base tag makes relative links and images in that HTML resolve against the site root.
            intent.putExtra("web_view_html_data", "<!doctype html><head><meta name='viewport' content='width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no'/> <base href='https://www.eventhub.example/' /><style>body { font-family: 'Helvetica Neue',Helvetica,Arial,sans-serif; line-height: 1.42857143; color: #808080; background-color: #fff; -webkit-user-select: none;-khtml-user-select: none; -moz-user-select: none; user-select: none; }img{ max-width: 100%; height: auto; width: auto; } iframe{ max-width: 100%; height: auto; width: auto; } </style></head><html><body>${venueModel?.release ?: null}</body></html>")
            startActivity(intent)
        }
        else if (listItem.id == "localizacao")
        {
            // A geo URI with the coordinates plus the URL-encoded address as the q search, so a
            // maps app can show and label the place.
            val uri = "geo:${venueModel?.location?.lat},${venueModel?.location?.lng}?q=${Uri.encode(getLocationString())}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

            try
            {
                startActivity(intent)
            }
            catch (ex: ActivityNotFoundException)
            {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_maps_application_available))
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            // The action-bar up arrow is sent through the custom onBackPressed, so it gets the
            // same task-root handling.
            android.R.id.home ->
            {
                //triggers android base behavioir while keep custom back button.
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy()
    {
        // Clears shared event data and cancels any request still pending under requestTag before
        // the activity goes away.
        Ticket360.eventSharedData?.reset()

        WebServices.cancelRequest(requestTag)
        super.onDestroy()
    }

    override fun onBackPressed()
    {
        // When this screen is the only one in its task, going back opens MainActivity, reusing an
        // existing instance if the task has one, instead of leaving the app.
        if (isTaskRoot)
        {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
            finish()
        }
        else super.onBackPressed()
    }
}
