/*
 * Shows the order summary for a Pix or boleto payment, makes the user accept the terms, and
 * submits the order. onCreate reads the IS_PIX flag and a JSON-encoded PaymentMethodsModel from
 * the intent, keeping the Pix processing fee only in Pix mode. setComponents then wires the title,
 * the terms switch and the buttons, and setFooterContent fills the price rows from
 * Ticket360.eventSharedData. The pay button runs sendPaymentData, which builds a nested "dados"
 * JSON from the shared cart, the stored user credentials and device data, then posts it.
 * onSendPaymentDataRequestComplete handles the reply on the UI thread, stores the order id in
 * MyOrdersSharedData, sends analytics and opens the order detail screen.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Fragments.WebViewDialogFragment
import air.com.ticket360.Data.MyOrdersSharedData
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.Ingresso
import air.com.ticket360.Models.PaymentMethodsModel
import air.com.ticket360.Models.PaymentResponseModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.text.HtmlCompat

import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import org.json.JSONArray
import org.json.JSONObject

class PaymentTermsActivity : BaseActivity() {

    /**
     * Row views found in onCreate; all are nullable and every later access uses safe calls, so a
     * missing view just skips that update.
     */
    private var subtotalGroup: LinearLayout? = null
    private var subtotalValueTextView: TextView? = null
    private var totalTaxGroup: LinearLayout? = null
    private var totalTaxValueTextView: TextView? = null
    private var totalDiscountGroup: LinearLayout? = null
    private var totalDiscountValueTextView: TextView? = null
    private var moneybackGaranteeGroup: LinearLayout? = null
    private var moneybackGaranteeTextView: TextView? = null
    private var processingTaxGroup: LinearLayout? = null
    private var processingTaxLabelTextView: TextView? = null
    private var processingTaxValueTextView: TextView? = null
    private var processingTaxButton: ImageButton? = null

    /**
     * Set from the mere presence of the IS_PIX extra, not its value; it drives the title, the Pix
     * views, the fee row and the analytics payment type.
     */
    private var isPIX: Boolean = false

    private var paymentMethodsModel: PaymentMethodsModel? = null
    /**
     * Pix processing fee; stays null for boleto or when the model has no Pix fee, which hides the
     * fee row and adds nothing to the total.
     */
    private var processingTaxModel: PaymentMethodsModel.Evento.Taxa? = null

    /**
     * Shown while the order request runs and dismissed first thing in the completion callback.
     */
    private var fullscreenProgressBar: Dialog? = null

    /**
     * The up arrow goes through the same back handling as the system back button, then still
     * delegates to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_payment_terms)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        subtotalGroup               = findViewById(R.id.subtotal_group)
        subtotalValueTextView       = findViewById(R.id.subtotal_value)
        totalTaxGroup               = findViewById(R.id.total_tax_group)
        totalTaxValueTextView       = findViewById(R.id.total_tax_value)
        moneybackGaranteeGroup      = findViewById(R.id.moneyback_garantee_group)
        moneybackGaranteeTextView   = findViewById(R.id.moneyback_garantee_value)
        processingTaxGroup          = findViewById(R.id.processing_tax_group)
        processingTaxLabelTextView  = findViewById(R.id.processing_tax_label)
        processingTaxValueTextView  = findViewById(R.id.processing_tax_value)
        processingTaxButton         = findViewById(R.id.processing_tax_button)
        totalDiscountGroup          = findViewById(R.id.total_discount_group)
        totalDiscountValueTextView  = findViewById(R.id.total_discount_value)

        // Hidden until setFooterContent decides, so a zero discount never shows an empty row.
        totalDiscountGroup?.visibility = View.GONE

        if (intent?.hasExtra(IS_PIX) == true) {
            isPIX = true
        }

        // The extra is a JSON string parsed with Gson; without it paymentMethodsModel stays null
        // and Pix mode gets no fee row.
        if (intent?.hasExtra("payment_methods_model_extra") == true) {
            val string = intent.getStringExtra("payment_methods_model_extra")
            paymentMethodsModel = GsonBuilder().create()
                .fromJson(string, PaymentMethodsModel::class.java)
            if (isPIX) {
                processingTaxModel = paymentMethodsModel?.evento?.pix?.taxas
            }
        }

        // Runs after the extras are read because setFooterContent depends on processingTaxModel.
        setComponents()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendScreenName("Ticket360 - Carrinho - Fechamento")
    }

    private fun setComponents() {
        // The title text is later sent as the payment id in sendPaymentData, so changing these
        // strings changes the request body.
        if (isPIX) {
            supportActionBar?.setTitle("Pix")
        } else {
            supportActionBar?.setTitle("Boleto")

            findViewById<ImageView>(R.id.pix_logo_image_view).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pix_message).visibility = View.GONE
        }

        val termsSwitch: SwitchCompat = findViewById(R.id.terms_switch)
        val readTermsButton: MaterialButton = findViewById(R.id.read_terms_button)
        val paymentButton: MaterialButton = findViewById(R.id.payment_button)

        paymentButton?.applyBottomAndSideInsets()

        // The pay button's enabled state follows the switch; its starting state comes from the
        // layout.
        termsSwitch.setOnCheckedChangeListener { _, isChecked ->
            paymentButton.isEnabled = isChecked
        }

        readTermsButton.setSafeOnClickListener {
            val webViewFragment = WebViewDialogFragment()
            // The terms page opens in a cancelable dialog, with its address passed through
            // WebServices.apiUrl.
            webViewFragment.urlToLoad = WebServices.apiUrl("https://www.eventsales.example/api/v4_main/termos-de-uso")
            webViewFragment.isCancelable = true
            webViewFragment.title = "Termos de Uso"
            webViewFragment.show(supportFragmentManager, "terms_dialog_fragment")
        }

        paymentButton.setSafeOnClickListener {
            sendPaymentData()
        }

        setFooterContent()
    }

    /**
     * Missing shared values count as 0.0. Example: subtotal 100, services 10, totalToPay 110,
     * guarantee 5 and a Pix fee of 1.5 show a total of 116.5 in Brazilian currency format.
     */
    private fun setFooterContent() {
        val totalValueTextView: TextView = findViewById(R.id.total_value)

        var totalToPay: Double = Ticket360.eventSharedData?.totalToPay ?: 0.0
        var totalSubtotal: Double = Ticket360.eventSharedData?.subTotalToPay ?: 0.0
        var totalServices: Double = Ticket360.eventSharedData?.serviceToPay ?: 0.0
        var totalDiscount: Double = Ticket360.eventSharedData?.discount ?: 0.0
        var totalMoneyBackGarantee: Double = Ticket360.eventSharedData?.moneybackGuarantee ?: 0.0

        val tempSubtotalString = formatForBrazilianCurrency(totalSubtotal)
        val tempServicesString = formatForBrazilianCurrency(totalServices)
        val tempDiscountString = formatForBrazilianCurrency(totalDiscount)
        val tempMoneyBackGaranteeString = formatForBrazilianCurrency(totalMoneyBackGarantee)

        subtotalValueTextView?.text = tempSubtotalString
        totalTaxValueTextView?.text = tempServicesString

        // The discount appears with a leading minus only when positive; it is not subtracted from
        // totalToPay here.
        if (totalDiscount > 0.0) {
            totalDiscountGroup?.visibility = View.VISIBLE
            totalDiscountValueTextView?.text = "- $tempDiscountString"
        } else {
            totalDiscountGroup?.visibility = View.GONE
        }

        // The guarantee is added to the displayed total only; the shared totalToPay is left
        // unchanged.
        if (totalMoneyBackGarantee > 0.0) {
            moneybackGaranteeGroup?.visibility = View.VISIBLE
            moneybackGaranteeTextView?.text = tempMoneyBackGaranteeString
            totalToPay += totalMoneyBackGarantee
        } else {
            moneybackGaranteeGroup?.visibility = View.GONE
        }

        // The row label and the info dialog both use the fee's label, and a null value counts as
        // 0.0.
        if (processingTaxModel != null) {
            val taxaValue = processingTaxModel?.valor ?: 0.0
            val taxaValueString = formatForBrazilianCurrency(taxaValue)

            processingTaxGroup?.visibility = View.VISIBLE

            processingTaxLabelTextView?.let {
                it.text = processingTaxModel?.label ?: ""
            }
            processingTaxValueTextView?.text = taxaValueString
            totalToPay += taxaValue

            // The info button shows the fee's descricao rendered as HTML in a dismissable dialog
            // with a single OK button.
            processingTaxButton?.setSafeOnClickListener {
                val title = processingTaxModel?.label ?: ""
                val message = processingTaxModel?.descricao ?: ""
                val messageSpanned = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)

                val builder = AlertDialog.Builder(this).apply {
                    setTitle(title)
                    setMessage(messageSpanned)
                    setCancelable(true)

                    setNeutralButton("OK") { _, _ -> }
                }

                val dialog = builder.create()
                dialog.show()

                // para links funcionarem no builder
                dialog.findViewById<TextView>(android.R.id.message).movementMethod = LinkMovementMethod.getInstance()
            }
        } else {
            processingTaxGroup?.visibility = View.GONE
        }

        val totalString = formatForBrazilianCurrency(totalToPay)
        totalValueTextView.text = totalString
    }

    /**
     * Builds the order payload and posts it if a network is available; otherwise shows a
     * no-connection alert and sends nothing.
     */
    private fun sendPaymentData() {
        val userStorage       = Ticket360.storage as SharedPreferences
        // Either value may be null; a null user id leaves cli_idCliente out of the JSON, since
        // org.json's put removes a key given null, and a null token is sent as an empty string.
        val user_id          = userStorage.getString("user_id", null)
        val user_token       = userStorage.getString("user_token", null)

        // Flattens the selected tickets of every sector into one list; null lists count as empty.
        val ingressos: List<Ingresso> = Ticket360.eventSharedData?.selectedSectors?.flatMap { it.ingressosSelecionados ?: emptyList() } ?: emptyList()
        val ingressosJson = JSONArray()

        // Groups tickets by id, null ids included, in first-seen order. Example: ids 7, 7, 9
        // become {id 7, quantidade 2} and {id 9, quantidade 1}, with discount and documento taken
        // from the first ticket of each group.
        val ingressosMap = mutableMapOf<Int?, MutableList<Ingresso>>()

        for (singleIngresso in ingressos) {
            val id = singleIngresso.id
            val idIngressosList = ingressosMap.getOrPut(id) { mutableListOf() }
            idIngressosList.add(singleIngresso)
        }

        for (list in ingressosMap) {
            val singleIngressosJson = JSONObject()
            singleIngressosJson.put("id", list.key)
            singleIngressosJson.put("quantidade", list.value?.size)
            singleIngressosJson.put("discount", list.value?.get(0)?.desconto)
            singleIngressosJson.put("documento", list.value?.get(0)?.document)

            ingressosJson.put(singleIngressosJson)
        }

        // The delivery block always sends empty address fields, valor "0" and forma "E".
        val entregaJson       = JSONObject()
        entregaJson.put("cep", "")
        entregaJson.put("bairro", "")
        entregaJson.put("logradouro", "")
        entregaJson.put("valor", "0")
        entregaJson.put("cidade", "")
        entregaJson.put("numero", "")
        entregaJson.put("servico", "")
        entregaJson.put("estado", "")
        entregaJson.put("forma", "E")
        entregaJson.put("complemento", "")

        //Cupons
        val couponType = Ticket360.eventSharedData?.couponType ?: ""
        // The coupon object has one key named by couponType holding the coupon code, or is empty
        // when there is no coupon type.
        val cupomJson       = JSONObject()

        if (couponType.isNotEmpty()) {
            val couponValue = Ticket360.eventSharedData?.coupon ?: ""
            cupomJson.put(couponType, couponValue)
        }

        // Card fields are sent empty; only the id, taken from the action bar title, tells Pix from
        // boleto.
        val pagamentoJson     = JSONObject()
        pagamentoJson.put("id", supportActionBar?.title)
        pagamentoJson.put("cartao_numero", "")
        pagamentoJson.put("cartao_nome", "")
        pagamentoJson.put("cartao_validade_mes", "")
        pagamentoJson.put("cartao_validade_ano", "")
        pagamentoJson.put("cartao_proprietario", "")
        pagamentoJson.put("cartao_codigo_seguranca", "")
        pagamentoJson.put("parcela", "")

        // Null latitude, longitude or removeTax values drop their keys from the object.
        val locationJson      = JSONObject()
        locationJson.put("latitude", Ticket360.eventSharedData?.latitude)
        locationJson.put("longitude", Ticket360.eventSharedData?.longitude)
        locationJson.put("bilheteria", Ticket360.eventSharedData?.removeTax)
        // The device's ANDROID_ID is sent as the device uuid.
        val deviceId          = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        val deviceJson        = JSONObject()
        deviceJson.put("uuid", deviceId)
        deviceJson.put("model", Build.MODEL)
        deviceJson.put("os", "android")
        deviceJson.put("os_version", Build.VERSION.SDK_INT)
        deviceJson.put("app_version", "2.3.9")

        // This is true only when the amount is above 0.0, and false when eventSharedData or
        // moneybackGuarantee is null.
        val hasMoneyBackGaranteeService = (Ticket360.eventSharedData?.moneybackGuarantee ?: 0.0) > 0.0

        val eventoJson        = JSONObject()
        eventoJson.put("id", Ticket360.eventSharedData?.eventDetailModel?.id)
        eventoJson.put("cli_idCliente", user_id)
        eventoJson.put("entrega", entregaJson)
        eventoJson.put("cupom", cupomJson)
        eventoJson.put("ingressos", ingressosJson)
        eventoJson.put("pagamento", pagamentoJson)
        eventoJson.put("location", locationJson)
        eventoJson.put("device", deviceJson)
        eventoJson.put("garantia", hasMoneyBackGaranteeService)

        // The pre-sale code is sent only when the event marks it as valid.
        if (Ticket360.eventSharedData?.eventDetailModel?.preVenda?.codigoValido == true) {
            val codigoPreVendaValido = Ticket360.eventSharedData?.eventDetailModel?.preVenda?.codigo ?: ""
            eventoJson.put("preVenda", codigoPreVendaValido)
        }

        val dadosJson         = JSONObject()
        dadosJson.put("evento", eventoJson)

        val context = this

        // The network check comes after the payload is built; when offline no progress dialog
        // appears.
        if (NetworkHelper.isNetworkAvailable(context)) {
            fullscreenProgressBar = UIHelper.showCustomProgressBarDialog(context)

            // The server receives two form fields: the whole payload as a JSON string and the user
            // token.
            val postParameters = hashMapOf("dados" to dadosJson.toString(), "token" to (user_token ?: ""))
            WebServices.postData("https://www.eventsales.example/api/v10_vendas/finalizar", "PaymentTermsActivityTag", postParameters, callback = this::onSendPaymentDataRequestComplete)
        } else {
            val title = getString(R.string.msg_default_error_title)
            val message = getString(R.string.msg_no_connection_message)
            UIHelper.showMessageAlert(context, title, message)
        }
    }

    /**
     * The callback may run off the main thread, so all UI work is posted with runOnUiThread. An
     * empty reply or one Gson parses to null shows the no-communication alert, success false shows
     * the server message as plain text, and any exception shows the no-connection alert and is
     * recorded in Crashlytics.
     */
    private fun onSendPaymentDataRequestComplete(result: String?) {
        runOnUiThread {
            fullscreenProgressBar?.dismiss()

            if (result.isNullOrEmpty()) {
                val title = getString(R.string.msg_default_error_title)
                val message = getString(R.string.msg_no_communication_message)
                UIHelper.showMessageAlert(this, title, message)
                return@runOnUiThread
            }

            try {
                val jsonTransformer = Gson()
                val response = jsonTransformer.fromJson(result, PaymentResponseModel::class.java)

                if (response == null) {
                    val title = getString(R.string.msg_default_error_title)
                    val message = getString(R.string.msg_no_communication_message)
                    UIHelper.showMessageAlert(this, title, message)
                    return@runOnUiThread
                }

                if (!response.success) {
                    // The server message is HTML; toString drops its formatting before the alert
                    // shows it.
                    val messageSpanned = UIHelper.getSpannedHtmlString(response.message)
                    val title = getString(R.string.msg_default_attention_title)

                    UIHelper.showMessageAlert(this, title, messageSpanned.toString())
                    return@runOnUiThread
                }

                // A null or non-numeric pedido gives order id 0, e.g. "12A" becomes 0.
                val orderID = try {
                    response.pedido?.toInt() ?: 0
                } catch (e: NumberFormatException) {
                    0
                }

                // Set before sendAnalyticsData, which reads the order id from here.
                MyOrdersSharedData.orderId = orderID

                sendAnalyticsData()

                val intent = Intent(this, MyOrdersDetailActivity::class.java)
                //indica que a activity foi aberta por causa de um pagamento
                MyOrdersDetailActivity.cameFromPayment = true

                startActivity(intent)
                // finishAffinity also closes the activities below this one in the task, so back
                // from the order detail screen does not return to checkout.
                finishAffinity()
                finish()
            } catch (e: Exception) {
                val title = getString(R.string.msg_default_error_title)
                val message = getString(R.string.msg_no_connection_message)
                UIHelper.showMessageAlert(this, title, message)

                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Returns without sending anything when the shared event data or its event detail is missing;
     * the payment type comes from isPIX, not the title.
     */
    private fun sendAnalyticsData() {
        val eventSharedData = Ticket360.eventSharedData ?: return
        val successEventDetailModel = eventSharedData.eventDetailModel ?: return
        val paymentType = if (isPIX) "Pix" else "Boleto"
        val groupedTicketList = AnalyticsHelper.getSelectedTicketsAsGroups()
            ?: emptyList<List<Ingresso>>()

        AnalyticsHelper.sendPaymentInfo(successEventDetailModel, groupedTicketList, paymentType)

        val currentOrderId = (MyOrdersSharedData.orderId ?: 0).toString()
        // Reports the shared totalToPay, without the guarantee and fee that setFooterContent adds
        // to the displayed total.
        val orderTotal = Ticket360.eventSharedData?.totalToPay ?: 0.0

        AnalyticsHelper.sendPurchase(currentOrderId, orderTotal, successEventDetailModel, groupedTicketList)
    }

    companion object {
        /**
         * Intent extra key; only its presence is checked, its value is never read.
         */
        const val IS_PIX = "is_pix"
    }
}
