/*
 * Shows the signed-in user's tickets for one event as a carousel and runs the transfer actions
 * started from it: send, accept, reject, cancel and return. The event comes from
 * MyTicketsSharedData.eventModel. When the activity is launched with a notification extra, it
 * instead posts the stored user id and token, then picks the event and ticket that the
 * notification names. In both cases the carousel and the rising circles are built only after a
 * one-shot global-layout listener has measured the layout. Each transfer action opens a
 * non-cancelable dialog and posts through WebServices. Its callback turns that same dialog into a
 * done state whose OK button reloads the list. selectedTicket, transferTarget, the dialog bindings
 * and fullscreenProgressBarDialog are shared between the show, request and callback steps, so each
 * callback expects its dialog's binding to have been inflated first.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.MyTicketsTicketItemAdapter
import air.com.ticket360.Data.MyTicketsSharedData
import air.com.ticket360.Fragments.TransferDialogFragment
import air.com.ticket360.Fragments.WebViewDialogFragment
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.dpToPx
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Models.TransferCheckReceiverModel
import air.com.ticket360.Models.UserMessagesModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.Views.BottomSheetTransferValidation
import air.com.ticket360.databinding.ActivityMyticketsDetailBinding
import air.com.ticket360.databinding.DialogAcceptTranferBinding
import air.com.ticket360.databinding.DialogCancelTranferBinding
import air.com.ticket360.databinding.DialogRejectTranferBinding
import air.com.ticket360.databinding.DialogReturnTranferBinding
import air.com.ticket360.databinding.DialogTicketTransferConfirmationBinding
import android.Manifest
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaErrorCode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.reflect.Type
import java.util.HashMap
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Ticket detail screen for one event. It also lets the user return a ticket that someone else
 * transferred to them.
 *
 * This screen shows one event's tickets as a horizontally snapping carousel with each card
 * centred. It handles the transfer confirmation states and shows a rising-circles background.
 */
class MyTicketsDetailActivity : BaseActivity() {

    /**
     * Intent extra key whose value is a notification serialized as JSON. handleIntent parses it
     * into UserMessagesModel.Notification and, while no ticket data is held, loads tickets from
     * the server instead of using the shared event model.
     */
    companion object {
        const val SELECTED_NOTIFICATION_ACTION = "selected_notification_action"
    }

    //GENERAL
    private lateinit var binding: ActivityMyticketsDetailBinding
    /**
     * The application's shared preferences. They are read for the user id, token, name, email and
     * profile fields, and are written with the cached ticket list under "user_tickets".
     */
    private val storage = Ticket360.storage as SharedPreferences

    /**
     * Tag passed with every WebServices.postData call made from this screen; it is the activity's
     * simple class name.
     */
    private var requestTag: String = this@MyTicketsDetailActivity::class.java.simpleName

    /**
     * True from a notification launch until the first ticket response is handled. While it is
     * true, the full-screen progress dialog is skipped, and the response picks the event and
     * ticket from notificationModel rather than from userEventTicketsData.
     */
    private var cameFromNotification = false
    private var notificationModel: UserMessagesModel.Notification? = null
    /**
     * Ticket id taken from the notification so that setRecyclerView can scroll to that card once;
     * setRecyclerView clears it after the first rebuild.
     */
    private var notificationTicketId:Int? = null

    /**
     * Card width in dp. setRecyclerView converts it with dpToPx before CustomLayoutManager uses it
     * to centre each card.
     */
    private val ticketDefaultWidth = 350

    /**
     * Last known device position, filled asynchronously by getLastLocation. It stays null without
     * the coarse-location permission, and the transfer request then sends the text "null" for both
     * coordinates.
     */
    private var lastLocation: Location? = null

    //LAYOUT
    private var rootLayout:RelativeLayout? = null
    /**
     * Zero means the root layout has not been measured yet. MyGlobalListenerClass stores the
     * measured height here, handleIntent checks it before registering that listener, and
     * initBallsAnimation uses it as the travel distance.
     */
    private var rootLayoutHeight = 0f
    /**
     * RecyclerView width in pixels, captured by MyGlobalListenerClass. CustomLayoutManager centres
     * cards against it, so the padding is computed from a real width only after that listener has
     * run.
     */
    private var recyclerViewWidth:Int = 0
    private var progressBar:ProgressBar? = null
    private var animationView:LinearLayoutCompat? = null
    /**
     * Kept so that onDestroy can cancel the endlessly repeating circle animations.
     */
    private val ballAnimators = ArrayList<ObjectAnimator>()
    private var scrollView:ScrollView? = null

    private var userImageView:CircleImageView? = null
    private var userNameTextView:TextView? = null
    private var userCPFTextView:TextView? = null
    private var userBirthdayTextView:TextView? = null

    /**
     * Held so a running tickets request can disable the refresh action, and each completion or
     * failure path can enable it again.
     */
    private var refreshMenuItem:MenuItem? = null

    /**
     * Full-screen loading dialog shared by the ticket refresh and the outgoing transfer. Several
     * callbacks dismiss it, so it always refers to whichever request showed it last.
     */
    private var fullscreenProgressBarDialog:Dialog? = null

    /**
     * Full ticket response from the last reload. Once it is set, a later notification intent skips
     * the server load and falls through to the regular page setup in handleIntent.
     */
    private var myTicketsModel:MyTicketsModel? = null
    /**
     * Event being shown. It is read from MyTicketsSharedData.eventModel when the activity is
     * constructed, and replaced after each reload with the event whose id matches.
     */
    private var userEventTicketsData:MyTicketsModel.Evento? = MyTicketsSharedData.eventModel

    //SELECTED TICKET
    private var selectedTicket:MyTicketsModel.Evento.Ingresso? = null

    /**
     * Created anew in showTransferValidationBottomSheet each time a failed transfer response
     * carries validateHash set to true.
     */
    private lateinit var bottomSheet:BottomSheetTransferValidation

    //DIALOGS REGARDING TRANSFER
    private var confirmTransferDialog: AlertDialog? = null
    /**
     * Inflated by showTransferConfirmationDialog. setTransferSuccessViewState writes into it, so
     * the confirmation dialog must have been built before either success path runs.
     */
    private lateinit var confirmTransferDialogBinding: DialogTicketTransferConfirmationBinding

    /**
     * The accept, reject, cancel and return groups below share one pattern. The show function
     * inflates the binding and builds the dialog; the positive button swaps the content for a
     * progress bar and sends the request; the matching completion callback then edits that same
     * binding.
     */
    private var acceptTransferDialog: AlertDialog? = null
    private lateinit var acceptTransferDialogViewBinding: DialogAcceptTranferBinding
    private var acceptTransferDialogView: View? = null

    private var rejectTransferDialog: AlertDialog? = null
    private lateinit var rejectTransferDialogViewBinding: DialogRejectTranferBinding
    private var rejectTransferDialogView: View? = null

    private var cancelTransferDialog: AlertDialog? = null
    private lateinit var cancelTransferDialogViewBinding: DialogCancelTranferBinding
    private var cancelTransferDialogView: View? = null

    private var returnTransferDialog: AlertDialog? = null
    private lateinit var returnTransferDialogViewBinding: DialogReturnTranferBinding
    private var returnTransferDialogView: View? = null

    /**
     * Receiver chosen for an outgoing transfer. Its email appears in the confirmation text, goes
     * into the transfer body and analytics, and is copied into the validation bottom sheet.
     * Nothing in this class assigns it.
     */
    var transferTarget: TransferCheckReceiverModel? = null

    /**
     ******************* OVERRIDE FUNCTIONS *********************
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityMyticketsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title comes from the shared event. On a notification launch, handleIntent replaces
        // it with a generic title until the response names the event.
        supportActionBar?.title = userEventTicketsData?.nome

        rootLayout = findViewById(R.id.rootLayout)
        progressBar = findViewById(R.id.content_progress_bar)
        animationView = findViewById(R.id.animationView)
        scrollView = findViewById(R.id.scrollView)

        userImageView = findViewById(R.id.userImage)
        userNameTextView = findViewById(R.id.userName)
        userCPFTextView = findViewById(R.id.userCPF)
        userBirthdayTextView = findViewById(R.id.userBirthday)

        // Both start hidden. setPageContent later shows the scroll view, and initBallsAnimation
        // shows the animation layer.
        animationView?.visibility = View.GONE
        scrollView?.visibility = View.GONE

        // Chooses between loading tickets for a notification and building the page from the shared
        // event model.
        handleIntent()

        //SET BRIGHTNESS TO MAX
        val layout = window.attributes
        layout.screenBrightness = 1f
        //PREVENT SCREENSHOT
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so coming back from another screen is reported again.
        AnalyticsHelper.sendScreenName("Meus Ingressos/Detalhe")

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first keeps a repeated menu creation from stacking duplicate items.
        menu?.clear()
        menuInflater.inflate(R.menu.refresh_menu_toolbar, menu)
        menu?.findItem(R.id.action_refresh)?.let {
            refreshMenuItem = it
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Refresh reloads all tickets from the server. Info shows the instructions text from
            // the cached ticket list.
            R.id.action_refresh -> updateTicketsList()
            R.id.action_info -> showInfoDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showInfoDialog() {
        val storage = Ticket360.storage as SharedPreferences
        // Reads the JSON cached by onTicketsListUpdateComplete. If nothing is stored under that
        // key, the info action does nothing.
        val ticketResponse = storage.getString("user_tickets", null)
        if(!ticketResponse.isNullOrEmpty()) {
            val type: Type = InfoDialogTypeToken().type
            val ticketModel: MyTicketsModel = Gson().fromJson(ticketResponse, type)

            val webViewDialog = WebViewDialogFragment()

            // When the model has no instructions, an empty string is loaded into the web view
            // dialog.
            webViewDialog.textToLoad = ticketModel.instrucoes ?: ""
            webViewDialog.isCancelable = true
            webViewDialog.title = "Instruções"
            webViewDialog.show(this.supportFragmentManager, "info_dialog_fragment")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets handleIntent, which reads both intent and getIntent(),
        // see the new extras.
        setIntent(intent)
        handleIntent()
    }

    private fun handleIntent() {
        intent?.let {
            // Only a notification that arrives before any ticket data is loaded triggers a server
            // load. Otherwise control falls through to the regular setup below, even if the intent
            // carries the extra.
            if(it.hasExtra(SELECTED_NOTIFICATION_ACTION) && myTicketsModel == null) {
                supportActionBar?.title = "Meus Ingressos"
                // On this path the inline progress bar stands in for the full-screen dialog, which
                // updateTicketsList skips while cameFromNotification is set.
                progressBar?.visibility = View.VISIBLE
                val responseNotification = getIntent().getStringExtra(SELECTED_NOTIFICATION_ACTION)
                notificationModel = Gson().fromJson(responseNotification, UserMessagesModel.Notification::class.java)

                val storage = Ticket360.storage as SharedPreferences
                val savedUserName = storage.getString("user_name", null)
                // A missing user name is treated as not logged in. The spinner is hidden and only
                // an alert is shown, so the page stays empty.
                if(savedUserName.isNullOrEmpty()) {
                    progressBar?.visibility = View.GONE
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), getString(R.string.msg_you_need_to_be_logged_to_see_tickets))
                } else {
                    cameFromNotification = true
                    // The flag must be set before this call: it suppresses the full-screen dialog,
                    // and it makes onTicketsListUpdateComplete take the notification branch.
                    updateTicketsList()
                }
                return
            }
        }

        // The listener is registered only before the first measurement. This keeps a later intent
        // from adding another carousel build and another set of 39 circles.
        if (rootLayoutHeight == 0f)
            rootLayout?.viewTreeObserver?.addOnGlobalLayoutListener(MyGlobalListenerClass())
        setPageContent()
        // Location is requested only on this path, not after a notification load.
        getLastLocation()
    }


    /**
     ******************* DEFAULT FUNCTIONS REGARDING THEIR CLASS *********************
     */
    fun updateTicketsList() {
        // Without a connection nothing is requested, and the refresh item is re-enabled right away
        // so the user can retry.
        if(NetworkHelper.isNetworkAvailable(this)) {
            //DISABLE REFRESH MENU ITEM
            refreshMenuItem?.isEnabled = false
            //SHOW LOADING DIALOG
            if(!cameFromNotification && !isFinishing)
                // isFinishing keeps a dialog from being shown on an activity that is already
                // closing.
                fullscreenProgressBarDialog = UIHelper.showCustomProgressBarDialog(this)

            //PREPARE REQUEST PARAMS
            val storage = Ticket360.storage as SharedPreferences
            val savedUserId = storage.getString("user_id", null)
            val savedUserToken = storage.getString("user_token", null)

            val savedUserName = storage.getString("user_name", null)
            // Same logged-in test as in handleIntent. The loading state is undone before the alert
            // so the screen does not stay blocked.
            if(savedUserName.isNullOrEmpty()) {
                fullscreenProgressBarDialog?.dismiss()
                refreshMenuItem?.isEnabled = true
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), getString(R.string.msg_you_need_to_be_logged_to_see_tickets))
            } else{
                //SEND REQUEST TO RETRIEVE TICKETS DATA
                val jsonParams = HashMap<String, String>()
                // A missing id or token is sent as an empty string, and the request still goes
                // out.
                jsonParams["cli_idCliente"] = savedUserId ?: ""
                jsonParams["token"] = savedUserToken ?: ""
                WebServices.postData("https://www.eventpass.example/api/v9_usuarios/meus-ingressos", requestTag, jsonParams, null, ::onTicketsListUpdateComplete)
            }
        }else {
            refreshMenuItem?.isEnabled = true
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
        }
    }

    /**
     * Completion callback for the tickets request. It resets the loading state, treats a "message"
     * key as an error, then stores the model, picks the event, caches the JSON and rebuilds the
     * page. UI work is wrapped in runOnUiThread so the callback may be invoked from any thread.
     */
    fun onTicketsListUpdateComplete(value: String?) {
        fullscreenProgressBarDialog?.dismiss()

        runOnUiThread {
            refreshMenuItem?.isEnabled = true
            progressBar?.visibility = View.GONE
        }

        // A null or empty body ends here, with only the loading state reset.
        if (value.isNullOrEmpty()) return

        try {
            val jsonObject: JsonObject = Gson().fromJson(value, JsonObject::class.java)

            // Any top-level "message" key is treated as a server error: its text is shown and no
            // tickets are read.
            if (jsonObject.has("message")) {
                val message: String = jsonObject.get("message").asString

                runOnUiThread {
                    val title: String = getString(R.string.msg_default_error_title)
                    UIHelper.showMessageAlert(this, title, message)
                }
                return
            }

            // The body is parsed a second time, into the typed model, after the error check on the
            // generic JsonObject.
            myTicketsModel = Gson().fromJson(value, MyTicketsModel::class.java)

            runOnUiThread {
                // For a normal refresh, the event to show is the one already on screen, looked up
                // again by id in the fresh response.
                var eventId: Int? = userEventTicketsData?.id

                // When opened from a notification, the event and ticket come from the notification data
                if (cameFromNotification) {
                    notificationTicketId = notificationModel?.data?.ticketId
                    eventId = notificationModel?.data?.eventId
                }

                // If no event matches, eventModel becomes null and setRecyclerView then closes the
                // activity. For example, a notification for event 42 with only events 40 and 41 in
                // the response ends with finish.
                MyTicketsSharedData.eventModel = myTicketsModel?.eventos?.find { it?.id == eventId }
                userEventTicketsData = MyTicketsSharedData.eventModel
                supportActionBar?.title = MyTicketsSharedData.eventModel?.nome

                // The model is re-serialised and cached under "user_tickets" so that
                // showInfoDialog can read the instructions later.
                val ticketsJson: String = Gson().toJson(myTicketsModel)
                val editor: SharedPreferences.Editor = (Ticket360.storage as SharedPreferences).edit()
                editor.putString("user_tickets", ticketsJson)
                editor.apply()

                // On a notification launch the layout listener was never registered, so it is
                // added here to build the carousel and the animation. The flag is reset first, so
                // later refreshes take the direct path.
                if (cameFromNotification) {
                    cameFromNotification = false
                    rootLayout?.viewTreeObserver?.addOnGlobalLayoutListener(MyGlobalListenerClass())
                    setPageContent()
                    return@runOnUiThread
                }

                // A plain refresh already has a measured width, so the carousel is rebuilt at once
                // with the new event data.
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

    private fun setPageContent() {
        val storage: SharedPreferences = Ticket360.storage as SharedPreferences
        // Profile text fields are filled straight from storage; a null value leaves its view
        // empty.
        val name: String? = storage.getString("user_name", null)
        val cpf: String? = storage.getString("user_cpf", null)
        val birthDate: String? = storage.getString("user_birth_date", null)
        val profilePhoto: String? = storage.getString("user_profile_photo", null)

        scrollView?.visibility = View.VISIBLE
        userNameTextView?.text = name
        userCPFTextView?.text = cpf
        userBirthdayTextView?.text = birthDate


        // With no stored photo, the image view keeps whatever the layout gives it.
        if (profilePhoto == null || profilePhoto == "") {
            return
        }

        // UIHelper.decodeImage turns the stored photo string into a drawable.
        val image: Drawable? = UIHelper.decodeImage(this, profilePhoto)

        userImageView?.setImageDrawable(image)
    }


    /**
     * Decides what a tap on a ticket card opens. The checks run in order: connection, received
     * transfer, server message, then the transfer picker.
     */
    private fun onListItemClicked(listItem: MyTicketsModel.Evento.Ingresso) {
        val connectionIsAvailable = NetworkHelper.isNetworkAvailable(this)

        if (!connectionIsAvailable) {
            val title: String = getString(R.string.msg_default_error_title)
            val message: String = getString(R.string.msg_no_connection_message)

            UIHelper.showMessageAlert(this, title, message)
            return
        }

        selectedTicket = listItem

        // A card whose transfer.action is "recebido" goes to the return dialog, even if it also
        // carries a message, because this check comes first.
        if (listItem.transfer.action == "recebido"){
            showReturnTransferDialog(listItem)
            return
        }

        // A non-empty transfer message is shown first. Its OK button leads to the validations
        // wizard rather than to the transfer picker.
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
        // The dialog is non-cancelable, so the only way out is OK, which opens the wizard and
        // closes this screen.
        builder.setCancelable(false)

        builder.setPositiveButton("OK") { _, _ ->
            showValidationsWizard(listItem)
        }

        val dialog: android.app.AlertDialog = builder.create()

        if (!isFinishing) dialog.show()
    }

    /**
     * Handles the buttons inside a card, routing by the id of the pressed view. The ticket is
     * remembered because the success callbacks read selectedTicket for analytics.
     */
    private fun onItemActionClicked(listItem: MyTicketsModel.Evento.Ingresso, clickedView: View) {
        selectedTicket = listItem

        when(clickedView.id) {
            R.id.transfer_cancel_button -> showCancelTransferDialog(listItem)
            R.id.transfer_accept_button -> showAcceptTransferDialog(listItem)
            R.id.transfer_reject_button -> showRejectTransferDialog(listItem)
            R.id.solve_pendencies_button -> showValidationsWizard(listItem)
        }
    }

    /**
     * Collects, from every ticket of the shared event model, the vendaId of each ticket whose
     * validations have analyze or soft set. It then removes duplicates and opens the wizard with
     * them.
     */
    private fun showValidationsWizard(ticket: MyTicketsModel.Evento.Ingresso) {
        val ordersIds: MutableList<Int> = mutableListOf()
        val tickets: List<MyTicketsModel.Evento.Ingresso> = MyTicketsSharedData.eventModel?.ingressos ?: emptyList()

        tickets.forEach {
            if (it.validations.analyze || it.validations.soft) ordersIds.add(it.vendaId)
        }

        // Example: vendaIds 7 (analyze), 7 (soft) and 9 (neither) give the list [7].
        val distinctOrdersIds: MutableList<Int> = ordersIds.distinct().toMutableList()
        val intent: Intent = Intent(this, ValidationsWizardActivity::class.java)

        // When no order is pending, the wizard starts without the extra.
        if (distinctOrdersIds.isNotEmpty()) intent.putExtra("orders_ids_extra", distinctOrdersIds.toIntArray())

        startActivity(intent)
        // This screen closes, so leaving the wizard does not return here.
        finish()
    }

    private fun showReturnTransferDialog(ticket: MyTicketsModel.Evento.Ingresso) {
        returnTransferDialogViewBinding = DialogReturnTranferBinding.inflate(layoutInflater)
        returnTransferDialogView = returnTransferDialogViewBinding.root

        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(returnTransferDialogView)

        val subtitle =
            "Você recebeu esse ingresso de  " +
                    "<b>${ticket.transfer.sender?.name}</b> - ${ticket.transfer.sender?.email}" +
                    "<br><br>Deseja realmente devolver este ingresso?"

        returnTransferDialogViewBinding.transferReturnSubtitle.text =
            UIHelper.getSpannedHtmlString(subtitle)

        returnTransferDialog = dialogBuilder.create()
        returnTransferDialog?.show()

        // The positive button hides the question and the buttons and shows only the progress bar
        // until onTransferReturnComplete fills in the result.
        returnTransferDialogViewBinding.transferReturnPositiveButton.setOnClickListener { v: View? ->
            returnTransferDialogViewBinding.transferReturnConfirmationContent.visibility =
                View.GONE
            returnTransferDialogViewBinding.transferReturnActionButtons.visibility = View.GONE
            returnTransferDialogViewBinding.transferReturnOkButtonContainer.visibility = View.GONE

            returnTransferDialogViewBinding.transferReturnProgressBar.visibility = View.VISIBLE
            returnTransfer(ticket)
        }

        // Cancelling clears selectedTicket, so a later carousel rebuild does not scroll to this
        // ticket and analytics do not reuse it.
        returnTransferDialogViewBinding.transferReturnNegativeButton.setOnClickListener { v: View? ->
            returnTransferDialog?.dismiss()
            selectedTicket = null
        }
    }

    /**
     * Sends the transfer id as "codigo" together with the stored user id and token. Without a
     * connection, the dialog is closed and an alert is shown instead.
     */
    private fun returnTransfer(ticketToReturn: MyTicketsModel.Evento.Ingresso) {
        if (NetworkHelper.isNetworkAvailable(this)) {

            val accInfoPref = Ticket360.storage as SharedPreferences
            val accID = accInfoPref.getString("user_id", null)
            val accTKN = accInfoPref.getString("user_token", null)

            val transferID = ticketToReturn.transfer.id.toString()

            val httpPostData = HashMap<String, String>().apply {
                put("cli_idCliente", accID!!)
                put("token", accTKN!!)
                put("codigo", transferID)
            }

            WebServices.postData(
                "https://www.eventpass.example/api/v4_usuarios_transferencia/return",
                requestTag,
                httpPostData,
                callback = ::onTransferReturnComplete
            )
        } else {
            returnTransferDialog?.dismiss()
            val title = getString(R.string.msg_default_error_title)
            val message = getString(R.string.msg_no_connection_message)
            UIHelper.showMessageAlert(this, title, message)
        }
    }

    /**
     * On success, the return dialog becomes a done state that shows the server message. On
     * failure, an alert shows the server message or a fallback, and the dialog closes. A body that
     * fails to parse or lacks either key ends in the catch block.
     */
    fun onTransferReturnComplete(result: String?) {
        try {
            if (result != null) {
                val jsonParser = Gson()
                val json = jsonParser.fromJson(result, JsonObject::class.java)

                // Gson's JsonObject.get returns null for a missing key, so a missing "success" or
                // "message" throws here and reaches the catch.
                val transferReturnWasSuccessful = json.get("success").asBoolean
                var transferReturnMessage: String = json.get("message").asString

                val activity = this@MyTicketsDetailActivity

                runOnUiThread {

                    if (transferReturnWasSuccessful) {

                        activity.returnTransferDialogViewBinding.transferReturnProgressBar.visibility = View.GONE

                        activity.returnTransferDialogViewBinding.transferReturnIcon.setImageDrawable(
                            activity.getDrawable(R.drawable.ic_check_outline_black_24dp)
                        )

                        activity.returnTransferDialogViewBinding.transferReturnIcon.setColorFilter(
                            ContextCompat.getColor(
                                this,
                                R.color.colorGreen
                            )
                        )

                        activity.returnTransferDialogViewBinding.transferReturnTitle.text = "Feito!"

                        activity.returnTransferDialogViewBinding.transferReturnTitle.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.colorGreen
                            )
                        )

                        activity.returnTransferDialogViewBinding.transferReturnSubtitle.text =
                            transferReturnMessage

                        //hide Sim/Não buttons
                        activity.returnTransferDialogViewBinding.transferReturnActionButtons.visibility = View.GONE

                        //show Ok button
                        activity.returnTransferDialogViewBinding.transferReturnConfirmationContent.visibility = View.VISIBLE
                        activity.returnTransferDialogViewBinding.transferReturnOkButtonContainer.visibility = View.VISIBLE
                        // OK closes the dialog and reloads tickets, so the carousel is rebuilt
                        // from fresh server data.
                        activity.returnTransferDialogViewBinding.transferReturnOkButton.setOnClickListener { v: View? ->
                            returnTransferDialog?.dismiss()

                            updateTicketsList()
                        }

                        // Analytics values come from selectedTicket as it was set on the tap.
                        // Missing values become empty strings or "0".
                        val senderEmail = selectedTicket?.transfer?.sender?.email ?: ""
                        val receiverEmail = selectedTicket?.transfer?.receiver?.email ?: ""
                        val eventID = userEventTicketsData?.id?.toString() ?: "0"
                        val ticketID = selectedTicket?.id?.toString() ?: "0"
                        val transferID = selectedTicket?.transfer?.id?.toString() ?: "0"

                        AnalyticsHelper.sendTransferReturnEvent(
                            ticketID,
                            transferID,
                            eventID,
                            senderEmail,
                            receiverEmail
                        )

                    } else {

                        // A blank server message is replaced with the generic no-communication
                        // text.
                        if (transferReturnMessage.isBlank()) {
                            transferReturnMessage = getString(R.string.msg_no_communication_message)
                        }

                        UIHelper.showMessageAlert(
                            this,
                            getString(R.string.msg_default_attention_title),
                            transferReturnMessage
                        )

                        returnTransferDialog?.dismiss()
                    }
                }
            }
        } catch (ex: Exception) {

            runOnUiThread {
                val title = getString(R.string.msg_default_error_title)
                val message = getString(R.string.msg_no_communication_message)
                UIHelper.showMessageAlert(this, title, message)
                // Closing the dialog matters here because it is non-cancelable and would otherwise
                // stay on its progress bar.
                returnTransferDialog?.dismiss()
            }

            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * Same dialog flow for cancelling a transfer. The request is sent only after the positive
     * button, and onTransferCancelComplete edits this binding.
     */
    private fun showCancelTransferDialog(ticket: MyTicketsModel.Evento.Ingresso){

        cancelTransferDialogViewBinding = DialogCancelTranferBinding.inflate(this.layoutInflater)
        cancelTransferDialogView = cancelTransferDialogViewBinding.root

        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(cancelTransferDialogView)

        cancelTransferDialog = dialogBuilder.create()
        cancelTransferDialog?.show()

        cancelTransferDialogViewBinding.transferConfirmationPositiveButton.setOnClickListener { _ ->
            cancelTransferDialogViewBinding.transferCancelConfirmationContent.visibility = View.GONE
            cancelTransferDialogViewBinding.cancelTransferActionButtons.visibility = View.GONE
            cancelTransferDialogViewBinding.cancelTransferOkButtonContainer.visibility = View.GONE
            cancelTransferDialogViewBinding.cancelTransferProgressBar.visibility = View.VISIBLE

            cancelTransfer(ticket)
        }

        cancelTransferDialogViewBinding.transferConfirmationNegativeButton.setOnClickListener { _ ->
            cancelTransferDialog?.dismiss()
            selectedTicket = null
        }

    }

    private fun cancelTransfer(ticket: MyTicketsModel.Evento.Ingresso){
        if (NetworkHelper.isNetworkAvailable(this)) {

            val storage = Ticket360.storage as SharedPreferences
            val userId = storage.getString("user_id", null)
            val userToken = storage.getString("user_token", null)

            // The transfer id, not the ticket id, goes out as "codigo".
            val ticketCode = ticket.transfer.id.toString()

            val postParams = HashMap<String, String>()
            postParams["cli_idCliente"] = userId!!
            postParams["token"] = userToken!!
            postParams["codigo"] = ticketCode

            WebServices.postData(
                "https://www.ticket360.com.br/api/v4_usuarios_transferencia/cancel",
                requestTag,
                postParams,
                callback = ::onTransferCancelComplete
            )

        } else {
            cancelTransferDialog?.dismiss()
            UIHelper.showMessageAlert(
                this,
                getString(R.string.msg_default_error_title),
                getString(R.string.msg_no_connection_message)
            )
        }
    }

    private fun onTransferCancelComplete(result: String?){

            // Only a non-empty body is parsed. Success switches the cancel dialog to its done
            // state; failure or a parse error shows an alert and closes it.
            if (result != null && result.isNotEmpty()) {

                try {
                    val resultJson = Gson().fromJson(result, JsonObject::class.java)
                    val success = resultJson["success"].asBoolean
                    var message = resultJson["message"].asString

                    this.runOnUiThread {
                        if (success) {
                            cancelTransferDialogViewBinding.cancelTransferProgressBar.visibility = View.GONE
                            cancelTransferDialogViewBinding.transferCancelationIcon.setImageDrawable(this.getDrawable(R.drawable.ic_check_outline_black_24dp))
                            cancelTransferDialogViewBinding.transferCancelationIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorGreen))
                            cancelTransferDialogViewBinding.transferCancelationTitle.text = "Feito!"
                            cancelTransferDialogViewBinding.transferCancelationTitle.setTextColor(ContextCompat.getColor(this, R.color.colorGreen))
                            cancelTransferDialogViewBinding.transferCancelationSubtitle.text = message
                            cancelTransferDialogViewBinding.cancelTransferActionButtons.visibility = View.GONE
                            cancelTransferDialogViewBinding.transferCancelConfirmationContent.visibility = View.VISIBLE
                            cancelTransferDialogViewBinding.cancelTransferOkButtonContainer.visibility = View.VISIBLE

                            // OK closes the dialog and reloads tickets so the carousel shows the
                            // updated transfer state.
                            cancelTransferDialogViewBinding.transferCancelOkButton.setOnClickListener { _ ->
                                cancelTransferDialog?.dismiss()
                                updateTicketsList()
                            }

                            // Log analytic event
                            val eventId = userEventTicketsData?.id ?: 0
                            val ticketType = selectedTicket?.id ?: 0
                            val transferId = selectedTicket?.transfer?.id ?: 0
                            // Argument order is ticket id, transfer id, event id, sender email,
                            // receiver email; absent values fall back to 0 or an empty string.
                            AnalyticsHelper.sendTransferCancelEvent(ticketType.toString(), transferId.toString(), eventId.toString(), selectedTicket?.transfer?.sender?.email ?: "", selectedTicket?.transfer?.receiver?.email ?: "")
                        } else {
                            // A blank server message is replaced by the generic no-communication
                            // text before the alert.
                            if (message.isBlank()) {
                                message = getString(R.string.msg_no_communication_message)
                            }
                            UIHelper.showMessageAlert(
                                this,
                                getString(R.string.msg_default_attention_title),
                                message
                            )
                            cancelTransferDialog?.dismiss()
                        }
                    }

                } catch (ex: Exception) {
                    this.runOnUiThread {
                        UIHelper.showMessageAlert(
                            this,
                            getString(R.string.msg_default_error_title),
                            getString(R.string.msg_no_communication_message)
                        )
                        cancelTransferDialog?.dismiss()
                    }
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
    }

    /**
     * Same dialog flow for accepting an incoming transfer. acceptTransfer sends the request, and
     * onTransferAcceptComplete edits this binding.
     */
    private fun showAcceptTransferDialog(ticket: MyTicketsModel.Evento.Ingresso) {
        acceptTransferDialogViewBinding = DialogAcceptTranferBinding.inflate(layoutInflater)
        acceptTransferDialogView = acceptTransferDialogViewBinding.root

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(acceptTransferDialogView)
        acceptTransferDialog = builder.create()
        acceptTransferDialog?.show()

        acceptTransferDialogViewBinding.transferAcceptPositiveButton.setOnClickListener {
            acceptTransferDialogViewBinding.transferAcceptConfirmationContent.visibility = View.GONE
            acceptTransferDialogViewBinding.transferAcceptActionButtons.visibility = View.GONE
            acceptTransferDialogViewBinding.transferAcceptOkButtonContainer.visibility = View.GONE
            acceptTransferDialogViewBinding.transferAcceptProgressBar.visibility = View.VISIBLE

            acceptTransfer(ticket)
        }

        acceptTransferDialogViewBinding.transferAcceptNegativeButton.setOnClickListener {
            acceptTransferDialog?.dismiss()
            this.selectedTicket = null
        }
    }

    /**
     * Same request shape as the other transfer actions, with the transfer id as "codigo". The
     * result reaches onTransferAcceptComplete.
     */
    private fun acceptTransfer(ticket: MyTicketsModel.Evento.Ingresso) {

        if (NetworkHelper.isNetworkAvailable(this)) {
            val storage = Ticket360.getStorage() as SharedPreferences
            val user = storage.getString("user_id", null)
            val token = storage.getString("user_token", null)

            val code = ticket.transfer!!.id.toString()

            val data: HashMap<String, String> = HashMap()
            data["cli_idCliente"] = user!!
            data["token"] = token!!
            data["codigo"] = code

            WebServices.postData("https://api.eventos.example/api/v4_usuarios_transferencia/receive", requestTag, data, callback = this::onTransferAcceptComplete)
        } else {
            acceptTransferDialog?.dismiss()
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
        }
    }

    /**
     * Parses success and message. Success turns the accept dialog into its done state, with an OK
     * button that reloads the list. A failure shows the message, or a fallback when it is blank,
     * and closes the dialog. A parse error is reported to Crashlytics.
     */
    internal fun onTransferAcceptComplete(result: String?) {
        if (!result.isNullOrEmpty()) {
            try {
                val json = Gson().fromJson(result, JsonObject::class.java)

                val success = json.get("success").asBoolean
                var message = json.get("message").asString

                runOnUiThread {
                    if (success) {
                        acceptTransferDialogViewBinding.transferAcceptProgressBar.visibility = View.GONE

                        acceptTransferDialogViewBinding.transferAcceptIcon.setImageDrawable(getDrawable(R.drawable.ic_check_outline_black_24dp))
                        acceptTransferDialogViewBinding.transferAcceptIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorGreen))

                        acceptTransferDialogViewBinding.transferAcceptTitle.text = "Feito!"
                        acceptTransferDialogViewBinding.transferAcceptTitle.setTextColor(ContextCompat.getColor(this, R.color.colorGreen))

                        acceptTransferDialogViewBinding.transferAcceptSubtitle.text = message

                        acceptTransferDialogViewBinding.transferAcceptActionButtons.visibility = View.GONE
                        acceptTransferDialogViewBinding.transferAcceptConfirmationContent.visibility = View.VISIBLE

                        acceptTransferDialogViewBinding.transferAcceptOkButtonContainer.visibility = View.VISIBLE
                        acceptTransferDialogViewBinding.transferAcceptOkButton.setOnClickListener {
                            acceptTransferDialog?.dismiss()
                            updateTicketsList()
                        }

                        // Envia o evento de aceite de transferência ao Analytics.
                        val senderEmail = selectedTicket?.transfer?.sender?.email ?: ""
                        val receiverEmail = selectedTicket?.transfer?.receiver?.email ?: ""
                        val eventId = (userEventTicketsData?.id ?: 0).toString()
                        val ticketId = (selectedTicket?.id ?: 0).toString()
                        val transferId = (selectedTicket?.transfer?.id ?: 0).toString()
                        // Sent only on success, after the done state has been drawn.
                        AnalyticsHelper.sendTransferAcceptEvent(ticketId, transferId, eventId, senderEmail, receiverEmail)
                    } else {
                        if (message.isBlank()) {
                            message = getString(R.string.msg_no_communication_message)
                        }

                        UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), message)
                        acceptTransferDialog?.dismiss()
                    }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    acceptTransferDialog?.dismiss()
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                }

                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Same dialog flow for rejecting an incoming transfer. rejectTransfer sends the request, and
     * onTransferRejectComplete edits this binding.
     */
    private fun showRejectTransferDialog(ticket: MyTicketsModel.Evento.Ingresso) {
        // Configura os elementos de design
        val inflater = layoutInflater
        rejectTransferDialogViewBinding = DialogRejectTranferBinding.inflate(inflater)
        rejectTransferDialogView = rejectTransferDialogViewBinding.root

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(rejectTransferDialogView)
        rejectTransferDialog = builder.create()
        rejectTransferDialog?.show()

        // Configura a açoes dos botões do dialog
        rejectTransferDialogViewBinding.transferRejectPositiveButton.setOnClickListener {
            // Desativa os 'botões de ação' e
            // mostra o Progress Bar
            rejectTransferDialogViewBinding.apply {
                transferRejectConfirmationContent.visibility = View.GONE
                transferRejectActionButtons.visibility = View.GONE
                transferRejectOkButtonContainer.visibility = View.GONE
                transferRejectProgressBar.visibility = View.VISIBLE
            }

            rejectTransfer(ticket)
        }
        rejectTransferDialogViewBinding.transferRejectNegativeButton.setOnClickListener {
            rejectTransferDialog?.dismiss()
            selectedTicket = null
        }
    }

    /**
     * Builds the three form fields with hashMapOf and posts them. Without a connection, the dialog
     * is closed before the alert.
     */
    private fun rejectTransfer(ticket: MyTicketsModel.Evento.Ingresso) {
        // Verifica a existência de conexão com a internet
        if(NetworkHelper.isNetworkAvailable(this)) {
            val storage = Ticket360.storage as SharedPreferences
            val userId = storage.getString("user_id", null)
            val accessToken = storage.getString("user_token", null)
            val transferID = ticket.transfer.id

            val params: HashMap<String, String> = hashMapOf(
                "cli_idCliente" to userId!!,
                "token" to accessToken!!,
                "codigo" to transferID.toString()
            )

            WebServices.postData(
                "https://www.events-app.example/api/v4_usuarios_transferencia/reject",
                requestTag,
                params,
                callback = ::onTransferRejectComplete
            )
        }
        else {
            rejectTransferDialog?.dismiss()

            val title = getString(R.string.msg_default_error_title)
            val message = getString(R.string.msg_no_connection_message)
            UIHelper.showMessageAlert(this, title, message)
        }
    }

    /**
     * A null or empty response is ignored. Otherwise, success shows the done state, and failure or
     * a parse error closes the dialog with an alert.
     */
    private fun onTransferRejectComplete(response: String?) {
        // Verifica a resposta do servidor
        if(!response.isNullOrEmpty()) {
            try {
                val jsonParser = Gson()
                val rootDict = jsonParser.fromJson(response, JsonObject::class.java)
                val requestSuccess = rootDict["success"].asBoolean
                var message: String = rootDict["message"].asString

                // Mostra o resultado da solicitação
                runOnUiThread {
                    if(requestSuccess) {
                        // Mostra mensagem
                        rejectTransferDialogViewBinding.apply {
                            transferRejectProgressBar.visibility = View.GONE
                            transferRejectIcon.setImageDrawable(
                                getDrawable(R.drawable.ic_check_outline_black_24dp)
                            )
                            transferRejectIcon.setColorFilter(
                                ContextCompat.getColor(this@MyTicketsDetailActivity, R.color.colorGreen)
                            )
                            transferRejectTitle.text = "Feito!"
                            transferRejectTitle.setTextColor(
                                ContextCompat.getColor(this@MyTicketsDetailActivity, R.color.colorGreen)
                            )
                            transferRejectSubtitle.text = message
                            transferRejectActionButtons.visibility = View.GONE
                            transferRejectConfirmationContent.visibility = View.VISIBLE
                            transferRejectOkButtonContainer.visibility = View.VISIBLE
                            transferRejectOkButton.setOnClickListener {
                                rejectTransferDialog?.dismiss()
                                // Qualified with the activity because, inside the binding's apply
                                // block, the receiver is the binding.
                                this@MyTicketsDetailActivity.updateTicketsList()
                            }
                        }

                        // Envia dados de acompanhamento
                        val senderEmail = selectedTicket?.transfer?.sender?.email ?: ""
                        val receiverEmail = selectedTicket?.transfer?.receiver?.email ?: ""
                        val eventID = userEventTicketsData?.id ?: 0
                        val ticketUniqueCode = selectedTicket?.id ?: 0
                        val transferId = selectedTicket?.transfer?.id ?: 0

                        // Named arguments keep the ids and emails in the right slots of the reject
                        // event.
                        AnalyticsHelper.sendTransferRejectEvent(
                            ticketId = ticketUniqueCode.toString(),
                            transferId = transferId.toString(),
                            eventId = eventID.toString(),
                            senderEmail = senderEmail,
                            receiverEmail = receiverEmail
                        )
                    }
                    else {
                        if(message.isBlank()) {
                            message = getString(R.string.msg_no_communication_message)
                        }

                        val title = getString(R.string.msg_default_attention_title)
                        UIHelper.showMessageAlert(this@MyTicketsDetailActivity, title, message)

                        rejectTransferDialog?.dismiss()
                    }
                }
            }
            catch(exception: Exception) {
                runOnUiThread {
                    val title = getString(R.string.msg_default_error_title)
                    val message = getString(R.string.msg_no_communication_message)
                    UIHelper.showMessageAlert(this, title, message)

                    rejectTransferDialog?.dismiss()
                }

                // Envia Log de Erro para o Firebase Crashlytics
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    /**
     * selectedTicket is set here as well, because the confirmation dialog, the transfer body and
     * analytics read it rather than this parameter.
     */
    private fun showTransferDialog(ticket: MyTicketsModel.Evento.Ingresso) {
        selectedTicket = ticket
        val transferDialog = TransferDialogFragment()
        transferDialog.selectedTicket = ticket
        // Non-cancelable, so the picker closes only through its own controls.
        transferDialog.isCancelable = false
        transferDialog.show(supportFragmentManager, "transfer_dialog_fragment")
        // Picking a receiver closes the picker and opens the transfer confirmation dialog.
        transferDialog.setOnConfirmTransferClickListener(TransferConfirmClickListener(transferDialog, this))
    }

    /**
     * Builds the final confirmation showing transferTarget's email; with no target, the email part
     * is empty. Its binding is the one that setTransferSuccessViewState later edits.
     */
    internal fun showTransferConfirmationDialog() {
        val userEmailTarget = transferTarget?.email ?: ""

        confirmTransferDialogBinding = DialogTicketTransferConfirmationBinding.inflate(layoutInflater)

        // The dialog's own progress bar stays hidden; the full-screen dialog is used while the
        // request runs.
        confirmTransferDialogBinding.confirmTransferProgressBar.visibility = View.GONE

        confirmTransferDialogBinding.transferConfirmationIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary))

        confirmTransferDialogBinding.transferConfirmationSubtitle.text = UIHelper.getSpannedHtmlString(
            "Deseja realmente transferir o ingresso para <b> $userEmailTarget </b>"
        )

        val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
        alertDialogBuilder.setCancelable(false)

        alertDialogBuilder.setView(confirmTransferDialogBinding.root)

        confirmTransferDialog = alertDialogBuilder.create()

        confirmTransferDialog?.show()

        confirmTransferDialogBinding.transferConfirmationPositiveButton.setOnClickListener {
            if(!this@MyTicketsDetailActivity.isFinishing) {
                // Shown above the confirmation dialog. onTransferAuthorizationComplete and
                // showTransferErrorDialog dismiss it.
                fullscreenProgressBarDialog = UIHelper.showCustomProgressBarDialog(this@MyTicketsDetailActivity)
            }

            transferAuthorization()
        }

        confirmTransferDialogBinding.transferConfirmationNegativeButton.setOnClickListener {
            confirmTransferDialog?.dismiss()
        }
    }

    /**
     * Gets a reCAPTCHA token, then posts the transfer. If the client is not ready, it registers a
     * listener with the application and starts initialisation. The flow then continues in
     * onInitialized, or reports the error code in onFail.
     */
    private fun transferAuthorization() {
        // Builds a JSON body with the ticket id, target email, device info, location and captcha
        // token. It is sent as the single form field "dados", while the token and customer id
        // travel as headers.
        fun executeTransferRequest(captchaToken: String) {
            val userToken = storage.getString("user_token", null)
            val idCliente = storage.getString("user_id", null)
            val userEmail = transferTarget?.email ?: ""
            // With no selected ticket this becomes the text "null", since toString on a null Int?
            // gives that string.
            val idIngresso = selectedTicket?.id.toString()

            val location = JSONObject().apply {
                // Likewise, a missing location makes both coordinates the string "null".
                put("latitude", lastLocation?.latitude.toString())
                put("longitude", lastLocation?.longitude.toString())
            }

            // ANDROID_ID from Settings.Secure is sent as the device uuid.
            val deviceUUID = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)

            val androidId = JSONObject().apply {
                put("uuid", deviceUUID)
                put("model", Build.MODEL)
                put("os", "android")
                // SDK_INT is an Int, so os_version is a JSON number while the other device fields
                // are strings.
                put("os_version", Build.VERSION.SDK_INT)
                put("app_version", "2.3.9")
            }

            val dadosBody = JSONObject().apply {
                put("ingresso", idIngresso)
                put("email", userEmail)
                put("device", androidId)
                put("location", location)
                put("captcha", captchaToken)
            }

            val headersMap = HashMap<String, String>().apply {
                put("Authorization", userToken ?: "")
                put("customer", idCliente ?: "")
            }

            val bodyParams = HashMap<String, String>().apply {
                put("dados", dadosBody.toString())
            }

            // The response reaches onTransferAuthorizationComplete, which picks between success,
            // validation and error.
            WebServices.postData("https://www.events-portal.example/api/v5_usuarios_transferencia/transfer", requestTag, bodyParams, headersMap, this@MyTicketsDetailActivity::onTransferAuthorizationComplete)
        }

        // Obtains a reCAPTCHA token and sends the transfer request with it
        fun executeRecaptchaCall() {
            // Only a successful token leads to the transfer request; a failed execute sends
            // nothing and shows an error.
            lifecycleScope.launch {
                // If the client is null when the coroutine runs, the chain stops at the first safe
                // call and nothing is sent or shown.
                Ticket360.getRecaptchaClient()
                    ?.execute(RecaptchaAction.custom("transfer"))
                    ?.onSuccess { token -> executeTransferRequest(token) }
                    ?.onFailure { showTransferErrorDialog(getRecaptchaFailureMessageObject()["message"].asString) }
            }
        }

        // The readiness check decides whether the token is requested now or after the application
        // finishes initialising the client.
        if (NetworkHelper.isNetworkAvailable(this)) {
            if (Ticket360.getRecaptchaClient() != null) {
                executeRecaptchaCall()
            } else {
                val app = Ticket360.getInstance() as Ticket360
                app.setOnRecaptchaInitializedListener(object : Ticket360.OnRecaptchaInitialized {
                    override fun onInitialized() {
                        executeRecaptchaCall()
                    }

                    override fun onFail(errorCode: Int?) {
                        // getRecaptchaFailureMessageObject maps the error code; only the network
                        // code gets the no-connection text.
                        showTransferErrorDialog(getRecaptchaFailureMessageObject(errorCode)["message"].asString)
                    }
                })
                app.initializeRecaptchaClient()
            }
        } else {
            showTransferErrorDialog(getString(R.string.msg_no_connection_message))
            // Without a connection the confirmation dialog is closed too. showTransferErrorDialog
            // also dismisses the full-screen progress dialog.
            confirmTransferDialog?.dismiss()
        }
    }

    /**
     * Three outcomes are possible. Success true shows the success state. Success false with
     * validateHash true opens the validation bottom sheet. Both false show an error alert. The
     * authorization analytics event is sent for every parsed response, before this choice.
     */
    private fun onTransferAuthorizationComplete(response: String?) {
        if (!response.isNullOrEmpty()) {
            runOnUiThread {
                fullscreenProgressBarDialog?.dismiss()

                try {
                    val jsonElements: JsonObject = Gson().fromJson(response, JsonObject::class.java)
                    val transferSuccess = jsonElements["success"].asBoolean
                    val message = jsonElements["message"].asString
                    // validateHash is read for every response, so a body without that key throws
                    // here and goes to the catch, even when success is true.
                    val beforeTransferLimitHit = jsonElements["validateHash"].asBoolean
                    val userEmail = storage.getString("user_email", null) ?: ""
                    val userEmailTarget = transferTarget?.email ?: ""
                    val idEvent = (userEventTicketsData?.id ?: 0).toString()
                    val idTicket = (selectedTicket?.id ?: 0).toString()

                    AnalyticsHelper.sendTransferAuthorizationEvent(idTicket, idEvent, userEmail, userEmailTarget)

                    if (transferSuccess) {
                        setTransferSuccessViewState(message)
                    } else {
                        if (beforeTransferLimitHit) {
                            showTransferValidationBottomSheet(message)
                        } else {
                            showTransferErrorDialog(message)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    showTransferErrorDialog(getString(R.string.msg_no_communication_message))
                    // On a parse failure, the confirmation dialog is closed along with the
                    // progress dialog.
                    confirmTransferDialog?.dismiss()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * Hands the transfer context (lifecycle scope, location, ticket, target, event id and server
     * message) to a new BottomSheetTransferValidation. On validation it sends two analytics events
     * and shows the success state in the confirmation dialog, which this path leaves open.
     * TransferValidationCloseListener handles closing.
     */
    private fun showTransferValidationBottomSheet(message: String) {
        bottomSheet = BottomSheetTransferValidation()

        bottomSheet?.apply {
            lifecycleScope = this@MyTicketsDetailActivity.lifecycleScope
            lastLocation = this@MyTicketsDetailActivity.lastLocation
            ticketToTransfer = selectedTicket
            transferTarget = this@MyTicketsDetailActivity.transferTarget
            eventId = userEventTicketsData?.id ?: 0
            this.message = message
            setOnValidateListener(object : BottomSheetTransferValidation.OnValidateListener {
                override fun onValidate(validationData: String) {
                    bottomSheet?.dismiss()

                    val jsonElements = Gson().fromJson(validationData, JsonObject::class.java)
                    val transferMessageSuccess = jsonElements["message"].asString ?: ""
                    val userEmail = storage.getString("user_email", null) ?: ""
                    val userEmailTarget = transferTarget?.email ?: ""
                    val idEvent = (userEventTicketsData?.id ?: 0).toString()
                    val idTicket = (selectedTicket?.id ?: 0).toString()

                    AnalyticsHelper.sendTransferValidationEvent(idTicket, idEvent, userEmail, userEmailTarget)
                    AnalyticsHelper.sendTransferEvent(idTicket, idEvent, userEmail, userEmailTarget)

                    setTransferSuccessViewState(transferMessageSuccess)
                }
            })
            // The close listener is set before show, so it is in place for the first interaction.
            setOnCloseListener(TransferValidationCloseListener())
        }

        bottomSheet?.let { btmsheet ->
            btmsheet.setCancelable(false)
            btmsheet.show(supportFragmentManager, "BottomSheetTransferValidationDialog")
            // Requests the expanded state right after showing, so the whole sheet is visible at
            // once.
            btmsheet.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * Turns the confirmation dialog into its done state; its OK closes the dialog and reloads
     * tickets. It relies on confirmTransferDialogBinding having been inflated by
     * showTransferConfirmationDialog.
     */
    private fun setTransferSuccessViewState(message:String){
        confirmTransferDialogBinding.apply {
            confirmTransferProgressBar.visibility = View.GONE
            transferConfirmationIcon.setImageDrawable(getDrawable(R.drawable.ic_check_outline_black_24dp))
            transferConfirmationIcon.setColorFilter(ContextCompat.getColor(this@MyTicketsDetailActivity, R.color.colorGreen))
            transferConfirmationTitle.text = "Feito!"
            transferConfirmationTitle.setTextColor(ContextCompat.getColor(this@MyTicketsDetailActivity, R.color.colorGreen))
            transferConfirmationSubtitle.text = message
            transferConfirmationActionButtons.visibility = View.GONE
            transferConfirmationContent.visibility = View.VISIBLE
            ccnfirmTransferOkButtonContainer.visibility = View.VISIBLE
            transferConfirmOkButton.setOnClickListener {
                confirmTransferDialog?.dismiss()
                updateTicketsList()
            }
        }
    }

    /**
     * Wrapped in runOnUiThread so the reCAPTCHA failure paths and the request callbacks can call
     * it from any thread. It also closes the full-screen progress dialog.
     */
    internal fun showTransferErrorDialog(message: String){
        runOnUiThread {
            fullscreenProgressBarDialog?.dismiss()
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title),message)
        }
    }

    /**
     * Reads the cached last location only when coarse location is already granted; no permission
     * is requested here. The success listener may deliver null, which leaves lastLocation null.
     */
    private fun getLastLocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        val task = fusedLocationProviderClient.lastLocation
        task.addOnSuccessListener {
            lastLocation = it
        }
    }

    /**
     * Closes the activity when the event has no ticket list or an empty one, such as after a
     * reload where the event id no longer matches. Otherwise it builds the centred, snapping
     * carousel.
     */
    private fun setRecyclerView() {
        if (userEventTicketsData?.ingressos == null) {
            this.finish()
            return
        }else{
            if (userEventTicketsData?.ingressos?.size == 0) {
                this.finish()
                return
            }
        }
        val customLayoutManager = CustomLayoutManager(
            this,
            recyclerViewWidth,
            dpToPx(
                ticketDefaultWidth,
                resources.displayMetrics
            )
        )


        customLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        customLayoutManager.reverseLayout = false

        // Card taps go to onListItemClicked, and buttons inside a card go to onItemActionClicked.
        val adapter =
            MyTicketsTicketItemAdapter(
                userEventTicketsData?.ingressos,
                MyTicketsSharedData.eventModel,
                ::onListItemClicked,
                ::onItemActionClicked,
                this
            )



        binding.ticketsRecyclerView.apply {
            this.layoutManager = customLayoutManager
            this.adapter = adapter
            // attachToRecyclerView throws IllegalStateException when a fling listener is already
            // set. Because this method runs again on each reload, with the previous
            // PagerSnapHelper still attached, clearing the listener first lets the new helper
            // attach.
            this.onFlingListener = null

            val snapHelper: SnapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(this)


            //check if the new RecyclerView list has the previously chosen ticket and scroll to it, then reset value
            val ticketToSelect = selectedTicket?.id ?: notificationTicketId
            if (ticketToSelect != null) {
                // Example: tickets with ids 11, 12 and 13 and a target of 12 give index 1. An id
                // not in the list gives -1, and no scroll happens.
                val ticketIndex = userEventTicketsData?.ingressos?.indexOfFirst { it?.id == ticketToSelect }
                if (ticketIndex != null && ticketIndex != -1) {
                    this.scrollToPosition(ticketIndex)
                }
                // Both are cleared so that a later rebuild does not jump back to the same card.
                notificationTicketId = null
                selectedTicket = null
            }
        }
    }

    /**
     * One-shot listener. It runs on the first layout pass after registration, records the sizes
     * and removes itself. It then builds the carousel and the circle animation, both of which
     * depend on those sizes.
     */
    inner class MyGlobalListenerClass : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val rootLayout = findViewById<View>(R.id.rootLayout)
            rootLayoutHeight = rootLayout.height.toFloat()
            recyclerViewWidth = binding.ticketsRecyclerView.width
            val observer = rootLayout.viewTreeObserver
            // Removing itself keeps later layout passes from rebuilding the list and adding more
            // circles.
            observer?.removeOnGlobalLayoutListener(this)
            setRecyclerView()
            initBallsAnimation()
        }
    }

    private fun initBallsAnimation() {
        animationView?.visibility = View.VISIBLE
        // Adds 39 circles, one per pass of the range 1 to 39.
        for (i in 1..39) {
            val circle: View =
                Circle(this)
            animationView?.addView(circle)
            // Math.random() lies in [0, 1), so each duration falls between 4000 ms and just under
            // 24000 ms; for example, 0.5 gives 14000 ms.
            val animDuration: Long = (Math.random() * 20000 + 4000).toLong()
            // Initialize objectAnimator for movement along Y coordinate
            val animation = ObjectAnimator.ofFloat(
                circle, "translationY",
                -(((if (animationView != null) rootLayoutHeight else -1000f) + 300).toFloat())
            )
            // The travel target above is minus (rootLayoutHeight + 300) px, so a height of 1800
            // moves each circle to -2100, past the top edge.
            animation.duration = animDuration
            // Repeats forever with the default restart mode, so each cycle starts again from the
            // circle's original position.
            animation.repeatCount = ObjectAnimator.INFINITE
            ballAnimators.add(animation)
            animation.start()
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {

    }

    /**
     * Cancels every circle animator and empties the list before the activity goes away, so none
     * keeps running.
     */
    override fun onDestroy() {
        if(notificationModel != null)
            notificationModel = null
        for (anim in ballAnimators) {
            anim.cancel()
        }
        ballAnimators.clear()
        super.onDestroy()
    }

    /**
     * Gives the list equal left and right padding so that the first and last cards can sit in the
     * centre. For example, a parent of 1080 px and a card of 900 px give (540 − 450) = 90 px on
     * each side, and PagerSnapHelper then snaps each card to the centre.
     */
    private class CustomLayoutManager(
        context: Context,
        parentWidthValue: Int,
        itemWidth: Int
    ) :
        LinearLayoutManager(context) {
        private val mParentWidth: Int
        private val mItemWidth: Int

        /**
         * Gives the left padding for the RecyclerView's content
         * @return the left padding in pixels
         */
        override fun getPaddingLeft(): Int {
            return (mParentWidth / 2f - mItemWidth / 2f).roundToInt()
        }

        /**
         * Gives the right padding for the RecyclerView's content
         * @return the right padding in pixels
         */
        override fun getPaddingRight(): Int {
            // Returns the left value through the Kotlin paddingLeft property, so both sides always
            // match.
            return paddingLeft
        }

        init {
            mParentWidth = parentWidthValue
            mItemWidth = itemWidth
        }
    }
    /**
     * Builds a JsonObject shaped like a failed server reply, with success false plus a message;
     * the shown callers read only "message". A NETWORK_ERROR code gives the no-connection text.
     * Null or any other code gives the generic reCAPTCHA failure text.
     */
    internal fun getRecaptchaFailureMessageObject(errorCode: Int? = null): JsonObject{
        var message = getString(R.string.on_recaptcha_fail_message)

        errorCode?.let {
            if (it == RecaptchaErrorCode.NETWORK_ERROR.errorCode)
                message = getString(R.string.msg_no_connection_message)
        }

        val result = JsonObject()
        result.addProperty("success", false)
        result.addProperty("message", message)
        return result
    }
}
