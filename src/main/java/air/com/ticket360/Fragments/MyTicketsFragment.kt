/*
 * Shows the signed-in user's ticket list, loaded from the server when there is a connection and
 * otherwise from a JSON copy kept in shared preferences under "user_tickets". Each resume checks
 * for a stored user name and, when online, runs a quick fetch capped at three seconds on an IO
 * coroutine; its result or failure always ends in showStoredTickets, which reads the cache and
 * calls setPageContent. A manual refresh (swipe, toolbar item or update button) runs
 * getUserMessages, onGetUserMessagesComplete, updateTicketsData and onUpdateTicketsDataComplete in
 * that order, which rewrites the cache and redraws. Network callbacks switch to the UI thread
 * through runOnUiThread, mostly behind checkIfFragmentAttached. Tapping a row opens either the
 * validations wizard or the detail screen.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Activities.LoginOrSignupActivity
import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.Activities.MyTicketsDetailActivity
import air.com.ticket360.Activities.ValidationsWizardActivity
import air.com.ticket360.Adapters.MyTicketsEventItemAdapter
import air.com.ticket360.Data.MyTicketsSharedData
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.CalendarHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.await
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Models.UserMessagesModel
import air.com.ticket360.R
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class MyTicketsFragment: BaseFragment() {

    /**
     * Replaced by a new adapter on every setPageContent call that has tickets, so it always
     * reflects the current myTicketsModel.
     */
    private var adapter: MyTicketsEventItemAdapter? = null
    private var noTicketsMessage: LinearLayout? = null
    private var nestedScrollView: NestedScrollView? = null
    private var recyclerView: RecyclerView? = null
    private var notLoggedMessage: LinearLayout? = null
    private var notLoggedButton: AppCompatButton? = null
    private var updateTicketsButton: AppCompatButton? = null
    private var progressBar: ProgressBar? = null
    /**
     * Set only in onCreateOptionsMenu, so it stays null until the menu is built; every use is
     * null-safe, and calls made before then have no effect on the toolbar.
     */
    private var refreshMenuItem: MenuItem? = null
    private var adContainer: CardView? = null
    private var swipeToRefresh: SwipeRefreshLayout? = null
    /**
     * Last parsed ticket list, from either the network or the cache; setPageContent reads its
     * eventos to choose between the list and the empty panel.
     */
    private var myTicketsModel: MyTicketsModel? = null
    private var userMessagesService: UserMessagesService? = null
    /**
     * Attached to every request this fragment issues, both the OkHttp call in quickUpdate and the
     * WebServices posts.
     */
    private val requestTag: String = "MyTicketsFragmentTag"
    /**
     * Holds the keys user_name, user_id, user_token and user_tickets that drive the login check,
     * the request bodies and the offline cache.
     */
    private val storage = Ticket360.storage as SharedPreferences
    /**
     * Used only when parsing the reply in onUpdateTicketsDataComplete; the other paths create
     * their own Gson each time.
     */
    private val gson = GsonBuilder().create()

    companion object {
        fun newInstance(): MyTicketsFragment { return MyTicketsFragment() }
    }

    /**
     * All content panels start hidden here; onResume then decides which one to show through
     * checkUserLoggedState.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView: View = inflater.inflate(R.layout.fragment_mytickets, container, false)
        progressBar = fragmentView.findViewById(R.id.content_progress_bar)
        noTicketsMessage = fragmentView.findViewById(R.id.no_tickets_message)
        notLoggedMessage = fragmentView.findViewById(R.id.not_logged_message)
        notLoggedButton = fragmentView.findViewById(R.id.not_logged_button)
        updateTicketsButton = fragmentView.findViewById(R.id.update_tickets_button)
        nestedScrollView = fragmentView.findViewById(R.id.nested_scroll_view)
        recyclerView = fragmentView.findViewById(R.id.my_tickets_list) as RecyclerView?
        swipeToRefresh = fragmentView.findViewById(R.id.swipe_to_refresh) as SwipeRefreshLayout?
        swipeToRefresh?.setColorSchemeResources(R.color.colorAccent)
        // A swipe starts the full refresh chain rather than the quick update, so notifications are
        // reloaded before the tickets.
        swipeToRefresh?.setOnRefreshListener {
            getUserMessages()
        }
        adContainer = fragmentView.findViewById(R.id.ad_container)
        val layoutManager = LinearLayoutManager(fragmentView.context )
        // Non-null assertion: the layout must contain my_tickets_list, or view creation throws.
        recyclerView!!.layoutManager = layoutManager
        this.progressBar?.visibility = View.GONE
        this.nestedScrollView?.visibility = View.GONE
        this.notLoggedMessage?.visibility = View.GONE
        this.noTicketsMessage?.visibility = View.GONE
        this.adContainer?.visibility = View.GONE
        // Kept as a field, but the rest of the fragment reads the static
        // UserMessagesService.userMessagesModel instead.
        userMessagesService = UserMessagesService.getInstance(requireActivity().applicationContext)
        AnalyticsHelper.sendScreenName("Meus Ingressos")
        // Without this, onCreateOptionsMenu is not called and refreshMenuItem stays null.
        setHasOptionsMenu(true)
        return fragmentView
    }

    /**
     * Runs on every return to the screen, so the tickets are reloaded each time the fragment
     * resumes, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        this.noTicketsMessage?.visibility = View.GONE
        checkUserLoggedState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 is the one used when opening the login screen in setNotLoggedMessage; any
        // result other than RESULT_OK leaves the not-logged panel visible.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                this.notLoggedMessage?.visibility = View.GONE
                checkUserLoggedState()
            }
        }
    }

    /**
     * Both toolbar items start hidden; refresh becomes visible again from setPageContent or from
     * the empty-cache branch of showStoredTickets.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.refresh_menu_toolbar, menu)

        val infoItem = menu.findItem(R.id.action_info)
        infoItem?.isVisible = false
        val refreshItem = menu.findItem(R.id.action_refresh)
        if (refreshItem != null) {
            refreshItem.isVisible = false
            refreshMenuItem = refreshItem
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The event is not consumed here; the superclass result is returned after a refresh is
     * started.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_refresh -> {
                getUserMessages()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A non-empty user_name counts as logged in. Three outcomes: logged in and online shows the
     * spinner and starts quickUpdate; logged in and offline shows the cache with no alert; not
     * logged in shows the login prompt.
     */
    private fun checkUserLoggedState() {
        val userName = storage.getString("user_name", null)
        if (!userName.isNullOrEmpty()) {
            if (NetworkHelper.isNetworkAvailable(context)) {
                setUpdateButtonsState(false)
                this.noTicketsMessage?.visibility = View.GONE
                this.nestedScrollView?.visibility = View.GONE
                this.progressBar?.visibility = View.VISIBLE
                refreshMenuItem?.isVisible = false
                // quickUpdate wraps its body in runBlocking, so it holds this IO thread until the
                // request finishes or times out.
                lifecycleScope.launch(Dispatchers.IO) { quickUpdate() }
            } else {
                showStoredTickets()
            }
        } else {
            refreshMenuItem?.isVisible = false
            setNotLoggedMessage()
        }
    }

    /**
     * Turns all three refresh triggers on or off together so no new refresh can begin while one is
     * running; every end of a refresh passes true here.
     */
    private fun setUpdateButtonsState(enable: Boolean) {
        this.updateTicketsButton?.isEnabled = enable
        this.refreshMenuItem?.isEnabled = enable
        this.swipeToRefresh?.isEnabled = enable
    }

    /**
     * Reached when the device is offline or a reply is empty: it restores the triggers, stops the
     * swipe spinner, shows the no-connection alert and falls back to the cache.
     */
    private fun onTicketsUpdateFailed() {
        setUpdateButtonsState(true)
        swipeToRefresh?.isRefreshing = false
        UIHelper.showMessageAlert(context, getString(R.string.msg_default_attention_title), getString(R.string.msg_no_connection_message))
        showStoredTickets()
    }

    /**
     * withTimeout(3000) caps the whole body at three seconds on top of the OkHttp timeouts. On
     * expiry it throws TimeoutCancellationException, which the catch below turns into
     * showStoredTickets; a server that answers after four seconds therefore leaves the screen on
     * the cached tickets.
     */
    private fun quickUpdate() = runBlocking {
        try {
            withTimeout(3000) {
                val storage = Ticket360.storage as SharedPreferences
                // A missing id or token is posted as an empty string; only the server decides
                // whether that is rejected.
                val userId = storage.getString("user_id", null)?:""
                val userToken = storage.getString("user_token", null)?:""
                val client = OkHttpClient().newBuilder()
                    .callTimeout(3, TimeUnit.SECONDS)
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .writeTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
                    .build()
                val formBody = FormBody.Builder()
                    .add("cli_idCliente", userId)
                    .add("token", userToken)
                    .build()
                val builder = Request.Builder()
                builder.url(WebServices.apiUrl("https://www.ingressos.example/api/v9_usuarios/meus-ingressos"))
                builder.post(formBody)
                builder.addHeader("pragma", "no-cache")
                builder.addHeader("Accept", "application/json")
                builder.tag(requestTag)
                val response = client.newCall(builder.build())
                    .await()
                // Only status 200 is accepted; a 204, for example, counts as successful in OkHttp
                // but still takes the else branch.
                if (response.isSuccessful && response.code == 200) {
                    // Reading the body as a string also closes it; the else branch closes the
                    // response itself because its body is never read.
                    val data = response.body?.string() ?: ""
                    onQuickUpdateHandler(data)
                } else {
                    response.close()
                    showStoredTickets()
                }
            }
        } catch (ex: Exception){
            showStoredTickets()
        }
    }

    /**
     * Unlike onUpdateTicketsDataComplete, an error reply here shows no alert: a reply carrying a
     * "message" key just leaves the cache untouched and shows it.
     */
    private fun onQuickUpdateHandler(ticketsData: String) {
        checkIfFragmentAttached {
            requireActivity().runOnUiThread {
                setUpdateButtonsState(true)
                swipeToRefresh?.isRefreshing = false
                try {
                    val jsonObject = Gson().fromJson(ticketsData, JsonObject::class.java)
                    // Gson returns null for an empty string, so a missing body ends up in this
                    // branch too.
                    if (jsonObject == null || jsonObject.has("message")) {
                        showStoredTickets()
                        return@runOnUiThread
                    }
                    myTicketsModel = Gson().fromJson(ticketsData, MyTicketsModel::class.java)
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    showStoredTickets()
                    return@runOnUiThread
                }
                // The cache holds the model serialized again, not the raw reply, so it keeps only
                // the fields MyTicketsModel maps.
                val ticketsJson = Gson().toJson(myTicketsModel)
                val storage = Ticket360.storage as SharedPreferences
                val myEditor = storage.edit()
                myEditor.putString("user_tickets", ticketsJson)
                myEditor.apply()
                // apply() updates the in-memory preferences at once, so the read in
                // showStoredTickets already sees the value just written.
                showStoredTickets()
            }
        }
    }

    // Fetches the user's notifications first; the tickets are refreshed once they arrive.
    private fun getUserMessages() {
        val storage = Ticket360.storage as SharedPreferences
        if (NetworkHelper.isNetworkAvailable(context)) {
            setUpdateButtonsState(false)
            // The panels switch to the spinner only when content or the empty message is showing;
            // if the spinner is already up from an earlier load it is left alone.
            if ((nestedScrollView?.visibility != View.GONE) || (noTicketsMessage?.visibility != View.GONE)) {
                adContainer?.visibility = View.GONE
                noTicketsMessage?.visibility = View.GONE
                nestedScrollView?.visibility = View.GONE
                progressBar?.visibility = View.VISIBLE
            }

            val userName = storage.getString("user_name", null)
            // With no user name nothing is requested; the triggers are simply enabled again.
            if (!userName.isNullOrEmpty()) {
                val userId = storage.getString("user_id", null)
                val userToken = storage.getString("user_token", null)
                val formData = HashMap<String, String>()
                val headerData = HashMap<String, String>()
                // The stored token and id go in headers here, while the form body stays empty.
                headerData["Authorization"] = userToken ?: ""
                headerData["customer"] = userId ?: ""
                WebServices.postData("https://www.ingressos.example/api/v5_customers/notifications", requestTag, formData, headerData, this::onGetUserMessagesComplete)
            } else {
                setUpdateButtonsState(true)
                swipeToRefresh?.isRefreshing = false
            }
        }else{
            onTicketsUpdateFailed()
        }
    }

    /**
     * The parsed model is stored in the static UserMessagesService.userMessagesModel, which
     * onItemSelectListener reads later. The ticket request follows only a parsed reply; an empty
     * reply or a parse error takes the failure path instead.
     */
    private fun onGetUserMessagesComplete(jsonData: String?) {
        checkIfFragmentAttached {
            requireActivity().runOnUiThread {
                if (!jsonData.isNullOrEmpty()) {
                    try {
                        UserMessagesService.userMessagesModel = Gson().fromJson(jsonData, UserMessagesModel::class.java)
                        // The cast throws if the host activity is not MainActivity; the catch
                        // below then treats it as a failed update.
                        val activity = requireActivity() as MainActivity
                        if (UserMessagesService.userMessagesModel != null) {
                            val notifications = UserMessagesService.userMessagesModel?.notifications
                            // A null notifications list leaves the badge as it was; an empty one
                            // hides it, and three items show a badge of 3.
                            if (notifications != null){
                                if (notifications.isEmpty()) activity.hideNotificationsBadge()
                                else activity.showNotificationsBadge(notifications.count())
                            }
                        } else {
                            activity.hideNotificationsBadge()
                        }
                        updateTicketsData()
                    } catch (ex: Exception) {
                        onTicketsUpdateFailed()
                        FirebaseCrashlytics.getInstance().recordException(ex)
                    }
                } else {
                    onTicketsUpdateFailed()
                }
            }
        }
    }

    /**
     * Both id and token must be non-empty before the tickets are requested; the reply goes to
     * onUpdateTicketsDataComplete.
     */
    private fun updateTicketsData(){
        if (NetworkHelper.isNetworkAvailable(context)) {
            val userId = storage.getString("user_id", null)
            val userToken = storage.getString("user_token", null)
            if (!userId.isNullOrEmpty() && !userToken.isNullOrEmpty()) {
                val formData = HashMap<String, String>()
                formData["cli_idCliente"] = userId
                formData["token"] = userToken
                WebServices.postData("https://www.ingressos.example/api/v9_usuarios/meus-ingressos", requestTag, formData, null, this::onUpdateTicketsDataComplete)
            } else {
                // In this branch no request is sent; only the session-expired alert is shown.
                val activity = getActivity()
                activity?.runOnUiThread {
                    UIHelper.showMessageAlert(context, getString(R.string.msg_default_error_title), "Sessão expirada, faça login novamente.")
                }
            }
        }else{
            onTicketsUpdateFailed()
        }
    }

    /**
     * An empty reply is handled as a failed update and falls back to the cached tickets.
     */
    private fun onUpdateTicketsDataComplete(jsonData: String?) {
        // A successful reply is cached and drawn directly through setPageContent rather than
        // re-read through showStoredTickets.
        val activity = getActivity()
        activity?.runOnUiThread {
            setUpdateButtonsState(true)
            swipeToRefresh?.isRefreshing = false
            if (!jsonData.isNullOrEmpty()) {
                try {
                    val jsonObject = Gson().fromJson(jsonData, JsonObject::class.java)
                    if (jsonObject != null) {
                        if (jsonObject.has("message")) {
                            // asString throws when "message" is not a primitive, for example a
                            // JSON object or null; the catch below then shows the generic
                            // invalid-data alert.
                            val serverMessage: String = jsonObject.get("message").asString
                            UIHelper.showMessageAlert(context, getString(R.string.msg_default_error_title), serverMessage)
                            showStoredTickets()
                            return@runOnUiThread
                        }

                        myTicketsModel = gson.fromJson(jsonData, MyTicketsModel::class.java)
                        val ticketsJson = Gson().toJson(myTicketsModel)
                        val myEditor = storage.edit()
                        myEditor.putString("user_tickets", ticketsJson)
                        myEditor.apply()
                        setPageContent()

                    } else {
                        UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                        showStoredTickets()
                    }
                } catch (ex: Exception) {
                    UIHelper.showMessageAlert(activity, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    showStoredTickets()
                }
            } else {
                onTicketsUpdateFailed()
            }
        }
    }

    /**
     * Reads the cached JSON and draws it. With no cache, the empty panel appears with an update
     * button wired to the full refresh. A cache that parses to null leaves the screen as it is.
     */
    private fun showStoredTickets() {
        checkIfFragmentAttached {
            requireActivity().runOnUiThread {
                val ticketsJson = storage.getString("user_tickets", null)
                if (!ticketsJson.isNullOrEmpty()) {
                    val gson = Gson()
                    val type = object : TypeToken<MyTicketsModel>() {}.type
                    myTicketsModel = gson.fromJson(ticketsJson, type)
                    if (myTicketsModel != null) {
                        setPageContent()
                    }
                } else {
                    refreshMenuItem?.isVisible = true
                    progressBar?.visibility = View.GONE
                    setUpdateButtonsState(true)
                    swipeToRefresh?.isRefreshing = false
                    // The listener is set here because this button sits inside the empty panel
                    // that is shown just below.
                    updateTicketsButton?.setOnClickListener { getUserMessages() }
                    nestedScrollView?.visibility = View.GONE
                    noTicketsMessage?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Opens the login screen with request code 0 so onActivityResult can recheck the login state
     * when it returns.
     */
    private fun setNotLoggedMessage() {
        showAd()
        noTicketsMessage?.visibility = View.GONE
        nestedScrollView?.visibility = View.GONE
        notLoggedMessage?.visibility = View.VISIBLE
        notLoggedButton?.setOnClickListener {
            startActivityForResult(Intent(view?.context, LoginOrSignupActivity::class.java), 0)
        }
    }

    /**
     * A null or empty eventos list shows the empty panel and the ad slot; otherwise a new adapter
     * is built with the three row callbacks. The triggers are re-enabled only in the non-empty
     * branch, so the empty branch relies on its caller having done it.
     */
    private fun setPageContent() {
        refreshMenuItem?.isVisible = true
        this.progressBar?.visibility = View.GONE
        this.notLoggedMessage?.visibility = View.GONE
        if (myTicketsModel?.eventos.isNullOrEmpty()) {
            noTicketsMessage?.visibility = View.VISIBLE
            nestedScrollView?.visibility = View.GONE
            updateTicketsButton?.setOnClickListener { getUserMessages() }
            showAd()
        } else {
            setUpdateButtonsState(true)
            noTicketsMessage?.visibility = View.GONE
            nestedScrollView?.visibility = View.VISIBLE
            this.adapter = MyTicketsEventItemAdapter(myTicketsModel?.eventos, this::onItemSelectListener, this::onItemLocalClickListener, this::onItemCalendarClickListener)
            recyclerView?.adapter = adapter
            // A review is requested each time a non-empty list is drawn.
            requestUserReview()
        }
    }

    private fun requestUserReview() {
        checkIfFragmentAttached {
            // The review manager needs an Activity; when the fragment has none the chain stops at
            // the null checks below.
            val reviewManager: ReviewManager? = activity?.let { ReviewManagerFactory.create(it) }
            val requestReviewFlow = reviewManager?.requestReviewFlow()
            requestReviewFlow?.addOnCompleteListener { task ->
                if (task.isSuccessful && reviewManager != null) {
                    // The review request finishes asynchronously, so the attachment check is
                    // repeated before launching with the activity it supplies.
                    checkIfFragmentAttached {
                        val reviewInfo = task.result
                        val flow = reviewManager.launchReviewFlow(it, reviewInfo)
                        flow.addOnCompleteListener {
                            AnalyticsHelper.sendScreenName("Avaliação Android")
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses between the validations wizard and the detail screen. Example: two tickets, both
     * with vendaId 10 and validations.soft true, plus a SOFT_DESCRIPTOR notification for order 10,
     * give distinct ids [10] and wizard ids [10], so the wizard opens with both extras set.
     * Without that notification, the wizard list stays empty, 1 > 0 holds with no email or phone
     * flag, and the detail screen opens.
     */
    private fun onItemSelectListener(listItem: MyTicketsModel.Evento) {
        val showMessageWizardOrdersIds = mutableListOf<Int>()
        val allOrdersIds = mutableListOf<Int>()
        var canStartValidation = false
        var needEnterEmail = false
        var needEnterPhone = false
        listItem.ingressos?.forEach {
            // A null ticket still adds order id 0 to the list.
            allOrdersIds.add(it?.vendaId ?: 0)
            if (it != null && (it.validations.analyze || it.validations.email || it.validations.soft || it.validations.phone)) {
                if (it.validations.email) needEnterEmail = true
                if (it.validations.phone) needEnterPhone = true
                canStartValidation = true
            }
        }
        val distinctOrdersIds = allOrdersIds.distinct().toMutableList()

        val userMessages = UserMessagesService.userMessagesModel
        // With no notifications loaded, validation never starts, even when a ticket sets the email
        // or phone flag.
        if (canStartValidation && userMessages?.notifications?.isNotEmpty() == true) {
            userMessages.notifications?.forEach {
                if (it.type == "SOFT_DESCRIPTOR") {
                    distinctOrdersIds.forEach { orderId ->
                        if (orderId == it.data?.orderId && !showMessageWizardOrdersIds.contains(orderId)) showMessageWizardOrdersIds.add(orderId)
                    }
                }
            }
        } else {
            canStartValidation = false
        }

        // The wizard is shown only if every order has a soft descriptor notice or a contact validation is needed.
        if (distinctOrdersIds.size > showMessageWizardOrdersIds.size && !needEnterEmail && !needEnterPhone) {
            canStartValidation = false
        }

        if (canStartValidation) {
            val intent = Intent(activity, ValidationsWizardActivity::class.java)
            // Only orders that matched a SOFT_DESCRIPTOR notification go into this array; the
            // first distinct order id is always sent separately.
            if (showMessageWizardOrdersIds.isNotEmpty()) {
                intent.putExtra("orders_ids_extra", showMessageWizardOrdersIds.toIntArray())
            }
            if (distinctOrdersIds.isNotEmpty()) {
                intent.putExtra("order_id_extra", distinctOrdersIds.first())
            }
            startActivity(intent)
        } else {
            // The detail screen gets the event through the shared MyTicketsSharedData object
            // rather than intent extras.
            MyTicketsSharedData.eventModel = listItem
            startActivity(Intent(view?.context, MyTicketsDetailActivity::class.java))
        }
    }

    private fun onItemLocalClickListener(listItem: MyTicketsModel.Evento) {
        // Non-null assertion: an event whose local is null throws here.
        val address = listItem.local!!.endereco
        if (address != null) {
            var mStreetAddress = ""
            // Parts are joined as "endereco, numero - bairro - cidade - uf", skipping empty ones;
            // endereco "Rua A", numero "10" and cidade "X" give "Rua A, 10 - X".
            if (!address.endereco.isNullOrEmpty()) mStreetAddress += "${address.endereco}"
            if (!address.numero.isNullOrEmpty()) mStreetAddress += ", ${address.numero}"
            if (!address.bairro.isNullOrEmpty()) mStreetAddress += " - ${address.bairro}"
            if (!address.cidade.isNullOrEmpty()) mStreetAddress += " - ${address.cidade}"
            if (!address.uf.isNullOrEmpty()) mStreetAddress += " - ${address.uf}"
            // A geo URI with 0,0 and a q text lets the handling map app search by address;
            // Uri.encode escapes the spaces and commas.
            val gmmIntentUri = Uri.parse("geo:0,0?q=${Uri.encode(mStreetAddress)}")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            try {
                this.startActivity(mapIntent)
            } catch (ex: ActivityNotFoundException) {
                UIHelper.showMessageAlert(context, getString(R.string.msg_default_error_title), getString(R.string.msg_no_maps_application_available))
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    private fun onItemCalendarClickListener(listItem: MyTicketsModel.Evento) {
        val eventId = listItem.id
        // Events without an id are ignored and nothing is added to the calendar.
        if (eventId != null) {
            val calendarHelper = CalendarHelper(requireActivity())
            calendarHelper.addToCalendar(eventId)
        }
    }

    /**
     * Runs the operation with the host activity only while the fragment is attached; network
     * callbacks that arrive after the user has left the screen are silently dropped.
     */
    private fun checkIfFragmentAttached(operation: (Activity) -> Unit) {
        if (isAdded && activity != null) {
            operation(requireActivity())
        }
    }

    private fun showAd() {
    }

}
