package air.com.ticket360.Activities

import air.com.ticket360.Data.MyTicketsSharedData
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Models.UserMessagesModel
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import de.hdodenhof.circleimageview.CircleImageView

class MyTicketsDetailActivity : BaseActivity() {
    private var userEventTicketsData: MyTicketsModel.Evento? = null
    private var myTicketsModel: MyTicketsModel? = null
    private val storage: SharedPreferences = Ticket360.storage as SharedPreferences
    private var notificationTicketId: Int? = null
    private var notificationModel: UserMessagesModel.Notification? = null
    private var cameFromNotification = false
    private var fullscreenProgressBarDialog: Dialog? = null
    private var progressBar: ProgressBar? = null
    private var refreshMenuItem: MenuItem? = null
    private var rootLayout: RelativeLayout? = null
    private var scrollView: ScrollView? = null
    private var userBirthdayTextView: TextView? = null
    private var userCPFTextView: TextView? = null
    private var userImageView: CircleImageView? = null
    private var userNameTextView: TextView? = null

    /**
     * Receives the raw server reply for the ticket list. Null or empty input only re-enables
     * refresh and hides the progress bar. The parsing below runs before any UI update, and every
     * view change is posted to the UI thread.
     */
    fun onTicketsListUpdateComplete(value: String?) {
        fullscreenProgressBarDialog?.dismiss()

        runOnUiThread {
            refreshMenuItem?.isEnabled = true
            progressBar?.visibility = View.GONE
        }

        if (value.isNullOrEmpty()) return

        try {
            val jsonObject: JsonObject = Gson().fromJson(value, JsonObject::class.java)

            // A body carrying "message" is an error reply. It is shown as an alert and never
            // parsed as tickets, so the cached list under "user_tickets" stays as it was.
            if (jsonObject.has("message")) {
                val message: String = jsonObject.get("message").asString

                runOnUiThread {
                    val title: String = getString(R.string.msg_default_error_title)
                    UIHelper.showMessageAlert(this, title, message)
                }
                return
            }

            myTicketsModel = Gson().fromJson(value, MyTicketsModel::class.java)

            runOnUiThread {
                // This defaults to the event already on screen. A notification overrides it, along
                // with the ticket to pre-select.
                var eventId: Int? = userEventTicketsData?.id

                // When opened from a notification, the event and ticket come from the notification data
                if (cameFromNotification) {
                    notificationTicketId = notificationModel?.data?.ticketId
                    eventId = notificationModel?.data?.eventId
                }

                // If no event in the new list matches the id, the shared event model and the
                // action bar title both become null.
                MyTicketsSharedData.eventModel = myTicketsModel?.eventos?.find { it?.id == eventId }
                userEventTicketsData = MyTicketsSharedData.eventModel
                supportActionBar?.title = MyTicketsSharedData.eventModel?.nome

                // The whole parsed list is cached again, not just this event. apply() writes it in
                // the background.
                val ticketsJson: String = Gson().toJson(myTicketsModel)
                val editor: SharedPreferences.Editor = (Ticket360.storage as SharedPreferences).edit()
                editor.putString("user_tickets", ticketsJson)
                editor.apply()

                // The flag is cleared first, so this branch runs once per notification. That path
                // shows the profile section instead of rebuilding the ticket grid.
                if (cameFromNotification) {
                    cameFromNotification = false
                    rootLayout?.viewTreeObserver?.addOnGlobalLayoutListener(MyGlobalListenerClass())
                    setPageContent()
                    return@runOnUiThread
                }

                setRecyclerView()
            }
        } catch (e: Exception) {
            runOnUiThread {
                val title: String = getString(R.string.msg_default_error_title)
                val message: String = getString(R.string.msg_server_invalid_data)
                UIHelper.showMessageAlert(this, title, message)
            }
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun setRecyclerView(){
        if (myTicketsModel == null) {
            setPlaceholderRecyclerView()
            return
        }

        val orientation: Int = resources.configuration.orientation
        // Two columns in portrait, three in any other orientation.
        val columns: Int = if (orientation == Configuration.ORIENTATION_PORTRAIT) 2 else 3
        // -1 means no ticket is to be pre-selected. It matches what indexOfFirst returns when
        // nothing is found.
        var posicaoPreSelecionar = -1

        myTicketsModel?.let { tickets ->
            if (notificationTicketId != null) {
                // The notification's event is searched again here, not the one currently shown, so
                // the matching ticket position is taken from that event.
                val evento: MyTicketsModel.Evento? = tickets.eventos.find { it -> it.id == notificationModel?.data?.eventId }

                evento?.let { event ->
                    posicaoPreSelecionar = event.ingressos.indexOfFirst { it.ticket.id == notificationTicketId }
                    // The scroll view is revealed only when the notified ticket was found in that
                    // event.
                    if (posicaoPreSelecionar > -1) scrollView?.visibility = View.VISIBLE
                }

                MyTicketsSharedData.eventModel = evento
            }
            else
                MyTicketsSharedData.eventModel = tickets.eventos[0]
        }

        recyclerViewRootLayout.visibility = View.VISIBLE
        imageCountTextView.text = MyTicketsSharedData.eventModel?.ingressos?.size.toString()

        contentRecyclerView?.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, columns)
        contentRecyclerView?.setHasFixedSize(true)

        val ticketsAdapter = air.com.ticket360.Adapters.MyTicketDetailRecyclerViewAdapter(
            this,
            MyTicketsSharedData.eventModel?.ingressos?.toTypedArray() ?: arrayOf(),
            this@MyTicketsDetailActivity::onListItemClicked,
            this@MyTicketsDetailActivity::onItemActionClicked)

        contentRecyclerView?.adapter = ticketsAdapter


        if (posicaoPreSelecionar <= -1) return

        if (cameFromNotification) return

        cameFromNotification = true

    }

    inner class MyGlobalListenerClass : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
        }
    }

    private fun setPageContent() {
        val storage: SharedPreferences = Ticket360.storage as SharedPreferences
        val name: String? = storage.getString("user_name", null)
        val cpf: String? = storage.getString("user_cpf", null)
        val birthDate: String? = storage.getString("user_birth_date", null)
        val profilePhoto: String? = storage.getString("user_profile_photo", null)

        scrollView?.visibility = View.VISIBLE
        userNameTextView?.text = name
        userCPFTextView?.text = cpf
        userBirthdayTextView?.text = birthDate


        // A missing or empty stored photo leaves the image view unchanged.
        if (profilePhoto == null || profilePhoto == "") {
            return
        }

        val image: Drawable? = UIHelper.decodeImage(this, profilePhoto)

        userImageView?.setImageDrawable(image)
    }

    private var selectedTicket: MyTicketsModel.Evento.Ingresso? = null

    /**
     * Nothing happens offline apart from the alert. When online, the first match wins: a received
     * transfer, then a transfer message, then the transfer dialog.
     */
    private fun onListItemClicked(listItem: MyTicketsModel.Evento.Ingresso) {
        val connectionIsAvailable = NetworkHelper.isNetworkAvailable(this)

        if (!connectionIsAvailable) {
            val title: String = getString(R.string.msg_default_error_title)
            val message: String = getString(R.string.msg_no_connection_message)

            UIHelper.showMessageAlert(this, title, message)
            return
        }

        // This is stored before any dialog opens, so later dialog actions know which ticket they
        // refer to.
        selectedTicket = listItem

        if (listItem.transfer.action == "recebido"){
            showReturnTransferDialog(listItem)
            return
        }

        if (!listItem.transfer.message.isNullOrEmpty()) {
            showTicketMessageDialog(listItem)
            return
        }

        showTransferDialog(listItem)
    }

    private fun showTicketMessageDialog(listItem: MyTicketsModel.Evento.Ingresso) {
        val builder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(this)
        val title: String = getString(R.string.msg_default_attention_title)
        val message: String = listItem.transfer.message ?: ""

        builder.setTitle(title)
        builder.setMessage(message)
        // The dialog cannot be dismissed. The user must press OK, which always leads on to the
        // validations wizard.
        builder.setCancelable(false)

        builder.setPositiveButton("OK") { _, _ ->
            showValidationsWizard(listItem)
        }

        val dialog: android.app.AlertDialog = builder.create()

        // This avoids showing a dialog over an activity that is already closing.
        if (!isFinishing) dialog.show()
    }

    private fun onItemActionClicked(listItem: MyTicketsModel.Evento.Ingresso, clickedView: View) {
        selectedTicket = listItem

        // Clicks from views with any other id are ignored.
        when(clickedView.id) {
            R.id.transfer_cancel_button -> showCancelTransferDialog(listItem)
            R.id.transfer_accept_button -> showAcceptTransferDialog(listItem)
            R.id.transfer_reject_button -> showRejectTransferDialog(listItem)
            R.id.solve_pendencies_button -> showValidationsWizard(listItem)
        }
    }

    /**
     * The wizard gets the order ids of every ticket in the current event that needs analysis or
     * soft validation, not only the clicked one. For example, vendaId values 7, 7 and 9 give [7,
     * 9].
     */
    private fun showValidationsWizard(ticket: MyTicketsModel.Evento.Ingresso) {
        val ordersIds: MutableList<Int> = mutableListOf()
        val tickets: List<MyTicketsModel.Evento.Ingresso> = MyTicketsSharedData.eventModel?.ingressos ?: emptyList()

        tickets.forEach {
            if (it.validations.analyze || it.validations.soft) ordersIds.add(it.vendaId)
        }

        val distinctOrdersIds: MutableList<Int> = ordersIds.distinct().toMutableList()
        val intent: Intent = Intent(this, ValidationsWizardActivity::class.java)

        // The extra is left out entirely when no ticket needs validation.
        if (distinctOrdersIds.isNotEmpty()) intent.putExtra("orders_ids_extra", distinctOrdersIds.toIntArray())

        startActivity(intent)
        // This screen is closed, so going back from the wizard does not return to it.
        finish()
    }

    companion object
}
