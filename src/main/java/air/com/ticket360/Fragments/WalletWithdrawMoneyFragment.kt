/*
 * Runs a wallet withdrawal form. It reads a wallet balance JSON from the fragment arguments and
 * shows the info message, the Pix key line and the available balance. As the user types, it
 * reformats the amount field as Brazilian real currency and revalidates it against the minimum and
 * the balance to enable or disable the action button. A click validates again and posts the
 * amount, with the stored user id and token as headers. The response callback runs on the UI
 * thread only while the fragment is attached, and a successful OK clears the form and notifies
 * `onWithdrawSuccessListener`.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.formatForBrazilianCurrency
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.DefaultResponseModel
import air.com.ticket360.Models.WalletBalanceModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.text.NumberFormat
import java.text.ParseException
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

class WalletWithdrawMoneyFragment : Fragment() {

    /**
     * Used only to parse the argument in onCreate; the server response is parsed with a separate
     * `Gson()` instance.
     */
    private val gson = GsonBuilder().create()
    /**
     * Evaluated when the fragment is constructed; sendWithdraw reads "user_id" and "user_token"
     * from it.
     */
    private val storage = Ticket360.storage as SharedPreferences
    /**
     * Passed to WebServices.postData with every withdrawal request.
     */
    private val requestTag = "MyWalletWithdrawTag"
    /**
     * Set by sendWithdraw and dismissed by onSendWithdrawComplete.
     */
    private var fullscreenProgressBar: Dialog? = null
    /**
     * Stays null when the argument is missing, because `null.toString()` yields "null", which Gson
     * parses to null. validate then falls back to a minimum of 5.0 and a balance of 0.0, so no
     * amount passes.
     */
    var walletBalanceModel: WalletBalanceModel? = null
    private var withdrawMessageContainer: RelativeLayout? = null
    private var withdrawMessageText: TextView? = null
    private var inputPixKeyType: TextInputEditText? = null
    private var inputValue: TextInputEditText? = null
    private var valueInputLayout: TextInputLayout? = null
    private var valueHelperTextView: TextView? = null
    private var actionButton: MaterialButton? = null
    /**
     * Called only after a successful withdrawal, once the user taps OK.
     */
    var onWithdrawSuccessListener: OnWithdrawSuccessListener? = null

    companion object {
        fun newInstance(walletBalanceModelString: String?): WalletWithdrawMoneyFragment {
            val fragment = WalletWithdrawMoneyFragment()
            val args = Bundle()
            // Stored under the same key that onCreate reads back.
            args.putString("walletBalanceModel", walletBalanceModelString)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        walletBalanceModel =
            gson.fromJson(arguments?.get("walletBalanceModel").toString(), WalletBalanceModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val contentView = inflater.inflate(R.layout.wallet_withdraw_money_fragment, container, false)

        // The view fields are nullable, so every later `?.` call does nothing if an id is absent
        // from the layout.
        this.withdrawMessageContainer = contentView.findViewById(R.id.withdraw_message_container)
        this.withdrawMessageText = contentView.findViewById(R.id.withdraw_message_text)
        this.inputPixKeyType = contentView.findViewById(R.id.input_pix_key_type)
        this.inputValue = contentView.findViewById(R.id.input_value)
        this.valueInputLayout = contentView.findViewById(R.id.value_layout)
        this.valueHelperTextView = contentView.findViewById(R.id.value_helper_text)
        this.actionButton = contentView.findViewById(R.id.action_button)

        // Display only; setContent fills it with the key type and the holder's CPF.
        this.inputPixKeyType?.isEnabled = false
        this.inputValue?.clearErrorOnInteraction()

        // Exibir o texto sem transformação
        this.inputValue?.transformationMethod = null

        return contentView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here so that the views bound in onCreateView already exist.
        this.setContent()
    }

    private fun setContent() {
        // Informação
        if (this.walletBalanceModel?.saque?.informacao.orEmpty().isNotEmpty()){
            this.withdrawMessageContainer?.isVisible = true
            this.withdrawMessageText?.text = this.walletBalanceModel?.saque?.informacao
        }else{
            this.withdrawMessageContainer?.isVisible = false
        }

        // Tipo de chave pix
        val keyType = this.walletBalanceModel?.saque?.tiposChavePix?.first.orEmpty()
        // Only "CPF" fills the field, e.g. "CPF: <cpfTitular>"; any other key type leaves it
        // empty.
        if (keyType == "CPF"){
            this.inputPixKeyType?.setText(
                keyType + ": " + this.walletBalanceModel?.saque?.cpfTitular.orEmpty()
            )
        }

        this.setValueAvailableToWithdraw()

        // Input de valor
        this.inputValue?.setText(0.0.formatForBrazilianCurrency())
        this.inputValue?.addTextChangedListener(object : TextWatcher {
            // Holds the last text this watcher wrote, so an unchanged value is not reformatted
            // again.
            private var current: String = ""

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val userInput = s.toString()
                if (userInput != current) {
                    val locale = Locale("pt", "BR")
                    // Detached while calling setText so the watcher does not fire on its own
                    // change.
                    inputValue?.removeTextChangedListener(this)

                    // The pt-BR currency format puts a no-break space after "R$", which \s on the JVM does not match.
                    val cleanString = userInput.replace(Regex("[R$,.]"), "").replace("[\\s\\u00A0]".toRegex(), "")
                    // Every remaining digit counts as cents. Typing "5" after "R$ 0,00" gives
                    // "0005", which is 5/100 and shows "R$ 0,05". Typing "0" next gives "0050",
                    // which shows "R$ 0,50".
                    if (cleanString.isNotEmpty()) {
                        val parsed = cleanString.toDoubleOrNull()
                        // Leftover non-digits make the parse return null; the text then stays as
                        // typed and `current` is not updated.
                        if (parsed != null) {
                            val formatted = NumberFormat.getCurrencyInstance(locale).format(parsed / 100)
                            current = formatted
                            inputValue?.setText(formatted)
                            // Keeps the cursor at the end so new digits are added on the right.
                            inputValue?.setSelection(formatted.length)
                        }
                    } else {
                        // An empty field makes getFilledValue return 0.0, which fails the minimum
                        // check.
                        current = ""
                        inputValue?.setText("")
                    }

                    inputValue?.addTextChangedListener(this)

                    // Atualiza o botão após cada alteração no campo de input
                    setActionButtonState()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })


        // Validates again on click, which also refreshes the error text before sending.
        this.actionButton?.setSafeOnClickListener {
            if (this.validate()){
                this.sendWithdraw()
            }
        }

        // Disabled until the first edit, because the initial value was never validated.
        this.actionButton?.isEnabled = false
    }

    fun setValueAvailableToWithdraw(){
        // Falls back to "R$ 0.00" when the model or `saldoFormatado` is null.
        val balance = this.walletBalanceModel?.saque?.saldoFormatado ?: "R$ 0.00"
        this.valueHelperTextView?.text = "Saldo disponível para saque: $balance"
    }

    private fun setActionButtonState() {
        // Habilita ou desabilita o botão com base na validade do valor informado
        actionButton?.isEnabled = validate()
    }

    /**
     * Besides returning the result, it sets or clears the field's error text, and it runs on every
     * keystroke. With a minimum of 5.0 and a balance of 20.0, an amount of 3.00 shows the minimum
     * error, 25.00 shows the insufficient-balance error, and 10.00 returns true.
     */
    private fun validate(): Boolean {
        var hasErrors = false
        // The minimum defaults to 5.0 and the balance to 0.0 when absent.
        val minValue = this.walletBalanceModel?.saque?.valorMinimo ?: 5.0
        val typedValue = this.getFilledValue()
        val availableBalance = this.walletBalanceModel?.saque?.saldo ?: 0.0

        // Verificar se o valor está dentro dos limites
        if (typedValue > availableBalance || typedValue < minValue){
            hasErrors = true
        }

        // Resetar mensagens de erro antes das verificações
        this.inputValue?.error = null

        // Verificação do valor mínimo
        if (typedValue < minValue) {
            this.inputValue?.error = "O valor mínimo para saque é de ${this.walletBalanceModel?.saque?.valorMinimoFormatado}"
        }
        // Verificação do saldo disponível
        else if (typedValue > availableBalance) {
            this.inputValue?.error = getString(R.string.msg_wallet_insufficient_value_message)
        }

        return !hasErrors
    }


    /**
     * Reverses the watcher's format with the pt-BR currency parser, so "R$ 12,34" gives 12.34.
     * Blank or unparsable text gives 0.0, which then fails the minimum check.
     */
    private fun getFilledValue(): Double {
        val locale = Locale("pt", "BR")
        val formattedValue = this.inputValue?.text?.toString()?.trim() ?: ""
        if (formattedValue.isBlank()) {
            return 0.0
        }

        return try {
            val currencyFormat = NumberFormat.getCurrencyInstance(locale)
            val parsedValue = currencyFormat.parse(formattedValue)
            parsedValue?.toDouble() ?: 0.0
        } catch (e: ParseException) {
            0.0
        }
    }

    /**
     * The setText below goes through the attached watcher, which runs validate and sets the
     * minimum error. The error is cleared only afterwards, so this order matters, and the button
     * stays disabled.
     */
    private fun clearForm() {
        // Limpar o campo de valor
        inputValue?.setText(0.0.formatForBrazilianCurrency())

        // Remover qualquer erro no campo de valor
        inputValue?.error = null

        // Remover o foco do campo de valor
        inputValue?.clearFocus()
    }

    private fun sendWithdraw(){
        // Returns silently without showing a dialog when the fragment has no context.
        if (context == null) return

        if (!NetworkHelper.isNetworkAvailable(context)) {
            this.checkIfFragmentAttached {
                val title = it.getString(R.string.msg_default_attention_title)
                val message = it.getString(R.string.msg_no_connection_message)
                UIHelper.showMessageAlert(this.requireActivity(), title, message)
            }
            return
        }

        // Shown only after the connectivity check, so the early return leaves no dialog open.
        this.fullscreenProgressBar = UIHelper.showCustomProgressBarDialog(context)

        // Prepara os dados para o POST
        val auth = storage.getString("user_id", null) ?: ""
        val token = storage.getString("user_token", null) ?: ""
        val value = this.getFilledValue()

        // Adiciona o cabeçalho com o token
        val defaultHeaders = HashMap<String, String>()
        defaultHeaders["Authorization"] = token
        defaultHeaders["customer"] = auth

        // `valor` is the amount in reais as a Double, for example 12.34.
        val dataJsonObject = JSONObject().apply {
            put("formaRecebimento", 2)
            put("valor", value)
        }

        val postData = HashMap<String, String>()
        // The JSON is sent as a string inside the "dados" form field.
        postData["dados"] = dataJsonObject.toString()

        val url = "https://www.service.example/api/v10_minha-carteira_saques/saque"
        // The result comes back through onSendWithdrawComplete as the raw response body or null.
        WebServices.postData(url, requestTag, postData, defaultHeaders, this::onSendWithdrawComplete)
    }

    internal fun onSendWithdrawComplete(value: String?) {
        // Does nothing at all if the fragment is no longer attached; `it` is the host activity.
        this.checkIfFragmentAttached {
            this.requireActivity().runOnUiThread {
                // Fechar o progressbar
                this.fullscreenProgressBar?.dismiss()

                // A null or empty body shows the generic invalid-data alert without a Crashlytics
                // record.
                if (!value.isNullOrEmpty()) {
                    try {
                        val result =
                            Gson().fromJson(value, DefaultResponseModel::class.java)

                        val success = result.success
                        val message = result.message

                        val title =
                            if (success) it.getString(R.string.msg_default_success_title) else it.getString(R.string.msg_default_attention_title)

                        // Exibir o AlertDialog usando o Builder
                        val alertDialogBuilder = AlertDialog.Builder(this.requireActivity())
                        alertDialogBuilder.setTitle(title)
                        alertDialogBuilder.setMessage(message)

                        // Definir o botão positivo (OK) para fechar o diálogo
                        alertDialogBuilder.setPositiveButton("OK") { _, _ ->
                            if (success) {
                                this.clearForm()
                                this.onWithdrawSuccessListener?.onSuccess()
                            }
                        }

                        // Criar e exibir o diálogo
                        val alertDialog = alertDialogBuilder.create()
                        // Skips showing the dialog while the activity is finishing.
                        if (!this.requireActivity().isFinishing) {
                            alertDialog.show()
                        }

                    } catch (ex: Exception) {
                        // Any exception while parsing or building the dialog shows the
                        // invalid-data alert and is recorded in Crashlytics.
                        val title = it.getString(R.string.msg_default_attention_title)
                        val exceptionMessage = it.getString(R.string.msg_server_invalid_data)
                        UIHelper.showMessageAlert(this.requireActivity(), title, exceptionMessage)

                        FirebaseCrashlytics.getInstance().recordException(ex)
                    }
                }else{
                    val title = it.getString(R.string.msg_default_attention_title)
                    val exceptionMessage = it.getString(R.string.msg_server_invalid_data)
                    UIHelper.showMessageAlert(this.requireActivity(), title, exceptionMessage)
                }



            }
        }
    }

    private fun checkIfFragmentAttached(operation: (Activity) -> Unit) {
        // Passes the activity to `operation` only when the fragment is added and the activity is
        // non-null.
        if (isAdded && activity != null) { operation(requireActivity()) }
    }


    /**
     * The host implements this to react to a completed withdrawal.
     */
    interface OnWithdrawSuccessListener {
        fun onSuccess()
    }
}
