package air.com.ticket360.Activities

import air.com.ticket360.Fragments.WebViewDialogFragment
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.MoneybackGuaranteeModel
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import com.google.android.material.button.MaterialButton
import com.google.gson.GsonBuilder

/**
 * App activity to handle the "give me your money back" functionality
 */
class MoneyBackGuaranteeActivity: BaseActivity() {

    companion object {
        const val MONEYBACK_GUARANTEE_MODEL_EXTRA = "moneyback_guarantee_model_extra"
    }

    private var moneybackGuaranteeModel: MoneybackGuaranteeModel? = null
    private var moneybackGaranteeSelected: Boolean = false

    // App components
    private var moneybackInstructionsTextView: TextView? = null
    private var termsButton: MaterialButton? = null
    private var moneybackOptionOne: AppCompatRadioButton? = null
    private var moneybackOptionOneValue: TextView? = null
    private var moneybackOptionTwo: AppCompatRadioButton? = null
    private var moneybackOptionTwoValue: TextView? = null
    private var moneybackConditionTextView: TextView? = null

    // Footer components
    private var subtotalGroup: LinearLayout? = null
    private var subtotalValueTextView: TextView? = null
    private var totalTaxGroup: LinearLayout? = null
    private var totalTaxValueTextView: TextView? = null
    private var totalDiscountGroup: LinearLayout? = null
    private var totalDiscountValueTextView: TextView? = null
    private var moneybackGaranteeGroup: LinearLayout? = null
    private var moneybackGaranteeTextView: TextView? = null
    private var totalValueTextView: TextView? = null
    private var forwardButton: MaterialButton? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_money_back_guarantee)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Garantia de Reembolso"

        if(intent != null && intent.hasExtra(MONEYBACK_GUARANTEE_MODEL_EXTRA)) {
            val moneybackGuaranteeExtra = intent.getStringExtra(MONEYBACK_GUARANTEE_MODEL_EXTRA)
            // If the extra is absent, setComponents never runs and no view is bound or filled.
            moneybackGuaranteeModel = GsonBuilder().create().fromJson(moneybackGuaranteeExtra, MoneybackGuaranteeModel::class.java)

            // We have everything we need. Add the components to the screen
            setComponents()
        }
    }

    override fun onResume() {
        super.onResume()

        // If we have an event shared data object and some tickets selected
        // It really shouldn't be null at this point, but you never know
        val eventSharedData = Ticket360.eventSharedData
        // Analytics are sent only when the shared event data has at least one selected sector, so
        // a missing or empty selection sends no screen name.
        if(eventSharedData?.selectedSectors.isNullOrEmpty().not()) {
            // And just a tad of analytics...
            AnalyticsHelper.sendScreenName("Garantia de Reembolso")
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // When we go back, we must remove the "moneyback guarantee" added
        Ticket360.eventSharedData?.moneybackGuarantee = 0.0
    }

    /* ----------------------------- START INITIALIZATION RELATED METHODS ----------------------------- */

    private fun setComponents() {
        // Up top...
        moneybackInstructionsTextView = findViewById(R.id.moneyback_instructions_text)
        termsButton = findViewById(R.id.read_terms_button)

        // List of options
        moneybackOptionOne = findViewById(R.id.moneyback_option_01)
        moneybackOptionOneValue = findViewById(R.id.moneyback_option_01_value)
        moneybackOptionTwo = findViewById(R.id.moneyback_option_02)
        moneybackOptionTwoValue = findViewById(R.id.moneyback_option_02_value)
        moneybackConditionTextView = findViewById(R.id.moneyback_condition_text)

        // Top of the footer view
        subtotalGroup = findViewById(R.id.subtotal_group)
        subtotalValueTextView = findViewById(R.id.subtotal_value)
        totalTaxGroup =  findViewById(R.id.total_tax_group)
        totalTaxValueTextView = findViewById(R.id.total_tax_value)
        totalDiscountGroup =  findViewById(R.id.total_discount_group)
        totalDiscountValueTextView = findViewById(R.id.total_discount_value)
        moneybackGaranteeGroup =  findViewById(R.id.moneyback_garantee_group)
        moneybackGaranteeTextView = findViewById(R.id.moneyback_garantee_value)

        // And the total
        totalValueTextView =  findViewById(R.id.total_value)
        totalDiscountGroup?.visibility = View.GONE

        // Bottom navigation button
        forwardButton = findViewById(R.id.forward_button)
        // The button stays disabled until setFooterContent sees a checked option.
        forwardButton?.isEnabled = false
        forwardButton?.applyBottomAndSideInsets()

        // All components are set
        setContent()
        setListeners()

        // And make sure the footer reflects the current value
        setFooterContent()
    }

    private fun setContent() {
        // Start by adding the text we have for this
        // There's a nasty situation: some part of it may be null but the other
        // not. So, we do some string gimmick to make sure we don't end up with a
        // hanging '-' sign
        val titlePart = if(moneybackGuaranteeModel?.title.isNullOrEmpty()) "" else "<b>${moneybackGuaranteeModel!!.title}</b> - "
        val summaryPart = if(moneybackGuaranteeModel?.resume.isNullOrEmpty()) "" else moneybackGuaranteeModel!!.resume
        moneybackInstructionsTextView?.text = UIHelper.getSpannedHtmlString("${titlePart}${summaryPart}")

        // Do we have condition text?
        if(moneybackGuaranteeModel?.condition.isNullOrEmpty()) {
            // No. Hide the text
            moneybackConditionTextView?.visibility = View.GONE
        } else {
            // Yes, we have
            moneybackConditionTextView?.visibility = View.VISIBLE
            moneybackConditionTextView?.text = moneybackGuaranteeModel?.condition
        }

        // Options...
        if(moneybackGuaranteeModel?.options.isNullOrEmpty().not()) {
            val optionList = listOf(moneybackOptionOne, moneybackOptionTwo)
            val optionValueList = listOf(moneybackOptionOneValue, moneybackOptionTwoValue)

            // And add the options to each of the radio buttons
            moneybackGuaranteeModel?.options.orEmpty().indices.forEach { index ->
                val optionModel = moneybackGuaranteeModel?.options?.get(index)
                if(optionModel != null) {
                    // Index 0 maps to option one and index 1 to option two. There are only two
                    // buttons, so options must hold at most two entries. The stored index is what
                    // the check listeners use to find the option again.
                    optionList[index]?.tag = index

                    // Create the title + description text...
                    val titlePortion = if(optionModel.label.isNullOrEmpty()) "" else """<b>${optionModel.label}</b>"""
                    var textToUse = titlePortion

                    if(optionModel.description.isNullOrEmpty().not()) {
                        if(textToUse.isNotEmpty()) {
                            // The line break is added only when both label and description are
                            // present, so a lone description has no leading break.
                            textToUse += "<br />"
                        }

                        textToUse += optionModel.description
                    }

                    // Set the text in the option radio button...
                    optionList[index]?.text = UIHelper.getSpannedHtmlString(textToUse)

                    // And configure the value text view
                    optionValueList[index]?.text = optionModel.price?.formatForBrazilianCurrency()
                }
            }
        }
    }

    private fun setListeners() {

        // First, let's configure the radio buttons
        moneybackOptionOne?.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                // Only option one sets this flag and option two clears it. Both still store their
                // price in the shared data, but the footer adds the price to the total only while
                // this flag is true.
                moneybackGaranteeSelected = true

                // And make sure the other is unchecked
                moneybackOptionTwo?.isChecked = false

                // Get the option
                val optionModel = moneybackGuaranteeModel?.options.orEmpty()[buttonView.tag as Int]

                // And add the value to the shared structure
                Ticket360.eventSharedData?.moneybackGuarantee = optionModel.price ?: 0.0

                // And update the footer
                setFooterContent()
            }
        }
        moneybackOptionTwo?.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                moneybackGaranteeSelected = false

                // And make sure the other is unchecked
                moneybackOptionOne?.isChecked = false

                // Get the option
                val optionModel = moneybackGuaranteeModel?.options.orEmpty().getOrNull(buttonView.tag as? Int ?: -1)

                // And add the value to the shared structure
                Ticket360.eventSharedData?.moneybackGuarantee = optionModel?.price ?: 0.0

                // And update the footer
                setFooterContent()
            }
        }

        // Let's wrap up with the button actions
        termsButton?.setSafeOnClickListener {
            // Create the web view fragment...
            val webViewFragment = WebViewDialogFragment()

            // Set the text it must load
            webViewFragment.textToLoad = moneybackGuaranteeModel?.information ?: ""

            // And set the window properties
            webViewFragment.isCancelable = true
            webViewFragment.title = "Garantia de Reembolso"
            webViewFragment.show(supportFragmentManager, "terms_dialog_fragment")
        }
        forwardButton?.setSafeOnClickListener {
            // This activity is not finished, so returning here keeps the shared guarantee value
            // until back is pressed.
            startActivity(Intent(this, PaymentMethodsActivity::class.java))
        }

    }

    /**
     * This is called once at setup and again after each option is checked. Example: totalToPay
     * 100.0 and guarantee 12.5 with option one checked shows 112.5 formatted as currency.
     */
    private fun setFooterContent() {
        // Collect all the prices
        val totalValue = Ticket360.eventSharedData?.totalToPay ?: 0.0
        val subtotalValue = (Ticket360.eventSharedData?.subTotalToPay ?: 0.0).formatForBrazilianCurrency()
        val taxValue = (Ticket360.eventSharedData?.serviceToPay ?: 0.0).formatForBrazilianCurrency()
        val discountValue = (Ticket360.eventSharedData?.discount ?: 0.0)
        val discountValueText = discountValue.formatForBrazilianCurrency()
        val moneybackGarantee = Ticket360.eventSharedData?.moneybackGuarantee ?: 0.0
        val moneybackGaranteeText = moneybackGarantee.formatForBrazilianCurrency()

        // Apply the prices to the text views
        subtotalValueTextView?.text = subtotalValue
        totalTaxValueTextView?.text = taxValue

        // The discount row is shown only for a positive discount, prefixed with "- ".
        if(discountValue > 0) {
            totalDiscountGroup?.visibility = View.VISIBLE
            totalDiscountValueTextView?.text = "- $discountValueText"
        } else {
            totalDiscountGroup?.visibility = View.GONE
        }

        // Do we have a money back garantee?
        var totalToPay = totalValue
        if(moneybackGarantee > 0 && moneybackGaranteeSelected) {
            // Yes. Show it and add the value to the total
            moneybackGaranteeGroup?.visibility = View.VISIBLE
            moneybackGaranteeTextView?.text = moneybackGaranteeText
            // The guarantee is added only to the displayed total. The shared totalToPay is left
            // unchanged.
            totalToPay += moneybackGarantee

        } else {
            // No. Hide the view
            moneybackGaranteeGroup?.visibility = View.GONE

        }

        // Finally, add the total price
        val totalToPayText = totalToPay.formatForBrazilianCurrency()
        totalValueTextView?.text = totalToPayText

        // And enable the forward button if some option has been selected
        if(moneybackOptionOne?.isChecked == true || moneybackOptionTwo?.isChecked == true) {
            forwardButton?.isEnabled = true
        }
    }

}
