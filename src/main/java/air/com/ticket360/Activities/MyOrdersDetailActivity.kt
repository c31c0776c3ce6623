/*
 * Shows the detail screen for one order. Each time the screen resumes, it posts the user's id and
 * token, keeps the order whose id matches MyOrdersSharedData.orderId, and either closes, renders
 * at once, or (for paid orders) first downloads and caches the user's tickets and then renders.
 * setPageContent flattens events and tickets into a header/content list and sums ticket values and
 * service charges for the summary. For unpaid orders it shows at most one payment card: boleto,
 * AME, Pix or card retry. Cancelling goes through a confirmation dialog, a network request and a
 * validation bottom sheet whose result closes the screen. Network callbacks touch views only
 * inside runOnUiThread, and onDestroy clears the shared order and cancels requests under
 * requestTag.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.MyOrdersDetailCompoundEventListAdapter
import air.com.ticket360.Data.MyOrdersSharedData
import air.com.ticket360.Data.MyTicketsSharedData
import air.com.ticket360.Fragments.CancelOrderDialogFragment
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.BarcodeEncoder
import air.com.ticket360.Helpers.CalendarHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.CompoundItemType
import air.com.ticket360.Models.MyOrdersDetailCompoundEventItemModel
import air.com.ticket360.Models.MyOrdersModel
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Models.OrderCancelResponseModel
import air.com.ticket360.Models.OrderStatus
import air.com.ticket360.R
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.Views.BottomSheetCancelValidation

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/**
 * Expects MyOrdersSharedData.orderId to be set before launch. orderModel starts from the shared
 * model and is replaced by the freshly fetched copy, so every render uses server data from the
 * latest resume.
 */
class MyOrdersDetailActivity : BaseActivity() {

    companion object {
        /**
         * Process-wide flag kept in the companion object, not per instance. While it is true, the
         * next back or up action reopens MainActivity on the tickets section and resets the flag,
         * so only that first navigation is rerouted.
         */
        var cameFromPayment = false
        /**
         * Intent extra key under which setCreditCardCard passes the current order, serialized to
         * JSON, to PaymentActivity.
         */
        const val RETRY_PAYMENT_ORDER_MODEL_EXTRA = "retry_payment_order_model_extra"
    }

    /**
     * Order being displayed. It is reassigned from MyOrdersSharedData in onGetDataComplete, and
     * every later card, summary and cancel step reads it.
     */
    private var orderModel: MyOrdersModel.Pedido? = null
    private var groupedListAdapter: MyOrdersDetailCompoundEventListAdapter? = null
    /**
     * Flattened list rebuilt on every setPageContent call: one HEADER entry per event, followed by
     * one CONTENT entry per ticket of that event.
     */
    private var groupedListData: MutableList<MyOrdersDetailCompoundEventItemModel>? = null
    private var noConnectionMessage: LinearLayout? = null
    private var nestedScrollView: NestedScrollView? = null
    private var progressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var orderContentContainer: LinearLayout? = null
    private var orderStatusTextView: TextView? = null
    private var orderNumberTextView: TextView? = null
    private var orderDateTextView: TextView? = null
    private var resumeSubtotalTextView: TextView? = null
    private var resumeServiceTaxTextView: TextView? = null
    private var resumeProcessTaxTextView: TextView? = null
    private var resumeMoneybackGuaranteeTextView: TextView? = null
    private var resumeDeliveryTaxTextView: TextView? = null
    private var resumeTotalTextView: TextView? = null
    private var resumePaymentMethodTextView: TextView? = null
    private var cancelOrderButton: Button? = null
    /**
     * Shared by the order, tickets and cancel requests, so the single cancelRequest call in
     * onDestroy drops whichever of them is still pending.
     */
    private val requestTag = "MyOrdersDetailActivityTag"
    /**
     * Set only when a cancel request is actually sent. onCancelOrderRequestComplete dismisses it
     * on every response path.
     */
    private var requestDialogSpinner: Dialog? = null
    /**
     * Unchecked cast evaluated when the instance is constructed. If the application's storage
     * object is not a SharedPreferences, creating the activity throws.
     */
    private val storage: SharedPreferences = Ticket360.storage as SharedPreferences
    /**
     * Stays null until onUpdateTicketsDataComplete parses a valid tickets response.
     * onTicketsButtonClicked uses null to decide between the ticket flow and returning to
     * MainActivity.
     */
    private var myTicketsModel: MyTicketsModel? = null
    private var bottomSheet: BottomSheetCancelValidation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_myorders_detail)
        super.onCreate(savedInstanceState)

        // Provisional value only. It is replaced once the fetch in onResume succeeds.
        orderModel = MyOrdersSharedData.orderModel

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        noConnectionMessage = findViewById(R.id.no_connection_message)
        progressBar = findViewById(R.id.content_progress_bar)
        nestedScrollView = findViewById(R.id.nested_scroll_view)
        recyclerView = findViewById(R.id.tickets_list)
        orderContentContainer = findViewById(R.id.my_order_content_container)
        orderStatusTextView = findViewById(R.id.order_status)
        orderNumberTextView = findViewById(R.id.order_number)
        orderDateTextView = findViewById(R.id.order_date)
        resumeSubtotalTextView = findViewById(R.id.resume_subtotal)
        resumeServiceTaxTextView = findViewById(R.id.resume_service_tax)
        resumeProcessTaxTextView = findViewById(R.id.resume_process_tax)
        resumeMoneybackGuaranteeTextView = findViewById(R.id.resume_moneyback_guarantee)
        resumeDeliveryTaxTextView = findViewById(R.id.resume_delivery_tax)
        resumeTotalTextView = findViewById(R.id.resume_total)
        resumePaymentMethodTextView = findViewById(R.id.resume_payment_method)
        cancelOrderButton = findViewById(R.id.cancel_order_button)
        orderContentContainer?.applyBottomAndSideInsets()
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // in the recent-apps view.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Clears the shared event data. setPageContent writes eventId into it again and, for a
        // card retry, the payment totals.
        Ticket360.eventSharedData?.reset()
    }

    override fun onResume() {
        super.onResume()

        val screenName = "EventosApp - Detalhe do Pedido"
        AnalyticsHelper.sendScreenName(screenName)

        // Content stays hidden until a fetch completes. Because getData runs on every resume,
        // returning from payment, the PDF viewer or the wallet app reloads the order.
        nestedScrollView?.visibility = View.GONE
        getData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow runs the same reroute as the back button, then still falls through to the
        // default handling.
        if (item.itemId == android.R.id.home) {
            treatBackBehavior()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Default back handling runs first. treatBackBehavior adds a MainActivity launch only
        // while cameFromPayment is true.
        super.onBackPressed()
        treatBackBehavior()
    }

    override fun onDestroy() {
        MyOrdersSharedData.reset()
        WebServices.cancelRequest(requestTag)
        super.onDestroy()
    }

    /**
     * Does nothing when the flag is false. When it is true, the flag is cleared before navigating,
     * so repeated presses do not reroute again.
     */
    private fun treatBackBehavior() {
        if (cameFromPayment) {
            cameFromPayment = false
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("intent_extra_send_to_my_tickets", true)
            startActivity(intent)
            finish()
        }
    }

    /**
     * The button's tag must hold an Int event id. Any other tag, including null, throws on the
     * cast; the exception is recorded in Crashlytics and event id 0 is passed to addToCalendar
     * instead.
     */
    fun onCalendarButtonClicked(view: View) {
        val button = view as MaterialButton
        val tag = button.tag

        val eventId = try {
            tag as Int
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            0
        }

        val calendarProvider = CalendarHelper(this)
        calendarProvider.addToCalendar(eventId)
    }

    /**
     * Handles the tickets button. It finds the event in the cached tickets whose id equals the
     * shared eventId, which setPageContent left as the last event of this order. It collects the
     * order ids of that event's tickets and checks their validation flags. Then it opens either
     * the ticket detail screen or the validation wizard. Without a tickets model, it returns to
     * MainActivity on the tickets section.
     */
    fun onTicketsButtonClicked(view: View) {

        if (myTicketsModel != null) {

            val context = view.context

            val eventId = Ticket360.eventSharedData?.eventId
            val eventModel = myTicketsModel?.eventos?.firstOrNull {
                it?.id == eventId
            }

            var needsToValidate = false
            var hasOnlyStoredValidations: Boolean

            var needValidationEmail = false
            var needValidationPhone = false

            val ordersWithNeedsToValidation = ArrayList<Int>()
            val ordersWithStoredValidations = ArrayList<Int>()

            // A missing event gives an empty list, so the loop does not run. A null vendaId is
            // recorded as order id 0.
            for (i in 0 until (eventModel?.ingressos ?: emptyList()).size) {
                val ticket = eventModel?.ingressos?.get(i)
                val orderId = ticket?.vendaId ?: 0

                if (ticket != null) {
                    // One flagged ticket is enough to require validation. Only the email and phone
                    // flags are tracked separately, because they force the wizard further down.
                    if (ticket.validations.analyze || ticket.validations.email || ticket.validations.soft || ticket.validations.phone) {
                        needsToValidate = true

                        if (ticket.validations.email && !needValidationEmail) {
                            needValidationEmail = true
                        }

                        if (ticket.validations.phone && !needValidationPhone) {
                            needValidationPhone = true
                        }
                    }
                }

                // Every ticket's order id is added, flagged or not. distinctNeedsToValidation
                // therefore holds all orders of this event, not only the flagged ones.
                ordersWithNeedsToValidation.add(orderId)
            }

            // distinct keeps first-seen order. For tickets from orders [7, 5, 7] the result is [7,
            // 5], and first() later passes 7 to the wizard.
            val distinctNeedsToValidation = ordersWithNeedsToValidation.distinct()
            val storedValidationsModel = UserMessagesService.userMessagesModel

            // Check Orders with Stored Validations
            if (needsToValidate) {

                // Only notifications of type SOFT_DESCRIPTOR count. Each one is matched against
                // every distinct order id of this event.
                if (storedValidationsModel?.notifications != null && storedValidationsModel.notifications?.isNotEmpty()!!) {
                    for (i in 0 until (storedValidationsModel.notifications?.size ?: 0)) {
                        val notification = storedValidationsModel.notifications?.get(i)

                        if (notification?.type == "SOFT_DESCRIPTOR") {
                            for (j in 0 until distinctNeedsToValidation.size) {
                                if (notification.data?.orderId == distinctNeedsToValidation[j] && !ordersWithStoredValidations.contains(distinctNeedsToValidation[j])) {
                                    ordersWithStoredValidations.add(distinctNeedsToValidation[j])
                                }
                            }
                        }
                    }
                }

                // True when at least one order id has no matching SOFT_DESCRIPTOR notification.
                // Orders [5, 7] with a notification only for 5 give 2 > 1, so true; a notification
                // for each gives 2 > 2, so false. Each order id is added at most once, so two
                // notifications for order 5 still count it once.
                hasOnlyStoredValidations = distinctNeedsToValidation.size > ordersWithStoredValidations.size

            } else {
                // With no flagged ticket, the value is true, which favours the detail screen
                // below.
                hasOnlyStoredValidations = true
            }

            // E-mail or phone validations always go through the wizard when there are stored notifications
            if ((hasOnlyStoredValidations && !needValidationEmail && !needValidationPhone) || storedValidationsModel?.notifications.isNullOrEmpty()) {
                // Opens the detail screen when there are no stored notifications, or when the flag
                // above is true and no email or phone check is pending. For example, with orders
                // [5, 7], a notification only for 5 and no email or phone flag, this path is
                // taken. With notifications for both orders, the wizard opens instead.
                MyTicketsSharedData.eventModel = eventModel
                startActivity(Intent(context, MyTicketsDetailActivity::class.java))
                // Only the detail path finishes this activity. The wizard path keeps it in the
                // back stack.
                finish()
            } else {
                val wizardIntent = Intent(this, ValidationsWizardActivity::class.java)
                // orders_ids_extra carries only the orders that have a matching notification.
                // order_id_extra carries the first order of the event, whether or not it has one.
                if (ordersWithStoredValidations.isNotEmpty()) {
                    wizardIntent.putExtra("orders_ids_extra", ordersWithStoredValidations.toIntArray())
                }
                if (distinctNeedsToValidation.isNotEmpty()) {
                    wizardIntent.putExtra("order_id_extra", distinctNeedsToValidation.first())
                }

                startActivity(wizardIntent)
            }

        } else {
            // Reached when the tickets model never loaded, for example for unpaid orders, where
            // updateTicketsData is not called.
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("intent_extra_send_to_my_tickets", true)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Loads the user's orders. When offline, it sends no request and calls
     * onNetworkConnectionChanged(false) instead.
     */
    private fun getData() {
        val isAvailable = NetworkHelper.isNetworkAvailable(this)

        if (isAvailable) {
            progressBar?.visibility = View.VISIBLE

            // Missing credentials become empty strings and the request is still sent. The server's
            // reply then drives the error path.
            val userId = storage.getString("user_id", null) ?: ""
            val userToken = storage.getString("user_token", null) ?: ""

            val params = HashMap<String, String>()
            params["cli_idCliente"] = userId
            params["token"] = userToken

            val headers = HashMap<String, String>()
            headers["Authorization"] = userToken
            headers["customer"] = userId

            // The result comes back through the function reference. onGetDataComplete touches
            // views only inside runOnUiThread.
            WebServices.postData("https://www.eventosapp.example/api/v10_usuarios/meus-pedidos/", requestTag, params, headers, ::onGetDataComplete)
        } else {
            onNetworkConnectionChanged(false)
        }
    }

    /**
     * Three outcomes. If an order matches the shared orderId it is rendered, fetched further or
     * closed. If none matches, an invalid-order alert is shown. An empty body or a parse error
     * shows a generic communication alert.
     */
    internal fun onGetDataComplete(response: String?) {
        if (!response.isNullOrEmpty()) {
            try {
                val ordersModel = Gson().fromJson(response, MyOrdersModel::class.java)
                // Picks the first order whose id equals MyOrdersSharedData.orderId. Null entries
                // in the list never match.
                val fetchedOrder = ordersModel.pedidos?.firstOrNull {
                    it?.id == MyOrdersSharedData.orderId
                }

                if (fetchedOrder != null) {
                    // Writes the fetched order back to the shared data so that screens reading
                    // MyOrdersSharedData see the same copy.
                    MyOrdersSharedData.orderModel = fetchedOrder
                    orderModel = MyOrdersSharedData.orderModel

                    runOnUiThread {
                        // A missing status becomes 0 before the access check. A denied status
                        // closes the screen without showing any message.
                        val statusId = orderModel?.status?.id ?: 0

                        if (MyOrdersSharedData.orderAccessAllowed(statusId)) {
                            // Paid orders keep the progress bar up while the tickets are
                            // downloaded. Rendering then happens in onUpdateTicketsDataComplete.
                            if (orderModel?.status?.id == OrderStatus.Pago.value) {
                                updateTicketsData()
                            } else {
                                progressBar?.visibility = View.GONE
                                nestedScrollView?.visibility = View.VISIBLE

                                setPageContent()
                            }
                        } else {
                            finish()
                        }
                    }
                } else {
                    runOnUiThread {
                        progressBar?.visibility = View.GONE

                        val alertTitle = resources.getString(R.string.msg_invalid_order_title)
                        val alertMessage = resources.getString(R.string.msg_invalid_order_message)
                        UIHelper.showMessageAlert(this, alertTitle, alertMessage)
                    }
                }
            } catch (ex: Exception) {
                runOnUiThread {
                    progressBar?.visibility = View.GONE

                    val alertTitle = resources.getString(R.string.msg_default_error_title)
                    val alertMessage = resources.getString(R.string.msg_no_communication_message)
                    UIHelper.showMessageAlert(this, alertTitle, alertMessage)
                }

                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        } else {
            runOnUiThread {
                progressBar?.visibility = View.GONE

                val alertTitle = resources.getString(R.string.msg_default_error_title)
                val alertMessage = resources.getString(R.string.msg_no_communication_message)
                UIHelper.showMessageAlert(this, alertTitle, alertMessage)
            }
        }
    }

    /**
     * Needs both stored credentials, unlike getData, which falls back to empty strings. This
     * request sends no headers. When the network is unavailable, nothing is sent and the views are
     * left as they are.
     */
    private fun updateTicketsData() {

        val isAvailable = NetworkHelper.isNetworkAvailable(this)

        if (isAvailable) {
            val userId = storage.getString("user_id", null)
            val userToken = storage.getString("user_token", null)

            if (!userId.isNullOrEmpty() && !userToken.isNullOrEmpty()) {
                val params = HashMap<String, String>()
                params["cli_idCliente"] = userId
                params["token"] = userToken

                WebServices.postData("https://www.eventosapp.example/api/v9_usuarios/meus-ingressos", requestTag, params, null, ::onUpdateTicketsDataComplete)
            } else {
                runOnUiThread {
                    progressBar?.visibility = View.GONE

                    val alertTitle = resources.getString(R.string.msg_default_error_title)
                    UIHelper.showMessageAlert(this, alertTitle, "Sessão expirada, faça login novamente.")
                }
            }
        }
    }

    /**
     * The progress bar is hidden on every path. The content becomes visible only when a valid
     * tickets object arrives.
     */
    internal fun onUpdateTicketsDataComplete(response: String?) {

        runOnUiThread {

            progressBar?.visibility = View.GONE

            if (!response.isNullOrEmpty()) {
                try {
                    // Parsing into JsonObject first sends non-object JSON into the catch below. A
                    // literal null body, or an error object (a "message" key), leaves the content
                    // hidden and "user_tickets" unchanged.
                    val data = Gson().fromJson(response, JsonObject::class.java)
                    if (data != null && !data.has("message")) {
                        // The response is parsed a second time, now into the typed model used by
                        // onTicketsButtonClicked.
                        myTicketsModel = Gson().fromJson(response, MyTicketsModel::class.java)

                        // The stored "user_tickets" value is the model serialized again by Gson,
                        // not the raw body. It contains only the fields MyTicketsModel maps.
                        val jsonData = Gson().toJson(myTicketsModel)
                        val editor = storage.edit()
                        editor.putString("user_tickets", jsonData)
                        editor.apply()

                        nestedScrollView?.visibility = View.VISIBLE

                        // For paid orders, this is the only place where the page content is built.
                        setPageContent()
                    }
                } catch (ex: Exception) {
                    val alertTitle = resources.getString(R.string.msg_default_error_title)
                    val alertMessage = resources.getString(R.string.msg_server_invalid_data)
                    UIHelper.showMessageAlert(this, alertTitle, alertMessage)
                }
            }
        }
    }

    /**
     * Builds the page from orderModel. If the order has no events, only an error alert is shown,
     * and the content keeps whatever it showed before.
     */
    private fun setPageContent() {
        // A null order id is rendered as the text "null", because toString is called on a nullable
        // value.
        supportActionBar?.title = "Pedido N.º ${orderModel?.id.toString()}"

        val eventsList = orderModel?.eventos

        if (eventsList != null && eventsList.isNotEmpty()) {
            val statusLabel = orderModel?.status?.label
            // Paid is detected here by comparing the status label text, while onGetDataComplete
            // compares the status id. Both must describe the same status for the payment cards to
            // be hidden.
            val isPaidOrder = statusLabel == "Pago"

            progressBar?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE

            orderStatusTextView?.text = "Status: $statusLabel"
            orderNumberTextView?.text = "Número do Pedido: ${orderModel?.id.toString()}"
            orderDateTextView?.text = "Efetuado em: ${orderModel?.data.toString()}"

            // Both sums cover only tickets whose value is a Double. Delivery, process tax and the
            // guarantee are shown from server fields instead.
            var subtotalToPay = 0.0
            var serviceToPay = 0.0
            val moneybackGuarantee = orderModel?.pagamento?.garantia?.valor ?: 0.0

            groupedListData = ArrayList()

            for (i in eventsList.indices) {
                // Overwritten on each pass, so after the loop it holds the id of the last event.
                // onTicketsButtonClicked looks up that event.
                Ticket360.eventSharedData?.eventId = eventsList[i]?.id

                val groupedListItemModel = MyOrdersDetailCompoundEventItemModel(CompoundItemType.HEADER, eventsList[i], orderModel?.id)
                groupedListData?.add(groupedListItemModel)

                val ingressosList = eventsList[i]?.ingressos ?: emptyList()

                for (j in ingressosList.indices) {
                    val itemModel = MyOrdersDetailCompoundEventItemModel(CompoundItemType.CONTENT, ingressosList[j], orderModel?.id)
                    groupedListData?.add(itemModel)

                    // A value that is not a Double counts as 0.0. For example, two tickets of 50.0
                    // and 30.0 with 5.0 service each give a subtotal of 80.0 and a service total
                    // of 10.0.
                    val itemSubtotal = ingressosList[j]?.valor as? Double ?: 0.0
                    val itemServiceTax = ingressosList[j]?.servico as? Double ?: 0.0
                    subtotalToPay += itemSubtotal
                    serviceToPay += itemServiceTax
                }
            }


            resumeSubtotalTextView?.text = "Subtotal: ${formatForBrazilianCurrency(subtotalToPay)}"
            resumeServiceTaxTextView?.text = "Serviço: ${formatForBrazilianCurrency(serviceToPay)}"
            resumeDeliveryTaxTextView?.text = "${orderModel?.entrega?.label}: ${orderModel?.entrega?.valor?.let { formatForBrazilianCurrency(it) }}"
            // The total is the server's order value, not the sum computed above.
            resumeTotalTextView?.text = "Total: ${orderModel?.valor?.let { formatForBrazilianCurrency(it) }}"

            var paymentMethodTextContent = "Forma de Pagamento: ${orderModel?.pagamento?.label}"

            // Appends the installments label when there is one, giving text like "Forma de
            // Pagamento: <label> - <installments>".
            if (!orderModel?.pagamento?.parcelasLabel.isNullOrEmpty()) {
                paymentMethodTextContent += " - ${orderModel?.pagamento?.parcelasLabel}"
            }

            resumePaymentMethodTextView?.text = paymentMethodTextContent

            val listLayoutManager = LinearLayoutManager(this)

            // The list was assigned just above, so the non-null assertion holds. A new adapter
            // replaces the old one on every render.
            groupedListAdapter = MyOrdersDetailCompoundEventListAdapter(groupedListData!!, orderModel?.status)
            recyclerView?.layoutManager = listLayoutManager
            recyclerView?.adapter = groupedListAdapter

            groupedListAdapter?.notifyDataSetChanged()

            // The process tax and guarantee rows show the server's preformatted valorTexto and are
            // hidden when their objects are absent.
            if (orderModel?.pagamento?.taxas == null) {
                resumeProcessTaxTextView?.visibility = View.GONE
            } else {
                resumeProcessTaxTextView?.visibility = View.VISIBLE
                val taxModel = orderModel?.pagamento?.taxas
                resumeProcessTaxTextView?.text = "${taxModel?.label}: ${taxModel?.valorTexto}"
            }

            if (orderModel?.pagamento?.garantia == null) {
                resumeMoneybackGuaranteeTextView?.visibility = View.GONE
            } else {
                resumeMoneybackGuaranteeTextView?.visibility = View.VISIBLE
                val garantiaModel = orderModel?.pagamento?.garantia
                resumeMoneybackGuaranteeTextView?.text = "${garantiaModel?.label}: ${garantiaModel?.valorTexto}"
            }

            // All four payment cards are hidden first. After a reload, only the card chosen below,
            // or none, is visible.
            findViewById<CardView>(R.id.barcode_card_view)?.visibility = View.GONE
            findViewById<CardView>(R.id.ame_card_view)?.visibility = View.GONE
            findViewById<CardView>(R.id.pix_card_view)?.visibility = View.GONE
            findViewById<CardView>(R.id.creditcard_card_view)?.visibility = View.GONE

            // Cards are chosen in this priority: boleto, AME, Pix, then card retry when a card
            // object exists. A paid order gets no card.
            if (orderModel?.pagamento?.id == "Boleto" && !isPaidOrder) {
                setBarcodeCard()
            } else if (orderModel?.pagamento?.id == "AME" && !isPaidOrder) {
                setAmeCard()
            } else if (orderModel?.pagamento?.id == "Pix" && !isPaidOrder) {
                setPixCard()
            } else if (orderModel?.pagamento?.cartao != null && !isPaidOrder) {
                // Stores the totals for the payment retry. totalToPay is subtotal plus service
                // only; with 80.0 and 10.0 it is 90.0. The guarantee is stored separately, and
                // delivery and process tax are not included.
                Ticket360.eventSharedData?.subTotalToPay = subtotalToPay
                Ticket360.eventSharedData?.serviceToPay = serviceToPay
                Ticket360.eventSharedData?.totalToPay = subtotalToPay + serviceToPay
                Ticket360.eventSharedData?.moneybackGuarantee = moneybackGuarantee

                setCreditCardCard()
            }

            // The cancel button is shown whenever refund data exists. Its message and permission
            // are captured at render time, so they only change on the next render.
            if (orderModel?.estorno != null) {
                val cancellationMessage = orderModel?.estorno?.mensagem ?: ""
                val cancellationAllowed = orderModel?.estorno?.podeCancelar ?: false

                cancelOrderButton?.visibility = View.VISIBLE
                cancelOrderButton?.setSafeOnClickListener {
                    if (!cancellationAllowed) {
                        // The server's message is interpreted as HTML using the legacy mode.
                        val htmlMessageSpanned = HtmlCompat.fromHtml(cancellationMessage, HtmlCompat.FROM_HTML_MODE_LEGACY)

                        val alertBuilder = AlertDialog.Builder(this)
                        alertBuilder.setTitle(getString(R.string.msg_default_attention_title))
                        alertBuilder.setMessage(htmlMessageSpanned)
                        alertBuilder.setCancelable(true)
                        alertBuilder.setNeutralButton("OK") { _, _ -> }

                        val alertDialog: AlertDialog = alertBuilder.create()

                        // Skips showing the dialog if the activity is already finishing.
                        if (!isFinishing) {
                            alertDialog.show()
                        }
                    } else {
                        showCancelOrderDialog()
                    }
                }
            } else {
                cancelOrderButton?.visibility = View.GONE
            }
        } else {
            val alertTitle = resources.getString(R.string.msg_default_error_title)
            val alertMessage = resources.getString(R.string.msg_no_events_found_message)
            UIHelper.showMessageAlert(this, alertTitle, alertMessage)
        }
    }

    /**
     * Wires the Pix card's three buttons. Show code opens a bottom sheet with a QR code, copy code
     * puts the raw Pix line on the clipboard, and already paid hides the card and reloads the
     * order.
     */
    private fun setPixCard() {

        val pixCardView = findViewById<CardView>(R.id.pix_card_view)
        pixCardView.visibility = View.VISIBLE

        val openPixButton = findViewById<MaterialButton>(R.id.pix_open_button)
        openPixButton.setSafeOnClickListener {
            val bottomSheetDialogView = layoutInflater.inflate(R.layout.bottom_sheet_pix_qrcode, null)
            val bottomSheetDialog = BottomSheetDialog(this)
            bottomSheetDialog.setContentView(bottomSheetDialogView)

            val displayMetrics = DisplayMetrics()
            // From API 30, the window's display gives real metrics. Older versions use the
            // deprecated default display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display?.getRealMetrics(displayMetrics)
            } else {
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getMetrics(displayMetrics)
            }

            val viewWidth = displayMetrics.widthPixels
            // The QR code is a square 70% of the screen width. For a width of 1080 px, the size is
            // 756 px.
            val qrcodeSize = (viewWidth * 0.7).toInt()

            val qrCodeImageView = bottomSheetDialog.findViewById<ImageView>(R.id.pix_qrcode)
            // An empty string is used when the Pix line is missing. If encoding throws
            // IllegalArgumentException the bitmap is null and the image view is left unset.
            val encodedCode = orderModel?.pagamento?.pix?.linhaDigitavel ?: ""
            val qrcodeBitmap = textToImageEncode(encodedCode, qrcodeSize, qrcodeSize)

            if (qrcodeBitmap != null) {
                runOnUiThread {
                    qrCodeImageView?.setImageBitmap(qrcodeBitmap)
                }
            }

            val qrCodeOkButton = bottomSheetDialog.findViewById<MaterialButton>(R.id.pix_qrcode_ok_button)
            qrCodeOkButton?.setSafeOnClickListener {
                bottomSheetDialog.dismiss()
            }

            bottomSheetDialog.show()
        }

        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        val copyCodeButton = findViewById<MaterialButton>(R.id.pix_copy_code_button)
        copyCodeButton.setSafeOnClickListener {
            val linha = "Código QRCode"
            // May be null when the order has no Pix data, in which case the clip holds no text.
            val textToCopy: String? = orderModel?.pagamento?.pix?.linhaDigitavel
            val data = ClipData.newPlainText(linha, textToCopy)
            clipboardManager.setPrimaryClip(data)

            runOnUiThread {
                Toast.makeText(applicationContext, "Código PIX copiado", Toast.LENGTH_LONG).show()
            }
        }

        val alreadyPaidButton = findViewById<MaterialButton>(R.id.pix_already_paid_button)
        alreadyPaidButton.setSafeOnClickListener {
            // Hides the card and content and scrolls to the top before refetching. If the order is
            // now paid, no card is shown again.
            pixCardView.visibility = View.GONE

            nestedScrollView?.scrollTo(0, 0)
            nestedScrollView?.visibility = View.GONE

            getData()
        }
    }

    private fun setAmeCard() {
        val ameCardView = findViewById<CardView>(R.id.ame_card_view)
        ameCardView.visibility = View.VISIBLE

        val openAmeButton = findViewById<MaterialButton>(R.id.ame_open_button)

        // A non-null launch intent means the wallet app can be started. Otherwise the button leads
        // to the store listing instead.
        val ameActivity = checkAmeApp("com.b2winc.amedigital")

        if (ameActivity != null) {
            openAmeButton.text = "ABRIR APP AME"
            openAmeButton.setSafeOnClickListener {
                val deepLink = orderModel?.pagamento?.ame?.deepLink
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
            }
        } else {
            openAmeButton.text = "BAIXAR O APP AME"
            openAmeButton.setSafeOnClickListener {
                val appPackageName = "com.b2winc.amedigital"
                try {
                    // Tries the store app's market scheme first and falls back to the web store
                    // page when no activity handles it.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (exc: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            }
        }

        val alreadyPaidButton = findViewById<MaterialButton>(R.id.already_paid_button)
        alreadyPaidButton.setSafeOnClickListener {
            ameCardView.visibility = View.GONE

            nestedScrollView?.scrollTo(0, 0)
            nestedScrollView?.visibility = View.GONE

            getData()
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity. That null is what setAmeCard branches on.
     */
    private fun checkAmeApp(supposedAmePackage: String): Intent? {
        var intent: Intent? = null
        val pm = packageManager

        try {
            intent = pm.getLaunchIntentForPackage(supposedAmePackage)
        } catch (exc: ActivityNotFoundException) {
            println("ActivityNotFoundException: ${exc.message}")
        }

        return intent
    }

    private fun setBarcodeCard() {
        val barcodeCardView = findViewById<CardView>(R.id.barcode_card_view)
        barcodeCardView.visibility = View.VISIBLE

        val barcodeLine = findViewById<TextView>(R.id.barcode_line)
        // The card shows the formatted line, while the copy button copies the unformatted code.
        barcodeLine.text = orderModel?.pagamento?.barcode?.formattedCode

        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        val copyBarcodeButton = findViewById<MaterialButton>(R.id.copy_barcode_button)
        copyBarcodeButton.setSafeOnClickListener {
            val linha = "Código Boleto"

            val textToCopy: String? = orderModel?.pagamento?.barcode?.code
            val data = ClipData.newPlainText(linha, textToCopy)
            clipboardManager.setPrimaryClip(data)

            runOnUiThread {
                Toast.makeText(applicationContext, "Código do boleto copiado", Toast.LENGTH_LONG).show()
            }
        }

        val viewBarcodeButton = findViewById<MaterialButton>(R.id.view_barcode_button)
        viewBarcodeButton.setSafeOnClickListener {
            // Opens the boleto PDF in PdfViewerActivity, with the order number in the title.
            val viewBarcodePdfIntent = Intent(applicationContext, PdfViewerActivity::class.java)
            viewBarcodePdfIntent.putExtra("screen_title", "Boleto Pedido N.º ${orderModel?.id.toString()}")
            viewBarcodePdfIntent.putExtra("pdf_url", orderModel?.pagamento?.barcode?.url)

            startActivity(viewBarcodePdfIntent)
        }
    }

    /**
     * Shows the server's message about remaining attempts and a retry button that hands the whole
     * order to PaymentActivity.
     */
    private fun setCreditCardCard() {
        val creditCardCardView = findViewById<CardView>(R.id.creditcard_card_view)
        creditCardCardView.visibility = View.VISIBLE

        val paymentInstructions = findViewById<TextView>(R.id.pay_creditcard_instructions)
        paymentInstructions.text = orderModel?.pagamento?.cartao?.tentativasMensagem ?: ""

        // A missing attempts value counts as 0, so the retry button is hidden in that case too.
        val attemptsRemaining = orderModel?.pagamento?.cartao?.tentativasRestantes ?: 0

        val payCreditCardButton = findViewById<MaterialButton>(R.id.pay_creditcard_button)
        payCreditCardButton.setSafeOnClickListener {
            // Serialized at click time, so it reflects the order as last rendered.
            val updatedOrder = GsonBuilder().create().toJson(orderModel)
            val paymentActivityIntent = Intent(this, PaymentActivity::class.java)
            paymentActivityIntent.putExtra(RETRY_PAYMENT_ORDER_MODEL_EXTRA, updatedOrder)
            startActivity(paymentActivityIntent)
        }

        if (attemptsRemaining == 0) {
            payCreditCardButton.visibility = View.GONE
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or by back. The confirm listener is
     * attached after show, with this activity passed along.
     */
    private fun showCancelOrderDialog() {
        val cancelOrderDialog = CancelOrderDialogFragment()
        cancelOrderDialog.selectedOrder = orderModel?.id.toString()
        cancelOrderDialog.estornoModel = orderModel?.estorno
        cancelOrderDialog.isCancelable = false

        cancelOrderDialog.show(supportFragmentManager, "cancel_order_dialog_fragment")

        cancelOrderDialog.setOnConfirmCancelClickListener(CancelOrderConfirmListener(cancelOrderDialog, this))
    }

    /**
     * Sends the cancel request. The spinner appears only when the request is actually sent.
     * Offline, only an alert is shown.
     */
    internal fun sendCancelOrderRequest() {
        val isAvailable = NetworkHelper.isNetworkAvailable(this)

        if (isAvailable) {
            requestDialogSpinner = UIHelper.showCustomProgressBarDialog(this)

            val userId = storage.getString("user_id", null) ?: ""
            val userToken = storage.getString("user_token", null) ?: ""

            val params = HashMap<String, String>()
            params["cli_idCliente"] = userId
            params["token"] = userToken
            // A null order id is sent as the text "null".
            params["idVenda"] = orderModel?.id.toString()

            val headers = HashMap<String, String>()
            headers["Authorization"] = userToken
            headers["customer"] = userId

            WebServices.postData("https://www.eventosapp.example/api/v9_usuarios/cancelar-pedido/", requestTag, params, headers, ::onCancelOrderRequestComplete)
        } else {
            val alertTitle = resources.getString(R.string.msg_default_error_title)
            val alertMessage = resources.getString(R.string.msg_no_connection_message)
            UIHelper.showMessageAlert(this, alertTitle, alertMessage)
        }
    }

    /**
     * A non-empty body is parsed. Success shows a toast and the validation sheet. Failure shows
     * the server message. An empty body shows the default cancel text in a dialog that closes the
     * screen.
     */
    internal fun onCancelOrderRequestComplete(response: String?) {
        if (!response.isNullOrEmpty()) {
            runOnUiThread {
                requestDialogSpinner?.dismiss()

                try {
                    val cancelResponse = Gson().fromJson(response, OrderCancelResponseModel::class.java)
                    // A JSON null body parses to null. In that case the spinner is dismissed and
                    // nothing else is shown.
                    if (cancelResponse != null) {
                        if (cancelResponse.success) {
                            Toast.makeText(applicationContext, cancelResponse.message ?: "", Toast.LENGTH_LONG).show()

                            val cancelInstructions = getString(R.string.cancel_instructions_text)
                            showCancelValidationBottomSheet(cancelInstructions)

                        } else {
                            // The HTML message is converted to a Spanned and then to plain text,
                            // so its markup is dropped from the alert.
                            val responseContent = UIHelper.getSpannedHtmlString(cancelResponse.message ?: "")
                            val alertTitle = resources.getString(R.string.msg_default_attention_title)

                            UIHelper.showMessageAlert(this, alertTitle, responseContent.toString())
                        }
                    }
                } catch (ex: Exception) {
                    val alertTitle = resources.getString(R.string.msg_default_error_title)
                    val alertMessage = resources.getString(R.string.msg_server_invalid_data)
                    UIHelper.showMessageAlert(this, alertTitle, alertMessage)

                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
        } else {
            runOnUiThread {
                requestDialogSpinner?.dismiss()

                val alertTitle = resources.getString(R.string.msg_default_attention_title)
                val alertMessage = getString(R.string.cancel_default_response_text)
                showCancelResponseDialog(alertTitle, alertMessage)
            }
        }
    }

    /**
     * Shows a non-cancelable validation sheet for this order, using id 0 when the id is missing. A
     * successful validation dismisses it, reads "message" from the returned JSON, logs the cancel
     * event and shows a dialog that closes the screen.
     */
    private fun showCancelValidationBottomSheet(messageContent: String) {
        bottomSheet = BottomSheetCancelValidation()
        bottomSheet?.orderId = orderModel?.id ?: 0
        bottomSheet?.message = messageContent
        bottomSheet?.setOnValidateListener(object : BottomSheetCancelValidation.OnValidateListener {

            override fun onValidate(validationData: String?) {
                bottomSheet?.dismiss()

                val message = Gson().fromJson(validationData, JsonObject::class.java).get("message").asString ?: ""

                AnalyticsHelper.sendCancelOrderEvent(orderModel?.id.toString())
                showCancelResponseDialog("Pedido Cancelado", message)
            }
        })

        bottomSheet?.setOnCloseListener(CancelValidationCloseListener())

        bottomSheet?.isCancelable = false
        bottomSheet?.show(supportFragmentManager, "BottomSheetCancelValidationDialog")
        // The expanded state is applied after show is called.
        bottomSheet?.behaviorState = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Cannot be dismissed by tapping outside or by back. Its only button finishes the activity. It
     * is not shown if the activity is already finishing.
     */
    private fun showCancelResponseDialog(alertTitle: String, alertMessage: String) {
        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setTitle(alertTitle)
        alertBuilder.setMessage(alertMessage)
        alertBuilder.setPositiveButton("OK") { _, _ ->
            finish()
        }

        val alertDialog = alertBuilder.create()
        alertDialog.setCancelable(false)

        if (!isFinishing) {
            alertDialog.show()
        }
    }

    /**
     * Encodes content as a QR code of the given pixel size, with no hints.
     * IllegalArgumentException yields null, while WriterException propagates to the caller.
     */
    @Throws(WriterException::class)
    private fun textToImageEncode(content: String, width: Int, height: Int): Bitmap? {
        return try {
            val bitMatrix = MultiFormatWriter().encode(
                    content,
                    BarcodeFormat.QR_CODE,
                    width,
                    height,
                    null
            )
            val barcodeEncoder = BarcodeEncoder()
            barcodeEncoder.createBitmap(bitMatrix)
        } catch (illegalArgumentException: IllegalArgumentException) {
            null
        }
    }
}
