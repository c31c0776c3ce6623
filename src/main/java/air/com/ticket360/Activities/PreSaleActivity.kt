/*
 * Checks a typed pre-sale code against the server and, when it is accepted, stores it on the
 * shared event. The flow runs from the action button to onActionButtonClickedHandler, which
 * rejects an empty field, then to validateCode, which posts the detail request under requestTag.
 * The reply comes back to onValidateCodeComplete on the UI thread, which either shows the server's
 * refusal on the input or hands over to acceptPreSale. acceptPreSale updates
 * Ticket360.eventSharedData and ends the screen with RESULT_OK once the user confirms. The
 * progress dialog and the request tag are shared with onDestroy, which closes the dialog and
 * cancels the request.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.EventDetailModel
import air.com.ticket360.Models.PreVenda
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.databinding.ActivityPresaleBinding

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.MenuItem

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

/**
 * Shows the event's pre-sale information and checks the pre-sale code the user types. The event
 * detail is asked again with the code; when the server marks it valid, the event kept in
 * EventSharedData gets that pre-sale, so EventDetailActivity goes on to the ticket screens and the
 * checkout sends the code (map "pre=true", finalizar "preVenda").
 */
class PreSaleActivity : BaseActivity() {

    private lateinit var binding: ActivityPresaleBinding
    private val requestTag = "PreSaleActivityTag"

    private var eventId: Int? = null
    /**
     * This is the blocking dialog shown while the code is being checked. It is kept in a field so
     * that both the reply handler and onDestroy can dismiss it.
     */
    private var fullscreenProgressBar: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityPresaleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The same title goes to the action bar and to the collapsing toolbar. A default is used
        // when the extra is missing.
        val title = intent.getStringExtra("web_view_title") ?: "Pré-venda"
        supportActionBar?.title = title
        binding.collapseToolbarLayout.title = title

        // EventDetailActivity passes the id as a nullable Int; the shared event is the fallback.
        eventId = intent.extras?.get("event_id") as? Int
        eventId = eventId ?: Ticket360.eventSharedData?.eventDetailModel?.id

        // A missing extra loads an empty page instead of failing. With a null base URL, relative
        // links in the HTML have nothing to resolve against.
        val htmlData = intent.getStringExtra("web_view_html_data") ?: ""
        binding.webview.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)

        binding.inputPresaleCode.clearErrorOnInteraction()
        binding.actionButton.text = "VALIDAR CÓDIGO"
        binding.actionButton.setSafeOnClickListener { onActionButtonClickedHandler() }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendScreenName("Pré-venda")
    }

    override fun onDestroy() {
        // The dialog is dismissed first so it does not stay attached to a destroyed window. The
        // request is cancelled under the same tag it was sent with.
        fullscreenProgressBar?.dismiss()
        WebServices.cancelRequest(requestTag)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onActionButtonClickedHandler() {
        hideKeyboard()

        // Trimming makes a field of only spaces count as empty. For example, "  " becomes "" and
        // gets the required-field error.
        val code = binding.inputPresaleCode.text.toString().trim()
        // Any earlier error is cleared before the checks, so an old message never outlives a new
        // attempt.
        binding.presaleCodeLayout.error = null

        if (code.isEmpty()) {
            binding.presaleCodeLayout.error = getString(R.string.msg_required_field_message)
            binding.inputPresaleCode.requestFocus()
            return
        }

        validateCode(code)
    }

    /**
     * The same detail request as EventDetailActivity, with the code under "preVenda". A fixed
     * coupon goes along so the sectors that come back carry the same discounts.
     */
    private fun validateCode(code: String) {
        if (!NetworkHelper.isNetworkAvailable(this)) {
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
            return
        }

        // The dialog is stored so that onValidateCodeComplete and onDestroy can close it.
        fullscreenProgressBar = UIHelper.showCustomProgressBarDialog(this)

        val params = HashMap<String, String>()
        params["id"] = "$eventId"
        params["preVenda"] = code

        val sharedData = Ticket360.eventSharedData
        // The coupon type is used as the parameter name. A blank type is skipped so that no empty
        // key is sent.
        if (sharedData?.hasFixedCoupon == true && sharedData.couponType.isNotEmpty()) {
            params[sharedData.couponType] = sharedData.coupon
        }

        // The code that was sent travels with the reply, so acceptPreSale can still store it when
        // the server returns no code of its own.
        WebServices.postData("https://www.eventsite.example/api/v7_eventos/detalhe/", requestTag, params, null) { result ->
            onValidateCodeComplete(code, result)
        }
    }

    private fun onValidateCodeComplete(code: String, data: String?) {
        runOnUiThread {
            // The dialog is dismissed before any branch, so every outcome closes it, including
            // empty replies and parse errors.
            fullscreenProgressBar?.dismiss()

            if (data.isNullOrEmpty()) {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                return@runOnUiThread
            }

            try {
                val response = Gson().fromJson(data, EventDetailModel::class.java)
                val preVenda = response?.preVenda

                // Only an explicit true counts as valid. A missing preVenda object or a null flag
                // falls to the error branch.
                if (preVenda?.codigoValido == true) {
                    acceptPreSale(response, preVenda, code)
                } else {
                    // The error is shown on the input itself, so the user can correct the code in
                    // place. A blank server message is replaced by a default text.
                    binding.presaleCodeLayout.error = if (preVenda?.mensagem.isNullOrBlank()) "Código de pré-venda inválido." else preVenda?.mensagem
                    binding.inputPresaleCode.requestFocus()
                }
            } catch (e: Exception) {
                // A reply that cannot be parsed shows the invalid-data alert and is recorded in
                // Crashlytics.
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Only the pre-sale and the sectors it opens are taken from the reply; the event's coupon
     * state stays as EventDetailActivity set it.
     */
    private fun acceptPreSale(response: EventDetailModel, preVenda: PreVenda, code: String) {
        val sharedData = Ticket360.eventSharedData
        val current = sharedData?.eventDetailModel

        // The shared event is only written when it exists and the reply belongs to it, or when the
        // reply has no id. For example, if the current id is 42 and the reply id is 17, nothing is
        // stored, but the success dialog still appears.
        if (current != null && (response.id == null || response.id == current.id)) {
            // The server's code is kept when it sends one. Otherwise the typed code is stored, so
            // the checkout always has a code to send.
            val acceptedPreVenda = preVenda.copy(codigo = if (preVenda.codigo.isNullOrEmpty()) code else preVenda.codigo)
            // copy keeps every other field of the current event as it was. The sectors come from
            // the reply unless the reply has none.
            sharedData.eventDetailModel = current.copy(
                preVenda = acceptedPreVenda,
                setores = response.setores ?: current.setores
            )
        }

        val message = if (preVenda.mensagem.isNullOrBlank()) "Código de pré-venda validado. Selecione seus ingressos." else preVenda.mensagem

        val builder = AlertDialog.Builder(this, R.style.AppTheme_GreenDialog)
        builder.setTitle(getString(R.string.msg_default_success_title))
        builder.setMessage(message)
        // The dialog cannot be dismissed by tapping outside it, so OK is the only way out, and OK
        // always reports RESULT_OK.
        builder.setCancelable(false)
        builder.setPositiveButton("OK") { _, _ ->
            setResult(RESULT_OK)
            finish()
        }

        // The reply can arrive while the activity is closing, and showing a dialog on a finishing
        // activity is skipped.
        if (!isFinishing) {
            builder.create().show()
        }
    }
}
