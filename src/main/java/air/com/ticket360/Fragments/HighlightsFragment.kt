/*
 * Shows a home screen with a banner carousel above a two-column grid of events, loaded from the
 * server in a fixed chain. Loading the view starts the banner request, whose success starts the
 * events request, whose success builds the grid and carousel on the UI thread. More events are
 * fetched page by page as the user scrolls near the end of the grid, and each page's list is
 * appended to the first one. All requests share one tag, so pausing, losing the network or
 * destroying the fragment cancels whatever is in flight. Taps on banners and grid items open
 * detail, category, search or web screens.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Activities.CategoryActivity
import air.com.ticket360.Activities.EventCompoundDetailActivity
import air.com.ticket360.Activities.EventDetailActivity
import air.com.ticket360.Activities.SearchActivity
import air.com.ticket360.Activities.WebViewActivity
import air.com.ticket360.Adapters.EventItemAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.Category
import air.com.ticket360.Models.EventModel
import air.com.ticket360.Models.EventType
import air.com.ticket360.Models.HighlightEventsModel
import air.com.ticket360.Models.HighlightsBannerModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.picasso.Picasso
import you.thiago.carouselview.CarouselView
import you.thiago.carouselview.ImageClickListener
import you.thiago.carouselview.ImageListener

/**
 * Holds the downloaded banner and event models as shared state read by the carousel callbacks, the
 * grid adapter and the paging code.
 */
class HighlightsFragment: BaseFragment() {

    /**
     * Every request made here carries this tag, so a single cancelRequest call stops all of them.
     */
    private val requestTag = "HighlightsFragmentTag"

    private val gson = GsonBuilder().create()
    private var progressBar: ProgressBar? = null
    private var listProgressBar: ProgressBar? = null
    private var carouselView: CarouselView? = null
    private var appBarLayout: AppBarLayout? = null
    private var recyclerView: RecyclerView? = null
    private var gridLayout: GridLayoutManager? = null
    private var noConnectionMessage: LinearLayout? = null

    /**
     * Set to false after a successful response but not read anywhere in this class.
     */
    private var isFirstCall = true
    /**
     * True while a next-page request is running, so scroll events that arrive meanwhile do not
     * start a second one.
     */
    private var isDownloading = false
    /**
     * The next-page URL last requested; if the server returns the same URL again, no further
     * request is made.
     */
    private var lastURL: String? = null
    /**
     * Records that the fragment paused before the first events list arrived, so onResume knows to
     * restart the whole load.
     */
    private var initialLoadCancelled = false

    private var highlightsBannerModel: HighlightsBannerModel? = null
    private var highlightEventsModel: HighlightEventsModel? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_highlights, container, false)

        progressBar = view.findViewById(R.id.content_progress_bar)
        listProgressBar = view.findViewById(R.id.listProgressBar)
        noConnectionMessage = view.findViewById(R.id.no_connection_message)
        appBarLayout = view.findViewById(R.id.app_bar_layout)
        recyclerView = view.findViewById(R.id.highlightsList)
        carouselView = view.findViewById(R.id.carouselView)

        carouselView?.setImageListener(imageListener)
        carouselView?.setImageClickListener(onBannerClick)
        // Sends an analytics view event for each banner that becomes the current page; with no
        // banners loaded nothing is sent, and a missing id is reported as 0.
        carouselView?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val banners = highlightsBannerModel?.banners ?: arrayListOf()
                if (banners.isNotEmpty()) {
                    val banner = banners[position]

                    val id = (banner?.id ?: 0).toString()
                    val name = banner?.nome.orEmpty()

                    AnalyticsHelper.sendViewPromotion(id, name,"TopBanner", name,"Home top")
                }

            }

            override fun onPageScrollStateChanged(p0: Int) {

            }
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }
        })

        // Only the full-screen spinner shows until setPageContent reveals the app bar and grid;
        // other code treats a visible spinner as meaning the first load has not finished.
        progressBar?.visibility = View.VISIBLE
        noConnectionMessage?.visibility = View.GONE

        listProgressBar?.visibility = View.INVISIBLE
        appBarLayout?.visibility = View.INVISIBLE
        recyclerView?.visibility = View.INVISIBLE

        setHasOptionsMenu(true)
        AnalyticsHelper.sendScreenName("EventHub - Ingressos para shows, eventos, festas, teatros, esportes e muito mais")

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Cleared before loading so an earlier pause cannot trigger a second load on the next
        // resume.
        initialLoadCancelled = false
        getBannersData()

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps menu items added by other fragments or the activity out of this
        // toolbar.
        menu.clear()
        inflater.inflate(R.menu.menu_toolbar, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            val intent = Intent(context, SearchActivity::class.java)
            startActivity(intent)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Only a pause that interrupts the first load counts as cancelled: the events model is
        // still null and the spinner is still up. A pause after content is shown does not reload
        // it.
        initialLoadCancelled = highlightEventsModel == null && progressBar?.visibility == View.VISIBLE
        isDownloading = false
        // The in-flight page request is cancelled below, so forgetting its URL lets the same page
        // be requested again after resume.
        lastURL = null
        listProgressBar?.visibility = View.GONE
        WebServices.cancelRequest(requestTag)
        carouselView?.pauseCarousel()
        super.onPause()
    }

    override fun onResume() {
        // Clears the flag that a cancelled page request might otherwise leave set, which would
        // block paging for good.
        isDownloading = false
        if (initialLoadCancelled) {
            initialLoadCancelled = false
            getBannersData()
        }
        carouselView?.playCarousel()
        super.onResume()
    }

    /**
     * Called by the carousel for each page position; Picasso loads that banner's image with a
     * placeholder while it downloads, and FIT_CENTER keeps the whole banner visible inside the
     * view.
     */
    var imageListener = ImageListener { position, imageView ->
        val banners = highlightsBannerModel?.banners
        val imageUrl = banners?.get(position)?.image
        Picasso.get().load(imageUrl).placeholder(R.drawable.banner_placeholder).into(imageView)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Banner types other than the four listed are ignored. Both "evento" and "evento-composto" go
     * to onEventBannerClick, which uses the type to choose the detail screen.
     */
    private var onBannerClick: ImageClickListener = ImageClickListener { position ->
        val banners = highlightsBannerModel?.banners
        val banner = banners?.get(position)

        when (banner?.banner_tipo) {
            "evento" -> onEventBannerClick(banner)
            "link" -> onLinkBannerClick(banner)
            "evento-composto" -> onEventBannerClick(banner)
            "categoria" -> onCategoryBannerClick(banner)
        }
    }

    // region services
    private fun getBannersData() {
        // When offline, no request is made; the offline handler shows the no-connection message in
        // place of the spinner.
        if (NetworkHelper.isNetworkAvailable(context)) {
            WebServices.getData(
                    "https://www.eventhub.example/api/v5_eventos/listar-banners-home/",
                    requestTag,
                    this::onGetBannersDataComplete,
                    this::onServerConnectionError)

        } else {
            onNetworkConnectionChanged(false)
        }
    }

    /**
     * Runs when the banner request succeeds. The events request starts only after the banners have
     * been parsed, so setPageContent always sees both models. If the body is empty or cannot be
     * parsed, an alert is shown and the chain stops there.
     */
    internal fun onGetBannersDataComplete(response: String?) {
        if (!response.isNullOrEmpty()) {
            isFirstCall = false

            try {
                val gson = Gson()
                highlightsBannerModel = gson.fromJson(response, HighlightsBannerModel::class.java)

            } catch (ex: Exception) {
                // Posted to the UI thread because the alert touches views and this callback may
                // run on another thread.
                activity?.runOnUiThread {
                    UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                }
                FirebaseCrashlytics.getInstance().recordException(ex)

                return
            }

            getEventsData()

        } else {
            activity?.runOnUiThread {
                UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
            }
        }
    }

    private fun getEventsData() {
        if (NetworkHelper.isNetworkAvailable(context)) {
            WebServices.getData(
                    "https://www.eventhub.example/api/v4_eventos/listar-eventos-home/",
                    requestTag,
                    this::onGetEventsDataComplete,
                    this::onServerConnectionError)

        } else {
            onNetworkConnectionChanged(false)
        }
    }

    /**
     * The second link of the initial chain: it stores the first page of events, reports it to
     * analytics and then builds the screen on the UI thread. On a parse failure it stops after the
     * alert, leaving the spinner visible.
     */
    internal fun onGetEventsDataComplete(response: String?) {
        if (!response.isNullOrEmpty()) {
            isFirstCall = false

            try {
                highlightEventsModel = gson.fromJson(response, HighlightEventsModel::class.java)

                AnalyticsHelper.sendViewItemList("Destaques", highlightEventsModel?.eventos)

            } catch (ex: Exception) {
                activity?.runOnUiThread {
                    UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                }
                FirebaseCrashlytics.getInstance().recordException(ex)

                return
            }

            activity?.runOnUiThread {
                setPageContent()
            }

        } else {
            activity?.runOnUiThread {
                UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
            }
        }
    }

    //region update data
    internal fun onGetUpdateDataComplete(response: String?) {
        if (!response.isNullOrEmpty()) {
            var model: HighlightEventsModel? = null

            try {
                model = gson.fromJson(response, HighlightEventsModel::class.java)

            } catch (ex: Exception) {
                activity?.runOnUiThread {
                    UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                    listProgressBar?.visibility = View.GONE
                }
                FirebaseCrashlytics.getInstance().recordException(ex)

                return
            }

            if (model?.eventos != null) {
                // The adapter was given this same list in setPageContent, so adding to it here and
                // calling notifyDataSetChanged is enough to show the new items.
                highlightEventsModel?.eventos!!.addAll(model.eventos)

                model.eventos?.let {
                    AnalyticsHelper.sendViewItemList("Destaques", it)
                }
            }
            highlightEventsModel?.proximo = model?.proximo

            activity?.runOnUiThread {
                listProgressBar?.visibility = View.GONE
                recyclerView?.adapter?.notifyDataSetChanged()
            }
            // Cleared only after the new items are in place, so the scroll listener cannot request
            // the following page too early.
            isDownloading = false

        } else {
            activity?.runOnUiThread {
                listProgressBar?.visibility = View.GONE
            }
        }
    }

    /**
     * Starts a page request only when the network is up, no page is downloading, and the next URL
     * is non-null, non-empty and different from the one last requested. For example, if the server
     * keeps returning the same URL, the second call finds it equal to lastURL and does nothing.
     */
    private fun updateData() {
            if (NetworkHelper.isNetworkAvailable(context) && !isDownloading) {
                val nextPageURL = highlightEventsModel?.proximo

                if (nextPageURL != null) {
                    if (nextPageURL != lastURL) {
                        if (nextPageURL.isNotEmpty()) {
                            listProgressBar?.visibility = View.VISIBLE
                            isDownloading = true
                            lastURL = highlightEventsModel?.proximo

                            WebServices.getData(
                                nextPageURL,
                                requestTag,
                                this::onGetUpdateDataComplete,
                                this::onServerConnectionError)
                        }
                    }
                }
            }
    }

    //endregion
    // endregion

    private fun setPageContent() {
        val banners = highlightsBannerModel?.banners
        val events = highlightEventsModel?.eventos
        val url = highlightEventsModel?.proximo

        // Setting the page count makes the carousel ask imageListener for each page, so banners
        // must be parsed before this point.
        carouselView?.pageCount = banners?.size ?: 0

        gridLayout = GridLayoutManager(view?.context, 2)

        recyclerView?.layoutManager = gridLayout
        recyclerView?.adapter = EventItemAdapter(events ?: arrayListOf()) { event, position ->
            onListItemClicked(event, position)
        }

        // Infinite scrolling is attached only when the first response has a next-page URL; a null
        // URL means the list is complete.
        url?.let {
            setRecyclerViewScrollListener()
        }

        progressBar?.visibility = View.INVISIBLE
        appBarLayout?.visibility = View.VISIBLE
        recyclerView?.visibility = View.VISIBLE
    }

    /**
     * The clicked event is passed to the detail screen as JSON. Events whose type matches the
     * compound value open the compound detail screen and all others open the plain one.
     */
    private fun onListItemClicked(listItem: EventModel, itemPosition: Int) {
        val data = gson.toJson(listItem)

        AnalyticsHelper.sendSelectItem(
            "Destaques",
            (listItem.id?: 0).toString(),
            listItem.nome.orEmpty(),
            listItem.local.orEmpty(),
            listItem.data.orEmpty(),
            itemPosition)

        if (listItem.tipo == EventType.Compound.value) {
            val intent = Intent(context, EventCompoundDetailActivity::class.java)
            intent.putExtra("event_detail_model_extra", data)

            startActivity(intent)

        } else {
            val intent = Intent(context, EventDetailActivity::class.java)
            intent.putExtra("event_detail_model_extra", data)

            startActivity(intent)
        }
    }

    private fun setRecyclerViewScrollListener() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Read from the recycler's own layout manager so the count includes items appended
                // since the listener was attached.
                val quantity = recyclerView.layoutManager!!.itemCount
                val lastItem = gridLayout?.findLastVisibleItemPosition()

                // Request the next page once the last two items come into view
                lastItem?.let {
                    // With 20 items loaded, reaching position 18 or 19 triggers a request;
                    // updateData drops the many repeat calls that scrolling produces while a page
                    // is loading.
                    if (lastItem >= (quantity - 2)) {
                        updateData()
                    }
                }
            }
        })
    }

    /**
     * Reconnecting reloads from the banners only when the no-connection message is showing, which
     * means the first load never finished. Going offline cancels every request. The spinner is
     * swapped for the message only while the first load is still pending, so content already shown
     * stays on screen.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        super.onNetworkConnectionChanged(isConnected)

        if (isConnected) {
            if (noConnectionMessage?.visibility == View.VISIBLE) {
                noConnectionMessage?.visibility = View.INVISIBLE
                recyclerView?.visibility = View.VISIBLE

                getBannersData()
            }

        } else {
            WebServices.cancelRequest(requestTag)
            try {
                activity?.runOnUiThread {
                    listProgressBar?.visibility = View.INVISIBLE

                    if (progressBar?.visibility == View.VISIBLE) {
                        progressBar?.visibility = View.INVISIBLE
                        noConnectionMessage?.visibility = View.VISIBLE
                    }
                }

            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    /**
     * Builds a partial event from the banner, with its id, type, name and coupon (empty if
     * missing) and all other constructor arguments null, and sends it to the detail screen as
     * JSON.
     */
    private fun onEventBannerClick(banner: HighlightsBannerModel.Banner) {
        val event = EventModel(banner.id, banner.tipo, banner.nome, null, null, null, null, null, banner.cupom.orEmpty())

        val name = event.nome.orEmpty()

        // Analytics gets "0" when the banner has no event id.
        var id = "0"
        try {
            if (event.id != null) {
                id = event.id.toString()
            }

        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        AnalyticsHelper.sendSelectPromotion(id, name,"TopBanner", name,"Home top")

        val data = gson.toJson(event)

        // Only "evento-composto" banners open the compound detail screen; "evento" banners open
        // the plain one.
        val activityClass = if (banner.banner_tipo == "evento-composto") {
            EventCompoundDetailActivity::class.java

        } else {
            EventDetailActivity::class.java
        }

        val intent = Intent(context, activityClass)
        intent.putExtra("event_detail_model_extra", data)
        startActivity(intent)
    }

    /**
     * The promotion event is always sent, with id "0" when the banner has no category, but the
     * category screen opens only when a category id exists. A subcategory id is attached only if
     * present.
     */
    private fun onCategoryBannerClick(banner: HighlightsBannerModel.Banner) {
        val categoryID = banner.categoria_id
        val subcategoryID = banner.subcategoria_id
        val categoryName = banner.nome.orEmpty()

        var id = "0"
        try {
            if (categoryID != null) {
                id = categoryID.toString()
            }

        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }

        AnalyticsHelper.sendSelectPromotion(id, categoryName,"TopBanner", categoryName,"Home top")

        categoryID?.let {
            val category = Category(categoryID.toString(), categoryName, null, null)
            val data = Gson().toJson(category)

            val intent = Intent(context, CategoryActivity::class.java)
            intent.putExtra("CATEGORY_MODEL", data)

            subcategoryID?.let {
                intent.putExtra("SUBCATEGORY_ID", subcategoryID.toString())
            }
            startActivity(intent)
        }
    }


    /**
     * Link banners carry no id, so the promotion event is sent without one. The web screen gets
     * the banner's name as its title and its URL, and is told to block internal links.
     */
    private fun onLinkBannerClick(banner: HighlightsBannerModel.Banner) {
        val url = banner.url
        val name = banner.nome.orEmpty()

        AnalyticsHelper.sendSelectPromotion("", name,"TopBanner", name,"Home top")

        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("web_view_title", name)
        intent.putExtra("web_view_url", url)
        intent.putExtra("block_internal_links", true)
        startActivity(intent)
    }

    companion object {
        fun newInstance(): HighlightsFragment  {
            return HighlightsFragment()
        }
    }

    /**
     * Cancels any request still running so that no callback reaches this fragment after it is
     * gone.
     */
    override fun onDestroy() {
        WebServices.cancelRequest(requestTag)
        super.onDestroy()
    }
}
