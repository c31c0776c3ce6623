/*
 * Fetches the signed-in user's notifications from the web service and shows them as a tappable
 * list. onCreate binds the views and calls getUserMessages, which shows the progress bar and sends
 * the stored token and customer id as headers. The response arrives in onGetUserMessagesComplete,
 * which parses it into UserMessagesModel and stores it on UserMessagesService before calling
 * setPageContent. setPageContent reads only that stored model, so a failed parse redraws whatever
 * model was stored last. A tapped row sends the user to another screen according to its
 * notification type, and this activity then finishes.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.ListRowItemAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.ListRowModel
import air.com.ticket360.Models.UserMessagesModel
import air.com.ticket360.R
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

class NotificationsActivity : BaseActivity() {

    /**
     * The same constant tag goes with every request this screen sends.
     */
    private val requestTag = "NotificationsActivityTag"

    private var progressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var noNotificationsMessage: LinearLayout? = null
    /**
     * Backs the adapter, and setPageContent replaces it with a new list on each call.
     */
    private var listData: MutableList<ListRowModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_notifications)

        super.onCreate(savedInstanceState)

        this.supportActionBar?.setDisplayShowHomeEnabled(true)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.title = "Notificações"

        this.progressBar = findViewById(R.id.content_progress_bar)
        this.recyclerView = findViewById(R.id.notificationsList)
        this.noNotificationsMessage = findViewById(R.id.no_notifications_message)

        this.recyclerView?.visibility = View.INVISIBLE

        // The list loads only on creation, and onResume just reports the screen name, so coming
        // back to this screen does not refresh it.
        this.getUserMessages()
    }

    override fun onResume() {
        super.onResume()

        AnalyticsHelper.sendScreenName("Notificações")
    }

    private fun getUserMessages() {
        // The progress bar shows before any check. It stays visible when no user name is stored
        // and no request is sent. With no network, the alert appears over it.
        this.hideContent()

        val storage = Ticket360.getStorage() as SharedPreferences

        if (NetworkHelper.isNetworkAvailable(this)) {
            val name = storage.getString("user_name", null)

            // The request is sent only when a non-empty user_name is stored.
            if (!name.isNullOrEmpty()) {
                val userId = storage.getString("user_id", null)
                val userToken = storage.getString("user_token", null)

                // The body stays empty, and the user is identified only by the Authorization and
                // customer headers.
                val postValues = HashMap<String, String>()
                val postHeader = HashMap<String, String>()
                // A missing token or id is sent as an empty header value instead of being left
                // out.
                postHeader.put("Authorization", if (userToken != null) userToken else "")
                postHeader.put("customer", if (userId != null) userId else "")
                
                WebServices.postData(
                    "https://www.eventshop.example/api/v5_customers/notifications",
                    this.requestTag,
                    postValues,
                    postHeader,
                    ::onGetUserMessagesComplete)
            }
        } else {
            UIHelper.showMessageAlert(this,
                getString(R.string.msg_default_error_title),
                getString(R.string.msg_no_connection_message))
        }
    }

    /**
     * Touches views, so the work runs on the UI thread. A null, empty or unreadable response shows
     * the messages already held, if any.
     */
    fun onGetUserMessagesComplete(value: String?) {
        println("NotificationsActivity - onGetUserMessagesComplete: $value")

        this.runOnUiThread {
            if (!value.isNullOrEmpty()) {
                try {
                    val gson = Gson()
                    // The parsed model is kept on UserMessagesService, and setPageContent reads it
                    // from there.
                    UserMessagesService.userMessagesModel = gson.fromJson<UserMessagesModel>(value, UserMessagesModel::class.java)

                    this.setPageContent()
                } catch (e: Exception) {
                    println("NotificationsActivity - falhou: " + e.message)
                    // Parse errors go to Crashlytics and are not rethrown.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    this.setPageContent()
                }
            } else {
                this.setPageContent()
            }
        }
    }

    private fun showContent() {
        this.progressBar?.visibility = View.GONE
        this.recyclerView?.visibility = View.VISIBLE
    }

    private fun hideContent() {
        this.progressBar?.visibility = View.VISIBLE
        this.recyclerView?.visibility = View.GONE
    }

    private fun setPageContent() {
        // Hides the progress bar before choosing between the list and the empty message.
        this.showContent()

        this.listData = ArrayList<ListRowModel>()

        val userMessages = UserMessagesService.userMessagesModel

        if (userMessages != null) {
            val notifications = userMessages.notifications

            // A null or empty notifications list shows the empty message, just as a missing model
            // does.
            if (notifications != null &&
                notifications!!.size > 0) {
                for (notification in notifications!!) {
                    // Every type gets the info icon except SOFT_DESCRIPTOR, which gets the payment
                    // icon.
                    var icon = R.drawable.ic_info_black_24dp

                    if (notification.type == "SOFT_DESCRIPTOR") {
                        icon = R.drawable.ic_payment_black_24dp
                    }

                    // The notification itself becomes the row data, which onListItemClicked casts
                    // back to read its type and serialise it.
                    val listRowModel = ListRowModel(icon,
                        notification.title!!,
                        notification.message,
                        R.drawable.ic_navigate_next_black_24dp,
                        null,
                        0,
                        notification
                    )

                    this.listData?.add(listRowModel)
                }

                val mLayoutManager = LinearLayoutManager(this)
                // Each call sets a new adapter and layout manager, so the list is rebuilt instead
                // of updated. The lambda sends taps to onListItemClicked.
                val listItemAdapter = ListRowItemAdapter(this.listData!!) { listItem -> this.onListItemClicked(listItem) }
                this.recyclerView?.layoutManager = mLayoutManager
                this.recyclerView?.adapter = listItemAdapter
                listItemAdapter.notifyDataSetChanged()
            } else {
                this.showNoNotificationsMessage()
            }
        } else {
            this.showNoNotificationsMessage()
        }
    }

    private fun showNoNotificationsMessage() {
        this.noNotificationsMessage?.visibility = View.VISIBLE
        this.progressBar?.visibility = View.GONE
        this.recyclerView?.visibility = View.GONE
    }

    private fun onListItemClicked(listItem: ListRowModel) {
        val notification = listItem.data as UserMessagesModel.Notification
        val notificationJson = Gson().toJson(notification)

        // A TICKETS notification opens ticket details with the notification as JSON under
        // selected_notification_action. Any other type opens the validations wizard with no
        // extras. Either way this screen finishes, so Back does not return to it.
        if (notification.type == "TICKETS") {
            val viewDetailsIntent = Intent(this, MyTicketsDetailActivity::class.java)
            viewDetailsIntent.putExtra("selected_notification_action", notificationJson)
            startActivity(viewDetailsIntent)
            finish()
        } else {
            val validationsWizardActivity = Intent(this, ValidationsWizardActivity::class.java)
            startActivity(validationsWizardActivity)
            finish()
        }
    }
}
