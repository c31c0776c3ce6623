package air.com.ticket360.Activities

import air.com.ticket360.Data.EventSharedData
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.PaymentMethodsModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.databinding.ActivityPaymentMethodsBinding

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.google.android.material.card.MaterialCardView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import org.json.JSONObject

/**
 * Lists the payment methods the server offers for the cart's event and total. Card goes on to
 * PaymentActivity, Pix and boleto to PaymentTermsActivity; both read the methods back from
 * payment_methods_model_extra.
 */
class PaymentMethodsActivity : BaseActivity() {

    private lateinit var binding: ActivityPaymentMethodsBinding
    private val requestTag = "PaymentMethodsActivityTag"

    private var paymentMethodsModel: PaymentMethodsModel? = null
    /**
     * The raw reply, passed on as it came so the next screen parses the same JSON.
     */
    private var paymentMethodsModelString: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityPaymentMethodsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Forma de Pagamento"

        // Every card stays hidden until the server says which methods exist.
        listOf(binding.creditCardCard, binding.pixCard, binding.barcodeCard, binding.ameCard).forEach {
            it.visibility = View.GONE
        }

        setListeners()
        getData()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendScreenName("Carrinho - Forma de Pagamento")
    }

    override fun onDestroy() {
        WebServices.cancelRequest(requestTag)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setListeners() {
        binding.creditCardCard.setSafeOnClickListener {
            onMethodClicked(paymentMethodsModel?.evento?.card?.active, paymentMethodsModel?.evento?.card?.message) {
                Intent(this, PaymentActivity::class.java)
            }
        }

        binding.pixCard.setSafeOnClickListener {
            onMethodClicked(paymentMethodsModel?.evento?.pix?.active, paymentMethodsModel?.evento?.pix?.message) {
                // PaymentTermsActivity checks only that the key is present.
                Intent(this, PaymentTermsActivity::class.java).putExtra(PaymentTermsActivity.IS_PIX, true)
            }
        }

        binding.barcodeCard.setSafeOnClickListener {
            onMethodClicked(paymentMethodsModel?.evento?.barcode?.active, paymentMethodsModel?.evento?.barcode?.message) {
                Intent(this, PaymentTermsActivity::class.java)
            }
        }

        // No checkout screen of the app sends an AME payment (PaymentTermsActivity sends only
        // "Pix" or "Boleto"), so this card only tells what the server says about it.
        binding.ameCard.setSafeOnClickListener {
            onMethodClicked(false, paymentMethodsModel?.evento?.ame?.message) { null }
        }
    }

    /**
     * An inactive method shows its server message instead of going on.
     */
    private fun onMethodClicked(active: Boolean?, message: String?, next: () -> Intent?) {
        val intent = if (active == true) next() else null

        if (intent == null) {
            val text = if (message.isNullOrBlank()) "Forma de pagamento indisponível para este pedido." else UIHelper.getSpannedHtmlString(message).toString()
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), text)
            return
        }

        intent.putExtra("payment_methods_model_extra", paymentMethodsModelString)
        startActivity(intent)
    }

    /**
     * Sends the event and the cart total (tickets, fee, discount and guarantee), the same body as
     * the guarantee request in MyCartActivity.
     */
    private fun getData() {
        if (NetworkHelper.isNetworkAvailable(this)) {
            binding.contentProgressBar.visibility = View.VISIBLE

            val eventJson = JSONObject()
            eventJson.put("id", Ticket360.eventSharedData?.eventDetailModel?.id.toString())
            eventJson.put("total", EventSharedData.getTotalValue().toString())

            val requestJson = JSONObject()
            requestJson.put("evento", eventJson)

            val params = HashMap<String, String>()
            params["dados"] = requestJson.toString()

            WebServices.postData("https://www.eventsales.example/api/v10_vendas/formas-pagamento", requestTag, params, null, PaymentMethodsGetDataCallback(this))
        } else {
            binding.contentProgressBar.visibility = View.GONE
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
        }
    }

    fun onGetPaymentDataRequestComplete(value: String?) {
        runOnUiThread {
            binding.contentProgressBar.visibility = View.GONE

            if (value.isNullOrEmpty()) {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                return@runOnUiThread
            }

            try {
                val model = Gson().fromJson(value, PaymentMethodsModel::class.java)

                // A reply without "evento" offers no method at all.
                if (model?.evento == null) {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                    return@runOnUiThread
                }

                paymentMethodsModel = model
                paymentMethodsModelString = value
                setPageContent()
            } catch (e: Exception) {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun setPageContent() {
        val evento = paymentMethodsModel?.evento

        setMethodCard(binding.creditCardCard, binding.creditCardMessageItem, evento?.card != null, evento?.card?.active, evento?.card?.message)
        setMethodCard(binding.pixCard, binding.pixMessageItem, evento?.pix != null, evento?.pix?.active, evento?.pix?.message)
        setMethodCard(binding.barcodeCard, binding.barcodeMessageItem, evento?.barcode != null, evento?.barcode?.active, evento?.barcode?.message)
        setMethodCard(binding.ameCard, binding.ameMessageItem, evento?.ame != null, false, evento?.ame?.message)
    }

    /**
     * A method the server leaves out is hidden; one it marks inactive is shown faded.
     */
    private fun setMethodCard(card: MaterialCardView, messageView: TextView, present: Boolean, active: Boolean?, message: String?) {
        card.visibility = if (present) View.VISIBLE else View.GONE
        card.alpha = if (active == true) 1.0f else 0.5f

        if (message.isNullOrBlank()) {
            messageView.visibility = View.GONE
        } else {
            messageView.text = UIHelper.getSpannedHtmlString(message)
            messageView.visibility = View.VISIBLE
        }
    }
}
