/*
 * Shows one wallet withdrawal, which arrives as a JSON string in the launching intent. onCreate
 * sets the layout, binds every view field, hides the action button and applies insets to the
 * scroll view. It then hands the intent to checkForIntentData, which parses the JSON with Gson
 * into a WalletWithdrawDetailModel and passes it to setContent. setContent fills the labels, shows
 * either the PIX key row or the four bank-transfer rows, and colors the status text. onResume
 * reports the screen name to analytics each time the screen comes to the front.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Models.WalletWithdrawDetailModel
import air.com.ticket360.R

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.google.gson.Gson

class WalletWithdrawDetailActivity : BaseActivity() {

    private var scrollView: ScrollView? = null

    private var idTextView: TextView? = null

    private var dateTextView: TextView? = null

    private var cpfTextView: TextView? = null

    private var accountOwnerTextView: TextView? = null

    private var receiptMethodTextView: TextView? = null

    private var valueTextView: TextView? = null

    private var statusTextView: TextView? = null

    private var actionButton: MaterialButton? = null

    private var cpfPixContainer: LinearLayout? = null

    private var cpfPixTextView: TextView? = null

    private var codigoBancoContainer: LinearLayout? = null

    private var codigoBancoTextView: TextView? = null

    private var bancoContainer: LinearLayout? = null

    private var bancoTextView: TextView? = null

    private var agenciaContainer: LinearLayout? = null

    private var agenciaTextView: TextView? = null

    private var contaContainer: LinearLayout? = null

    private var contaTextView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so BaseActivity's onCreate already runs with
        // this content view in place.
        setContentView(R.layout.activity_wallet_withdraw_detail)

        super.onCreate(savedInstanceState)

        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Detalhe do Saque";

        scrollView = findViewById(R.id.scroll_view)

        idTextView = findViewById(R.id.label_id)
        dateTextView = findViewById(R.id.label_date)
        cpfTextView = findViewById(R.id.label_cpf)
        accountOwnerTextView = findViewById(R.id.label_account_owner)
        receiptMethodTextView = findViewById(R.id.label_receipt_method)
        valueTextView = findViewById(R.id.label_value)
        statusTextView = findViewById(R.id.label_status)
        actionButton = findViewById(R.id.action_button)
        cpfPixContainer = findViewById(R.id.cpf_pix_container)
        cpfPixTextView = findViewById(R.id.label_cpf_pix)
        codigoBancoContainer = findViewById(R.id.codigo_banco_container)
        codigoBancoTextView = findViewById(R.id.label_codigo_banco)
        bancoContainer = findViewById(R.id.banco_container)
        bancoTextView = findViewById(R.id.label_banco)
        agenciaContainer = findViewById(R.id.agencia_container)
        agenciaTextView = findViewById(R.id.label_agencia)
        contaContainer = findViewById(R.id.conta_container)
        contaTextView = findViewById(R.id.label_conta)

        // The button is hidden here, and nothing in this class makes it visible again.
        actionButton?.visibility = View.GONE

        scrollView?.applyBottomAndSideInsets()

        // This runs last because setContent writes through the view fields bound above. If it ran
        // earlier, every safe call would skip and the screen would keep the layout's default text.
        checkForIntentData(intent)
    }

    private fun checkForIntentData(intent: Intent?) {
        // If the extra is missing or empty, nothing is parsed and the labels keep their layout
        // defaults. Malformed JSON makes Gson throw, and this method does not catch that.
        if (intent?.hasExtra(WITHDRAW_DETAIL_MODEL_EXTRA) == true) {
            val walletWithdrawDetailString = intent?.getStringExtra(WITHDRAW_DETAIL_MODEL_EXTRA) ?: ""
            if (walletWithdrawDetailString.length > 0) {
                val withdrawDetailModel = Gson().fromJson<WalletWithdrawDetailModel>(walletWithdrawDetailString, WalletWithdrawDetailModel::class.java)

                setContent(withdrawDetailModel)
            }
        }
    }

    /**
     * Both payment blocks only toggle visibility when their object is present. If neither pix nor
     * transferencia is set, every row keeps its layout visibility.
     */
    private fun setContent(model: WalletWithdrawDetailModel) {
        idTextView?.text = model.id.toString()
        dateTextView?.text = model.data

        // These start empty, so a model with neither payment type shows blank CPF and owner
        // labels.
        var cpf = ""
        var accountOwner = ""

        // For PIX, the CPF label shows the PIX key (chave), not a separate CPF field.
        if (model.pix != null) {
            cpf = model.pix?.chave ?: ""
            accountOwner = model.pix?.titular ?: ""

            // Hide bank details
            this.codigoBancoContainer?.visibility = View.GONE
            this.bancoContainer?.visibility = View.GONE
            this.agenciaContainer?.visibility = View.GONE
            this.contaContainer?.visibility = View.GONE

            // Show CPF field
            this.cpfPixContainer?.visibility = View.VISIBLE
            this.cpfPixTextView?.text = cpf
        }

        // This is checked independently of the pix block. If a model carried both, this block runs
        // second, so its CPF, owner and visible rows win.
        if (model.transferencia != null) {
            cpf = model.transferencia?.cpf ?: ""
            accountOwner = model.transferencia?.titular ?: ""

            // Hide CPF field
            this.cpfPixContainer?.visibility = View.GONE

            // Show bank details
            this.codigoBancoContainer?.visibility = View.VISIBLE
            this.codigoBancoTextView?.text = model.transferencia?.codigoBanco ?: ""

            this.bancoContainer?.visibility = View.VISIBLE
            this.bancoTextView?.text = model.transferencia?.banco ?: ""

            this.agenciaContainer?.visibility = View.VISIBLE
            // Agency and its check digit are joined with a hyphen. For example, "1234" and "5"
            // give "1234-5"; a missing digit still leaves the hyphen, giving "1234-".
            this.agenciaTextView?.text = (model.transferencia?.agencia ?: "") + "-" + (model.transferencia?.agenciaDigito ?: "")

            this.contaContainer?.visibility = View.VISIBLE
            // The account number follows the same pattern, e.g. "56789" and "0" give "56789-0".
            this.contaTextView?.text = (model.transferencia?.conta ?: "") + "-" + (model.transferencia?.contaDigito ?: "")
        }

        cpfTextView?.text = cpf
        accountOwnerTextView?.text = accountOwner
        receiptMethodTextView?.text = model.formaRecebimento
        valueTextView?.text = model.valorFormatado
        statusTextView?.text = model.status

        // Lowercasing makes the match case-insensitive, so "Efetuado" turns green. A null or
        // unlisted status leaves the text color unchanged.
        when (model.status?.lowercase()) {
            "enviado" -> {
                statusTextView?.setTextColor(this.resources.getColor(R.color.colorYellow))
            }
            "pendente" -> {
                statusTextView?.setTextColor(this.resources.getColor(R.color.colorPrimary))
            }
            "efetuado" -> {
                statusTextView?.setTextColor(this.resources.getColor(R.color.colorGreen))
            }
            "recusado" -> {
                statusTextView?.setTextColor(this.resources.getColor(R.color.colorDark))
            }
            "cancelado" -> {
                statusTextView?.setTextColor(this.resources.getColor(R.color.colorRed))
            }
        }
    }

    companion object {
        /**
         * Key under which callers must put the model, already serialized to a JSON string.
         */
        const val WITHDRAW_DETAIL_MODEL_EXTRA : String = "withdraw_detail_model_extra"
    }

    override fun onResume() {
        super.onResume()

        // Google Analytics
        AnalyticsHelper.sendScreenName("Detalhe do Saque")
    }
}
