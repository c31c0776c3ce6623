/*
 * Runs a location- and device-gated check for an event, with these steps in order: location
 * permission, a stored user name, a single high-accuracy location fix, a mock-location check, and
 * a distance check against the event's point and radius. It then runs a Play Integrity exchange:
 * get a nonce over HTTP, ask Play for a token bound to it, and send the token back for a server
 * verdict. A positive verdict sets removeTax and the user's coordinates on
 * Ticket360.eventSharedData. SharedPreferences holds a failure counter and a cooldown timestamp
 * shared across instances. The overlay progress layout is shown during each asynchronous step and
 * hidden on every exit path.
 */
package air.com.ticket360.Services

import air.com.ticket360.Activities.BaseActivity
import air.com.ticket360.Activities.LoginOrSignupActivity
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.EventDetailModel
import air.com.ticket360.R
import air.com.ticket360.Ticket360

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.gson.GsonBuilder

import java.util.Date

/**
 * context is the host activity and is used for dialogs, permission calls, view lookup and
 * UI-thread posting. Permission results reach onRequestPermissionsResult only if that activity
 * passes them on.
 */
class LocationService(val context: BaseActivity, val eventDetailModel: EventDetailModel) : ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * start() returns without doing anything while this is null, so setLocationServiceListener
     * must be called first.
     */
    private var event: LocationServiceEvent? = null
    /**
     * Used to match this class's permission request in onRequestPermissionsResult; other request
     * codes are ignored there.
     */
    private val LOCATION_REQUEST_CODE = 1
    /**
     * The cast throws at construction if Ticket360.storage is null or not SharedPreferences. Keys
     * read here: user_name, user_id, last_play_integrity_check and number_of_play_integrity_calls.
     */
    private val storage: SharedPreferences = Ticket360.storage as SharedPreferences
    /**
     * Assigned in init from the activity's current layout, so that layout must contain
     * overlay_progress_layout or construction fails on this non-null property.
     */
    private val overlayProgressLayout: RelativeLayout
    /**
     * Returns the nonce that onGetToken passes to the integrity request.
     */
    private val tokenUrl = "https://integrity.example/api/playintegrity/nonce"
    /**
     * Receives the integrity token as a query parameter and answers with JSON parsed into
     * PlayIntegrityServerResponse.
     */
    private val checkUrl = "https://integrity.example/api/playintegrity/check"
    /**
     * Set only when a non-null fix arrives. Later read for the analytics coordinates and for
     * eventSharedData, falling back to 0.0 while it is null.
     */
    private var userLocation: Location? = null
    // set by the review button: a request the system refuses at once was blocked for good
    private var openSettingsIfRefused = false

    interface LocationServiceEvent {
        fun onLocationSuccess(message: String)
        fun onLocationFailure(message: String)
        fun onDefaultReturn()
    }

    init {
        overlayProgressLayout = context.findViewById(R.id.overlay_progress_layout)
    }

    fun setLocationServiceListener(event: LocationServiceEvent) {
        this.event = event
    }

    /**
     * Branch order matters: a granted permission wins, then the rationale dialog, and any other
     * state falls through to the blocked dialog. Each branch ends in a user action that may lead
     * back here through onRequestPermissionsResult.
     */
    fun start() {
        if (event == null) {
            System.out.println("ATTENTION: you need to set a LocationServiceListener before calling start().")
            return
        }
        when {
            // With the permission granted, a non-empty stored user_name is also required.
            // Otherwise the login screen opens with request code 0, and the check is not restarted
            // from this class afterwards.
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED -> {
                val userName = storage.getString("user_name", null)
                if (!userName.isNullOrEmpty()) {
                    getGpsCoordinates()
                } else {
                    val intent = Intent(context, LoginOrSignupActivity::class.java)
                    context.startActivityForResult(intent, 0)
                }
            }
            // The rationale flag is true only after an earlier denial that the system will still
            // let the app ask about again.
            ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION) -> {
                // the permission was denied before: explain why it is needed and ask again
                val builder = AlertDialog.Builder(context)
                builder.setCancelable(false)
                builder.setTitle(context.getString(R.string.gps_permission_title))
                builder.setMessage(context.getString(R.string.gps_permission_message))
                builder.setPositiveButton(context.getString(R.string.allow_button)) { _, _ ->
                    requestGpsPermission()
                }
                builder.setNegativeButton(context.getString(R.string.deny_button)) { _, _ ->
                    // just do nothing
                }
                val dialog = builder.create()
                // Showing a dialog on a finishing activity can fail because its window is going
                // away, so the dialog is only shown while the activity is alive.
                if (!context.isFinishing) {
                    dialog.show()
                }
            }
            else -> {
                // the permission is blocked: explain to the user how to review it
                val builder = AlertDialog.Builder(context)
                // The rationale flag is also false before the very first request, so a first-time
                // user reaches this blocked-permission dialog as well.
                builder.setCancelable(false)
                builder.setTitle(context.getString(R.string.gps_permission_title))
                builder.setMessage(context.getString(R.string.gps_permission_blocked))
                // The flag lets onRequestPermissionsResult tell a refusal after this button apart
                // from other refusals, and send the user to the app settings screen.
                builder.setPositiveButton(context.getString(R.string.permissions_review)) { _, _ ->
                    openSettingsIfRefused = true
                    requestGpsPermission()
                }
                builder.setNegativeButton(context.getString(R.string.cancel_button)) { _, _ ->
                    // just do nothing
                }
                val dialog = builder.create()
                if (!context.isFinishing) {
                    dialog.show()
                }
            }
        }
    }

    /**
     * The permission is checked again before the location call, so the lint warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    private fun getGpsCoordinates() {
        var gpsEnabled = false
        overlayProgressLayout.visibility = View.VISIBLE
        // LocationManager.isLocationEnabled exists from API 28. Older versions read the
        // LOCATION_MODE secure setting, where any value other than OFF counts as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            gpsEnabled = lm.isLocationEnabled
        } else {
            val mode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF)
            gpsEnabled = mode != Settings.Secure.LOCATION_MODE_OFF
        }
        if (!gpsEnabled) {
            val message = context.getString(R.string.gps_ask_turn_on)
            val title = context.getString(R.string.gps_off_title)
            UIHelper.showMessageAlert(context, title, message)
            overlayProgressLayout.visibility = View.INVISIBLE
            return
        }
        // Guards the location request itself, since the permission may have been revoked after
        // start() saw it granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            overlayProgressLayout.visibility = View.INVISIBLE
            return
        }
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        // This token never reports cancellation, so the request runs until the provider returns a
        // fix, a null result or a failure.
        val task = fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, object : CancellationToken() {
            override fun onCanceledRequested(p0: OnTokenCanceledListener): CancellationToken {
                return CancellationTokenSource().token
            }
            override fun isCancellationRequested(): Boolean {
                return false
            }
        })
        // Play Services task listeners added without an executor run on the main thread, so views
        // and dialogs are touched directly here.
        task.addOnSuccessListener { location: Location? ->
            overlayProgressLayout.visibility = View.INVISIBLE
            if (location != null) {
                userLocation = location
                // A fix from a mock provider stops the flow before the distance check and sends no
                // analytics.
                if (location.isFromMockProvider) {
                    val message = context.getString(R.string.fake_location_detected)
                    val title = context.getString(R.string.location_title)
                    UIHelper.showMessageAlert(context, title, message)
                    return@addOnSuccessListener
                }
                // check radius
                val salesPoint = Location(eventDetailModel.nome)
                // A missing event latitude or longitude defaults to 0.0, and a missing radius
                // defaults to 0. With no radius, only a distance of exactly 0 metres passes.
                salesPoint.latitude = eventDetailModel.localLatitude ?: 0.0
                salesPoint.longitude = eventDetailModel.localLongitude ?: 0.0
                val distanceInMeters = location.distanceTo(salesPoint)
                // Example: with a radius of 500, a distance of 320.5 m calls checkIntegrity, while
                // 612 m sends analytics result 13 and shows the out-of-range message.
                if (distanceInMeters <= (eventDetailModel.localRaio ?: 0)) {
                    // inside the radius: run the google play integrity check
                    checkIntegrity()
                    return@addOnSuccessListener
                } else {
                    val userId = storage.getString("user_id", null)
                    // 13 is the result code reported when the user is outside the radius. Null
                    // user id and coordinates are sent as an empty string and 0.0.
                    AnalyticsHelper.sendVirtualSalesPointResult(13, userId ?: "", userLocation?.latitude ?: 0.0, userLocation?.longitude ?: 0.0, eventDetailModel.id.toString())
                }
                // msg: You need to be in the area to use this feature.
                val message = "É preciso estar no raio de ${eventDetailModel.localRaio} metros da bilheteria ${eventDetailModel.local} para utilizar esta função."
                val title = context.getString(R.string.location_title)
                UIHelper.showMessageAlert(context, title, message)
            } else {
                val message = context.getString(R.string.location_fail_get)
                val title = context.getString(R.string.location_title)
                UIHelper.showMessageAlert(context, title, message)
            }
        }
        // A failed location task gets the same message as a null fix, but sets no userLocation.
        task.addOnFailureListener {
            overlayProgressLayout.visibility = View.INVISIBLE
            val message = context.getString(R.string.location_fail_get)
            val title = context.getString(R.string.location_title)
            UIHelper.showMessageAlert(context, title, message)
        }
    }

    /**
     * The system fills grantResults in the same order as this array, so index 0 is the
     * coarse-location entry.
     */
    private fun requestGpsPermission() {
        ActivityCompat.requestPermissions(context, arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ), LOCATION_REQUEST_CODE)
    }

    /**
     * Only the first result entry decides the outcome. openSettingsIfRefused is cleared after
     * every result for this request code, so it applies to one request only.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            LOCATION_REQUEST_CODE -> {
                // An empty result array means the request was interrupted before the user
                // answered.
                if (grantResults.isEmpty()) {
                    System.out.println("User interaction was cancelled.")
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Restarting re-runs every check from the top, including the stored user name.
                    start()
                } else if (openSettingsIfRefused && !ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
                } else {
                    System.out.println("Permission denied")
                }
                openSettingsIfRefused = false
                return
            }
        }
    }

    /**
     * The cooldown timestamp is written only by integrityFailHelper when it blocks. The default of
     * -1 never blocks. Example: stored 1,000,000 and now 1,030,000 gives 30,000 ms, which is under
     * 60,000, so the check is refused.
     */
    private fun checkIntegrity() {
        val lastCheck = storage.getLong("last_play_integrity_check", -1L)
        if (Date().time - lastCheck < 60000) {
            val timeWaitMessage = context.getString(R.string.play_integrity_timeout)
            val title = context.getString(R.string.msg_default_attention_title)
            UIHelper.showMessageAlert(context, title, timeWaitMessage)
            return
        }
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // The Play Integrity request depends on Google Play services, so any other availability
        // result stops here with an update prompt.
        if (googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            overlayProgressLayout.visibility = View.VISIBLE
            // WebServices answers on its own threads; the handlers below touch views
            WebServices.getData(tokenUrl, "GET_TOKEN", { context.runOnUiThread { onGetToken(it) } }, { context.runOnUiThread { onServerConnectionError(it) } })
        } else {
            val errorMessage = context.getString(R.string.update_google_services)
            val title = context.getString(R.string.msg_default_attention_title)
            UIHelper.showMessageAlert(context, title, errorMessage)
        }
    }

    /**
     * Both callers already run on the UI thread. The overlay is hidden at once and the alert is
     * posted to the UI thread.
     */
    private fun onServerConnectionError(error: String? = null) {
        overlayProgressLayout.visibility = View.INVISIBLE
        context.runOnUiThread {
            val errorTitle = context.getString(R.string.msg_no_connection_title)
            val errorMessage = context.getString(R.string.msg_no_communication_message)
            UIHelper.showMessageAlert(context, errorTitle, errorMessage)
        }
    }

    /**
     * Runs on the UI thread through checkIntegrity's wrapper. A null or empty nonce ends the flow
     * without counting a failure.
     */
    private fun onGetToken(nonce: String?) {
        // at this point we made an API call to get a nonce to send to the play integrity api
        if (!nonce.isNullOrEmpty()) {
            // The nonce from the server is bound into the token, so the server can match the
            // verdict to its own request.
            val integrityManager: IntegrityManager = IntegrityManagerFactory.create(context)
            // request the integrity token for the nonce
            val integrityTokenResponse: Task<IntegrityTokenResponse> =
                integrityManager.requestIntegrityToken(
                    IntegrityTokenRequest.builder()
                        .setNonce(nonce)
                        .build()
                )
            integrityTokenResponse
                .addOnSuccessListener { response ->
                    // send the token to the backend to verify it
                    val requestToCheck = response.token()
                    // The raw token string is appended to the check URL as it is.
                    val urlToCheck = "$checkUrl?token=$requestToCheck"
                    // As with the nonce request, both callbacks are posted to the UI thread before
                    // the handlers touch views.
                    WebServices.getData(urlToCheck, "CHECK", { context.runOnUiThread { onIntegrityCheck(it) } }, { context.runOnUiThread { onServerConnectionError(it) } })
                }
                .addOnFailureListener { exception ->
                    // count the failure; after three failures further checks are blocked for a while
                    System.out.println("API Error, see Android UI for error message")
                    overlayProgressLayout.visibility = View.INVISIBLE
                    // Each Play-side failure advances the shared failure counter and may start the
                    // cooldown. The message it returns is the one shown.
                    val errorMessage = integrityFailHelper()
                    context.runOnUiThread {
                        val errorTitle = context.getString(R.string.msg_default_error_title)
                        UIHelper.showMessageAlert(context, errorTitle, errorMessage)
                    }
                }
        } else {
            // no nonce, we can't continue
            overlayProgressLayout.visibility = View.INVISIBLE
            context.runOnUiThread {
                val errorTitle = context.getString(R.string.msg_default_error_title)
                val errorMessage = context.getString(R.string.invalid_nonce)
                UIHelper.showMessageAlert(context, errorTitle, errorMessage)
            }
        }
    }

    /**
     * Flow note: the return in catch does not skip finally. A parse error leaves responseObject
     * null, so the generic-error branch replaces the catch message and an alert is still shown. A
     * null response parses to null and takes the same branch.
     */
    private fun onIntegrityCheck(response: String?) {
        // result of the backend check of the integrity token
        var responseObject: PlayIntegrityServerResponse? = null
        var responseMessage = ""
        var title = context.getString(R.string.msg_default_error_title)
        overlayProgressLayout.visibility = View.INVISIBLE

        try {
            val gson = GsonBuilder().create()
            responseObject = gson.fromJson(response, PlayIntegrityServerResponse::class.java)
        } catch (ex: Exception) {
            System.out.println("onIntegrityCheck error: ${ex.localizedMessage}")
            responseMessage = ex.localizedMessage?.toString() ?: context.getString(R.string.play_integrity_failed)
            return
        } finally {
            // Only a parsed response with allowed set counts as success. Success does not reset
            // the failure counter.
            if (responseObject != null && responseObject.allowed) {
                responseMessage = context.getString(R.string.play_integrity_succeded)
                title = context.getString(R.string.msg_default_success_title)

                // mark the tax as removed
                Ticket360.eventSharedData?.removeTax = true

                // set SharedEventData lat and lng
                Ticket360.eventSharedData?.latitude = userLocation?.latitude ?: 0.0
                Ticket360.eventSharedData?.longitude = userLocation?.longitude ?: 0.0
            } else if (!responseObject?.error.isNullOrEmpty()) {
                // error sent by the server
                responseMessage = responseObject?.error.toString()
                // A server-sent error is shown as it is, and still advances the failure counter.
                integrityFailHelper()
            } else {
                // generic error
                responseMessage = integrityFailHelper()
            }

            context.runOnUiThread {
                val userId = storage.getString("user_id", null)
                // Analytics reports the server's status, or 0 when parsing failed, with the same
                // defaults as the out-of-radius report.
                AnalyticsHelper.sendVirtualSalesPointResult(responseObject?.status ?: 0, userId ?: "", userLocation?.latitude ?: 0.0, userLocation?.longitude ?: 0.0, eventDetailModel.id.toString())
                UIHelper.showMessageAlert(context, title, responseMessage)
            }
        }
    }

    /**
     * The counter starts at -1 when the key is unset, so the first failures store 0, 1 and 2, and
     * the fourth blocks. After a block resets it to 0, the next failures store 1 and 2, and the
     * third blocks. A block returns the denied message and starts the one-minute cooldown checked
     * in checkIntegrity.
     */
    private fun integrityFailHelper(): String {
        val numberOfTries = storage.getInt("number_of_play_integrity_calls", -1) + 1
        if (numberOfTries >= 3) {
            val deniedService = context.getString(R.string.play_integrity_server_denied_message)
            // Each apply commits its edit asynchronously, so the timestamp and counter are saved
            // as two separate writes.
            storage.edit().putLong("last_play_integrity_check", Date().time).apply()
            storage.edit().putInt("number_of_play_integrity_calls", 0).apply()
            return deniedService
        } else {
            storage.edit().putInt("number_of_play_integrity_calls", numberOfTries).apply()
            return context.getString(R.string.play_integrity_failed)
        }
    }
}
