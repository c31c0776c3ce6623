/*
 * Registers a new account or logs an existing one in, with each request carrying a reCAPTCHA
 * token, and reports every outcome to a SignInServiceEvent listener on the activity's UI thread.
 * signIn stores its arguments in fields and starts a location lookup. It then gets a SIGNUP token,
 * initialising the reCAPTCHA client first if needed, and posts the registration form. On success
 * it shows a dialog whose dismissal calls login with the same credentials. login gets a LOGIN
 * token and posts the credentials; on success the raw response goes into loginData, and
 * getTicketsData registers the user with OneSignal and caches their tickets before reporting
 * onLogInSuccess. Later callbacks read the fields set by the last signIn or login call, so set the
 * listener before either.
 */
package air.com.ticket360.Services

import air.com.ticket360.Data.AppSharedData
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.ValidationHelper
import air.com.ticket360.Models.DefaultResponseModel
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Models.SigninProcessModel
import air.com.ticket360.Models.UserModel
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import air.com.ticket360.getCurrentContext

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleCoroutineScope

import com.google.android.gms.location.LocationServices
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaErrorCode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.onesignal.OneSignal

import kotlinx.coroutines.launch

import org.json.JSONObject

class UserAccessService {

    /**
     * Every callback receives a JSON string: either the server's raw response or a local object
     * holding only "success": false and a "message".
     */
    interface SignInServiceEvent {
        fun onSignInSuccess(data: String)
        fun onSignInFailed(data: String)
        fun onLogInSuccess(data: String)
        fun onLogInFailed(data: String)
    }

    companion object {
        /**
         * The messages model is nulled before the broadcast, so the broadcast goes out with no
         * model. commit() writes synchronously, so all of Ticket360.storage, including the
         * "user_tickets" entry written after login, is gone before OneSignal.logout runs.
         */
        fun logout() {
            UserMessagesService.userMessagesModel = null
            UserMessagesService.getInstance(getCurrentContext()).broadcast()
            val storage = Ticket360.storage as SharedPreferences
            storage.edit().clear().commit()
            OneSignal.logout()
        }
    }

    /**
     * Passed to every WebServices.postData call; the sign-up dialog reuses it for the follow-up
     * login.
     */
    private var requestTag: String = ""
    private var signInProcessModel: SigninProcessModel? = null
    /**
     * Filled asynchronously by getLastLocation; the request builders read whatever value is
     * present at that moment.
     */
    private var lastLocation: Location? = null

    /**
     * Every listener callback goes through context?.runOnUiThread, so with a null context results
     * are silently dropped; it also supplies the localised failure messages.
     */
    var context: Activity?= null
    var lifecycleScp: LifecycleCoroutineScope? = null
    /**
     * Raw JSON of the last successful login response; getTicketsData and sendOneSignalData parse
     * it as a UserModel.
     */
    var loginData: String? = null

    /**
     * When null, results are computed but nobody is notified.
     */
    internal var listener: SignInServiceEvent? = null
    fun setSignInResponseListener(listener: SignInServiceEvent) {
        this.listener = listener
    }

    fun signIn(model: SigninProcessModel?, tag: String, activity: Activity, lifecycleScope: LifecycleCoroutineScope?) {
        this.signInProcessModel = model
        this.requestTag = tag
        this.context = activity
        this.lifecycleScp = lifecycleScope

        // The location lookup is not awaited. If it has not finished before the request is built,
        // latitude and longitude are sent as the string "null".
        getLastLocation()

        if(Ticket360.recaptchaClient != null) {
            signInExecuteRecaptchaCall(this)
        }
        else {
            // Wait for the reCAPTCHA client to be ready before signing up
            val ticket = Ticket360.instance as Ticket360
            // The listener is registered before initializeRecaptchaClient, so an immediate
            // initialisation cannot be missed. Only onInitialized unregisters it.
            ticket.setOnRecaptchaInitializedListener(object: Ticket360.OnRecaptchaInitialized {
                override fun onInitialized() {
                    signInExecuteRecaptchaCall(this@UserAccessService)
                    ticket.setOnRecaptchaInitializedListener(null)
                }

                override fun onFail(errorCode: Int?) {
                    // Forwarding the error code lets a reCAPTCHA network error show the
                    // no-connection message instead of the generic reCAPTCHA one.
                    context?.runOnUiThread {
                        listener?.onSignInFailed(getRecaptchaFailureMessageObject(errorCode).toString())
                    }
                }
            })

            ticket.initializeRecaptchaClient()
        }

    }

    /**
     * Runs only if lifecycleScp is non-null; otherwise no request is made and no callback fires. A
     * Result is either a success or a failure, so exactly one of the two branches below runs.
     */
    internal fun signInExecuteRecaptchaCall(instance: UserAccessService) {
        instance.lifecycleScp?.launch {
            // The non-null assertion relies on the caller: signIn reaches this only when the
            // client already exists or has just reported initialisation.
            val token = Ticket360.recaptchaClient!!.execute(RecaptchaAction.SIGNUP, AppSharedData.recaptchaTimeout)

            if(token.isSuccess) {
                signInExecuteSigninRequest(instance, token.getOrNull())
            }

            if(token.exceptionOrNull() != null) {
                instance.context?.runOnUiThread {
                    listener?.onSignInFailed(getRecaptchaFailureMessageObject().toString())
                }
            }
        }
    }

    /**
     * Reads the model and location through the instance argument rather than this, then serialises
     * everything into one form field.
     */
    internal fun signInExecuteSigninRequest(instance: UserAccessService, captcha: String?) {
        val signinProcessModel = instance.signInProcessModel
        val androidId = Settings.Secure.getString(instance.context?.contentResolver, Settings.Secure.ANDROID_ID)
        // The server expects single-letter codes for gender and nationality
        val userGender = when (signinProcessModel?.userGender) {
            "Masculino" -> "M"
            "Feminino" -> "F"
            "Não informar" -> "O"
            else -> ""
        }
        // Nationality and gender fall back to an empty string for any unrecognised or missing
        // value.
        val userNationality = when (signinProcessModel?.userNationality) {
            "Brasileira" -> "B"
            "Estrangeira" -> "E"
            else -> ""
        }
        val userName = signinProcessModel?.userName ?: ""
        val userSurname = signinProcessModel?.userSurname ?: ""
        val userEmail = signinProcessModel?.userEmail ?: ""
        val userPassword = signinProcessModel?.userPassword ?: ""
        val userBirthDate = signinProcessModel?.userBirthDate ?: ""
        val userCellphone = signinProcessModel?.userCellphone ?: ""
        // An unset or null flag counts as 0. The values are sent as the strings "1" or "0", not
        // numbers.
        val userEmailAllowed = if (signinProcessModel?.userReceiveEmail == true) 1 else 0
        val userSmsAllowed = if (signinProcessModel?.userReceiveSMS == true) 1 else 0
        val userWhatsAppAllowed = if (signinProcessModel?.userReceiveWhatsApp == true) 1 else 0

        val requestParams = JSONObject()

        // The CPF key is only present for nationality "B"; for "E" or unknown nationality it is
        // omitted entirely, not sent empty.
        if (userNationality == "B") {
            val userCPF = signinProcessModel?.userCPF ?: ""
            requestParams.put("cpf", userCPF)
        }

        val userDevice = JSONObject()
        userDevice.put("uuid", androidId)
        userDevice.put("model", Build.MODEL)
        userDevice.put("os", "android")
        userDevice.put("os_version", Build.VERSION.SDK_INT)
        userDevice.put("app_version", "2.3.9")

        val userLocation = JSONObject()
        userLocation.put("latitude", instance.lastLocation?.latitude.toString())
        userLocation.put("longitude", instance.lastLocation?.longitude.toString())

        requestParams.put("celular", userCellphone)
        requestParams.put("email", userEmail)
        requestParams.put("senha", userPassword)
        requestParams.put("nome", userName)
        requestParams.put("sobrenome", userSurname)
        requestParams.put("sexo", userGender)
        // An absent birth date reaches the formatter as an empty string.
        requestParams.put("nascimento", ValidationHelper.formatDateToServerStyle(userBirthDate))
        requestParams.put("nacionalidade", userNationality)
        requestParams.put("sms", "$userSmsAllowed")
        requestParams.put("whatsapp", "$userWhatsAppAllowed")
        requestParams.put("newsletter", "$userEmailAllowed")
        requestParams.put("os", "android")
        requestParams.put("device", userDevice)
        requestParams.put("location", userLocation)
        // Android's JSONObject.put removes the key when the value is null, so a null captcha
        // leaves no "captcha" entry.
        requestParams.put("captcha", captcha)

        val formData = HashMap<String, String>()
        formData["dados"] = requestParams.toString()

        // The reply comes back through onSignInComplete, which switches to the UI thread itself.
        WebServices.postData(
            "https://www.eventhub.example/api/v9_usuarios/cadastro/",
            instance.requestTag,
            formData,
            callback = instance::onSignInComplete)
    }

    /**
     * Without an error code, or with any code other than NETWORK_ERROR, the message is the generic
     * reCAPTCHA failure text. For example, onFail(NETWORK_ERROR code) yields the no-connection
     * text. With a null context the message property is JSON null.
     */
    fun getRecaptchaFailureMessageObject(errorCode: Int? = null) : JsonObject {
        var message = context?.getString(R.string.on_recaptcha_fail_message)
        val data = JsonObject()

        if(errorCode != null && errorCode == RecaptchaErrorCode.NETWORK_ERROR.errorCode) {
            message = context?.getString(R.string.msg_no_connection_message)
        }

        data.addProperty("success", false)
        data.addProperty("message", message)

        return data
    }

    /**
     * A null or empty response reports a failure. A parse failure is recorded in Crashlytics and
     * reported as a failure.
     */
    private fun onSignInComplete(data: String?) {
        context?.runOnUiThread {
            if(!data.isNullOrEmpty()) {

                try {
                    // Only success and message are read. On failure the whole raw response is
                    // forwarded so the caller can show the server's own message.
                    val loginResponseModel = Gson().fromJson(data, DefaultResponseModel::class.java)
                    val success = loginResponseModel.success
                    val message = loginResponseModel.message

                    if(success) {
                        // The listener hears about the successful sign-up first; the login result
                        // arrives later, through onLogIn*, once the dialog is dismissed.
                        listener?.onSignInSuccess(data)

                        showSignInConfirmationMessage(message)
                    }
                    else {
                        listener?.onSignInFailed(data)
                    }
                }
                catch (exeption: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(exeption)
                    listener?.onSignInFailed(getFailureMessageObject().toString())
                }

            }
            else {
                listener?.onSignInFailed(getFailureMessageObject().toString())
            }
        }
    }

    /**
     * Empty responses and parse errors all reuse the no-connection message, whatever the real
     * cause.
     */
    private fun getFailureMessageObject(): JsonObject {
        val data = JsonObject()
        data.addProperty("success", false)
        data.addProperty("message", context?.getString(R.string.msg_no_connection_message))
        return data
    }

    private fun showSignInConfirmationMessage(message: String?) {
        // The analytics event is sent even if the dialog ends up not being shown.
        AnalyticsHelper.sendSignUpEvent("email")

        // However the dialog closes (the button or a cancellation both end in a dismissal), the
        // dismissal logs in once with the credentials just registered. Back and outside touches
        // cannot cancel it.
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle("Cadastro")
        alertDialog.setMessage(message)
        alertDialog.setPositiveButton("OK") { _, _ -> }

        val dialog = alertDialog.create()
        dialog.setOnDismissListener {
            // The credentials come from the model stored by signIn, so login uses exactly what was
            // registered.
            val email = signInProcessModel?.userEmail.toString()
            val password = signInProcessModel?.userPassword.toString()

            login(email, password, requestTag, context, lifecycleScp)
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // When the activity is null or finishing, the dialog is never shown. The dismiss listener
        // then never fires, and no automatic login happens.
        if(context != null && !context!!.isFinishing) {
            dialog.show()
        }
    }

    /**
     * Does nothing without an activity or coarse-location permission; it never requests
     * permission. A successful lookup can still deliver a null location, for example when no fix
     * is cached.
     */
    private fun getLastLocation() {

        val activity = context
        if(activity != null)  {

            if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)

                fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                    this.lastLocation = location
                }
            }
        }
    }

    fun login(email: String, password: String, tag: String, activity: Activity?, lifecycleScope: LifecycleCoroutineScope?) {
        this.requestTag = tag
        this.context = activity
        this.lifecycleScp = lifecycleScope

        // A location already obtained during sign-up is reused instead of being looked up again.
        if(this.lastLocation == null) {
            getLastLocation()
        }

        if(Ticket360.recaptchaClient != null) {
            loginExecuteRecaptchaCall(this, email, password, tag)
        }
        else {
            // Wait for the reCAPTCHA client to be ready before logging in
            val ticket = Ticket360.instance as Ticket360
            ticket.setOnRecaptchaInitializedListener(object: Ticket360.OnRecaptchaInitialized {
                override fun onInitialized() {
                    loginExecuteRecaptchaCall(this@UserAccessService, email, password, tag)
                    ticket.setOnRecaptchaInitializedListener(null)
                }

                override fun onFail(errorCode: Int?) {
                    context?.runOnUiThread {
                        listener?.onLogInFailed(getRecaptchaFailureMessageObject(errorCode).toString())
                    }
                }
            })

            ticket.initializeRecaptchaClient()
        }
    }

    /**
     * Mirrors signInExecuteRecaptchaCall with the LOGIN action, reporting failures through
     * onLogInFailed. A null lifecycleScp likewise means no request and no callback.
     */
    internal fun loginExecuteRecaptchaCall(instance: UserAccessService, email: String, password: String, tag: String) {
        instance.lifecycleScp?.launch {
            val token = Ticket360.recaptchaClient!!.execute(RecaptchaAction.LOGIN, AppSharedData.recaptchaTimeout)

            if(token.isSuccess) {
                loginExecuteLoginRequest(instance, email, password, tag, token.getOrNull())
            }

            if(token.exceptionOrNull() != null) {
                instance.context?.runOnUiThread {
                    listener?.onLogInFailed(getRecaptchaFailureMessageObject().toString())
                }
            }
        }
    }

    /**
     * Builds the same device and location objects as the sign-up request, but the payload holds
     * only the credentials, device, location and captcha.
     */
    internal fun loginExecuteLoginRequest(instance: UserAccessService, email: String, password: String, tag: String, captcha: String?) {
        val androidId = Settings.Secure.getString(instance.context?.contentResolver, Settings.Secure.ANDROID_ID)

        val userDevice = JSONObject()
        userDevice.put("uuid", androidId)
        userDevice.put("model", Build.MODEL)
        userDevice.put("os", "android")
        userDevice.put("os_version", Build.VERSION.SDK_INT)
        userDevice.put("app_version", "2.3.9")

        val userLocation = JSONObject()
        userLocation.put("latitude", instance.lastLocation?.latitude.toString())
        userLocation.put("longitude", instance.lastLocation?.longitude.toString())

        val requestParams = JSONObject()
        requestParams.put("email", email)
        requestParams.put("senha", password)
        requestParams.put("device", userDevice)
        requestParams.put("location", userLocation)
        requestParams.put("captcha", captcha)

        val formData = HashMap<String, String>()
        formData["dados"] = requestParams.toString()

        WebServices.postData(
            "https://www.eventhub.example/api/v6_usuarios/login",
            tag,
            formData,
            callback = instance::onLoginRequestComplete)
    }

    /**
     * Reads "success" from the raw JSON. An empty response, or a missing key (the exception is
     * recorded), is reported as a login failure.
     */
    fun onLoginRequestComplete(data: String?) {
        context?.runOnUiThread {
            if(!data.isNullOrEmpty()) {

                try {
                    val dataJsonObj = Gson().fromJson(data, JsonObject::class.java)
                    val success = dataJsonObj.get("success").asBoolean

                    if(success) {
                        // Must be stored before getTicketsData, which parses it. Parse errors
                        // there are thrown inside this try and end up reported as a login failure.
                        loginData = data

                        getTicketsData()
                    }
                    else {
                        listener?.onLogInFailed(data)
                    }
                }
                catch (exeption: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(exeption)
                    listener?.onLogInFailed(getFailureMessageObject().toString())
                }
            }
            else {
                listener?.onLogInFailed(getFailureMessageObject().toString())
            }
        }
    }

    /**
     * Offline, login is still reported as successful, but OneSignal is not updated and no tickets
     * are fetched or cached.
     */
    fun getTicketsData() {
        if(NetworkHelper.isNetworkAvailable(context)) {
            // OneSignal is updated before the tickets request, so it happens even if that request
            // fails.
            sendOneSignalData()

            // Assumes loginData has a "usuario" object. Called outside onLoginRequestComplete, a
            // malformed value throws to the caller.
            val user = Gson().fromJson(loginData, UserModel::class.java)
            val userCliId = user.usuario.cliIdCliente
            val userToken = user.usuario.token

            val requestParams = HashMap<String, String>()
            requestParams["cli_idCliente"] = userCliId
            requestParams["token"] = userToken

            WebServices.postData("https://www.eventhub.example/api/v9_usuarios/meus-ingressos", requestTag, requestParams, callback = this::onGetDataComplete)
        }
        else {
            context?.runOnUiThread {
                listener?.onLogInSuccess(loginData ?: "")
            }
        }
    }

    /**
     * An empty response or a parse failure still reports login success.
     */
    internal fun onGetDataComplete(data: String?) {
        // Once a successful login reaches this point, onLogInSuccess is reported whatever happens
        // to the tickets request.
        context?.runOnUiThread {
            if(!data.isNullOrEmpty()) {

                try {
                    var userTickets = Gson().fromJson(data, MyTicketsModel::class.java)

                    if(userTickets != null) {
                        // Re-serialising the parsed model stores only the fields MyTicketsModel
                        // maps, not the raw response.
                        val userTicketsString = Gson().toJson(userTickets)

                        val storage = Ticket360.storage as SharedPreferences
                        val storageEditor = storage.edit()
                        storageEditor.putString("user_tickets", userTicketsString)
                        // apply() writes in the background, so the listener may run before the
                        // stored value reaches disk.
                        storageEditor.apply()
                    }
                }
                catch (exeption: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(exeption)
                }

                listener?.onLogInSuccess(loginData ?: "")
            }
            else {
                listener?.onLogInSuccess(loginData ?: "")
            }

        }
    }

    /**
     * Uses the client id as the OneSignal external id and attaches the client's name as the "nome"
     * tag; logout undoes the OneSignal login.
     */
    private fun sendOneSignalData() {
        val user = Gson().fromJson(loginData, UserModel::class.java)
        val cliId = user.usuario.cliIdCliente
        val cliName = user.usuario.cliNome

        OneSignal.login(cliId)
        OneSignal.getUser().addTag("nome", cliName)
    }
}
