/*
 * Collects credit card details for either a new ticket purchase or a retry of an existing order,
 * checks them locally and posts them to the sales API. Card number entry drives most of the
 * screen: losing focus runs checkCard, which detects the brand, may ask the server for a campaign
 * discount, and then refreshes the installment list and the totals footer through
 * continueWithContentUpdate. The chosen installment, the campaign discount and the processing fee
 * are kept in fields and in the shared eventSharedData, and setFooterContent rebuilds the total
 * from them on every refresh. Submitting needs the terms switch on and validate to pass;
 * sendPaymentData then posts, and its response opens either a conclusion screen or an order detail
 * screen.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Data.MyOrdersSharedData
import air.com.ticket360.Fragments.WebViewDialogFragment
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.CreditCardValidator
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.TextEditMask
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.ValidationHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.CampaignDiscountModel
import air.com.ticket360.Models.CampaignType
import air.com.ticket360.Models.Ingresso
import air.com.ticket360.Models.MyOrdersModel
import air.com.ticket360.Models.PaymentMethodsModel
import air.com.ticket360.Models.PaymentResponseModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.Calendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen state is split between the view fields below and the process-wide eventSharedData object,
 * which holds the cart totals, the selected sectors and the installment choice that other screens
 * and analytics read afterwards.
 */
class PaymentActivity : BaseActivity() {

    /**
     * Shown while the screen is being built and hidden again by setPageContent, which runs
     * synchronously from onCreate.
     */
    var progressBar: ProgressBar? = null
    private var contentScrollView: ScrollView? = null
    private var proprietarySwitch: SwitchCompat? = null
    private var nameInputLayout: TextInputLayout? = null
    private var nameInput: TextInputEditText? = null
    private var cardNumberInputLayout: TextInputLayout? = null
    private var cardNumberInput: TextInputEditText? = null
    private var cardFlagImage: ImageView? = null
    private var cardSecurityCodeInputLayout: TextInputLayout? = null
    private var cardSecurityCodeInput: TextInputEditText? = null
    private var expirationDateMonthSpinner: AppCompatAutoCompleteTextView? = null
    private var expirationDateMonthAutofill: EditText? = null
    private var expirationDateYearSpinner: AppCompatAutoCompleteTextView? = null
    private var expirationDateMonthSpinnerLayout: TextInputLayout? = null
    private var expirationDateYearSpinnerLayout: TextInputLayout? = null
    private var plotsSpinnerLayout: TextInputLayout? = null
    private var plotsSpinner: AutoCompleteTextView? = null
    private var termsSwitch: SwitchCompat? = null
    private var termsButton: ImageButton? = null
    private var actionButton: MaterialButton? = null
    private var paymentMethodsModel: PaymentMethodsModel? = null
    private var retryPaymentOrderModel: MyOrdersModel.Pedido? = null
    private var subtotalValueTextView: TextView? = null
    private var totalTaxValueTextView: TextView? = null
    private var totalValueTextView: TextView? = null
    private var subtotalGroup: LinearLayout? = null
    private var totalTaxGroup: LinearLayout? = null
    private var moneybackGaranteeGroup: LinearLayout? = null
    private var moneybackGaranteeTextView: TextView? = null
    private var processingTaxGroup: LinearLayout? = null
    private var processingTaxLabelTextView: TextView? = null
    private var processingTaxValueTextView: TextView? = null
    private var processingTaxButton: ImageButton? = null
    private var totalDiscountGroup: LinearLayout? = null
    private var totalDiscountValueTextView: TextView? = null
    /**
     * Brands the event accepts, filled by handleIntent from the payment methods extra or from the
     * retry order extra; while it is null, every brand lookup below finds nothing.
     */
    private var creditCardFlags: List<PaymentMethodsModel.Evento.Card.Bandeira>? = null
    /**
     * Brand type string produced by CreditCardValidator, or the UNKNOWN type; it is compared
     * against brand ids lowercased with the default locale.
     */
    private var selectedCardFlag: String? = null
    /**
     * Brand model matched from creditCardFlags; its id is what the payment payload sends as the
     * card "id".
     */
    private var selectedCardFlagModel: PaymentMethodsModel.Evento.Card.Bandeira? = null
    /**
     * Expiration month and year as plain text, for example "01" and "2027", set either by the
     * dropdowns or by the autofill watcher and sent as they are.
     */
    private var selectedCardExpirationMonth = ""
    private var selectedCardExpirationYear = ""
    private var selectedCardExpirationMonthIndex = 0
    private var selectedCardExpirationYearIndex = 0
    /**
     * Null means no installment is chosen; validate rejects the form in that state, and
     * setPlotsSpinnerDefaultValue resets it to null.
     */
    private var selectedPlot: PaymentMethodsModel.Evento.Card.Bandeira.Parcela? = null
    /**
     * Fee attached to the chosen installment; when it is non-null the footer shows it and adds it
     * to the total.
     */
    private var processingTaxModel: PaymentMethodsModel.Evento.Taxa? = null
    /**
     * A non-null value switches getFlagData to the campaign's own card data and makes
     * setFooterContent apply the campaign discount.
     */
    private var campaignDiscountModel: CampaignDiscountModel? = null
    /**
     * Set by checkForDiscount to the Bin or Flag campaign value and sent as "campanha" only when a
     * discount model was also received.
     */
    private var campaignType: Int? = null
    /**
     * One dialog slot shared by the discount check and the payment request; each response handler
     * dismisses whatever dialog is stored here.
     */
    private var fullscreenProgressBar: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before BaseActivity's onCreate runs, so the views already exist by
        // then; every findViewById below depends on this order.
        setContentView(R.layout.activity_payment)

        super.onCreate(savedInstanceState)

        //Toolbar setup
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Pagamento"

        //UI elements binding
        progressBar = findViewById(R.id.content_progress_bar)
        contentScrollView = findViewById(R.id.content_scroll_view)
        proprietarySwitch = findViewById(R.id.proprietary_switch)
        nameInputLayout = findViewById(R.id.input_name_layout)
        nameInput = findViewById(R.id.input_name)
        cardNumberInputLayout = findViewById(R.id.input_card_number_layout)
        cardNumberInput = findViewById(R.id.input_card_number)
        cardFlagImage = findViewById(R.id.card_flag_image)
        cardSecurityCodeInputLayout = findViewById(R.id.input_card_security_code_layout)
        cardSecurityCodeInput = findViewById(R.id.input_card_security_code)
        expirationDateMonthSpinner = findViewById(R.id.expiration_date_month_spinner)
        expirationDateMonthAutofill = findViewById(R.id.expiration_date_month_autofill)
        expirationDateYearSpinner = findViewById(R.id.expiration_date_year_spinner)
        expirationDateMonthSpinnerLayout = findViewById(R.id.expiration_date_month_spinner_layout)
        expirationDateYearSpinnerLayout = findViewById(R.id.expiration_date_year_spinner_layout)
        plotsSpinnerLayout = findViewById(R.id.plots_spinner_layout)
        plotsSpinner = findViewById(R.id.plots_spinner)
        termsSwitch = findViewById(R.id.terms_switch)
        termsButton = findViewById(R.id.terms_button)
        actionButton = findViewById(R.id.action_button)
        // Stays disabled until the terms switch is turned on; see the checked-change listener in
        // setListeners.
        actionButton?.isEnabled = false
        actionButton?.applyBottomAndSideInsets()
        subtotalGroup = findViewById(R.id.subtotal_group)
        subtotalValueTextView = findViewById(R.id.subtotal_value)
        totalTaxGroup = findViewById(R.id.total_tax_group)
        totalTaxValueTextView = findViewById(R.id.total_tax_value)
        moneybackGaranteeGroup = findViewById(R.id.moneyback_garantee_group)
        moneybackGaranteeTextView = findViewById(R.id.moneyback_garantee_value)
        processingTaxGroup = findViewById(R.id.processing_tax_group)
        processingTaxLabelTextView = findViewById(R.id.processing_tax_label)
        processingTaxValueTextView = findViewById(R.id.processing_tax_value)
        processingTaxButton = findViewById(R.id.processing_tax_button)
        totalDiscountGroup = findViewById(R.id.total_discount_group)
        totalDiscountValueTextView = findViewById(R.id.total_discount_value)
        totalDiscountGroup?.visibility = View.GONE

        // Loading state; setPageContent flips it back to the content view right away.
        progressBar?.visibility = View.VISIBLE
        contentScrollView?.visibility = View.GONE

        nameInput?.clearErrorOnInteraction()
        cardNumberInput?.clearErrorOnInteraction()
        cardSecurityCodeInput?.clearErrorOnInteraction()
        expirationDateMonthSpinner?.clearErrorOnInteraction()
        expirationDateYearSpinner?.clearErrorOnInteraction()
        plotsSpinner?.clearErrorOnInteraction()

        // Starts the installment dropdown empty and disabled, and stores one installment with a
        // value of 0.0 in the shared data until a card is checked.
        setPlotsSpinnerDefaultValue()

        setPageContent()

        setListeners()

        // Only a purchase in progress loads its extras here; a retry of an existing order has no
        // selected sectors and is loaded in onResume instead.
        if (Ticket360.eventSharedData?.selectedSectors?.isNotEmpty() == true) {
            handleIntent()
        }

    }

    /**
     * Routes on every resume: a purchase in progress stays as it is, a retry reloads its extras,
     * and anything else leaves the screen.
     */
    override fun onResume() {
        super.onResume()

        AnalyticsHelper.sendScreenName("Eventora - Carrinho - Fechamento")

        if (Ticket360.eventSharedData?.selectedSectors?.isNotEmpty() == true) {

            return

        } else if (intent != null && intent.hasExtra("retry_payment_order_model_extra")) {

            // Because this runs on each resume, the retry order and its brand list are parsed
            // again each time the screen comes back to the foreground.
            handleIntent()

            return

        }

        // Reached when there is neither a cart nor a retry extra; the shared event data is cleared
        // and the app restarts at MainActivity with the back stack wiped.
        Ticket360.eventSharedData?.reset()
        val intent = Intent(this@PaymentActivity, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()

    }

    /**
     * The payment methods extra wins over the retry extra when both are present; each branch fills
     * creditCardFlags, with an empty list when the JSON has no brands.
     */
    private fun handleIntent() {
        if (intent != null && intent.hasExtra("payment_methods_model_extra")) {
            val paymentMethodsModelString = intent.getStringExtra("payment_methods_model_extra")
            paymentMethodsModel = GsonBuilder().create().fromJson(paymentMethodsModelString, PaymentMethodsModel::class.java)
            if (paymentMethodsModel != null) {
                creditCardFlags = paymentMethodsModel?.evento?.card?.bandeiras ?: listOf()
            } else {
                // The screen stays open with an alert, so the user cannot get an installment list
                // because creditCardFlags stays null.
                UIHelper.showMessageAlert(this@PaymentActivity, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
            }
        } else if (intent != null && intent.hasExtra("retry_payment_order_model_extra")) {
            val retryPaymentOrderModelString = intent.getStringExtra("retry_payment_order_model_extra")
            retryPaymentOrderModel = GsonBuilder().create().fromJson(retryPaymentOrderModelString, MyOrdersModel.Pedido::class.java)
            if (retryPaymentOrderModel != null) {
                creditCardFlags = retryPaymentOrderModel?.pagamento?.cartao?.bandeiras ?: listOf()
            } else {
                // A retry extra that parses to null closes the screen without any message.
                finish()
            }
        } else {
            UIHelper.showMessageAlert(this@PaymentActivity, getString(R.string.msg_default_attention_title), getString(R.string.msg_server_invalid_data))
        }
    }

    private fun setPageContent() {
        termsButton?.setColorFilter(Color.parseColor("#FF6D00"))
        processingTaxButton?.setColorFilter(Color.parseColor("#FF6D00"))
        cardFlagImage?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_payment_grey_24dp))

        // The month choices come from a string array resource; a picked item is stored as its
        // text, not as a number.
        val expirationMonthAdapter = ArrayAdapter(this, R.layout.spinner_list_item, resources.getStringArray(R.array.months_list_numbers))
        expirationDateMonthSpinner?.setAdapter(expirationMonthAdapter)

        //Generate the year list from the current year up to 11 years ahead
        val years = ArrayList<String>()
        val cYear = Calendar.getInstance().get(Calendar.YEAR)
        // The range is inclusive, so with a current year of 2030 the list runs from 2030 to 2041,
        // which is twelve entries.
        val cYearPlus10 = cYear + 11

        for (i in cYear..cYearPlus10) {
            years.add(Integer.toString(i))
        }

        val expirationYearAdapter = ArrayAdapter(this, R.layout.spinner_list_item, years)
        expirationDateYearSpinner?.setAdapter(expirationYearAdapter)

        progressBar?.visibility = View.GONE
        contentScrollView?.visibility = View.VISIBLE

        //Footer content
        totalValueTextView = findViewById(R.id.total_value)

        // Before any card is entered the footer shows only the shared cart totals, because
        // campaignDiscountModel and processingTaxModel are still null.
        setFooterContent()
    }

    /**
     * Re-evaluates the entered card from scratch: it clears campaign and fee state, resets the
     * installments, detects the brand and then either refreshes the screen or asks for a campaign
     * discount whose response refreshes it.
     */
    private fun checkCard() {
        // Cleared first so a discount or fee tied to a previous card cannot carry over to a new
        // one.
        campaignType = null
        campaignDiscountModel = null
        processingTaxModel = null

        setPlotsSpinnerDefaultValue()

        // Removes the spaces inserted by the input mask, so "4111 1111 1111 1111 " becomes 16 bare
        // digits for the Luhn check.
        var cleanedCreditCardNumber = cardNumberInput?.text.toString().replace("\\s".toRegex(), "")

        if (CreditCardValidator.luhnTest(cleanedCreditCardNumber)) {

            cleanedCreditCardNumber = cleanedCreditCardNumber.replace("[.\\s]".toRegex(), "")
            selectedCardFlag = CreditCardValidator.getCardBrand(cleanedCreditCardNumber)

            if (selectedCardFlag == CreditCardValidator.BrandName.UNKNOWN.type) {
                cardNumberInputLayout?.error = getString(R.string.payment_invalid_card_message)
            } else {
                // Finds the accepted brand whose id matches the detected type; the result is null
                // when the event does not offer that brand.
                selectedCardFlagModel = creditCardFlags?.firstOrNull { it?.id?.lowercase(Locale.getDefault()) == selectedCardFlag }
            }
        } else {
            cardNumberInputLayout?.error = getString(R.string.payment_invalid_card_message)
            selectedCardFlag = CreditCardValidator.BrandName.UNKNOWN.type
        }

        // Stored in the shared data so sendAnalyticsData can report the brand after the payment
        // succeeds.
        Ticket360.eventSharedData?.selectedCardFlag = selectedCardFlag ?: ""

        //Set the correct brand image
        showCardBrandImage()

        if (selectedCardFlag == CreditCardValidator.BrandName.UNKNOWN.type) {

            continueWithContentUpdate()

        } else {

            val coupon = Ticket360.eventSharedData?.couponType
            // When a coupon is in use no campaign check is made; the coupon is sent later with the
            // payment instead.
            if (coupon?.isNotEmpty() == true) {

                continueWithContentUpdate()

            } else {

                //Check if the campaign is Bin
                if (Ticket360.eventSharedData?.eventDetailModel?.campanha?.tipo?.contains(CampaignType.Bin.value) == true) {

                    // The whole entered number is passed on and sent to the server as "bin"; the
                    // check here does not cut it down to a prefix.
                    val cleanedBinNumber = cardNumberInput?.text.toString().replace("\\s".toRegex(), "")
                    checkForDiscount(selectedCardFlagModel?.id, cleanedBinNumber)

                }
                //Check if the campaign is Flag
                else if (Ticket360.eventSharedData?.eventDetailModel?.campanha?.tipo?.contains(CampaignType.Flag.value) == true) {

                    val flagList: List<String?> = Ticket360.eventSharedData?.eventDetailModel?.campanha?.bandeiras ?: listOf()
                    // A flag campaign applies only when the detected brand id is in the campaign's
                    // brand list; other brands go straight to the refresh.
                    if (flagList.contains(selectedCardFlagModel?.id)) {

                        checkForDiscount(selectedCardFlagModel?.id)

                    } else {

                        continueWithContentUpdate()

                    }

                } else {

                    continueWithContentUpdate()

                }
            }

        }
    }

    /**
     * Common ending for every path of the card check: rebuilds the installment list for the
     * current brand and then recomputes the totals.
     */
    private fun continueWithContentUpdate() {
        setPlotsSpinner()
        setFooterContent()
    }

    private fun setListeners() {
        //Clear alerts interaction
        expirationDateMonthSpinner?.clearErrorOnInteraction()
        expirationDateYearSpinner?.clearErrorOnInteraction()

        //Credit card input formatter handling
        val cardTextWatcher: TextWatcher = object : TextWatcher {

            var isPastedData = false
            var nPasses = 0

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // An insertion of more than 15 characters at the start that replaces nothing, such
                // as pasting a full 16 digit number into the empty field.
                if (start == 0 && count == 0 && after > 15) {
                    isPastedData = true
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // nPasses counts afterTextChanged calls; the paste flag is consumed only once at
                // least one earlier call was counted, and then both values reset.
                if (isPastedData && nPasses > 0) {
                    isPastedData = false
                    nPasses = 0

                    this@PaymentActivity.hideKeyboard()
                    // Clearing focus fires the focus listener below, which runs checkCard on the
                    // pasted number.
                    cardNumberInput?.clearFocus()
                } else {
                    nPasses++
                }

            }

        }

        //Credit card input formatter
        cardNumberInput?.addTextChangedListener(cardTextWatcher)
        // The mask pattern ends in a space, so the stored text can carry trailing spaces; every
        // place that reads the number strips whitespace first.
        cardNumberInput?.addTextChangedListener(TextEditMask.mask("#### #### #### #### ", cardNumberInput))
        cardNumberInput?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                this@PaymentActivity.hideKeyboard()
                cardNumberInput?.clearFocus()
                true
            } else {
                false
            }
        }
        // Leaving the card field is the only trigger for brand detection, discount lookup and
        // installment refresh.
        cardNumberInput?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {

                if (!cardNumberInput?.text.isNullOrBlank()) {

                    checkCard()

                } else {

                    // An emptied field resets brand, discount and fee; continueWithContentUpdate
                    // then finds a zero length and disables the installment dropdown.
                    selectedCardFlag = CreditCardValidator.BrandName.UNKNOWN.type
                    campaignDiscountModel = null
                    processingTaxModel = null

                    //Set the correct brand image
                    showCardBrandImage()

                    continueWithContentUpdate()

                }

            }

        }

        //Card expiration date autofill
        val cardExpirationDateAutofillTextWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Splits autofilled dates on "/": "1/27" gives month "01" and year "2027", while
            // "12/2027" keeps both parts as they are. Any other shape is ignored.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                val array = s.split("/")

                if (array.size == 2) {

                    var month = array[0]
                    if (month.length == 1) {
                        month = "0$month"
                    }

                    var year = array[1]
                    if (year.length == 2) {
                        year = "20$year"
                    }

                    // Passing false keeps the dropdowns from filtering; the fields are set
                    // directly because setText does not fire the item click listeners below.
                    expirationDateMonthSpinner?.setText(month, false)
                    expirationDateYearSpinner?.setText(year, false)
                    selectedCardExpirationMonth = month
                    selectedCardExpirationYear = year

                }

            }

            override fun afterTextChanged(s: Editable) {}
        }
        expirationDateMonthAutofill?.addTextChangedListener(cardExpirationDateAutofillTextWatcher)

        // Done on the security code moves focus to the name field rather than closing input.
        cardSecurityCodeInput?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                this@PaymentActivity.hideKeyboard()
                nameInput?.requestFocus()
                true
            } else {
                false
            }
        }

        // Opens the terms of use in an in-app web view dialog that can be dismissed and allows
        // external links.
        termsButton?.setSafeOnClickListener {

            val dialogFragment = WebViewDialogFragment()
            dialogFragment.urlToLoad = WebServices.apiUrl("https://www.eventora.example/api/v4_main/termos-de-uso")
            dialogFragment.isCancelable = true
            dialogFragment.title = "Termos de Uso"
            dialogFragment.disableExternalLinks = false
            dialogFragment.show(supportFragmentManager, "terms_dialog_fragment")

        }

        // The picked month is kept as text; an expired date only raises a toast here and is
        // checked again in validate.
        expirationDateMonthSpinner?.setOnItemClickListener { parent, _, position, _ ->

            selectedCardExpirationMonth = parent.getItemAtPosition(position).toString()
            selectedCardExpirationMonthIndex = position

            expirationDateMonthSpinner?.error = null

            // isValidCreditCardDate also clears the month and year error states as a side effect.
            if (!isValidCreditCardDate()) {

                showToastMessage("Cartão de crédito expirado")

            }

        }

        expirationDateYearSpinner?.setOnItemClickListener { parent, _, position, _ ->

            selectedCardExpirationYear = parent.getItemAtPosition(position).toString()
            selectedCardExpirationYearIndex = position

            expirationDateYearSpinner?.error = null

            if (!isValidCreditCardDate()) {

                showToastMessage("Cartão de crédito expirado")

            }

        }

        // The end icon opens the dropdown and, when nothing is chosen yet, preselects the default
        // installment so the list shows unfiltered.
        plotsSpinnerLayout?.setEndIconOnClickListener {

            this@PaymentActivity.hideKeyboard()
            plotsSpinner?.showDropDown()
            if (selectedPlot == null) {
                selectDefaultPlot()
            }

        }
        plotsSpinner?.setSafeOnClickListener {
            this@PaymentActivity.hideKeyboard()
            if (selectedPlot == null) {
                selectDefaultPlot()
            }
        }
        // The position indexes the parcelas list of getFlagData, the same list setPlotsSpinner
        // handed to the adapter, as long as the brand and campaign data have not changed since.
        plotsSpinner?.setOnItemClickListener { _, _, position, _ ->
            val flagData = getFlagData()

            selectedPlot = flagData?.parcelas?.get(position)
            processingTaxModel = selectedPlot?.taxas

            // The installment count and the value of each installment are mirrored into the shared
            // data; sendAnalyticsData multiplies them to get the purchase total.
            Ticket360.eventSharedData?.nSelectedInstallments = selectedPlot?.parcela ?: 0
            Ticket360.eventSharedData?.selectedInstallmentsValue = selectedPlot?.valor ?: 0.0

            setFooterContent()
        }

        // The pay button is enabled only while the terms switch is on; turning it off disables the
        // button again.
        termsSwitch?.setOnCheckedChangeListener { _, isChecked ->
            actionButton?.isEnabled = isChecked
        }

        // Validation runs first, and its first failing check stops the payment.
        actionButton?.setSafeOnClickListener {

            if (validate()) {
                sendPaymentData()
            }

        }
    }

    /**
     * Chooses the server's default installment count, or 1 when it has none. For example, with
     * parcelas for 1 to 6 installments and a default of 3 the index is 2; when no entry matches,
     * index 0 is used.
     */
    private fun selectDefaultPlot() {
        val flagData = getFlagData()
        if (flagData != null) {
            val parcelas = flagData.parcelas ?: listOf()
            val parcelaPadrao = flagData.parcelaPadrao ?: 1
            val item = parcelas.firstOrNull { parcela -> parcela?.parcela == parcelaPadrao }
            val index = item?.let { parcelas.indexOf(it) } ?: 0

            //Set text to be unfiltered when showDropDown is called
            plotsSpinner?.setText(plotsSpinner?.adapter?.getItem(index).toString(), false)

            //Set default selected item
            selectedPlot = plotsSpinner?.adapter?.getItem(index) as PaymentMethodsModel.Evento.Card.Bandeira.Parcela?
            processingTaxModel = selectedPlot?.taxas

            // Like an item click, this updates the shared installment data and the footer, so the
            // default choice counts as a real selection.
            Ticket360.eventSharedData?.nSelectedInstallments = selectedPlot?.parcela ?: 0
            Ticket360.eventSharedData?.selectedInstallmentsValue = selectedPlot?.valor ?: 0.0

            setFooterContent()
        }
    }

    /**
     * Only the brand types listed here change the icon; any other value leaves the current image
     * in place.
     */
    private fun showCardBrandImage() {
        when (selectedCardFlag) {
            CreditCardValidator.BrandName.AMEX.type -> {

                cardFlagImage?.setImageResource(R.drawable.card_amex)

            }
            CreditCardValidator.BrandName.ELO.type -> {

                cardFlagImage?.setImageResource(R.drawable.card_elo)

            }
            CreditCardValidator.BrandName.MASTERCARD.type -> {

                cardFlagImage?.setImageResource(R.drawable.card_mastercard)

            }
            CreditCardValidator.BrandName.HIPER.type -> {

                cardFlagImage?.setImageResource(R.drawable.card_hiper)

            }
            CreditCardValidator.BrandName.VISA.type -> {

                cardFlagImage?.setImageResource(R.drawable.card_visa)

            }
            CreditCardValidator.BrandName.UNKNOWN.type -> {

                cardFlagImage?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_payment_grey_24dp))

            }
        }

    }

    /**
     * The length includes the mask spaces, so it is zero only for an empty field; a brand found in
     * getFlagData then fills and enables the dropdown.
     */
    private fun setPlotsSpinner() {
        val cleanedCreditCardNumberLength = cardNumberInput?.text?.length ?: 0

        val flagData = getFlagData()

        if (flagData != null && cleanedCreditCardNumberLength != 0) {

            val parcelas = flagData.parcelas ?: listOf()
            // ArrayAdapter shows each Parcela through its toString.
            val plotsSpinnerAdapter = ArrayAdapter(this, R.layout.spinner_list_item, parcelas)
            plotsSpinner?.setAdapter(plotsSpinnerAdapter)

            plotsSpinnerLayout?.isEnabled = true
            plotsSpinner?.isEnabled = true
            plotsSpinner?.isFocusableInTouchMode = true

        } else {

            //Inicialização padrão
            setPlotsSpinnerDefaultValue()

        }
    }

    /**
     * Empties and disables the dropdown and clears the choice, so validate fails until a new
     * installment is picked for a checked card.
     */
    private fun setPlotsSpinnerDefaultValue() {
        val plotsSpinnerAdapter = ArrayAdapter(this, R.layout.spinner_list_item, mutableListOf<PaymentMethodsModel.Evento.Card.Bandeira.Parcela>())
        plotsSpinner?.setAdapter(plotsSpinnerAdapter)

        plotsSpinnerLayout?.isEnabled = false
        plotsSpinner?.isEnabled = false
        plotsSpinner?.isFocusableInTouchMode = false
        plotsSpinner?.setText("", false)
        selectedPlot = null
        Ticket360.eventSharedData?.nSelectedInstallments = 1
        Ticket360.eventSharedData?.selectedInstallmentsValue = 0.0
    }

    /**
     * Rejects only a date in the current year whose month is already past; years are not compared
     * beyond equality, and an empty month or year passes.
     */
    private fun isValidCreditCardDate(): Boolean {

        expirationDateMonthSpinnerLayout?.error = null
        expirationDateMonthSpinnerLayout?.isErrorEnabled = false
        expirationDateYearSpinnerLayout?.error = null
        expirationDateYearSpinnerLayout?.isErrorEnabled = false
        expirationDateYearSpinner?.error = null

        val cYear = Calendar.getInstance().get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so one is added. In May cMonth is 5, and a selection of
        // "04" in the current year becomes 4 after the leading zero is removed and returns false.
        val cMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

        //Checking year
        if (selectedCardExpirationYear.isNotEmpty() && selectedCardExpirationYear.toInt() == cYear) {

            if (selectedCardExpirationMonth.isNotEmpty() && ValidationHelper.removeLeadingZeros(selectedCardExpirationMonth).toInt() < cMonth) {

                return false
            }
        }

        return true
    }

    /**
     * Clears every error first, then checks card, month, year, security code, name, installment
     * and expiry in that order; only the first failure is shown, and true means the payment can be
     * sent.
     */
    private fun validate(): Boolean {

        nameInputLayout?.error = null
        nameInputLayout?.isErrorEnabled = false
        cardNumberInputLayout?.error = null
        cardNumberInputLayout?.isErrorEnabled = false
        cardSecurityCodeInputLayout?.error = null
        cardSecurityCodeInputLayout?.isErrorEnabled = false
        expirationDateMonthSpinnerLayout?.error = null
        expirationDateMonthSpinnerLayout?.isErrorEnabled = false
        expirationDateYearSpinnerLayout?.error = null
        expirationDateYearSpinnerLayout?.isErrorEnabled = false
        plotsSpinnerLayout?.error = null
        plotsSpinnerLayout?.isErrorEnabled = false

        // The card must be non-blank and have a known brand; a brand string that was never set
        // also fails here.
        if (!cardNumberInput?.text.isNullOrBlank() && selectedCardFlag != CreditCardValidator.BrandName.UNKNOWN.type && selectedCardFlag?.isNotEmpty() == true) {

            if (selectedCardExpirationMonth.isNotBlank()) {

                if (selectedCardExpirationYear.isNotBlank()) {

                    if (!cardSecurityCodeInput?.text.isNullOrBlank()) {

                        if (!nameInput?.text.isNullOrBlank()) {

                            if (selectedPlot != null) {

                                if (isValidCreditCardDate()) {

                                    return true

                                } else {

                                    showToastMessage("Cartão de crédito expirado")

                                }

                            } else {

                                plotsSpinnerLayout?.error = getString(R.string.payment_plots_error_message)

                            }

                        } else {

                            nameInputLayout?.error = getString(R.string.payment_name_error_message)

                        }

                    } else {

                        // This error goes on the EditText itself, while the name, installment and
                        // card errors go on their TextInputLayout.
                        cardSecurityCodeInput?.error = getString(R.string.payment_security_code_error_message)

                    }

                } else {

                    expirationDateYearSpinner?.error = getString(R.string.payment_year_error_message)

                }

            } else {

                expirationDateMonthSpinner?.error = getString(R.string.payment_month_error_message)

            }

        } else {

            // Tells an empty field apart from a number whose brand is unknown or failed the Luhn
            // check.
            if (cardNumberInput?.text.isNullOrBlank()) {

                cardNumberInputLayout?.error = getString(R.string.payment_card_number_error_message)

            } else {

                cardNumberInputLayout?.error = getString(R.string.payment_invalid_card_message)

            }

        }

        return false
    }

    private fun showToastMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Rebuilds the totals from the shared cart values. For example, a total of 100.0 with a
     * service tax of 10.0 and a campaign giving desconto 5.0 and taxaServico 4.0 yields a discount
     * of 11.0 and 89.0; adding a guarantee of 3.0 and a fee of 2.0 shows 94.0.
     */
    private fun setFooterContent() {
        var totalToPay = Ticket360.eventSharedData?.totalToPay ?: 0.0
        val subTotalToPay = Ticket360.eventSharedData?.subTotalToPay ?: 0.0
        val totalTax = Ticket360.eventSharedData?.serviceToPay ?: 0.0
        var totalDiscount = Ticket360.eventSharedData?.discount ?: 0.0
        var moneybackGaranteeValue = Ticket360.eventSharedData?.moneybackGuarantee ?: 0.0

        if (campaignDiscountModel != null) {

            val newDiscountValue = campaignDiscountModel?.desconto ?: 0.0
            // With a campaign, the guarantee amount comes from the campaign response and replaces
            // the shared value, even when the campaign returns none.
            moneybackGaranteeValue = campaignDiscountModel?.garantia ?: 0.0
            val campaignTaxValue = campaignDiscountModel?.taxaServico ?: 0.0
            // The campaign discount also covers the gap between the normal service tax and the
            // campaign's tax, and the sum is taken off the total.
            totalDiscount = newDiscountValue + (totalTax - campaignTaxValue)
            totalToPay -= totalDiscount

        }

        val subtotalFormatted = formatForBrazilianCurrency(subTotalToPay)
        val totalTaxFormatted = formatForBrazilianCurrency(totalTax)
        val totalDiscountFormatted = formatForBrazilianCurrency(totalDiscount)
        val moneybackGaranteeFormatted = formatForBrazilianCurrency(moneybackGaranteeValue)

        subtotalValueTextView?.text = subtotalFormatted
        totalTaxValueTextView?.text = totalTaxFormatted

        // The discount row appears only for a positive amount and is shown with a leading minus
        // sign.
        if (totalDiscount > 0) {
            totalDiscountGroup?.visibility = View.VISIBLE
            totalDiscountValueTextView?.text = "- $totalDiscountFormatted"
        } else {
            totalDiscountGroup?.visibility = View.GONE
        }

        if (moneybackGaranteeValue > 0) {
            moneybackGaranteeGroup?.visibility = View.VISIBLE
            moneybackGaranteeTextView?.text = moneybackGaranteeFormatted

            // The guarantee is added after the discount is taken off, and it is never reduced by
            // it.
            totalToPay += moneybackGaranteeValue
        } else {
            moneybackGaranteeGroup?.visibility = View.GONE
        }

        if (processingTaxModel != null) {

            val processingTaxValue = processingTaxModel?.valor ?: 0.0
            val processingTaxValueFormatted = formatForBrazilianCurrency(processingTaxValue)

            processingTaxGroup?.visibility = View.VISIBLE
            processingTaxLabelTextView?.text = processingTaxModel?.label ?: ""
            processingTaxValueTextView?.text = processingTaxValueFormatted

            totalToPay += processingTaxValue

            // The listener is registered again on each refresh and reads processingTaxModel only
            // when clicked, so it shows the current fee's label and description.
            processingTaxButton?.setSafeOnClickListener {

                val title = processingTaxModel?.label ?: ""
                val spannedMessage = HtmlCompat.fromHtml(processingTaxModel?.descricao ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

                //Create the dialog
                val dialogBuilder = AlertDialog.Builder(this)
                dialogBuilder.setTitle(title)
                dialogBuilder.setMessage(spannedMessage)
                dialogBuilder.setCancelable(true)

                //Set the neutral button
                dialogBuilder.setNeutralButton("OK") { _, _ ->
                }

                //Show the dialog
                val dialog = dialogBuilder.create()
                dialog.show()

                // The message view exists only after show(), so links in the HTML description are
                // made clickable after the dialog is displayed.
                val textView = dialog.findViewById<View>(android.R.id.message) as TextView
                textView.movementMethod = LinkMovementMethod.getInstance()

            }

        } else {
            processingTaxGroup?.visibility = View.GONE
        }

        val totalToPayFormatted = formatForBrazilianCurrency(totalToPay)
        totalValueTextView?.text = totalToPayFormatted
    }

    /**
     * With a campaign response, the card data, including its installment list, comes from the
     * campaign; otherwise it is the accepted brand matching selectedCardFlag.
     */
    private fun getFlagData(): PaymentMethodsModel.Evento.Card.Bandeira? {
        return if (campaignDiscountModel != null) campaignDiscountModel?.cartao else creditCardFlags?.firstOrNull { it?.id?.lowercase(Locale.getDefault()) == selectedCardFlag }
    }

    // ************************************* CHECK FOR CAMPAIGN DISCOUNT  ***********************************************

    private fun checkForDiscount(selectedCardFlag: String?, cardNumber: String? = null) {
        // Asks the server whether the card qualifies for the event's campaign; without a network
        // it skips the request and refreshes the screen right away.
        if (NetworkHelper.isNetworkAvailable(this)) {

            fullscreenProgressBar = UIHelper.showCustomProgressBarDialog(this)

            val selectedTickets = mutableListOf<Ingresso>()

            val selectedSectors = Ticket360.eventSharedData?.selectedSectors ?: listOf()
            for (sector in selectedSectors) {

                val selectedSectorTickets = sector.ingressosSelecionados ?: mutableListOf()
                for (ticket in selectedSectorTickets) {

                    selectedTickets.add(ticket)

                }

            }

            // Groups the selected tickets per id
            val jsonArray = JSONArray()
            // A LinkedHashMap keeps the first-seen order of ticket ids. Tickets with ids 7, 7 and
            // 9 become two entries: id 7 with quantidade 2 and id 9 with quantidade 1.
            val map: MutableMap<Int?, MutableList<Ingresso>> = LinkedHashMap()
            for (ticket in selectedTickets) {
                map.getOrPut(ticket.id) { mutableListOf() }.add(ticket)
            }

            //Creates a json object as needed by the end point
            for ((key, value) in map) {
                val jsonObjectIngresso = JSONObject()
                jsonObjectIngresso.put("id", key)
                jsonObjectIngresso.put("quantidade", value.size)
                // Discount and document are taken from the first ticket of each group only.
                jsonObjectIngresso.put("discount", value[0].desconto)
                jsonObjectIngresso.put("documento", value[0].document)
                jsonArray.put(jsonObjectIngresso)
            }

            // Only an amount above 0.0 counts as selected; a null guarantee (no shared data) sends
            // "0".
            val isMoneybackGaranteeSelected = if ((Ticket360.eventSharedData?.moneybackGuarantee ?: 0.0) > 0.0) 1 else 0

            //Create the map that will hold the data
            val data: MutableMap<String, String?> = HashMap()
            // When a card number is given, the bin endpoint replaces the brand endpoint; the brand
            // value is still sent along.
            var endPoint = ""
            if (selectedCardFlag?.isNotEmpty() == true) {
                data["bandeira"] = selectedCardFlag
                endPoint = "https://www.eventora.example/api/v10_vendas_campanhas/bandeiras"
            }
            if (cardNumber?.isNotEmpty() == true) {
                data["bin"] = cardNumber
                endPoint = "https://www.eventora.example/api/v10_vendas_campanhas/cartao"
            }

            // The Bin type needs both the brand and the number; a call with the brand only counts
            // as a Flag campaign.
            campaignType = if (!selectedCardFlag.isNullOrEmpty() && !cardNumber.isNullOrEmpty()) {
                CampaignType.Bin.value
            } else {
                CampaignType.Flag.value
            }

            data["ingressos"] = jsonArray.toString()
            data["garantia"] = isMoneybackGaranteeSelected.toString()

            // The callback arrives with the raw response body and runs
            // onSendCampaignDiscountCheckRequestComplete.
            WebServices.postData(endPoint, "PaymentActivityTag", data, null, ::onSendCampaignDiscountCheckRequestComplete)

        } else {

            continueWithContentUpdate()

        }

    }

    /**
     * Work is posted with runOnUiThread because it touches views and the dialog; it dismisses the
     * progress dialog, keeps any parsed discount and always refreshes the screen.
     */
    internal fun onSendCampaignDiscountCheckRequestComplete(obj: String?) {
        runOnUiThread {

            fullscreenProgressBar?.dismiss()

            if (!obj.isNullOrEmpty()) {

                try {

                    // A body that fails to parse leaves campaignDiscountModel null without a
                    // message, so the screen falls back to the normal brand data.
                    campaignDiscountModel = Gson().fromJson(obj, CampaignDiscountModel::class.java)

                } catch (ex: Exception) {

                    //Server response not formatted as needed

                }

            } else {

                UIHelper.showMessageAlert(this@PaymentActivity, getString(R.string.msg_default_attention_title), getString(R.string.msg_no_communication_message))

            }

            // Runs on success, on failure and on an empty response alike, so the installment list
            // is always rebuilt after a discount check.
            continueWithContentUpdate()

        }
    }

    // ************************************* SEND PAYMENT DATA  ***********************************************

    private fun sendPaymentData() {

        // Shows the progress dialog before the payload is built; the network check at the end
        // dismisses it again when offline.
        fullscreenProgressBar = UIHelper.showCustomProgressBarDialog(this)

        // The card number is sent without the mask spaces.
        val creditCardNumber = cardNumberInput?.text.toString().replace("\\s".toRegex(), "")

        //Preparando dados do usuário
        val sharedPreferences: SharedPreferences = Ticket360.storage as SharedPreferences
        // The user id goes into the payload, while the token is sent beside it as a separate
        // field; either is null when no login is stored.
        val userIdPreference: String? = sharedPreferences.getString("user_id", null)
        val userTokenPreference: String? = sharedPreferences.getString("user_token", null)

        val creditCardName = nameInput?.text.toString()
        val creditCardSecurityCode = cardSecurityCodeInput?.text.toString()
        // The installment count is sent as text, such as "3".
        val creditCardPlots = selectedPlot?.parcela.toString()
        val creditCardFlag = selectedCardFlagModel?.id

        val url: String
        val data = JSONObject()
        // A retry posts only the order id, the client id and the card data; the new purchase
        // branch builds the full cart instead.
        if (retryPaymentOrderModel != null) {

            val pagamentoJson = JSONObject()
            pagamentoJson.put("id", creditCardFlag)
            pagamentoJson.put("cartao_numero", creditCardNumber) //Número do Cartão sem espaços
            pagamentoJson.put("cartao_nome", creditCardName) //Nome do usuário completo
            pagamentoJson.put("cartao_validade_mes", selectedCardExpirationMonth) //Mês Exemplo: 01
            pagamentoJson.put("cartao_validade_ano", selectedCardExpirationYear) //Ano Exemplo: 2021
            pagamentoJson.put("cartao_proprietario", proprietarySwitch?.isChecked) //Proprietário do Cartão
            pagamentoJson.put("cartao_codigo_seguranca", creditCardSecurityCode) //Código de segurança do cartão
            pagamentoJson.put("parcela", creditCardPlots) //Parcelas: Exemplo: 3

            val eventoJson = JSONObject()
            eventoJson.put("ven_idVenda", retryPaymentOrderModel?.id) //Id Venda.
            eventoJson.put("cli_idCliente", userIdPreference) //Id Cliente
            eventoJson.put("pagamento", pagamentoJson)

            data.put("evento", eventoJson)

            url = "https://www.eventora.example/api/v9_vendas/repagamento"

        } else {

            // Groups the selected tickets per id
            val selectedTickets = mutableListOf<Ingresso>()

            // Tickets are grouped exactly as in checkForDiscount, one entry per ticket id with its
            // count.
            val selectedSectors = Ticket360.eventSharedData?.selectedSectors ?: listOf()
            for (sector in selectedSectors) {

                val selectedSectorTickets = sector.ingressosSelecionados ?: mutableListOf()
                for (ticket in selectedSectorTickets) {

                    selectedTickets.add(ticket)

                }

            }

            val ticketsArray = JSONArray()
            val map: MutableMap<Int?, MutableList<Ingresso>> = LinkedHashMap()
            for (ticket in selectedTickets) {
                map.getOrPut(ticket.id) { mutableListOf() }.add(ticket)
            }

            //Creates a json object as needed by the end point
            for ((key, value) in map) {
                val jsonObjectIngresso = JSONObject()
                jsonObjectIngresso.put("id", key)
                jsonObjectIngresso.put("quantidade", value.size)
                jsonObjectIngresso.put("discount", value[0].desconto)
                jsonObjectIngresso.put("documento", value[0].document)
                ticketsArray.put(jsonObjectIngresso)
            }

            //Local de Entrega
            val entregaJson = JSONObject()
            // Delivery is always sent with empty address fields, a value of "0" and the form "E".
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

            //Cupom de desconto
            val couponType = Ticket360.eventSharedData?.couponType
            val cupomJson = JSONObject()
            // The coupon object uses the coupon type as its key and the coupon code as its value;
            // with no coupon type it is sent empty.
            if (couponType?.isNotEmpty() == true) {
                cupomJson.put(couponType, Ticket360.eventSharedData?.coupon ?: "")
            }

            //Dados pagamento
            val pagamentoJson = JSONObject()
            pagamentoJson.put("id", creditCardFlag)
            pagamentoJson.put("cartao_numero", creditCardNumber) //Número do Cartão sem espaços
            pagamentoJson.put("cartao_nome", creditCardName) //Nome do usuário completo
            pagamentoJson.put("cartao_validade_mes", selectedCardExpirationMonth) //Mês Exemplo: 01
            pagamentoJson.put("cartao_validade_ano", selectedCardExpirationYear) //Ano Exemplo: 2021
            pagamentoJson.put("cartao_proprietario", proprietarySwitch?.isChecked) //Proprietário do Cartão
            pagamentoJson.put("cartao_codigo_seguranca", creditCardSecurityCode) //Código de segurança do cartão
            pagamentoJson.put("parcela", creditCardPlots) //Parcelas: Exemplo: 3

            //Location
            val locationJson = JSONObject()
            locationJson.put("latitude", Ticket360.eventSharedData?.latitude)
            locationJson.put("longitude", Ticket360.eventSharedData?.longitude)
            locationJson.put("bilheteria", Ticket360.eventSharedData?.removeTax)

            //Device
            val uuid = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
            // Device details come from ANDROID_ID and Build; the app version is a fixed string
            // here.
            val deviceJson = JSONObject()
            deviceJson.put("uuid", uuid)
            deviceJson.put("model", Build.MODEL)
            deviceJson.put("os", "android")
            deviceJson.put("os_version", Build.VERSION.SDK_INT)
            deviceJson.put("app_version", "2.3.9")

            //Garantia
            val isMoneybackGaranteeSelected = (Ticket360.eventSharedData?.moneybackGuarantee ?: 0.0) > 0.0

            val eventoJson = JSONObject()
            eventoJson.put("id", Ticket360.eventSharedData?.eventDetailModel?.id) //Id do Evento
            eventoJson.put("cli_idCliente", userIdPreference) //Id Cliente (Se já estiver logado)
            eventoJson.put("entrega", entregaJson)
            eventoJson.put("cupom", cupomJson)
            eventoJson.put("ingressos", ticketsArray)
            eventoJson.put("pagamento", pagamentoJson)
            eventoJson.put("location", locationJson)
            eventoJson.put("device", deviceJson)
            // Here the guarantee flag is a JSON boolean, while the discount check sends it as the
            // text "1" or "0".
            eventoJson.put("garantia", isMoneybackGaranteeSelected)

            // The presale code is added only when the event marks it as valid.
            val isPresaleEnabled = Ticket360.eventSharedData?.eventDetailModel?.preVenda?.codigoValido ?: false

            if (isPresaleEnabled) {

                eventoJson.put("preVenda", Ticket360.eventSharedData?.eventDetailModel?.preVenda?.codigo ?: "") //pre venda
            }

            // The campaign type is sent only when a discount response was actually parsed, so a
            // failed check sends no campaign.
            if (campaignDiscountModel != null && campaignType != null) {
                eventoJson.put("campanha", campaignType)
            }

            data.put("evento", eventoJson)

            url = "https://www.eventora.example/api/v10_vendas/finalizar"

        }

        if (NetworkHelper.isNetworkAvailable(this)) {

            //Create the map that will hold the data
            val postData: MutableMap<String, String?> = HashMap()
            // The whole payload travels as one JSON string under "dados", next to the token; an
            // absent token is sent as an empty string.
            postData["dados"] = data.toString()
            postData["token"] = userTokenPreference ?: ""

            WebServices.postData(url, "PaymentActivityTag", postData, null, ::onSendPaymentDataRequestComplete)

        } else {

            fullscreenProgressBar?.dismiss()
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))

        }

    }

    /**
     * Runs on the UI thread and dismisses the progress dialog first; then a success goes to the
     * conclusion screen, a failure tied to an order offers to open it, and anything else shows an
     * alert.
     */
    internal fun onSendPaymentDataRequestComplete(obj: String?) {
        runOnUiThread {

            fullscreenProgressBar?.dismiss()

            if (!obj.isNullOrEmpty()) {

                try {

                    val paymentResponseModel = Gson().fromJson(obj, PaymentResponseModel::class.java)

                    if (paymentResponseModel != null) {

                        //If the payment succeeded
                        if (paymentResponseModel.success) {

                            //Verifica se o payment response model retornou algum dados de pedido
                            if (paymentResponseModel.pedido == null) {

                                //Verifica se tem o ID DO PEDIDO no pedido model do payment retry
                                retryPaymentOrderModel?.let {

                                    //Monta o PaymentResponseModel com os dados do pedido model do payment retry request
                                    paymentResponseModel.pedido = (it.id ?: 0).toString()
                                }

                            }

                            // Analytics are sent while the shared event data is still filled,
                            // before this screen closes.
                            sendAnalyticsData(paymentResponseModel)

                            val paymentResponseModelString = Gson().toJson(paymentResponseModel)

                            val intent = Intent(this@PaymentActivity, PaymentConclusionActivity::class.java)
                            intent.putExtra("payment_conclusion_extra", paymentResponseModelString)

                            //Send event detail model to be shared later
                            if (Ticket360.eventSharedData?.eventDetailModel != null) {

                                val eventDetailString = Gson().toJson(Ticket360.eventSharedData?.eventDetailModel)
                                intent.putExtra("event_detail_model", eventDetailString)

                            }

                            // The conclusion screen starts in a new task; finishAffinity also
                            // closes the activities beneath this one in the task, so Back cannot
                            // return to the payment form.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
                            startActivity(intent)
                            this@PaymentActivity.finishAffinity()
                            this@PaymentActivity.finish()

                        } else { //If payment failed

                            //Se o pedido existir ou for um repagamento, oferece abrir o pedido
                            if ((!paymentResponseModel.pedido.isNullOrEmpty()) || retryPaymentOrderModel != null) {

                                // When the server created an order, or this is a retry, the
                                // failure dialog leads to that order's detail screen.
                                showPaymentErrorToRetryDialog(paymentResponseModel)

                            } else {

                                // The HTML message is turned into plain text for the alert.
                                val spannedMessage = UIHelper.getSpannedHtmlString(paymentResponseModel.message)
                                UIHelper.showMessageAlert(this@PaymentActivity, getString(R.string.msg_default_attention_title), spannedMessage.toString())

                            }

                        }

                    } else {

                        //Server response not formatted as needed
                        UIHelper.showMessageAlert(this@PaymentActivity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))

                    }


                } catch (ex: Exception) {

                    //Server response not formatted as needed
                    UIHelper.showMessageAlert(this@PaymentActivity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
                    // Parse errors are reported to Crashlytics, after an alert about the
                    // connection.
                    FirebaseCrashlytics.getInstance().recordException(ex)

                }

            } else {

                UIHelper.showMessageAlert(this@PaymentActivity, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))

            }

        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it always opens the order
     * detail screen.
     */
    private fun showPaymentErrorToRetryDialog(paymentResponseModel: PaymentResponseModel) {

        val spannedMessage = HtmlCompat.fromHtml(paymentResponseModel.message, HtmlCompat.FROM_HTML_MODE_LEGACY)

        //Create the dialog
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.msg_default_attention_title))
        dialogBuilder.setMessage(spannedMessage)
        dialogBuilder.setCancelable(false)

        //Set the positive button
        dialogBuilder.setPositiveButton("OK") { dialog, which ->

            var id: Int
            try {
                // A missing or non-numeric order number becomes 0.
                id = (paymentResponseModel.pedido ?: "0").toInt()
            } catch (ex: NumberFormatException) {
                id = 0
            }

            // For a retry, the id of the retried order replaces whatever the response held.
            retryPaymentOrderModel?.let {
                id = it.id ?: 0
            }

            //Send the data to be used in MyOrdersDetailActivity
            MyOrdersSharedData.orderId = id

            val intent = Intent(this@PaymentActivity, MyOrdersDetailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
            // The flag is set on the target class before the detail screen starts.
            MyOrdersDetailActivity.cameFromPayment = true

            startActivity(intent)
            finish()
        }

        //Show the dialog
        val dialog = dialogBuilder.create()
        // The dialog is not shown while the activity is finishing.
        if (!isFinishing) {
            dialog.show()
        }
    }

    /**
     * Reports the payment info and the purchase only when an event model is loaded; without one
     * nothing is sent.
     */
    private fun sendAnalyticsData(paymentResponseModel: PaymentResponseModel) {
        val eventDetailModel = Ticket360.eventSharedData?.eventDetailModel

        if (eventDetailModel != null) {

            //Get the list of selected tickets as groups
            val selectedTicketsAsGroups: Collection<List<Ingresso>>? = AnalyticsHelper.getSelectedTicketsAsGroups()
            val items: Collection<List<Ingresso>> = selectedTicketsAsGroups ?: listOf()

            AnalyticsHelper.sendPaymentInfo(Ticket360.eventSharedData?.eventDetailModel!!, items, Ticket360.eventSharedData?.selectedCardFlag ?: "")

            val transactionId = paymentResponseModel.pedido ?: ""
            // The purchase value is the installment count times the value of each installment, for
            // example 3 installments of 40.0 give 120.0; a missing count counts as 1.
            val total = (Ticket360.eventSharedData?.nSelectedInstallments
                    ?: 1) * (Ticket360.eventSharedData?.selectedInstallmentsValue ?: 0.0)

            AnalyticsHelper.sendPurchase(transactionId, total, Ticket360.eventSharedData?.eventDetailModel!!, items)
        }
    }

    /**
     * The toolbar up arrow acts as Back; the call to super still runs afterwards for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

}
