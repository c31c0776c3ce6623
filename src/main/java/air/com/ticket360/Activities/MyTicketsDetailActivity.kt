package air.com.ticket360.Activities

import air.com.ticket360.Data.MyTicketsSharedData
import air.com.ticket360.Fragments.WebViewDialogFragment
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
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
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.reflect.Type

class MyTicketsDetailActivity : BaseActivity() {

    companion object {
        /**
         * This intent extra holds a notification as JSON, which is parsed into
         * UserMessagesModel.Notification.
         */
        const val SELECTED_NOTIFICATION_ACTION = "selected_notification_action"
    }

    //GENERAL
    private lateinit var binding: ActivityMyticketsDetailBinding
    private val storage = Ticket360.storage as SharedPreferences
    private var requestTag = "myTicketsDetailRequest"

    private var cameFromNotification = false
    private var notificationModel: UserMessagesModel.Notification? = null
    private var notificationTicketId:Int? = null

    private val ticketDefaultWidth = 240

    private var lastLocation: Location? = null

    //LAYOUT
    private var rootLayout:RelativeLayout? = null
    private var rootLayoutHeight = 0f
    private var recyclerViewWidth:Int = 0
    private var progressBar:ProgressBar? = null
    private var animationView:LinearLayoutCompat? = null
    private var scrollView:ScrollView? = null

    private var userImageView:CircleImageView? = null
    private var userNameTextView:TextView? = null
    private var userCPFTextView:TextView? = null
    private var userBirthdayTextView:TextView? = null

    private var refreshMenuItem:MenuItem? = null

    private var fullscreenProgressBarDialog:Dialog? = null

    private var myTicketsModel:MyTicketsModel? = null
    /**
     * This is read once, when the activity is constructed. Later changes to
     * MyTicketsSharedData.eventModel are not picked up here.
     */
    private var userEventTicketsData:MyTicketsModel.Evento? = MyTicketsSharedData.eventModel

    //SELECTED TICKET
    private var selectedTicket:MyTicketsModel.Evento.Ingresso? = null

    private lateinit var bottomSheet:BottomSheetTransferValidation

    //DIALOGS REGARDING TRANSFER
    private var confirmTransferDialog: AlertDialog? = null
    private var confirmTransferDialogBinding: DialogTicketTransferConfirmationBinding? = null

    private var acceptTransferDialog: AlertDialog? = null
    private var acceptTransferDialogViewBinding: DialogAcceptTranferBinding? = null
    private var acceptTransferDialogView: View? = null

    private var rejectTransferDialog: AlertDialog? = null
    private var rejectTransferDialogViewBinding: DialogRejectTranferBinding? = null
    private var rejectTransferDialogView: View? = null

    private var cancelTransferDialog: AlertDialog? = null
    private var cancelTransferDialogViewBinding: DialogCancelTranferBinding? = null
    private var cancelTransferDialogView: View? = null

    private var returnTransferDialog: AlertDialog? = null
    private var returnTransferDialogViewBinding: DialogReturnTranferBinding? = null
    private var returnTransferDialogView: View? = null

    var transferTarget: TransferCheckReceiverModel? = null

    /**
     ******************* OVERRIDE FUNCTIONS *********************
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, so the layout already exists when the
        // base class's onCreate runs.
        binding = ActivityMyticketsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = userEventTicketsData?.nome

        rootLayout = findViewById(R.id.rootLayout)
        progressBar = findViewById(R.id.content_progress_bar)
        animationView = findViewById(R.id.animationView)
        scrollView = findViewById(R.id.scrollView)

        userImageView = findViewById(R.id.userImage)
        userNameTextView = findViewById(R.id.userName)
        userCPFTextView = findViewById(R.id.userCPF)
        userBirthdayTextView = findViewById(R.id.userBirthday)

        animationView?.visibility = View.GONE
        scrollView?.visibility = View.GONE

        handleIntent()

        //SET BRIGHTNESS TO MAX
        val layout = window.attributes
        // Brightness ranges from 0 to 1, so 1f is full brightness while the tickets are shown.
        layout.screenBrightness = 1f
        //PREVENT SCREENSHOT
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onResume() {
        super.onResume()

        AnalyticsHelper.sendScreenName("Meus Ingressos/Detalhe")

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        menuInflater.inflate(R.menu.refresh_menu_toolbar, menu)
        // The item is kept so updateTicketsList can enable and disable it. Until the menu is
        // created it is null, and the calls on it do nothing.
        menu?.findItem(R.id.action_refresh)?.let {
            refreshMenuItem = it
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_refresh -> updateTicketsList()
            R.id.action_info -> showInfoDialog()
        }
        // The super call also runs for items not matched above, such as home/up.
        return super.onOptionsItemSelected(item)
    }

    private fun showInfoDialog() {
        val storage = Ticket360.storage as SharedPreferences
        val ticketResponse = storage.getString("user_tickets", null)
        // The instructions come from the cached "user_tickets" JSON. With no cache, nothing opens.
        // A null instrucoes loads empty text.
        if(!ticketResponse.isNullOrEmpty()) {
            val type: Type = object : TypeToken<MyTicketsModel>() {}.type
            val ticketModel: MyTicketsModel = Gson().fromJson(ticketResponse, type)

            val webViewDialog = WebViewDialogFragment()

            webViewDialog.setTextToLoad( ticketModel.instrucoes ?: "")
            webViewDialog.isCancelable = true
            webViewDialog.setTitle("Instruções")
            webViewDialog.show(this.supportFragmentManager, "info_dialog_fragment")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // handleIntent reads the activity's intent, so the new one must replace it before the
        // call, or the old extras would be handled again.
        setIntent(intent)
        handleIntent()
    }

    private fun handleIntent() {
        intent?.let {
            // The notification path runs only while no ticket list is loaded. It returns early, so
            // the layout listener, page content and location lookup are skipped until the list
            // arrives. Once myTicketsModel is set, a later notification extra is ignored and the
            // normal page setup runs.
            if(it.hasExtra(SELECTED_NOTIFICATION_ACTION) && myTicketsModel == null) {
                supportActionBar?.title = "Meus Ingressos"
                progressBar?.visibility = View.VISIBLE
                val responseNotification = getIntent().getStringExtra(SELECTED_NOTIFICATION_ACTION)
                notificationModel = Gson().fromJson(responseNotification, UserMessagesModel.Notification::class.java)

                val storage = Ticket360.storage as SharedPreferences
                val savedUserName = storage.getString("user_name", null)
                if(savedUserName.isNullOrEmpty())
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), getString(R.string.msg_you_need_to_be_logged_to_see_tickets))
                else {
                    // This flag keeps updateTicketsList from opening the fullscreen progress
                    // dialog, because the inline progress bar is already showing for this path.
                    cameFromNotification = true
                    updateTicketsList()
                }
                return
            }
        }

        rootLayout?.viewTreeObserver?.addOnGlobalLayoutListener(MyGlobalListenerClass())
        setPageContent()
        getLastLocation()
    }


    /**
     ******************* DEFAULT FUNCTIONS REGARDING THEIR CLASS *********************
     */
    fun updateTicketsList() {
        if(NetworkHelper.isNetworkAvailable(this)) {
            //DISABLE REFRESH MENU ITEM
            refreshMenuItem?.isEnabled = false
            //SHOW LOADING DIALOG
            if(!cameFromNotification && !isFinishing)
                // A dialog shown on a finishing activity has no valid window to attach to, so the
                // isFinishing check skips it.
                fullscreenProgressBarDialog = UIHelper.showCustomProgressBarDialog(this)

            //PREPARE REQUEST PARAMS
            val storage = Ticket360.storage as SharedPreferences
            val savedUserId = storage.getString("user_id", null)
            val savedUserToken = storage.getString("user_token", null)

            val savedUserName = storage.getString("user_name", null)
            // The login check looks only at the stored user name. When it is empty, no request is
            // sent.
            if(savedUserName.isNullOrEmpty())
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), getString(R.string.msg_you_need_to_be_logged_to_see_tickets))
            else{
                //SEND REQUEST TO RETRIEVE TICKETS DATA
                val jsonParams = HashMap<String, String>()
                // A missing id or token is sent as an empty string, so both keys are always
                // present in the request.
                jsonParams["cli_idCliente"] = savedUserId ?: ""
                jsonParams["token"] = savedUserToken ?: ""
                WebServices.postData("https://www.eventpass.example/api/v9_usuarios/meus-ingressos", requestTag, jsonParams, null, ::ticketsListCallback)
            }
        }else {
            // With no connection there is no request, so the refresh item is turned back on
            // straight away.
            refreshMenuItem?.isEnabled = true
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
        }
    }

}
