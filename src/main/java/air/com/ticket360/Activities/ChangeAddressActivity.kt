/*
 * Runs three network calls behind one address form. A debounced text watcher on the street field
 * starts a suggestions search. A picked suggestion asks for that place's details and fills the
 * form through fillAddress. The save button validates the form before posting the address. All
 * three requests share requestTag, so onDestroy cancels them together with the pending search
 * timer. Replies switch to the UI thread before touching views, and isFillingAddress lets code
 * write the street field without the watcher treating it as typing.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.AddressItemArrayAdapter
import air.com.ticket360.Data.States
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.TextEditMask
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.hideKeyboard
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.AddressItemModel
import air.com.ticket360.Models.UserMeModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.databinding.ActivityChangeAddressBinding

import android.app.AlertDialog
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

/**
 * Edits the address of the logged user's account. Typing the street looks up address suggestions;
 * picking one fills CEP, neighbourhood, city and state from the chosen place. Saving sends the
 * address to the account; SignInEditActivity reloads the profile when it resumes.
 */
class ChangeAddressActivity : BaseActivity() {

    private lateinit var binding: ActivityChangeAddressBinding
    /**
     * One tag covers the search, the place detail and the save request, so a single cancelRequest
     * in onDestroy reaches all of them.
     */
    private val requestTag = "ChangeAddressActivityTag"
    private val gson = Gson()

    /**
     * Null when the extra is absent or holds "null"; setContent then leaves every field empty.
     */
    private var addressModel: UserMeModel.Address? = null

    /**
     * The pending debounce: cancelled on every street change, on a suggestion pick and in
     * onDestroy, and replaced by a new Timer only when the term is long enough.
     */
    private var searchTimer: Timer? = null
    /**
     * Set while the code writes the street field, so filling it from a suggestion does not start
     * a new search.
     */
    private var isFillingAddress = false

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityChangeAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Endereço"

        // SignInEditActivity sends the text "null" when the profile has no address yet.
        addressModel = gson.fromJson(intent.getStringExtra(ADDRESS_MODEL_EXTRA), UserMeModel.Address::class.java)

        // The form starts visible with no spinner; the progress bar appears only while a place's
        // details load.
        binding.contentProgressBar.visibility = View.GONE
        binding.formContent.visibility = View.VISIBLE
        binding.continueButtonProgress.root.visibility = View.GONE
        binding.emailChangeMessage.text = "Comece a digitar o nome da rua e escolha o endereço na lista. Depois confira os dados e informe o número."

        setContent()
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendScreenName("Cadastro - Alterar Endereço")
    }

    override fun onDestroy() {
        searchTimer?.cancel()
        WebServices.cancelRequest(requestTag)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setContent() {
        // The state field offers the names in States.statesNames; validate and the save request
        // turn the chosen name back into initials.
        binding.inputAddressStateSpinner.setAdapter(ArrayAdapter(this, R.layout.spinner_list_item, States.statesNames))

        // A saved address also fills number and complement, which fillAddress leaves alone.
        addressModel?.let { address ->
            fillAddress(address)
            binding.inputAddressNumber.setText(address.numero ?: "")
            binding.inputAddressComplement.setText(address.complemento ?: "")
        }
    }

    /**
     * Writes street, CEP, neighbourhood, city and state; number and complement are the user's.
     */
    private fun fillAddress(address: UserMeModel.Address) {
        // The flag must be raised before setText, because the TextWatcher runs inside that call;
        // lowering it right after lets later typing search again.
        isFillingAddress = true
        // The false argument writes the text without filtering the current suggestion list.
        binding.autocompleteAddress.setText(address.endereco ?: "", false)
        isFillingAddress = false
        // Any list opened earlier is closed, since the street now comes from a chosen or saved
        // place.
        binding.autocompleteAddress.dismissDropDown()

        binding.inputAddressCep.setText(address.cep ?: "")
        binding.inputAddressNeighbour.setText(address.bairro ?: "")
        binding.inputAddressCity.setText(address.cidade ?: "")
        // The state may come as initials ("SP") or as the name; the field shows the name.
        binding.inputAddressStateSpinner.setText(getStateName(address.estado) ?: "", false)
    }

    /**
     * Accepts initials or a full name, ignoring case and surrounding spaces, and returns the name
     * as listed; e.g. " sp " gives the name at SP's index, while a blank or unknown value gives
     * null and the field is left empty. It relies on statesInitials and statesNames sharing the
     * same order.
     */
    private fun getStateName(state: String?): String? {
        if (state.isNullOrBlank()) return null
        val index = States.statesInitials.indexOfFirst { it.equals(state.trim(), ignoreCase = true) }
        return if (index >= 0) States.statesNames[index] else States.statesNames.firstOrNull { it.equals(state.trim(), ignoreCase = true) }
    }

    /**
     * Exact, case-sensitive match against the names list, so only a name as offered in the list
     * yields initials; text typed any other way returns null and fails validate.
     */
    private fun getStateInitials(stateName: String): String? {
        val index = States.statesNames.indexOf(stateName)
        return if (index >= 0) States.statesInitials[index] else null
    }

    private fun setListeners() {
        // The mask formats the CEP while typing; validate counts only its digits, so the dash does
        // not matter there.
        binding.inputAddressCep.addTextChangedListener(TextEditMask.mask(TextEditMask.FORMAT_CEP, binding.inputAddressCep))

        // Each field drops its error mark as soon as the user touches it, so marks set by validate
        // do not linger.
        binding.autocompleteAddress.clearErrorOnInteraction()
        binding.inputAddressCep.clearErrorOnInteraction()
        binding.inputAddressNumber.clearErrorOnInteraction()
        binding.inputAddressNeighbour.clearErrorOnInteraction()
        binding.inputAddressCity.clearErrorOnInteraction()
        binding.inputAddressStateSpinner.clearErrorOnInteraction()

        binding.autocompleteAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                if (isFillingAddress) return

                // Debounce: each change restarts the wait, and the search runs 1 s after the last
                // change once there are 3 or more characters.
                searchTimer?.cancel()
                val term = editable?.toString()?.trim() ?: ""
                // Example: typing "Ru" cancels any pending search and schedules none; typing "Rua"
                // schedules one for "Rua", which a further keystroke within the second cancels
                // again.
                if (term.length >= MIN_CHARS_TO_START_A_SEARCH) {
                    searchTimer = Timer()
                    // The task runs on the Timer's own thread, so the reply reaches the views only
                    // through runOnUiThread in onSearchAddressComplete.
                    searchTimer?.schedule(object : TimerTask() {
                        override fun run() {
                            searchAddress(term)
                        }
                    }, 1000)
                }
            }
        })

        binding.autocompleteAddress.setOnItemClickListener { parent, _, position, _ ->
            // Picking a suggestion writes its title into the field, which scheduled a search of
            // its own; the chosen place makes that search pointless.
            searchTimer?.cancel()
            // The adapter set in onSearchAddressComplete holds AddressItemModel items, so the cast
            // matches what the list shows.
            val addressItem = parent.getItemAtPosition(position) as AddressItemModel
            getAddressDetail(addressItem)
        }

        binding.continueButton.text = "SALVAR ENDEREÇO"
        binding.continueButton.setSafeOnClickListener { onContinueButtonClickedHandler() }
    }

    private fun searchAddress(term: String) {
        // Offline the search is skipped without a message; the next qualifying keystroke tries
        // again.
        if (NetworkHelper.isNetworkAvailable(this)) {
            // The term is URL-encoded, so spaces and accents reach the server as typed.
            val url = "https://www.ticket360.com.br/api/v4_enderecos/busca?q=${Uri.encode(term)}"
            // A failed lookup only leaves the list closed; the form can still be filled by hand.
            WebServices.getData(url, requestTag, { result -> onSearchAddressComplete(term, result) }, { error ->
                println("[ChangeAddressActivity] busca de endereço falhou: $error")
            })
        }
    }

    /**
     * Suggestions for an older text are dropped; the list opens only while the field has focus.
     */
    private fun onSearchAddressComplete(term: String, result: String?) {
        runOnUiThread {
            // Example: a reply for "Rua A" that arrives after the field reads "Rua Ab" is dropped,
            // so only suggestions for the current text are shown.
            if (result.isNullOrEmpty() || binding.autocompleteAddress.text.toString().trim() != term) {
                return@runOnUiThread
            }

            try {
                val response = gson.fromJson(result, JsonObject::class.java)
                val listType = object : TypeToken<List<AddressItemModel>>() {}.type
                // A missing "enderecos" key gives null from Gson, turned into an empty list; the
                // adapter is still replaced, so old suggestions do not remain.
                val items: List<AddressItemModel> = gson.fromJson(response.get("enderecos"), listType) ?: emptyList()

                val adapter = AddressItemArrayAdapter(this, R.layout.address_item_adapter, items)
                binding.autocompleteAddress.setAdapter(adapter)

                if (items.isNotEmpty() && binding.autocompleteAddress.hasFocus()) {
                    binding.autocompleteAddress.showDropDown()
                }
            } catch (e: Exception) {
                // Parse failures are only recorded; the user can keep typing or fill the form by
                // hand.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun getAddressDetail(addressItem: AddressItemModel) {
        if (NetworkHelper.isNetworkAvailable(this)) {
            // The spinner covers the wait; onGetAddressDetailComplete or onServerConnectionError
            // hides it again.
            binding.contentProgressBar.visibility = View.VISIBLE
            val url = "https://www.ticket360.com.br/api/v4_enderecos/detalhe?placeId=${Uri.encode(addressItem.placeId)}"
            WebServices.getData(url, requestTag, ::onGetAddressDetailComplete, ::onServerConnectionError)
        } else {
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
        }
    }

    private fun onGetAddressDetailComplete(result: String?) {
        runOnUiThread {
            binding.contentProgressBar.visibility = View.GONE

            if (result.isNullOrEmpty()) {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_communication_message))
                return@runOnUiThread
            }

            try {
                // The place comes with the profile's address keys (cep, endereco, bairro, ...).
                val address = gson.fromJson(result, UserMeModel.Address::class.java)

                // A place without a street is rejected before anything is written, so the form
                // keeps its previous values.
                if (address?.endereco == null) {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                    return@runOnUiThread
                }

                fillAddress(address)
                // A place that names the number fills it too; otherwise the user types it next.
                if (!address.numero.isNullOrEmpty()) {
                    binding.inputAddressNumber.setText(address.numero)
                }
                // Focus moves to the number, the field a place most often leaves empty.
                binding.inputAddressNumber.requestFocus()
            } catch (e: Exception) {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Of this screen's requests, only the detail lookup sends its errors here; the spinner is
     * hidden on the UI thread before the base handling runs.
     */
    override fun onServerConnectionError(error: String) {
        runOnUiThread {
            binding.contentProgressBar.visibility = View.GONE
        }
        super.onServerConnectionError(error)
    }

    private fun onContinueButtonClickedHandler() {
        hideKeyboard()
        if (validate()) {
            doAddressUpdateRequest()
        }
    }

    /**
     * Clears the earlier errors, then stops at the first missing field in form order. The
     * complement is optional.
     */
    private fun validate(): Boolean {
        // Errors are reset first, so a field fixed since the last attempt loses its mark even when
        // another field fails now.
        val layouts = listOf(binding.addressLayout, binding.addressCepLayout, binding.addressNumberLayout,
            binding.addressNeighbourLayout, binding.inputAddressCityLayout, binding.inputAddressStateLayout)
        layouts.forEach {
            it.error = null
            it.isErrorEnabled = false
        }

        val required = getString(R.string.msg_required_field_message)

        if (binding.autocompleteAddress.text.toString().isBlank()) {
            binding.addressLayout.error = required
            binding.autocompleteAddress.requestFocus()
            return false
        }

        // CEP has 8 digits, shown as 00000-000.
        val cepDigits = binding.inputAddressCep.text.toString().filter { it.isDigit() }
        // Example: "01310-100" has 8 digits and passes; "0131" has 4 and shows "CEP inválido"; an
        // empty field shows the required message.
        if (cepDigits.length != 8) {
            binding.addressCepLayout.error = if (cepDigits.isEmpty()) required else "CEP inválido"
            binding.inputAddressCep.requestFocus()
            return false
        }

        if (binding.inputAddressNumber.text.toString().isBlank()) {
            binding.addressNumberLayout.error = required
            binding.inputAddressNumber.requestFocus()
            return false
        }

        if (binding.inputAddressNeighbour.text.toString().isBlank()) {
            binding.addressNeighbourLayout.error = required
            binding.inputAddressNeighbour.requestFocus()
            return false
        }

        if (binding.inputAddressCity.text.toString().isBlank()) {
            binding.inputAddressCityLayout.error = required
            binding.inputAddressCity.requestFocus()
            return false
        }

        // The state passes only when its text exactly matches an offered name, which also keeps
        // the "estado" sent by doAddressUpdateRequest from being null.
        if (getStateInitials(binding.inputAddressStateSpinner.text.toString()) == null) {
            binding.inputAddressStateLayout.error = required
            binding.inputAddressStateSpinner.requestFocus()
            return false
        }

        return true
    }

    /**
     * While the request runs the form is locked and the button gives way to its progress view.
     */
    private fun setUIStateAtRequest(onRequest: Boolean) {
        // The complement is locked too, though validate never checks it.
        listOf(binding.autocompleteAddress, binding.inputAddressCep, binding.inputAddressNumber, binding.inputAddressComplement,
            binding.inputAddressNeighbour, binding.inputAddressCity, binding.inputAddressStateSpinner).forEach {
            it.isEnabled = !onRequest
        }
        binding.continueButton.visibility = if (onRequest) View.GONE else View.VISIBLE
        binding.continueButtonProgress.root.visibility = if (onRequest) View.VISIBLE else View.GONE
    }

    /**
     * Same keys as the profile's "endereco", e.g. {"endereco":{"cep":"01310-100","endereco":
     * "Avenida Paulista","numero":"1000","complemento":"","bairro":"Bela Vista","cidade":
     * "São Paulo","estado":"SP"}} in "dados".
     */
    private fun doAddressUpdateRequest() {
        if (!NetworkHelper.isNetworkAvailable(this)) {
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_no_connection_message))
            return
        }

        // The form is locked before the request starts; onAddressUpdateComplete unlocks it for
        // every reply, empty or not.
        setUIStateAtRequest(true)

        val addressJson = JSONObject()
        // The CEP is sent as shown, dash included; it and the other texts are trimmed.
        addressJson.put("cep", binding.inputAddressCep.text.toString().trim())
        addressJson.put("endereco", binding.autocompleteAddress.text.toString().trim())
        addressJson.put("numero", binding.inputAddressNumber.text.toString().trim())
        addressJson.put("complemento", binding.inputAddressComplement.text.toString().trim())
        addressJson.put("bairro", binding.inputAddressNeighbour.text.toString().trim())
        addressJson.put("cidade", binding.inputAddressCity.text.toString().trim())
        addressJson.put("estado", getStateInitials(binding.inputAddressStateSpinner.text.toString()))

        val dataJson = JSONObject()
        dataJson.put("endereco", addressJson)

        val params = HashMap<String, String>()
        // The whole address travels as one JSON string in the form field "dados".
        params["dados"] = dataJson.toString()

        val storage = Ticket360.storage as SharedPreferences
        val headers = HashMap<String, String>()
        // Missing credentials are sent as empty strings; the headers are never left out.
        headers["Authorization"] = storage.getString("user_token", null) ?: ""
        headers["customer"] = storage.getString("user_id", null) ?: ""

        // Only a completion callback is given; onAddressUpdateComplete treats an empty reply as a
        // failed communication.
        WebServices.postData("https://www.ticket360.com.br/api/v9_usuarios/editar-endereco", requestTag, params, headers, ::onAddressUpdateComplete)
    }

    private fun onAddressUpdateComplete(response: String?) {
        runOnUiThread {
            // The form is unlocked first, so every branch below, success included, leaves it
            // usable.
            setUIStateAtRequest(false)

            if (response.isNullOrEmpty()) {
                UIHelper.showMessageAlert(this, getString(R.string.msg_no_connection_title), getString(R.string.msg_no_communication_message))
                return@runOnUiThread
            }

            try {
                // Read by hand: a reply without "message" must still tell success from failure.
                val responseJson = gson.fromJson(response, JsonObject::class.java)
                // A missing or false "success" counts as failure; a "message" that is not a plain
                // value is ignored and a default text is shown instead.
                val success = responseJson.get("success")?.asBoolean == true
                val message = responseJson.get("message")?.takeIf { it.isJsonPrimitive }?.asString

                if (!success) {
                    UIHelper.showMessageAlert(this, getString(R.string.msg_default_attention_title), message ?: getString(R.string.msg_server_invalid_data))
                    return@runOnUiThread
                }

                // Back on the profile screen the address card is reloaded from the server.
                val builder = AlertDialog.Builder(this)
                // Not cancelable, so OK is the only way out, and it finishes the screen.
                builder.setCancelable(false)
                builder.setTitle(getString(R.string.msg_default_success_title))
                builder.setMessage(message ?: "Endereço alterado com sucesso.")
                builder.setPositiveButton("OK") { _, _ -> finish() }

                // The dialog is shown only while the activity is not finishing; a reply arriving
                // after that shows nothing.
                if (!isFinishing) {
                    builder.create().show()
                }
            } catch (e: Exception) {
                UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title), getString(R.string.msg_server_invalid_data))
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    companion object {
        /**
         * Key under which the caller puts the address as JSON; onCreate reads it once.
         */
        const val ADDRESS_MODEL_EXTRA = "address_model_extra"
        private const val MIN_CHARS_TO_START_A_SEARCH = 3
    }
}
