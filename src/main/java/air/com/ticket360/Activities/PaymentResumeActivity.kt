/*
 * Shows a checkout summary built from the shared event data and, when the finish button is tapped,
 * posts the purchase to the sales endpoint. onCreate binds the subtotal, fee and discount views,
 * and setComponents then wires the button and fills in the amounts. sendPaymentData flattens the
 * selected sectors into per-ticket-id counts and nests them with the delivery, coupon, payment,
 * location and device blocks inside one "dados" JSON string. It posts that string with the stored
 * token while a fullscreen progress dialog is shown. The completion handler moves to the UI
 * thread, dismisses that dialog, and either opens the conclusion screen with the serialized
 * response or shows an alert.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.Ingresso
import air.com.ticket360.Models.PaymentResponseModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

class PaymentResumeActivity : BaseActivity() {

    private var subtotalGroup: LinearLayout? = null
    private var subtotalValueTextView: TextView? = null

    private var totalTaxGroup: LinearLayout? = null
    private var totalTaxValueTextView: TextView? = null

    private var totalDiscountGroup: LinearLayout? = null
    private var totalDiscountValueTextView: TextView? = null

    /**
     * Created in sendPaymentData only when a request is actually sent, and dismissed at the start
     * of the completion handler; it stays null until the first send.
     */
    private var fullscreenProgressBar: Dialog? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow behaves like the system back action, and the result of the base
            // implementation is still returned.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so the base class already has the content view
        // when it runs.
        setContentView(R.layout.activity_payment_resume)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        subtotalGroup = findViewById<LinearLayout>(R.id.subtotal_group)
        subtotalValueTextView = findViewById<TextView>(R.id.subtotal_value)

        totalTaxGroup = findViewById<LinearLayout>(R.id.total_tax_group)
        totalTaxValueTextView = findViewById<TextView>(R.id.total_tax_value)

        totalDiscountGroup = findViewById<LinearLayout>(R.id.total_discount_group)
        totalDiscountValueTextView = findViewById<TextView>(R.id.total_discount_value)
        // Hidden by default; setResumeContent shows it again only when the discount is positive.
        totalDiscountGroup?.visibility = View.GONE

        setComponents()
    }

    override fun onResume() {
        super.onResume()

        // The screen name is reported only when at least one sector is selected; missing shared
        // data or a null list compare unequal to true and report nothing.
        if (Ticket360.eventSharedData?.selectedSectors?.isNotEmpty() == true) {
            AnalyticsHelper.sendScreenName("Pagamento - Fechamento")
        }
    }

    private fun setComponents() {
        supportActionBar?.title = "Fechamento"

        val finishButton = findViewById<MaterialButton>(R.id.finish_button)
        // The button's only job is to start sendPaymentData, which builds and posts the whole
        // request.
        finishButton.setSafeOnClickListener {
            sendPaymentData()
        }

        setResumeContent()
    }

    private fun setResumeContent() {
        val totalValue = findViewById<TextView>(R.id.total_value)

        // Each amount falls back to 0.00 when the shared data or the field is null, so the summary
        // shows zeros instead of failing.
        val totalToPay = Ticket360.eventSharedData?.totalToPay ?: 0.00
        val subTotalToPay = Ticket360.eventSharedData?.subTotalToPay ?: 0.00
        val serviceToPay = Ticket360.eventSharedData?.serviceToPay ?: 0.00
        val discount = Ticket360.eventSharedData?.discount ?: 0.00

        // Text values...
        val subTotal = formatForBrazilianCurrency(subTotalToPay)
        val totalTax = formatForBrazilianCurrency(serviceToPay)
        val total = formatForBrazilianCurrency(totalToPay)
        val totalDiscount = formatForBrazilianCurrency(discount)

        subtotalValueTextView?.text = subTotal
        totalTaxValueTextView?.text = totalTax
        // For example, a discount of 5.0 shows the row as "- " followed by the formatted value,
        // while 0.0 or a negative value keeps the row hidden.
        if (discount > 0.00) {
            totalDiscountGroup?.visibility = View.VISIBLE
            totalDiscountValueTextView?.text = "- $totalDiscount"
        } else {
            totalDiscountGroup?.visibility = View.GONE
        }
        totalValue.text = total
    }

    private fun sendPaymentData() {
        val storage = Ticket360.storage as SharedPreferences
        // Both values are null when nothing is stored: userId is then omitted from cli_idCliente
        // by JSONObject.put, and the token is sent as an empty string.
        val userId = storage.getString("user_id", null)
        val userToken = storage.getString("user_token", null)

        // Selected tickets...
        val selectedTickets = mutableListOf<Ingresso>()
        // Flattens every sector's selected tickets into one list and skips null entries.
        Ticket360.eventSharedData?.selectedSectors?.forEach { setor ->
            setor.ingressosSelecionados?.forEach { ingresso ->
                ingresso?.let {
                    selectedTickets.add(it)
                }
            }
        }

        // Podemos enviar apenas quantidades de tickets selecionados por setor...
        // Params: [id: -> quantidade: -> ]
        val ticketsParam = JSONArray()
        // Tickets are grouped by id in order of first appearance. For example, three tickets with
        // id 7 and one with id 9 give two entries, with quantidade 3 and 1. Discount and document
        // are taken from the first ticket of each group, so other tickets with the same id don't
        // contribute theirs.
        selectedTickets
            .groupBy { it.id }
            .forEach { (_, group) ->
                val payload = JSONObject().apply {
                    put("id", group.first().id)
                    put("quantidade", group.size)
                    put("discount", group.first().desconto)
                    put("documento", group.first().document)
                }
                ticketsParam.put(payload)
            }

        // Entrega
        val entregaParam = JSONObject().apply {
            put("cep", "")
            put("bairro", "")
            put("logradouro", "")
            put("valor", "0")
            put("cidade", "")
            put("numero", "")
            put("servico", "")
            put("estado", "")
            put("forma", "E")
            put("complemento", "")
        }

        // Coupon para desconto...
        var cupomParam = JSONObject()
        // The coupon stays an empty object unless a coupon type is set. Otherwise the type becomes
        // the single key, so type "promo" with code "ABC" yields {"promo":"ABC"}.
        val couponType = Ticket360.eventSharedData?.couponType ?: ""
        if (couponType.isNotEmpty()) {
            cupomParam = JSONObject().apply {
                val couponCode = Ticket360.eventSharedData?.coupon ?: ""
                put(couponType, couponCode)
            }
        }

        // Tipo de pagamento...
        val pagamentoParam = JSONObject().apply {
            // A fixed payment id with blank card fields; this screen collects no card data.
            put("id", "D")
            put("cartao_numero", "")
            put("cartao_nome", "")
            put("cartao_validade_mes", "")
            put("cartao_validade_ano", "")
            put("cartao_proprietario", "")
            put("cartao_codigo_seguranca", "")
            put("parcela", "")
        }

        // Location
        val locationParam = JSONObject().apply {
            // With JSONObject.put, a null value removes the key, so missing coordinates or
            // removeTax leave those keys out entirely.
            put("latitude", Ticket360.eventSharedData?.latitude)
            put("longitude", Ticket360.eventSharedData?.longitude)
            put("bilheteria", Ticket360.eventSharedData?.removeTax)
        }

        // Device Info
        val deviceUUID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val deviceParam = JSONObject().apply {
            put("uuid", deviceUUID)
            put("model", Build.MODEL)
            put("os", "android")
            put("os_version", Build.VERSION.SDK_INT)
            put("app_version", "2.3.9")
        }

        // Dados...
        val eventoParam = JSONObject().apply {
            val eventId = Ticket360.eventSharedData?.eventDetailModel?.id
            put("id", eventId)
            put("cli_idCliente", userId)
            put("entrega", entregaParam)
            put("cupom", cupomParam)
            put("ingressos", ticketsParam)
            put("pagamento", pagamentoParam)
            put("location", locationParam)
            put("device", deviceParam)

            // Codigo de pre-venda, enviado apenas quando valido.
            val isPreSaleHabilitado = Ticket360.eventSharedData?.eventDetailModel?.preVenda?.codigoValido ?: false
            if (isPreSaleHabilitado) {
                val codigo = Ticket360.eventSharedData?.eventDetailModel?.preVenda?.codigo ?: ""
                put("preVenda", codigo)
            }
        }
        // The event object is wrapped under "evento", and the whole tree is serialized into the
        // single "dados" form field.
        val dadosParam = JSONObject().apply {
            put("evento", eventoParam)
        }

        // Without a network nothing is built into a request or shown as progress; only the
        // no-connection alert appears.
        if (NetworkHelper.isNetworkAvailable(this)) {
            fullscreenProgressBar = UIHelper.showCustomProgressBarDialog(this)

            val url = "https://www.eventsales.example/api/v10_vendas/finalizar"
            val postParams = HashMap<String, String>()
            postParams["dados"] = dadosParam.toString()
            postParams["token"] = userToken.orEmpty()
            // The raw response string is passed to onSendPaymentDataRequestComplete, which handles
            // every outcome, including an empty result.
            WebServices.postData(
                url,
                "PaymentTermsActivityTag",
                postParams
            ) { result ->
                onSendPaymentDataRequestComplete(result)
            }
        } else {
            UIHelper.showMessageAlert(
                context = this,
                title = getString(R.string.msg_default_error_title),
                message = getString(R.string.msg_no_connection_message)
            )
        }
    }

    private fun onSendPaymentDataRequestComplete(result: String?) {
        // Views and dialogs are touched only inside runOnUiThread, so the handler works whichever
        // thread the callback arrives on.
        runOnUiThread {
            // The progress dialog is dismissed before any branch runs, so the success, failure and
            // parse-error paths never leave it on screen.
            fullscreenProgressBar?.dismiss()
            if (!result.isNullOrEmpty()) {
                try {
                    // Malformed JSON throws, and the catch below shows the no-connection message
                    // and records the exception to Crashlytics.
                    val paymentResponse = Gson().fromJson(result, PaymentResponseModel::class.java)
                    if (paymentResponse != null) {
                        if (paymentResponse.success) {
                            // Passa a data pra conclusao...
                            sendAnalyticsData(paymentResponse)
                            // The parsed response is serialized back to JSON so that it can travel
                            // to the conclusion screen as a string extra.
                            val conclusionDataString = Gson().toJson(paymentResponse)
                            // Abre a conclusao da compra...
                            val intent = Intent(this, PaymentConclusionActivity::class.java)
                            intent.putExtra("payment_conclusion_extra", conclusionDataString)
                            // Flags pra limpar o back stack...
                            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME)
                            startActivity(intent)
                            // Destroi a tela atual...
                            finish()
                        } else {
                            // The server message can carry HTML; it is parsed into a spanned
                            // string and shown as plain text.
                            val message = UIHelper.getSpannedHtmlString(paymentResponse.message)
                            UIHelper.showMessageAlert(
                                context = this,
                                title = getString(R.string.msg_default_attention_title),
                                message = message.toString()
                            )
                        }
                    } else {
                        // A null parse result gets the same communication-error message as an
                        // empty response.
                        UIHelper.showMessageAlert(
                            context = this,
                            title = getString(R.string.msg_default_error_title),
                            message = getString(R.string.msg_no_communication_message)
                        )
                    }
                } catch (e: Exception) {
                    UIHelper.showMessageAlert(
                        context = this,
                        title = getString(R.string.msg_default_error_title),
                        message = getString(R.string.msg_no_connection_message)
                    )
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.recordException(e)
                }
            } else {
                UIHelper.showMessageAlert(
                    context = this,
                    title = getString(R.string.msg_default_error_title),
                    message = getString(R.string.msg_no_communication_message)
                )
            }
        }
    }

    private fun sendAnalyticsData(paymentResponseModel: PaymentResponseModel) {
        // The purchase event is sent only when event details exist. The order id becomes an empty
        // string when pedido is null, and the total falls back to 0.00.
        if (Ticket360.eventSharedData?.eventDetailModel != null) {
            val ticketGroups = AnalyticsHelper.getSelectedTicketsAsGroups() ?: emptyList()
            AnalyticsHelper.sendPurchase(
                orderId = paymentResponseModel.pedido.orEmpty(),
                totalValue = Ticket360.eventSharedData?.totalToPay ?: 0.00,
                eventDetailModel = Ticket360.eventSharedData?.eventDetailModel!!,
                items = ticketGroups
            )
        }
    }

}
