/*
 * Shows the cart kept in the shared event data from Ticket360. onCreate reorders the selected
 * sectors, then fills in the header, one list row per selected ticket and the totals; onResume
 * sends the cart status to the server. The selected sectors and their ingressosSelecionados lists
 * are the shared state. Every edit (delete, type change, cancelled document check) changes them,
 * calls orderSelectedSectorsByPriceAndApplyDiscountIfNeeded, then rebuilds ticketsList and
 * recomputes the totals, in that order. Ticket types listed in the event's documentos must be
 * validated through TicketTypeValidationDialogFragment. The action button leads to login, to the
 * payment summary or to a refund-guarantee lookup whose reply picks the next screen.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.SimpleTicketCartItemAdapter
import air.com.ticket360.Adapters.SimpleTicketCartItemRowViewHolder
import air.com.ticket360.Data.EventSharedData
import air.com.ticket360.Fragments.TicketTypeValidationDialogFragment
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.OneSignalHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.CartItemModel
import air.com.ticket360.Models.Ingresso
import air.com.ticket360.Models.MoneybackGuaranteeModel
import air.com.ticket360.Models.Setor
import air.com.ticket360.R
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import org.json.JSONArray
import org.json.JSONObject

class MyCartActivity : BaseActivity() {
    /**
     * View references are filled in onCreate and read only through safe calls, so a null view is
     * skipped rather than failing.
     */
    private var contentContainer: LinearLayout? = null
    private var titleTextView: TextView? = null
    private var detailsTextView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var simpleTicketCartItemAdapter: SimpleTicketCartItemAdapter? = null
    private var subtotalGroup: LinearLayout? = null
    private var subtotalValueTextView: TextView? = null
    private var totalTaxGroup: LinearLayout? = null
    private var totalTaxValueTextView: TextView? = null
    private var totalDiscountGroup: LinearLayout? = null
    private var totalDiscountValueTextView: TextView? = null
    private var totalValueTextView: TextView? = null
    private var actionButtonContainer: LinearLayout? = null
    private var actionButton: MaterialButton? = null

    /**
     * Progress dialog shown during the refund-guarantee request; it is dismissed in
     * onGetMoneybackGaranteeComplete and again in onDestroy.
     */
    private var fullscreenProgressBar: Dialog? = null

    /**
     * Flat list backing the adapter, with one CartItemModel per selected ticket, rebuilt from the
     * shared sectors by setTicketsContent and updateTicketsContent. The adapter receives this same
     * list instance, so clearing and refilling it and then calling notifyDataSetChanged refreshes
     * the rows. It also supplies the ticket ids sent in the cart status request.
     */
    private val ticketsList: MutableList<CartItemModel> = mutableListOf()

    /**
     * Tag attached to both web requests so onDestroy can cancel any still pending.
     */
    private val requestTag: String = "MyCartActivityTag"

    /**
     * Lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_mycart)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Meu Carrinho"

        contentContainer = findViewById(R.id.content_container)
        titleTextView = findViewById(R.id.title_text_view)
        detailsTextView = findViewById(R.id.details_text_view)
        recyclerView = findViewById(R.id.tickets_list)
        subtotalGroup = findViewById(R.id.subtotal_group)
        subtotalValueTextView = findViewById(R.id.subtotal_value)
        totalTaxGroup = findViewById(R.id.total_tax_group)
        totalTaxValueTextView = findViewById(R.id.total_tax_value)
        totalDiscountGroup = findViewById(R.id.total_discount_group)
        totalDiscountValueTextView = findViewById(R.id.total_discount_value)
        totalValueTextView = findViewById(R.id.total_value)
        actionButtonContainer = findViewById(R.id.action_button_container)
        actionButton = findViewById(R.id.action_button)
        actionButton?.applyBottomAndSideInsets()

        // With no selected sectors the screen stays empty and no listeners are set; onResume,
        // which runs next, then sends the user back to MainActivity.
        if (Ticket360.getEventSharedData()?.selectedSectors.isNullOrEmpty()) return

        // Ordering and discounts are applied before the content is built, because setResumeContent
        // adds each ticket's desconto only where applyDiscount is true.
        Ticket360.getEventSharedData()?.orderSelectedSectorsByPriceAndApplyDiscountIfNeeded()

        setPageContent()

        setListeners()
    }

    override fun onResume() {
        super.onResume()

        AnalyticsHelper.sendScreenName("Ticket360 - Meu Carrinho")

        if (Ticket360.getEventSharedData()?.selectedSectors.isNullOrEmpty()) {
            // Nothing in the cart: go back to the main screen.
            Ticket360.getEventSharedData()?.reset()

            val intent = Intent(this, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task, dropping the
            // activities below it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }

        UserMessagesService.getInstance(applicationContext).getUserMessages()

        // Runs on every resume, so coming back from the login or payment screens reports the
        // current cart again.
        sendCartStatusRequest()
    }

    /**
     * Page content
     */
    private fun setPageContent() {
        setHeaderContent()
        setTicketsContent()
        setResumeContent()
    }

    /**
     * Builds an HTML block in which the Data line is always added, Abertura and Início only when
     * not blank, and Local only when not empty. Example: date D, no opening time, start 21h and
     * local Arena give Data, Início and Local lines joined by br tags.
     */
    private fun setHeaderContent() {
        val title: String = Ticket360.getEventSharedData()?.eventDetailModel?.nome ?: ""
        val date: String? = Ticket360.getEventSharedData()?.eventDetailModel?.data
        val openTime: String? = Ticket360.getEventSharedData()?.eventDetailModel?.abertura
        val startTime: String? = Ticket360.getEventSharedData()?.eventDetailModel?.show
        val local: String = Ticket360.getEventSharedData()?.eventDetailModel?.local ?: ""

        var details: String = "<b>Data:</b> $date"
        details += if (!openTime.isNullOrBlank()) "<br><b>Abertura: </b>$openTime" else ""
        details += if (!startTime.isNullOrBlank()) "<br><b>Início: </b>$startTime" else ""
        if (local.isNotEmpty()) details += "<br><b>Local: </b>$local"

        titleTextView?.text = title
        // FROM_HTML_MODE_COMPACT needs API 24; older devices fall back to the single-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) detailsTextView?.text = Html.fromHtml(details, Html.FROM_HTML_MODE_COMPACT)
        else detailsTextView?.text = Html.fromHtml(details)
    }

    private fun setTicketsContent() {
        // The index is the ticket's position inside its own sector's ingressosSelecionados, which
        // applyChange uses to replace that exact entry. Example: sector A with two tickets and
        // sector B with one give rows (A,0), (A,1), (B,0).
        ticketsList.clear()
        for (sector: Setor in Ticket360.getEventSharedData()?.selectedSectors ?: emptyList()) {
            sector.ingressosSelecionados?.forEachIndexed { index, ingresso ->
                val item = CartItemModel(sector, ingresso, index)
                ticketsList.add(item)
            }
        }

        val context: Context = this

        val layoutManager = LinearLayoutManager(context)

        simpleTicketCartItemAdapter = SimpleTicketCartItemAdapter(
            context = context,
            listData = ticketsList,
            deleteClickListener = { listItem ->
                onDeleteItemClicked(listItem)
            },
            changeClickListener = { listItem, newTicket, holder ->
                onChangeItemTypeItem(listItem, newTicket, holder)
            },
        )
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = simpleTicketCartItemAdapter
        // The non-null assertion requires the layout to provide tickets_list. Turning off nested
        // scrolling makes the list scroll with its parent instead of on its own.
        ViewCompat.setNestedScrollingEnabled(recyclerView!!, false)

        // setTicketsContent is reached only from onCreate, so the divider is added once; later
        // refreshes go through updateTicketsContent, which does not add it again.
        val dividerItemDecoration = DividerItemDecoration(recyclerView?.context, layoutManager.orientation)
        recyclerView?.addItemDecoration(dividerItemDecoration)

        simpleTicketCartItemAdapter?.notifyDataSetChanged()

        // Ask the user for a document for ticket types that require one.
        val ticketGroups: MutableMap<String, List<CartItemModel>> = mutableMapOf()
        // Groups the rows by ticket type. A type listed in documentos whose first ticket has no
        // document queues its whole group for validation. Example: two tickets of one tracked type
        // without a document form one group, so the dialog is shown once for both.
        val selectedTicketsAsGroups = ticketsList.groupBy { it.ingresso.tipoId }
        selectedTicketsAsGroups.keys.forEach { tipoId ->
            if ((Ticket360.getEventSharedData()?.eventDetailModel?.documentos ?: emptyList()).contains(tipoId)) {
                val hasVerifiedDocument = (selectedTicketsAsGroups[tipoId]?.firstOrNull()?.ingresso?.document?.isNotEmpty() ?: false)
                if (!hasVerifiedDocument) {
                    // A null type id is stored under the empty key, matching how
                    // askForTicketDiscountDocument computes the key it removes.
                    ticketGroups[tipoId ?: ""] = selectedTicketsAsGroups[tipoId] ?: emptyList()
                }
            }
        }
        if (ticketGroups.isNotEmpty()) {
            this.askForTicketDiscountDocument(ticketGroups)
        }
    }

    /**
     * Handles the queued groups one at a time. It shows the dialog for the first entry; once that
     * entry is validated or cancelled, it removes the entry and calls itself for the next, so only
     * one dialog is open at a time. A null or empty map only enables the action button.
     */
    private fun askForTicketDiscountDocument(ticketsGroups: MutableMap<String, List<CartItemModel>>?) {
        if (ticketsGroups.isNullOrEmpty()) {
            setActionButtonState(true)
            return
        }

        val entry = ticketsGroups.entries.first()
        val ticketsGroup = entry.value
        // Only the first ticket of the group is shown in the dialog, and its outcome is applied to
        // every ticket of the group.
        val firstTicket: Ingresso = ticketsGroup.first().ingresso
        val ticketTypeId: String = firstTicket.tipoId ?: ""

        // Disabled while the dialog is open, so checkout cannot start until this group is settled.
        setActionButtonState(false)
        val dialogFragment = showTicketTypeValidationDialog(firstTicket)
        dialogFragment.setOnCancelListener(object : TicketTypeValidationDialogFragment.OnCancelListener {
            override fun onCancel() {
                setActionButtonState(true)

                // Cancelling removes every ticket of that type from the shared cart rather than
                // keeping them without a document.
                for (item in ticketsGroup) {
                    Ticket360.getEventSharedData()?.removeTicket(item.setor, item.ingresso)
                }

                // The flag is true when no sectors remain. In that case the screen closes and the
                // rest of the queue is dropped; otherwise the list and totals are rebuilt before
                // the next group is asked for.
                val hasMoreTickets = Ticket360.getEventSharedData()?.selectedSectors.isNullOrEmpty()
                if (hasMoreTickets) {
                    finish()
                } else {
                    Ticket360.getEventSharedData()?.orderSelectedSectorsByPriceAndApplyDiscountIfNeeded()

                    updateTicketsContent()
                    setResumeContent()

                    ticketsGroups.remove(ticketTypeId)
                    if (ticketsGroups.isNotEmpty()) {
                        askForTicketDiscountDocument(ticketsGroups)
                    }
                }
            }
        })
        dialogFragment.setOnValidateListener(object : TicketTypeValidationDialogFragment.OnValidateListener {
            override fun onValidate(document: String) {
                setActionButtonState(true)

                // Validation stamps the same document on every ticket of the group and marks each
                // one verified, which is what setActionButtonState checks when given null.
                for (item in ticketsGroup) {
                    item.ingresso.isVerified = true
                    item.ingresso.document = document
                }

                ticketsGroups.remove(ticketTypeId)
                if (ticketsGroups.isNotEmpty()) {
                    askForTicketDiscountDocument(ticketsGroups)
                }
            }
        })
    }
    /**
     * Sums price, convenience fee and desconto over all selected tickets. It writes the results to
     * the summary views and to the shared event data, where totalToPay is what the action button
     * tests for zero.
     */
    private fun setResumeContent() {
        var subtotal: Double = 0.toDouble()
        var totalTax: Double = 0.toDouble()
        var totalDiscount: Double = 0.toDouble()
        for (sector: Setor in Ticket360.getEventSharedData()?.selectedSectors ?: emptyList()) {
            sector.ingressosSelecionados?.forEach { ingresso ->
                subtotal += ingresso?.preco ?: 0.toDouble()

                totalTax += ingresso?.conveniencia ?: 0.toDouble()

                // takeIf keeps desconto only when applyDiscount is true; a null ticket, price, fee
                // or discount counts as zero.
                totalDiscount += ingresso?.desconto?.takeIf { ingresso?.applyDiscount == true } ?: 0.toDouble()
            }
        }

        // With removeTax set, the fee is zeroed before it is shown and before the total is
        // computed.
        totalTax = if (Ticket360.getEventSharedData()?.removeTax == true) .0 else totalTax

        subtotalValueTextView?.text = formatForBrazilianCurrency(subtotal)

        totalTaxGroup?.visibility = View.VISIBLE
        totalTaxValueTextView?.text = formatForBrazilianCurrency(totalTax)

        if (totalDiscount > 0) {
            totalDiscountGroup?.visibility = View.VISIBLE
            totalDiscountValueTextView?.text = "- ${formatForBrazilianCurrency(totalDiscount)}"
        } else {
            totalDiscountGroup?.visibility = View.GONE
        }

        // Example: two tickets at 100.0 with a 10.0 fee each and one applied discount of 50.0 give
        // subtotal 200.0, tax 20.0, discount 50.0 and total 170.0; with removeTax the total is
        // 150.0.
        val total = subtotal + totalTax - totalDiscount
        totalValueTextView?.text = formatForBrazilianCurrency(total)

        Ticket360.getEventSharedData()?.serviceToPay = totalTax
        Ticket360.getEventSharedData()?.subTotalToPay = subtotal
        Ticket360.getEventSharedData()?.discount = totalDiscount
        Ticket360.getEventSharedData()?.totalToPay = total

        if (Ticket360.getEventSharedData()?.eventDetailModel != null) {
            // Add-to-cart and view-cart events are sent each time the totals are recomputed, so
            // every edit produces another pair.
            val params = AnalyticsHelper.getSelectedTicketsAsGroups()
            if (!params.isNullOrEmpty()) {
                AnalyticsHelper.sendAddToCart(Ticket360.getEventSharedData()!!.eventDetailModel!!, params)
                AnalyticsHelper.sendViewCart(Ticket360.getEventSharedData()!!.eventDetailModel!!, params)
            }
        }
    }

    /**
     * Rebuilds the rows the same way as setTicketsContent but reuses the existing adapter. It then
     * reports the changed cart, which must come after the rebuild because the request reads
     * ticketsList.
     */
    private fun updateTicketsContent() {
        ticketsList.clear()
        for (sector: Setor in Ticket360.getEventSharedData()?.selectedSectors ?: emptyList()) {
            sector.ingressosSelecionados?.forEachIndexed { index, ingresso ->
                val item = CartItemModel(sector, ingresso, index)
                ticketsList.add(item)
            }
        }

        simpleTicketCartItemAdapter?.notifyDataSetChanged()

        sendCartStatusRequest()
    }

    private fun onDeleteItemClicked(listItem: CartItemModel) {
        // Tickets in a sector flagged selecionarIngressos cannot be removed one by one; the user
        // is asked instead whether to empty the whole cart.
        if (listItem.setor.selecionarIngressos) {
            showRemoveItemAlert(listItem.setor.selecionarIngressosMensagem)
        } else {
            Ticket360.getEventSharedData()?.removeTicket(listItem.setor, listItem.ingresso)

            // The flag is true when the removal emptied the cart, which closes the screen.
            val hasMoreTickets = Ticket360.getEventSharedData()?.selectedSectors.isNullOrEmpty()
            if (hasMoreTickets) finish()

            Ticket360.getEventSharedData()?.orderSelectedSectorsByPriceAndApplyDiscountIfNeeded()

            updateTicketsContent()

            setResumeContent()
        }
    }

    /**
     * Answering SIM replaces the selected sectors with an empty list and closes the screen; NÃO
     * only dismisses the alert. The alert is not shown when the activity is already finishing.
     */
    private fun showRemoveItemAlert(message: String?) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Remover Ingressos")
        builder.setMessage(message)
        builder.setPositiveButton("SIM") { dialog, id ->
            Ticket360.getEventSharedData()?.selectedSectors = mutableListOf()
            finish()
        }
        builder.setNegativeButton("NÃO") { dialog, id ->
        }

        val alert: AlertDialog = builder.create()
        if (!isFinishing) alert.show()
    }

    /**
     * Called by the adapter when a row's spinner picks another ticket. Types not listed in
     * documentos are applied at once. Tracked types first need a validated document, and
     * cancelling rolls the spinner back instead of applying the change.
     */
    private fun onChangeItemTypeItem(listItem: CartItemModel, newTicket: Ingresso, holder: SimpleTicketCartItemRowViewHolder) {
        val isTicketGroupTracked: Boolean = (Ticket360.getEventSharedData()?.eventDetailModel?.documentos ?: emptyList()).contains(newTicket.tipoId ?: "")

        if (!isTicketGroupTracked) {
            applyChange(listItem, newTicket, this)
        } else {
            // Read before the dialog opens, while the row still holds the old ticket, so a cancel
            // can restore it.
            val previousSelectedTicket = (listItem.setor.ingressosSelecionados ?: emptyList())[listItem.index]

            setActionButtonState(false)
            val dialogFragment = showTicketTypeValidationDialog(newTicket)
            dialogFragment.setOnCancelListener(object : TicketTypeValidationDialogFragment.OnCancelListener {
                override fun onCancel() {
                    // Restore the spinner to the first ticket type matching the previous selection.
                    val positionToSelect = (listItem.setor.ingressos ?: emptyList())
                        .indexOfFirst { ticket -> previousSelectedTicket.tipo == ticket?.tipo }
                        .coerceAtLeast(0)

                    // coerceAtLeast(0) falls back to the first spinner entry when no ticket of the
                    // previous tipo is found.
                    holder.typesSpinner?.setSelection(positionToSelect)

                    setActionButtonState(true)
                }
            })
            dialogFragment.setOnValidateListener(object : TicketTypeValidationDialogFragment.OnValidateListener {
                override fun onValidate(document: String) {
                    // The document is stored on the new ticket before it replaces the old one, so
                    // the verified state travels with it.
                    newTicket.isVerified = true
                    newTicket.document = document
                    applyChange(listItem, newTicket, this@MyCartActivity)

                    setActionButtonState(true)
                }
            })
        }
    }

    /**
     * Gives the new ticket the sector's fullname, or nome when fullname is empty, then replaces
     * the entry at the row's index in ingressosSelecionados; that list must be non-null here.
     * Reordering, the row rebuild and the totals follow in the same order as the other edits.
     */
    private fun applyChange(listItem: CartItemModel, newTicket: Ingresso, activity: MyCartActivity) {
        if (!listItem.setor.fullname.isNullOrEmpty()) {
            newTicket.sectorName = listItem.setor.fullname
        } else {
            newTicket.sectorName = listItem.setor.nome
        }

        listItem.setor.ingressosSelecionados!![listItem.index] = newTicket

        Ticket360.getEventSharedData()?.orderSelectedSectorsByPriceAndApplyDiscountIfNeeded()

        activity.updateTicketsContent()

        activity.setResumeContent()
    }
    private fun showTicketTypeValidationDialog(ticket: Ingresso): TicketTypeValidationDialogFragment {
        val dialogFragment = TicketTypeValidationDialogFragment()
        dialogFragment.selectedTicket = ticket
        dialogFragment.eventId = Ticket360.getEventSharedData()?.eventDetailModel?.id.toString()
        // Not cancelable, so back presses and outside taps do not dismiss it; the caller attaches
        // cancel and validate listeners to the returned fragment.
        dialogFragment.isCancelable = false
        dialogFragment.show(this.supportFragmentManager, "ticket_type_validation_dialog_fragment")

        return dialogFragment
    }

    /**
     * Listeners
     */
    private fun setListeners() {
        actionButton?.setSafeOnClickListener {
            onActionButtonClickedHandler()
        }
    }

    /**
     * true or false is applied as given. null recomputes the state, disabling the button if any
     * selected ticket of a type in documentos is not yet verified. Example: one tracked,
     * unverified ticket among three gives false.
     */
    fun setActionButtonState(defaultValue: Boolean?) {
        val state = when (defaultValue) {
            true, false -> defaultValue == true
            else -> {
                var state = true
                for (sector: Setor in Ticket360.getEventSharedData()?.selectedSectors ?: emptyList()) {
                    sector.ingressosSelecionados?.forEach { ingresso ->
                        val ticketIsTracked: Boolean = ((Ticket360.getEventSharedData()?.eventDetailModel?.documentos ?: emptyList<String>())).contains(ingresso.tipoId ?: "")
                        if (ticketIsTracked && !ingresso.isVerified) state = false
                    }
                }
                state
            }
        }

        actionButton?.isEnabled = state
    }

    private fun onActionButtonClickedHandler() {
        // The condition is true when user_name is missing or empty, which sends the user to login
        // first; getStorage must not return null here.
        if (Ticket360.getStorage()!!.getString("user_name", null)?.isNullOrEmpty() != false) {
            val intent = Intent(this, LoginOrSignupActivity::class.java)
            startActivityForResult(intent, 0)
        } else {
            // Send analytics.
            if (Ticket360.getEventSharedData()?.eventDetailModel != null) {
                val params = AnalyticsHelper.getSelectedTicketsAsGroups()
                if (!params.isNullOrEmpty()) {
                    AnalyticsHelper.sendBeginCheckout(Ticket360.getEventSharedData()!!.eventDetailModel!!, params)
                }
            }

            // This will cause the Soft Keyboard to close.
            this.closeKeyboard()

            // A cart totalling exactly 0.0, such as one whose discounts cover the whole price,
            // skips the refund options and the choice of payment method.
            if (Ticket360.getEventSharedData()?.totalToPay == 0.0) {
                val intent = Intent(this, PaymentResumeActivity::class.java)
                startActivity(intent)
            } else {
                // See if Moneyback Garantee exists and, if so, what options are available.
                checkForMoneybackGaranteeAvailability()
            }
        }
    }

    /**
     * Posts the event id and the value from EventSharedData.getTotalValue as a JSON string under
     * the dados field; the reply arrives in onGetMoneybackGaranteeComplete. With no network the
     * user gets an alert and no progress dialog is shown.
     */
    private fun checkForMoneybackGaranteeAvailability() {
        val context: Context = this
        if (NetworkHelper.isNetworkAvailable(context)) {
            // Show progress dialog.
            fullscreenProgressBar = UIHelper.showCustomProgressBarDialog(context)

            val eventJson = JSONObject().also {
                it.put("id", Ticket360.getEventSharedData()?.eventDetailModel?.id.toString())
                it.put("total", EventSharedData.getTotalValue().toString())
            }
            val requestJson = JSONObject().also {
                it.put("evento", eventJson)
            }

            // Perform the request.
            val params = HashMap<String, String>()
            params["dados"] = requestJson.toString()
            WebServices.postData("https://www.eventstore.example/api/v9_vendas/garantia-reembolso", requestTag, params, null, ::onGetMoneybackGaranteeComplete)
        } else {
            UIHelper.showMessageAlert(
                context,
                getString(R.string.msg_default_error_title),
                getString(R.string.msg_no_connection_message))
        }
    }

    /**
     * Moves its work to the UI thread because it dismisses the dialog, shows alerts and starts
     * activities. An empty reply, or one Gson cannot parse, shows the invalid-data alert; a parse
     * failure is also recorded to Crashlytics.
     */
    fun onGetMoneybackGaranteeComplete(value: String?) {
        val activity: MyCartActivity = this
        this.runOnUiThread {
            fullscreenProgressBar?.dismiss()

            if (value.isNullOrEmpty()) {
                UIHelper.showMessageAlert(
                    activity,
                    activity.getString(R.string.msg_default_error_title),
                    activity.getString(R.string.msg_server_invalid_data))
            } else {
                try {
                    val moneybackGuarantee = Gson().fromJson(value, MoneybackGuaranteeModel::class.java)

                    // No options means no refund choice, so the user goes straight to
                    // PaymentMethodsActivity; otherwise the parsed model is serialized again and
                    // passed as an extra.
                    if (moneybackGuarantee.options.isNullOrEmpty()) {
                        val intent = Intent(activity, PaymentMethodsActivity::class.java)
                        startActivity(intent)
                    } else {
                        val moneybackGuaranteeJson: String = GsonBuilder().create().toJson(moneybackGuarantee)

                        val intent = Intent (activity, MoneyBackGuaranteeActivity::class.java)
                        intent.putExtra("moneyback_guarantee_model_extra", moneybackGuaranteeJson)
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    UIHelper.showMessageAlert(
                        activity,
                        activity.getString(R.string.msg_default_error_title),
                        activity.getString(R.string.msg_server_invalid_data))

                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    private fun closeKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Hide the keyboard using the window token of the currently focused view, if any.
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
    /**
     * Options
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Home closes the screen, and the call still falls through to the superclass handler.
        if (id == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun sendOneSignalTags() {
        if (Ticket360.getEventSharedData()?.eventDetailModel != null) {
            OneSignalHelper.addCartTags(
                Ticket360.getEventSharedData()!!.eventDetailModel!!.nome ?: "",
                Ticket360.getEventSharedData()!!.eventDetailModel!!.image ?: "",
                (Ticket360.getEventSharedData()!!.eventDetailModel!!.id ?: "").toString(),
                (Ticket360.getEventSharedData()!!.eventDetailModel!!.tipo ?: "").toString(),
                Ticket360.getEventSharedData()!!.eventDetailModel!!.url ?: ""
            )
        }
    }

    /**
     * Sends the event id, the stored user_id (null when no user is saved), the id of every row in
     * ticketsList and device details including ANDROID_ID, model and SDK level. Nothing is sent
     * without a network, and the reply is ignored.
     */
    private fun sendCartStatusRequest() {
        if (NetworkHelper.isNetworkAvailable(this)) {
            val userId: String? = Ticket360.getStorage()!!.getString("user_id", null)

            val uuid: String = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
            val deviceJson = JSONObject().also {
                it.put("uuid", uuid)
                it.put("model", Build.MODEL)
                it.put("os", "android")
                it.put("os_version", Build.VERSION.SDK_INT)
                it.put("app_version", "2.3.9")
            }
            val ticketsJson = JSONArray()
            for (item: CartItemModel in ticketsList) {
                val ticketJson = JSONObject().also {
                    it.put("id", item.ingresso.id)
                }
                ticketsJson.put(ticketJson)
            }
            val eventJson = JSONObject().also {
                it.put("id", Ticket360.getEventSharedData()?.eventDetailModel?.id.toString())
                it.put("cli_idCliente", userId)
                it.put("ingressos", ticketsJson)
                it.put("device", deviceJson)
            }
            val requestJson = JSONObject().also {
                it.put("evento", eventJson)
            }

            // Perform the request.
            val params = HashMap<String, String>()
            params["dados"] = requestJson.toString()
            WebServices.postData("https://www.eventstore.example/api/v10_carrinho/status", requestTag, params, null, ::onSendCartStatusRequestComplete)
        }
    }
    fun onSendCartStatusRequestComplete(value: String?) {
        // The response is not used.
    }
    /**
     * Life cycle
     */
    override fun onDestroy() {
        // Dismisses any progress dialog still showing and cancels pending requests that share
        // requestTag, then removes the cart tags through OneSignalHelper.
        fullscreenProgressBar?.dismiss()

        WebServices.cancelRequest(requestTag)

        OneSignalHelper.removeCartTags()

        super.onDestroy()
    }
}
