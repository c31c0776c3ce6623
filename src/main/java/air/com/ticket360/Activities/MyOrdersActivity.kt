/*
 * Shows the signed-in user's order list. Each onResume shows the spinner and calls getData, which
 * posts the stored user id and token as headers under requestTag and passes the response to
 * onGetDataComplete. That method parses it with Gson and shows an alert if the reply carries a
 * "success" key or fails to parse; otherwise it stores the model and builds the list on the UI
 * thread. Connection changes cancel the tagged request or retry it. Tapping an allowed order puts
 * it into MyOrdersSharedData before the detail activity starts.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.MyOrdersItemAdapter
import air.com.ticket360.Data.MyOrdersSharedData
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.CalendarHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Models.MyOrdersModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.app.NavUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject

class MyOrdersActivity : BaseActivity() {

    /**
     * Holds the user_id and user_token values that getData sends as request headers.
     */
    private val storage = Ticket360.storage as SharedPreferences
    /**
     * Every request is sent under this tag, so onDestroy and a lost connection can cancel it
     * through WebServices.cancelRequest.
     */
    private val requestTag = "MyOrdersActivityTag"

    private var myOrdersModel: MyOrdersModel? = null
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var noConnectionMessage: LinearLayout? = null
    private var noOrdersMessage: LinearLayout? = null

    /**
     * Initialize components.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // these views in place.
        setContentView(R.layout.activity_myorders)
        super.onCreate(savedInstanceState)

        // Main components
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("Meus Pedidos")

        // Loading components
        noConnectionMessage = findViewById(R.id.no_connection_message)
        noOrdersMessage = findViewById(R.id.no_orders_message)
        progressBar = findViewById(R.id.content_progress_bar)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.applyBottomAndSideInsets()

        // FLAG_SECURE blocks screenshots and hides the order list in the recent-apps preview.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Make a request
     */
    override fun onResume() {
        super.onResume()

        AnalyticsHelper.sendScreenName("Meus Pedidos")
        // onResume runs on every return to this screen, so the orders are fetched again each time,
        // with the spinner shown and the list hidden until the reply arrives.
        progressBar?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE

        getData()
    }

    /**
     * Cancel all requests on exit.
     */
    override fun onDestroy() {
        WebServices.cancelRequest(requestTag)
        super.onDestroy()
    }

    /**
     * Method invocated when back is pressed
     */
    override fun onBackPressed() {
        NavUtils.navigateUpFromSameTask(this)
        super.onBackPressed()
    }

    /**
     * Intercept network connection state, to cancel/re-try requests.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        if (isConnected) {
            // Retries only if the no-connection message is showing, meaning an earlier fetch was
            // abandoned; otherwise a reconnect does not start a second request.
            if (noConnectionMessage?.visibility == View.VISIBLE) {
                noConnectionMessage?.visibility = View.GONE
                getData()
            }
        } else {
            WebServices.cancelRequest(requestTag)
            // The spinner is swapped for the message only if a load was in progress. INVISIBLE is
            // used so the spinner keeps its layout space.
            if (progressBar?.visibility == View.VISIBLE) {
                progressBar?.visibility = View.INVISIBLE
                noConnectionMessage?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * When clicked add item to Calendar
     */
    fun onCalendarButtonClicked(view: View) {
        val it = view as MaterialButton
        // The button tag should hold the event id as an Int. A tag of another type, such as a
        // String "12", throws on the cast; the exception is recorded and 0 is passed to
        // addToCalendar instead.
        it.tag?.let { event ->
            val eventId = try { event as Int } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                0
            }
            CalendarHelper(this).addToCalendar(eventId)
        }
    }

    /**
     * Get the data from the server, by make an request.
     */
    private fun getData() {
        if (NetworkHelper.isNetworkAvailable(this)) {

            // Missing preferences become empty strings, so the request is still sent, with empty
            // header values.
            val userId = storage.getString("user_id", null) ?: ""
            val userToken = storage.getString("user_token", null) ?: ""

            // The body stays empty; the user is identified only by the headers.
            val postData: HashMap<String, String> = HashMap()
            val headers: HashMap<String, String> = HashMap()

            headers["Authorization"] = userToken
            headers["customer"] = userId

            WebServices.postData(
                url = "https://www.eventpass.example/api/v10_usuarios/meus-pedidos/",
                tag = requestTag,
                postData = postData,
                headers = headers,
                callback = ::onGetDataComplete
            )
        } else {
            // Being offline at fetch time is handled like a lost connection: the spinner is
            // replaced by the no-connection message.
            onNetworkConnectionChanged(false)
        }
    }

    /**
     * Get the response from server
     */
    private fun onGetDataComplete(data: String?) {
        // A null or empty reply shows the generic invalid-data alert.
        if (!data.isNullOrEmpty()) {
            try {
                // Verify possible error messages.
                val extractedJSON = Gson().fromJson(data, JsonObject::class.java)
                // Any reply that has a "success" key is treated as an error, whatever its value.
                // For example, {"success":false,"message":"x"} shows "x". If "message" is missing,
                // the call throws and the catch below shows the invalid-data alert.
                if (extractedJSON.get("success") != null) {
                    val message = extractedJSON.get("message").asString
                    // The callback may not run on the main thread, so view changes are posted
                    // through runOnUiThread.
                    runOnUiThread {
                        progressBar?.visibility = View.GONE
                        UIHelper.showMessageAlert(this, this.getString(R.string.msg_default_error_title), message)
                    }
                } else {
                    // Extract JSON data.
                    myOrdersModel = Gson().fromJson(data, MyOrdersModel::class.java)
                    // Show data.
                    runOnUiThread {
                        setPageContent()
                    }
                }
            } catch (e: Exception) {
                // This catch covers malformed JSON, a reply that is not a JSON object, and a
                // missing message field.
                runOnUiThread {
                    progressBar?.visibility = View.GONE
                    UIHelper.showMessageAlert(this,
                            this.getString(R.string.msg_default_error_title),
                            this.getString(R.string.msg_server_invalid_data))
                }
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else {
            runOnUiThread {
                progressBar?.visibility = View.GONE
                UIHelper.showMessageAlert(this,
                        this.getString(R.string.msg_default_error_title),
                        this.getString(R.string.msg_server_invalid_data))
            }
        }
    }

    /**
     * Set the response to page
     */
    private fun setPageContent() {
        // If pedidos is null or empty, the no-orders message is shown instead of the list.
        val ordersList = myOrdersModel?.pedidos

        if (ordersList != null && ordersList.isNotEmpty()) {
            progressBar?.visibility = View.GONE
            noOrdersMessage?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            val layoutManager = LinearLayoutManager(this)
            // Each load creates a new adapter with the current list and routes item taps to
            // onListItemClicked.
            val itemAdapter = MyOrdersItemAdapter(ordersList) { listItem ->
                onListItemClicked(listItem)
            }
            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = itemAdapter
            itemAdapter.notifyDataSetChanged()
        } else {
            showNoOrdersMessage()
        }
    }

    /**
     * When Clicked on an Event item on list
     */
    private fun onListItemClicked(listItem: MyOrdersModel.Pedido) {
        // An order without a status gets id 0. Orders whose status orderAccessAllowed rejects
        // ignore the tap.
        val statusId = listItem.status?.id ?: 0
        if (MyOrdersSharedData.orderAccessAllowed(statusId)) {
            // The selected order is passed through the shared MyOrdersSharedData object, not as
            // intent extras.
            MyOrdersSharedData.orderModel = listItem
            MyOrdersSharedData.orderId = listItem.id
            startActivity(Intent(this, MyOrdersDetailActivity::class.java))
        }
    }

    /**
     * Shows the no orders message
     */
    private fun showNoOrdersMessage() {
        noOrdersMessage?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
    }

}
