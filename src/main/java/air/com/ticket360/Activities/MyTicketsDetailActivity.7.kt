package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Models.TransferCheckReceiverModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.Views.BottomSheetTransferValidation
import air.com.ticket360.databinding.DialogTicketTransferConfirmationBinding
import android.app.Dialog
import android.content.SharedPreferences
import android.location.Location
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import org.json.JSONObject

class MyTicketsDetailActivity : BaseActivity() {

    private var userEventTicketsData: MyTicketsModel.Evento? = null
    private val storage: SharedPreferences = Ticket360.getStorage()

    private var bottomSheet: BottomSheetTransferValidation? = null

    private var confirmTransferDialog: androidx.appcompat.app.AlertDialog? = null
    private lateinit var confirmTransferDialogBinding: DialogTicketTransferConfirmationBinding

    private var fullscreenProgressBarDialog: Dialog? = null

    private var requestTag: String? = null
    private var selectedTicket: MyTicketsModel.Evento.Ingresso? = null
    private var transferTarget: TransferCheckReceiverModel? = null

    private var lastLocation: Location? = null

    companion object

    internal fun showTransferConfirmationDialog() {
        // With no transfer target, the prompt shows an empty address.
        val userEmailTarget = transferTarget?.email ?: ""

        confirmTransferDialogBinding = DialogTicketTransferConfirmationBinding.inflate(layoutInflater)

        confirmTransferDialogBinding.confirmTransferProgressBar.visibility = View.GONE

        confirmTransferDialogBinding.transferConfirmationIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary))

        confirmTransferDialogBinding.transferConfirmationSubtitle.text = UIHelper.getSpannedHtmlString(
            "Deseja realmente transferir o ingresso para <b> $userEmailTarget </b>"
        )

        val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
        // Not cancelable, so the dialog closes only through its buttons or by code.
        alertDialogBuilder.setCancelable(false)

        alertDialogBuilder.setView(confirmTransferDialogBinding.root)

        confirmTransferDialog = alertDialogBuilder.create()

        confirmTransferDialog?.show()

        confirmTransferDialogBinding.transferConfirmationPositiveButton.setOnClickListener {
            // The progress dialog is only shown while the activity is not finishing, since a
            // dialog can't attach to a finishing window.
            if(!this@MyTicketsDetailActivity.isFinishing) {
                fullscreenProgressBarDialog = UIHelper.showCustomProgressBarDialog(this@MyTicketsDetailActivity)
            }

            transferAuthorization()
        }

        confirmTransferDialogBinding.transferConfirmationNegativeButton.setOnClickListener {
            confirmTransferDialog?.dismiss()
        }
    }

    private fun transferAuthorization() {
        fun executeTransferRequest(captchaToken: String) {
            val userToken = storage.getString("user_token", null)
            val idCliente = storage.getString("user_id", null)
            val userEmail = transferTarget?.email ?: ""
            // With no selected ticket, this sends the text "null" as the ticket id.
            val idIngresso = selectedTicket?.id.toString()

            val location = JSONObject().apply {
                // Without a known location, latitude and longitude are sent as the text "null".
                put("latitude", lastLocation?.latitude.toString())
                put("longitude", lastLocation?.longitude.toString())
            }

            val deviceUUID = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)

            val androidId = JSONObject().apply {
                put("uuid", deviceUUID)
                put("model", Build.MODEL)
                put("os", "android")
                put("os_version", Build.VERSION.SDK_INT)
                put("app_version", "2.3.9")
            }

            val dadosBody = JSONObject().apply {
                put("ingresso", idIngresso)
                put("email", userEmail)
                put("device", androidId)
                put("location", location)
                put("captcha", captchaToken)
            }

            val headersMap = HashMap<String, String>().apply {
                // Missing credentials are sent as empty header values, not omitted.
                put("Authorization", userToken ?: "")
                put("customer", idCliente ?: "")
            }

            val bodyParams = HashMap<String, String>().apply {
                // The server receives one form field, "dados", holding the whole JSON payload as a
                // string.
                put("dados", dadosBody.toString())
            }

            WebServices.postData("https://www.events-portal.example/api/v5_usuarios_transferencia/transfer", requestTag, bodyParams, headersMap, this@MyTicketsDetailActivity::onTransferAuthorizationComplete)
        }

        // Obtains a reCAPTCHA token and sends the transfer request with it
        fun executeRecaptchaCall() {
            // Only a successful token leads to the transfer request; a failed execute sends
            // nothing.
            lifecycleScope.launch {
                Ticket360.getRecaptchaClient()
                    ?.execute(RecaptchaAction.custom("transfer"))
                    ?.onSuccess { token -> executeTransferRequest(token) }
            }
        }

        if (NetworkHelper.isNetworkAvailable(this)) {
            if (Ticket360.getRecaptchaClient() != null) {
                executeRecaptchaCall()
            } else {
                // The listener is registered before initialization starts so it is already in
                // place when initialization reports back.
                val app = Ticket360.getInstance() as Ticket360
                app.setOnRecaptchaInitializedListener(object : Ticket360.OnRecaptchaInitialized {
                    override fun onRecaptchaInitialized() {
                        executeRecaptchaCall()
                    }
                })
                app.initializeRecaptchaClient()
            }
        } else {
            showTransferErrorDialog(getString(R.string.msg_no_connection_message))
            confirmTransferDialog?.dismiss()
        }
    }

    private fun onTransferAuthorizationComplete(response: String?) {
        // Only a non-null, non-empty response is handled; otherwise no dialog is dismissed or
        // shown.
        if (!response.isNullOrEmpty()) {
            // The response callback may run off the main thread, so all dialog and view work is
            // posted to the UI thread.
            runOnUiThread {
                fullscreenProgressBarDialog?.dismiss()

                // A body that isn't JSON, or lacks "success", "message" or "validateHash", throws
                // here and falls to the generic communication error, which is also reported to
                // Crashlytics.
                try {
                    val jsonElements: JsonObject = Gson().fromJson(response, JsonObject::class.java)
                    val transferSuccess = jsonElements["success"].asBoolean
                    val message = jsonElements["message"].asString
                    // "validateHash" decides how a failed transfer continues: true opens the
                    // validation bottom sheet with the server message, false shows it as a plain
                    // error.
                    val beforeTransferLimitHit = jsonElements["validateHash"].asBoolean
                    val userEmail = storage.getString("user_email", null) ?: ""
                    val userEmailTarget = transferTarget?.email ?: ""
                    // Missing event or ticket ids are reported to analytics as "0".
                    val idEvent = (userEventTicketsData?.id ?: 0).toString()
                    val idTicket = (selectedTicket?.id ?: 0).toString()

                    AnalyticsHelper.sendTransferAuthorizationEvent(idTicket, idEvent, userEmail, userEmailTarget)

                    if (transferSuccess) {
                        setTransferSuccessViewState(message)
                    } else {
                        if (beforeTransferLimitHit) {
                            showTransferValidationBottomSheet(message)
                        } else {
                            showTransferErrorDialog(message)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    showTransferErrorDialog(getString(R.string.msg_no_communication_message))
                    confirmTransferDialog?.dismiss()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    private fun showTransferValidationBottomSheet(message: String) {
        bottomSheet = BottomSheetTransferValidation()

        bottomSheet?.apply {
            setLifecycleScope(this@MyTicketsDetailActivity.lifecycleScope)
            setLastLocation(lastLocation)
            setTicketToTransfer(selectedTicket)
            setTransferTarget(transferTarget)
            setEventId(userEventTicketsData?.id ?: 0)
            setMessage(message)
            setOnValidateListener(object : BottomSheetTransferValidation.OnValidateListener {
                override fun onValidate(validationData: String) {
                    bottomSheet?.dismiss()

                    // The validation result is read as JSON and must contain "message"; a missing
                    // key throws here, since nothing catches it.
                    val jsonElements = Gson().fromJson(validationData, JsonObject::class.java)
                    val transferMessageSuccess = jsonElements["message"].asString ?: ""
                    val userEmail = storage.getString("user_email", null) ?: ""
                    val userEmailTarget = transferTarget?.email ?: ""
                    val idEvent = (userEventTicketsData?.id ?: 0).toString()
                    val idTicket = (selectedTicket?.id ?: 0).toString()

                    AnalyticsHelper.sendTransferValidationEvent(idTicket, idEvent, userEmail, userEmailTarget)
                    // A validated transfer counts as both a validation event and a completed
                    // transfer.
                    AnalyticsHelper.sendTransferEvent(idTicket, idEvent, userEmail, userEmailTarget)

                    setTransferSuccessViewState(transferMessageSuccess)
                }
            })
            setOnCloseListener(object : BottomSheetTransferValidation.OnCloseListener {
                override fun onClose() {
                }
            })
        }

        bottomSheet?.let { btmsheet ->
            btmsheet.setCancelable(false)
            btmsheet.show(supportFragmentManager, "BottomSheetTransferValidationDialog")
            // The sheet is expanded after show() so it opens at full height instead of peeking.
            btmsheet.setBehaviorState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

}
