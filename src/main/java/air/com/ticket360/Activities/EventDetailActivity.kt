/*
 * Shows one event's details, loaded from the server by event id, and routes the user to the next
 * purchase step. An event arrives either as a JSON EventModel extra or as a view URI whose path
 * carries the id and whose query may carry a coupon. handleIntent fills eventModel and calls
 * getData, which posts the request. onGetEventDataComplete parses the reply, settles coupon or
 * promoter state in the shared Ticket360.eventSharedData store and builds the page. The action
 * button and list rows later read that shared store, which is reset when the screen is created and
 * again when it is destroyed.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.ListRowItemAdapter
import air.com.ticket360.Fragments.InsertCouponDialogFragment
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.ConstrainedScrollBehavior
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.CampaignType
import air.com.ticket360.Models.EventDetailModel
import air.com.ticket360.Models.EventModel
import air.com.ticket360.Models.EventType
import air.com.ticket360.Models.ListRowModel
import air.com.ticket360.R
import air.com.ticket360.Services.LocationService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.location.LocationServices
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.onesignal.OneSignal
import com.squareup.picasso.Picasso

import java.time.Instant

class EventDetailActivity : BaseActivity() {

    /**
     * Parses both the incoming EventModel extra and the server's EventDetailModel reply.
     */
    private val gson = GsonBuilder().create()
    /**
     * Tags every detail request so that onNetworkConnectionChanged and onDestroy can cancel the
     * one in flight.
     */
    private val requestTag = "EventDetailActivityTag"

    /**
     * Blocking spinner shown only while a typed coupon is checked; the completion callback and the
     * offline path dismiss it.
     */
    private var fullscreenProgressBar: Dialog? = null
    private var progressBar: ProgressBar? = null
    private var noConnectionMessage: LinearLayout? = null
    private var messageTextView: TextView? = null

    private var appBarLayout: AppBarLayout? = null
    private var nestedScrollView: NestedScrollView? = null
    private var imageView: ImageView? = null
    private var eventTitleTextView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var actionButtonContainer: LinearLayout? = null
    private var actionButton: MaterialButton? = null

    /**
     * Request input: supplies the id and the coupon sent to the server, and afterwards receives
     * the fetched name, dates, place and image.
     */
    private var eventModel: EventModel? = null
    /**
     * Last parsed server reply; while it is non-null, getData skips the request unless a coupon is
     * given.
     */
    private var eventDetailModel: EventDetailModel? = null

    /**
     * Created only when the user accepts the virtual box office dialog; permission results are
     * forwarded to it.
     */
    private var locationService: LocationService? = null

    /**
     * Filled asynchronously by getLastLocation; stays null without coarse location permission or a
     * known fix.
     */
    private var lastLocation: Location? = null
    /**
     * Compared with Location.distanceTo, which gives meters, so the virtual box office row appears
     * within 3 km of the venue.
     */
    private val locationItemMenuMinDistance = 3000.0
    /**
     * Name of the query key for the coupon, "cp" or "pro"; empty means no coupon parameter is
     * sent.
     */
    private var couponType = ""



    override fun onCreate(savedInstanceState: Bundle?) {

        setContentView(R.layout.activity_event_detail)
        super.onCreate(savedInstanceState)

        // Clears state left by a previous event screen before this one fills the store again.
        Ticket360.eventSharedData?.reset()




        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)



        noConnectionMessage       = findViewById(R.id.no_connection_message)
        messageTextView           = findViewById(R.id.message_text)
        progressBar               = findViewById(R.id.content_progress_bar)

        appBarLayout              = findViewById(R.id.app_bar_layout)
        imageView                 = findViewById(R.id.event_image_view)
        nestedScrollView          = findViewById(R.id.nested_scroll_view)
        eventTitleTextView        = findViewById(R.id.event_title_text_view)
        recyclerView              = findViewById(R.id.event_detail_list)
        actionButtonContainer     = findViewById(R.id.action_button_container)
        actionButton              = findViewById(R.id.action_button)

        // Keeps the list and the button clear of the system bars on the bottom and sides.
        recyclerView?.applyBottomAndSideInsets()
        actionButton?.applyBottomAndSideInsets()





        // Started early so a fix may be ready by the time the page is built; a fix that arrives
        // later adds no row until the page is rebuilt.
        getLastLocation()
    }

    override fun onResume() {
        super.onResume()

        // Loads only while the shared store has no event, so returning from the next screens does
        // not fetch again.
        if(Ticket360.eventSharedData?.eventDetailModel == null) {
            handleIntent(intent)
        }
    }

    override fun onNewIntent(intent:Intent?) {

        super.onNewIntent(intent)

        // Stored first so that getData's later check for the notification extra sees the new
        // intent and not the old one.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent:Intent?) {

        val action = intent?.action
        val data = intent?.data
        var coupon = ""

        // An explicit extra wins over the intent's URI; both paths end in getData.
        if (intent != null && intent.hasExtra(EVENT_DETAIL_MODEL_EXTRA)) {
            showLocalSpinner()

            // A coupon type passed by the caller is kept both here, as the request key, and in the
            // shared store.
            if (intent.hasExtra(COUPON_TYPE)) {
                couponType = intent.getStringExtra(COUPON_TYPE) ?: ""
                Ticket360.eventSharedData?.couponType = couponType
            }

            val jsonString = intent.getStringExtra( EVENT_DETAIL_MODEL_EXTRA)

            eventModel = gson.fromJson(jsonString,EventModel::class.java)  // Converte o JSON recebido para um EventModel

            // Shows the known name at once, before the server reply arrives.
            supportActionBar?.title = eventModel?.nome ?: ""

            getData()

        } else if (Intent.ACTION_VIEW == action) { // Entered via a URI

            showLocalSpinner()

            val pathSegments = data?.pathSegments
            var eventType = EventType.Simple.value


            if (data != null && pathSegments != null) {

                // When both cp and pro are present, pro is read last and wins; for example
                // ?cp=A&pro=B gives coupon B with key "pro".
                if (data.queryParameterNames.isNotEmpty()) {

                    if (data.queryParameterNames.contains("cp")) {
                        coupon = data.getQueryParameter("cp") ?: ""
                        couponType = "cp"
                    }

                    if (data.queryParameterNames.contains("pro")) {
                        coupon = data.getQueryParameter("pro") ?: ""
                        couponType = "pro"
                    }

                    Ticket360.eventSharedData?.couponType = couponType
                }

                // The URI needs at least two path segments with a numeric second one; for example,
                // /evento/42 gives id 42. Any other shape shows the invalid data alert.
                val eventId = pathSegments.getOrNull(1)?.toIntOrNull()
                if (eventId == null) {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                    return
                }
                eventType = if (pathSegments[0] == "evento") {
                    EventType.Simple.value
                } else {
                    eventType
                }

                // Cleared so that getData always posts for the new id instead of keeping a
                // previously loaded event.
                eventDetailModel = null
                // Only id, type and coupon are known here; the other fields come from the server
                // reply.
                eventModel = EventModel(eventId, eventType, null, null, null, null, null, null, coupon)

                getData()

            } else {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
            }
        }
    }

    /**
     * Hides the content and error views behind the inline spinner until onGetEventDataComplete or
     * an error path switches them back.
     */
    private fun showLocalSpinner() {

        progressBar?.visibility           = View.VISIBLE
        noConnectionMessage?.visibility   = View.GONE
        messageTextView?.visibility       = View.GONE

        appBarLayout?.visibility          = View.GONE
        nestedScrollView?.visibility      = View.GONE
        actionButtonContainer?.visibility = View.GONE
    }

    private fun getLastLocation() {

        // Without coarse permission lastLocation stays null, and setPageContent then leaves out
        // the virtual box office row.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
            lastLocation = location
        }
    }

    /**
     * Posts the detail request; a non-empty coupon forces a new request even when an event is
     * already loaded and switches the key to "cp".
     */
    fun getData(coupon: String? = null) {

        // Screens opened from a notification always fetch fresh data.
        if (intent?.hasExtra(NOTIFICATION_ORIGIN) == true) {
            eventDetailModel = null
        }

        if (NetworkHelper.isNetworkAvailable(this)) {

            // Example: a typed coupon X for event 42 sends {cp=X, id=42}; with no coupon and an
            // empty couponType, only id is sent.
            if ((eventDetailModel == null) || !coupon.isNullOrEmpty()) {

                val params = HashMap<String, String>()

                if ((eventModel != null) || (!coupon.isNullOrEmpty())) {

                    var param = eventModel?.cupom ?: ""

                    if(!coupon.isNullOrEmpty()) {
                        param = coupon
                        couponType = "cp"
                    }

                    if (couponType.isNotEmpty()) {
                        params[couponType] = param
                    }
                }

                params["id"] = "${eventModel?.id}"

                WebServices.postData(
                    "https://www.eventsite.example/api/v7_eventos/detalhe/",
                    requestTag,
                    params,
                    null,
                    ::onGetEventDataComplete
                )

            }

        } else {
            // Offline: cancels any tagged request and shows the no connection view when the
            // spinner was up.
            onNetworkConnectionChanged(false)
        }
    }

    /**
     * Callback for the detail request; data is the raw reply text, and null or empty counts as a
     * server error.
     */
    fun onGetEventDataComplete(data: String?) {

        // UI work is posted to the main thread whatever thread the web service calls back on.
        this@EventDetailActivity.runOnUiThread {

            fullscreenProgressBar?.dismiss()

            if (!data.isNullOrEmpty()) {

                try {

                    // Sector picks made for a previous load are dropped before new data replaces
                    // them.
                    if (!Ticket360.eventSharedData?.selectedSectors.isNullOrEmpty()) {
                        Ticket360.eventSharedData?.selectedSectors?.clear()
                    }

                    eventDetailModel = gson.fromJson(data, EventDetailModel::class.java)

                    // A reply without an id closes the screen through onBackPressed, which falls
                    // back to the main screen when this is the task root.
                    if (eventDetailModel?.id == null) {
                        onBackPressed()
                    } else {

                        eventModel?.nome     = eventDetailModel?.nome ?: ""
                        eventModel?.data     = eventDetailModel?.data ?: ""
                        eventModel?.abertura = eventDetailModel?.abertura ?: ""
                        eventModel?.show     = eventDetailModel?.show ?: ""
                        eventModel?.local    = eventDetailModel?.local ?: ""
                        eventModel?.image    = eventDetailModel?.image ?: ""
                        eventModel?.tipo     = eventDetailModel?.tipo

                        // Set when the event has a coupon campaign; then the promoter code is not
                        // checked, so the campaign takes precedence.
                        var campaignSet = false

                        if (eventDetailModel?.campanha != null) {
                            if (eventDetailModel?.campanha?.tipo?.contains(CampaignType.Coupon.value) == true) {

                                campaignSet = true

                                // A valid campaign coupon is fixed in the shared store with key
                                // "cp"; the green dialog appears only when the server flags a
                                // discount.
                                if (eventDetailModel?.campanha?.cupomValido == true) {

                                    Ticket360.eventSharedData?.hasFixedCoupon = true
                                    Ticket360.eventSharedData?.coupon = eventDetailModel?.campanha?.cupom ?: ""
                                    Ticket360.eventSharedData?.couponType = "cp"

                                    if (eventDetailModel?.campanha?.desconto == true) {
                                        val message = eventDetailModel?.campanha?.mensagem ?: getString(R.string.msg_coupon_success)
                                        showCouponResponseDialog("Atenção!", message, R.style.AppTheme_GreenDialog)
                                    }

                                } else {

                                    // An invalid coupon that was actually sent clears the store
                                    // and shows the server's message, or a default failure text,
                                    // in red.
                                    if (!eventDetailModel?.campanha?.cupom.isNullOrEmpty()) {
                                        Ticket360.eventSharedData?.hasFixedCoupon = false
                                        Ticket360.eventSharedData?.coupon = ""
                                        Ticket360.eventSharedData?.couponType = ""
                                        val message = eventDetailModel?.campanha?.mensagem ?:getString(R.string.msg_coupon_failure)
                                        showCouponResponseDialog("Atenção!", message, R.style.AppTheme_RedDialog)
                                    }
                                }
                            }
                        }

                        // Tenta achar um cupom de promoter

                        if (!campaignSet) {

                            if (eventDetailModel?.promoter != null) {

                                // Same handling as the campaign coupon but with key "pro" and the
                                // promoter code.
                                if (eventDetailModel?.promoter?.codigoValido == true) {

                                    Ticket360.eventSharedData?.hasFixedCoupon = true
                                    Ticket360.eventSharedData?.coupon = eventDetailModel?.promoter?.codigo ?: ""
                                    Ticket360.eventSharedData?.couponType = "pro"

                                    if (eventDetailModel?.promoter?.desconto == true) {
                                        val message = eventDetailModel?.promoter?.mensagem ?: getString(R.string.msg_coupon_success)
                                        showCouponResponseDialog("Atenção!", message, R.style.AppTheme_GreenDialog)
                                    }

                                } else {

                                    if (!eventDetailModel?.promoter?.codigo.isNullOrEmpty()) {
                                        Ticket360.eventSharedData?.coupon = ""
                                        Ticket360.eventSharedData?.couponType = ""
                                        val message = eventDetailModel?.promoter?.mensagem ?: getString(R.string.msg_coupon_failure)
                                        showCouponResponseDialog("Atenção!", message, R.style.AppTheme_RedDialog)
                                    }
                                }
                            }
                        }

                        Ticket360.eventSharedData?.eventDetailModel = this.eventDetailModel // Armazena o modelo do evento atual na classe global

                        // Listeners are attached only after the model is stored, because the
                        // button handler reads the shared store.
                        setListeners()
                        setPageContent()

                    }

                } catch (ex:Exception) {

                    // Parsing or page building failed: the spinner is replaced by a communication
                    // error text and the exception is reported.
                    progressBar?.visibility         = View.GONE
                    noConnectionMessage?.visibility = View.GONE

                    messageTextView?.text           = getText(R.string.msg_no_communication_message)
                    messageTextView?.visibility     = View.VISIBLE

                    FirebaseCrashlytics.getInstance().recordException(ex)
                }

                // Runs whether or not the block above threw, so a model that parsed before a later
                // failure is still reported to analytics.
                eventDetailModel?.let {
                    AnalyticsHelper.sendViewItem(it)
                    AnalyticsHelper.sendScreenName(it.nome + " - EventSite")
                }

            } else {
                onServerConnectionError("")
            }
        }
    }

    private fun setListeners() {
        // The safe listener wrapper is used on the purchase button, which opens other screens.
        actionButton?.setSafeOnClickListener { onActionButtonClickedHandler() }
    }

    /**
     * Builds the list rows from eventDetailModel and reveals the content; the string ids given to
     * each row are the keys that onListItemClicked matches on.
     */
    private fun setPageContent() {

        supportActionBar?.title = eventModel?.nome ?: ""

        // Imagem
        if(!eventDetailModel?.image.isNullOrEmpty()) {
            val url = eventDetailModel?.image
            Picasso.get().load(url).placeholder(R.drawable.banner_placeholder).into(imageView)
        } else {
            imageView?.setImageResource(R.drawable.banner_placeholder)
        }

        val listItemList = ArrayList<ListRowModel>()

        // Data
        val date = eventDetailModel?.data ?: ""
        // Example: opening 20h and show 22h give "Abertura: 20h" and "Show: 22h" on two lines; a
        // blank part is left out with no stray line break.
        var subText = ""
        if (!eventDetailModel?.abertura.isNullOrBlank()) {
            subText = "Abertura: ${eventDetailModel?.abertura}"
        }
        if (!eventDetailModel?.show.isNullOrBlank()) {
            if (subText.isNotBlank()) {
                subText += "\n"
            }

            subText += "Show: ${eventDetailModel?.show}"
        }
        var listRowModel = ListRowModel(R.drawable.ic_date_range_black_24dp, date , subText, null, "data")
        listItemList.add(listRowModel)

        // Classificação
        if (!eventDetailModel?.censura.isNullOrEmpty()) {
            listRowModel = ListRowModel(R.drawable.ic_block_black_24dp, "Classificação", eventDetailModel?.censura, null, "censura")
            listItemList.add(listRowModel)
        }

        // Local
        if ((!eventDetailModel?.local.isNullOrEmpty()) || (!eventDetailModel?.endereco.isNullOrEmpty())) {

            val local    = eventDetailModel?.local ?: ""
            val endereco = eventDetailModel?.endereco ?: ""

            // Repeats the check on the defaulted strings, so the row appears when at least one of
            // place or address is non-empty.
            if (local.isNotEmpty() || endereco.isNotEmpty()) {
                listRowModel = ListRowModel(R.drawable.ic_place_black_24dp, local, endereco, R.drawable.ic_open_in_new_black_24dp, "local")
                listItemList.add(listRowModel)
            }
        }

        // Missing coordinates default to 0.0, so the distance is then measured to latitude 0,
        // longitude 0.
        val eventLocation = Location(eventDetailModel?.nome)
        eventLocation.latitude  = eventDetailModel?.localLatitude ?: 0.0
        eventLocation.longitude = eventDetailModel?.localLongitude ?: 0.0

        val distance = lastLocation?.distanceTo(eventLocation)

        // Example: a user 1200 m from the venue sees the row, one 5000 m away does not, and no
        // known location shows nothing.
        if ((distance != null) && (distance < locationItemMenuMinDistance)) {
            listRowModel = ListRowModel(R.drawable.ic_local_mall_black_24dp, "Bilheteria Virtual", "Compre seu ingresso sem taxa de serviço", R.drawable.ic_navigate_next_black_24dp, "local_check")
            listItemList.add(listRowModel)
        }

        // Cupom
        if (eventDetailModel?.campanha != null) {
            if (eventDetailModel?.campanha?.tipo?.contains(CampaignType.Coupon.value) == true) {

                // Reads the flag set in onGetEventDataComplete, so the row text reflects the last
                // coupon check.
                val hasCoupon = Ticket360.eventSharedData?.hasFixedCoupon == true
                val leftTitle = if (hasCoupon) "Cupom aplicado" else "Cupom"
                val leftSubtitle = if (hasCoupon) {
                    "Cupom ${Ticket360.eventSharedData?.coupon} validado com sucesso. Selecione seus ingressos."
                } else {
                    "Digite seu cupom para aplicar o desconto nos ingressos"
                }

                listRowModel = ListRowModel(R.drawable.ic_local_activity_black_24dp, leftTitle, leftSubtitle, R.drawable.ic_navigate_next_black_24dp, "cupom")
                listItemList.add(listRowModel)
            }
        }

        // Informações
        if (!eventDetailModel?.informacoes.isNullOrEmpty()) {
            listRowModel = ListRowModel(R.drawable.ic_info_black_24dp, "Informações", null, R.drawable.ic_navigate_next_black_24dp, "informacoes")
            listItemList.add(listRowModel)
        }

        // Galeria
        if (!eventDetailModel?.galeria.isNullOrEmpty()) {
            listRowModel = ListRowModel(R.drawable.ic_photo_library_black_24dp, "Galeria", null, R.drawable.ic_navigate_next_black_24dp, "galeria")
            listItemList.add(listRowModel)
        }

        eventTitleTextView?.text = eventDetailModel?.nome

        val layoutManager = LinearLayoutManager(this)
        val itemAdapter = ListRowItemAdapter(listItemList) { onListItemClicked(it) }

        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = itemAdapter
        // The adapter is new and already holds the full list, so this refresh matches its initial
        // contents.
        itemAdapter.notifyDataSetChanged()

        // Requires the scroll view's layout params to be CoordinatorLayout params; the cast throws
        // otherwise.
        val params = nestedScrollView?.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = ConstrainedScrollBehavior()
        nestedScrollView?.requestLayout()

        progressBar?.visibility           = View.GONE
        noConnectionMessage?.visibility   = View.GONE

        appBarLayout?.visibility          = View.VISIBLE
        nestedScrollView?.visibility      = View.VISIBLE
        actionButtonContainer?.visibility = View.VISIBLE

        // Sent on every page build, including rebuilds after a coupon is applied.
        sendCategoryTagstoOneSignal()
    }

    /**
     * Not cancelable, so only OK closes it; it is not shown once the activity is finishing.
     */
    private fun showCouponResponseDialog(title: String, message: String, theme: Int) {

        val builder = AlertDialog.Builder(this, theme)

        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("OK") { _,_ -> }

        val dialog = builder.create()
        dialog.setCancelable(false)

        if (!isFinishing) {
            dialog.show()
        }
    }

    /**
     * Tags the push user with each event category set to the current epoch seconds, for example
     * rock=T and jazz=T for a call at second T; a null category becomes the empty key.
     */
    private fun sendCategoryTagstoOneSignal() {

        val tags = mutableMapOf<String,String>()
        val instant = Instant.now()
        val epochSeconds = instant.getEpochSecond()

        eventDetailModel?.categorias?.takeIf { it.isNotEmpty() }?.let {

            for (tag in it) {
                tags[tag ?: ""] = epochSeconds.toString()
            }

            OneSignal.getUser().addTags(tags)
        }
    }

    /**
     * Uses the shared store copy of the event. Order: external sale URL, server message,
     * unvalidated pre-sale, then the flow for the event type. A sale URL with removeTax true falls
     * through to the later branches.
     */
    private fun onActionButtonClickedHandler() {

        // Usa o modelo armazenado na classe global
        val eventDetailModel = Ticket360.eventSharedData?.eventDetailModel
        var url = eventDetailModel?.modoVenda?.android
        var title = "EventSite"

        if (!url.isNullOrEmpty()) {

            if (url.isNullOrEmpty() || Ticket360.eventSharedData?.removeTax != true) {

                url = eventDetailModel?.modoVenda?.android ?: ""

                val intent = Intent(this, WebViewActivity::class.java)
                title = (eventDetailModel?.nome ?: title)

                intent.putExtra("web_view_title", title)
                intent.putExtra("web_view_url", url)
                intent.putExtra("block_internal_links", false)
                intent.putExtra("allow_back_navigation", true)

                startActivity(intent)
                return
            }
        }

        // A server message blocks every later branch and is only shown as an alert.
        if (!eventDetailModel?.mensagem.isNullOrEmpty()) {

            val message = eventDetailModel?.mensagem ?: ""
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), message)

        } else if (eventDetailModel?.preVenda != null && eventDetailModel.preVenda?.codigoValido != true) {

            val intent = Intent(this, PreSaleActivity::class.java)
            intent.putExtra("web_view_title", eventDetailModel.nome ?: title)
            intent.putExtra("web_view_html_data", getHtmlStringToWebview(eventDetailModel.preVenda?.informacoes ?: ""))
            intent.putExtra("event_id", eventDetailModel.id)
            startActivity(intent)

        } else if (eventDetailModel?.tipo == EventType.Simple.value) {

            if (hasTicketsAvailable()) {
                val intent = Intent(this, EventSimpleSectorSelectionActivity::class.java)
                startActivity(intent)
            }

        } else if (eventDetailModel?.tipo == EventType.List.value) {

            if (hasTicketsAvailable()) {
                val intent = Intent(this, EventListNavigationSectorSelectionActivity::class.java)
                startActivity(intent)
            }

        } else if (eventDetailModel?.tipo == EventType.Map.value) {

            // For the map type hasTicketsAvailable always returns true, since sectors are checked
            // only for simple and list events.
            if (hasTicketsAvailable()) {

                // For example, id 42 with fixed coupon ABC, tax-free mode and a valid pre-sale
                // gives ...mapa?evento=42&cp=ABC&bilheteria=true&pre=true. The coupon key comes
                // from the shared store's couponType.
                url = "https://www.eventsite.example/api/v6_eventos/mapa?evento=${eventDetailModel.id}"

                if (Ticket360.eventSharedData?.hasFixedCoupon == true) {
                    url += "&${Ticket360.eventSharedData?.couponType}=${Ticket360.eventSharedData?.coupon}"
                }

                if (Ticket360.eventSharedData?.removeTax == true) {
                    url += "&bilheteria=true"
                }

                if (Ticket360.eventSharedData?.eventDetailModel?.preVenda?.codigoValido == true) {
                    url += "&pre=true"
                }

                val intent = Intent(this, EventMapViewActivity::class.java)
                intent.putExtra("web_view_title", "Ingressos")
                // The built URL is passed through WebServices.apiUrl before the map screen
                // receives it.
                intent.putExtra("web_view_url", WebServices.apiUrl(url))
                startActivity(intent)
            }
        }
    }

    /**
     * Wraps server HTML in a page with a viewport, a base href for relative links and styles that
     * keep images and iframes within screen width.
     */
    private fun getHtmlStringToWebview(html: String): String {
        return "<!doctype html><head><meta name='viewport' content='width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no'/> <base href='https://www.eventsite.example/' /><style>body { font-family: 'Helvetica Neue',Helvetica,Arial,sans-serif; line-height: 1.42857143; color: #808080; background-color: #fff; -webkit-user-select: none;-khtml-user-select: none; -moz-user-select: none; user-select: none; }img{ max-width: 100%; height: auto; width: auto; } iframe{ max-width: 100%; height: auto; width: auto; } </style></head><html><body>$html</body></html>"
    }


    /**
     * Returns false and shows an alert only for simple or list events whose sector list is present
     * but empty; a null list counts as available.
     */
    private fun hasTicketsAvailable(): Boolean {

        if (Ticket360.eventSharedData?.eventDetailModel?.tipo == EventType.Simple.value || Ticket360.eventSharedData?.eventDetailModel?.tipo == EventType.List.value) { // Verifica se tem ingressos disponíveis

            var showAlert = false

            Ticket360.eventSharedData?.eventDetailModel?.setores?.let {
                if (it.isEmpty()) {
                    showAlert = true
                }
            }

            if (showAlert) {
                val backendMessage = Ticket360.eventSharedData?.eventDetailModel?.mensagem
                // A non-blank server message is preferred over the default no tickets text.
                if (!backendMessage.isNullOrBlank()) {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), backendMessage)
                } else {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), getString(R.string.msg_no_tickets_available_message))
                }
            }

            return !showAlert
        } else {
            return true
        }
    }

    /**
     * On confirm, shows the blocking spinner and forces a request with the typed coupon;
     * onGetEventDataComplete dismisses the spinner and rebuilds the page.
     */
    private fun showInsertCouponDialog() {

        val dialog = InsertCouponDialogFragment()

        dialog.isCancelable = false
        dialog.show(supportFragmentManager, "insert_coupon_dialog_fragment")

        dialog.setOnConfirmCancelClickListener(object:InsertCouponDialogFragment.OnConfirmCouponClickListener {
            override fun onConfirm(coupon: String) {
                dialog.dismiss()
                fullscreenProgressBar = UIHelper.showCustomProgressBarDialog(this@EventDetailActivity)
                getData(coupon)
            }
        })
    }

    private fun onListItemClicked(listItem: ListRowModel) {

        // Keys match the ids given to rows in setPageContent; the date row does nothing.
        when (listItem.id) {

            "data"  -> {

            }

            "local" -> {
                val address = eventDetailModel?.endereco

                if ( !address.isNullOrEmpty()) {

                    // Address lookup with no coordinates; the address is URI encoded, so spaces
                    // and commas survive.
                    val mapIntentUri = "geo:0,0?q=${Uri.encode(address)}".toUri()
                    val intent       = Intent(Intent.ACTION_VIEW, mapIntentUri)

                    try {
                        // When no app handles geo URIs, an alert is shown and the exception is
                        // reported.
                        startActivity(intent)

                    } catch (ex: ActivityNotFoundException) {
                        UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_maps_application_available))
                        FirebaseCrashlytics.getInstance().recordException(ex)
                    }
                }
            }

            "local_check" -> {

                // Tax removal already granted only shows a confirmation; otherwise the GPS consent
                // dialog is offered.
                if (Ticket360.eventSharedData?.removeTax == true) {
                    UIHelper.showMessageAlert(this,
                        getString(R.string.location_title),
                        getString(R.string.play_integrity_succeded)
                    )
                } else {
                    AnalyticsHelper.sendVirtualSaleClick("${eventDetailModel?.id}")

                    val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_local_gps, null)
                    val gpsDialog = androidx.appcompat.app.AlertDialog.Builder(this);
                    gpsDialog.setCancelable(false)
                    gpsDialog.setView(dialogView)
                    val dialog = gpsDialog.create()
                    dialog.show()

                    val positiveButton = dialogView.findViewById<Button>(R.id.local_gps_positive_button)
                    // Location checking starts only after the user accepts; cancel just closes the
                    // dialog.
                    positiveButton?.setOnClickListener {
                        setLocationListeners()
                        dialog.dismiss()
                    }

                    val negativeButton = dialogView.findViewById<Button>(R.id.local_gps_negative_button)
                    negativeButton?.setOnClickListener {
                        dialog.dismiss()
                    }
                }
            }

            "cupom" -> showInsertCouponDialog()

            "informacoes" -> {
                val intent = Intent(this, WebViewActivity::class.java)
                val html = eventDetailModel?.informacoes ?: ""
                intent.putExtra("web_view_title", "Informações")
                intent.putExtra("web_view_html_data", getHtmlStringToWebview(html))
                startActivity(intent)
            }

            "galeria" -> {

                // The gallery is handed over as a JSON string of the image list.
                val imagesString = Gson().toJson(eventDetailModel?.galeria)

                val intent = Intent(this, ImageGalleryActivity::class.java)
                intent.putExtra("images_url_list", imagesString)
                startActivity(intent)
            }
        }
    }

    /**
     * Starts the location service for the loaded event; its callbacks only print, and nothing runs
     * when no event is loaded.
     */
    private fun setLocationListeners() {

        eventDetailModel?.let {
            locationService = LocationService(this, it)

            locationService?.setLocationServiceListener(object : LocationService.LocationServiceEvent {

                override fun onLocationSuccess(data: String) {
                    println("onLocationSuccess data: $data")
                }

                override fun onLocationFailure(data: String) {
                    println("onLocationFailure data: $data")
                }

                override fun onDefaultReturn() {
                    println("onDefaultReturn")
                }
            })

            locationService?.start()
        }

    }

    // The location permission that the virtual box office asks for is answered here; its service
    // goes on once it is granted.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The varargs array is copied into a plain array for the service's parameter type.
        locationService?.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.share_menu_toolbar, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            android.R.id.home   -> onBackPressed()

            R.id.action_share   -> {

                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"

                // Shares the event name as subject and the server URL as text; both may be null
                // before data loads.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, eventDetailModel?.nome)
                shareIntent.putExtra(Intent.EXTRA_TEXT, eventDetailModel?.url)
                startActivity(Intent.createChooser(shareIntent, "Compartilhar "+ (eventDetailModel?.nome ?: "")))

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Reconnection fetches again only when the no connection view is up, and disconnection swaps
     * views only when the spinner was up, so loaded content stays visible offline.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {

        if (isConnected) {

            if (noConnectionMessage?.visibility == View.VISIBLE) {

                noConnectionMessage?.visibility   = View.INVISIBLE
                nestedScrollView?.visibility      = View.VISIBLE
                actionButtonContainer?.visibility = View.VISIBLE

                getData()
            }

        } else {

            WebServices.cancelRequest(requestTag)
            fullscreenProgressBar?.dismiss()

            if (progressBar?.visibility == View.VISIBLE) {
                progressBar?.visibility         = View.INVISIBLE
                noConnectionMessage?.visibility = View.VISIBLE

                nestedScrollView?.visibility      = View.GONE
                actionButtonContainer?.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        // Clears the shared store and cancels the tagged request so that neither outlives this
        // screen.
        Ticket360.eventSharedData?.reset()
        WebServices.cancelRequest(requestTag)
        super.onDestroy()
    }

    override fun onBackPressed() {

        // Opened as the only screen, for example from a link, back brings up the main screen
        // instead of leaving the app.
        if (isTaskRoot) {

            val intent = Intent(this, air.com.ticket360.Activities.MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
            finish()

        } else {
            super.onBackPressed()
        }
    }



    /**
     * Intent extra keys read by handleIntent and getData.
     */
    companion object {
        const val EVENT_DETAIL_MODEL_EXTRA = "event_detail_model_extra"
        const val NOTIFICATION_ORIGIN      = "notification_origin"
        const val COUPON_TYPE              = "coupon_type"
    }

}
