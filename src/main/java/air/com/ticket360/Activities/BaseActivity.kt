/*
 * Supplies shared lifecycle plumbing that subclasses inherit. On creation it records itself as the
 * app's current context, registers a ConnectivityReceiver for connectivity broadcasts, sets up an
 * optional toolbar and collapsing toolbar with edge-to-edge insets, and tags Crashlytics with the
 * stored user id. On each resume it retakes the static current-context and receiver-listener
 * slots, so the foreground activity receives the callbacks. On destroy it clears those slots only
 * if they still point at itself. Connectivity changes show or dismiss a snackbar, and an invalid
 * token logs the user out and offers a way back to MainActivity.
 */
package air.com.ticket360.Activities

import air.com.ticket360.R
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyTopAndSideInsets
import air.com.ticket360.Services.ConnectivityReceiver
import air.com.ticket360.Services.UserAccessService
import air.com.ticket360.Ticket360
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * A base activity that defines common functionality for all activities
 */
open class BaseActivity :
    AppCompatActivity(),
    ConnectivityReceiver.ConnectivityReceiverListener,
    ConnectivityReceiver.InvalidTokenReceiverListener {

    /**
     * Stays null when the subclass layout has no R.id.toolbar, and the toolbar setup in onCreate
     * is then skipped; the collapsing layout below works the same way.
     */
    private var toolbar: Toolbar? = null
    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    /**
     * Holds only the latest offline snackbar, so a reconnect dismisses that one alone.
     */
    private var snackBar: Snackbar? = null
    private var connectivityReceiver: ConnectivityReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the current activity context
        Ticket360.currentContext = this

        // Register the connectivity receiver for monitoring network connection state
        connectivityReceiver = ConnectivityReceiver()
        // Registered here and unregistered in onDestroy, so both calls act on the same receiver
        // instance.
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // Bind UI elements
        toolbar = findViewById(R.id.toolbar)
        collapsingToolbarLayout = findViewById(R.id.collapse_toolbar_layout)

        // Setup toolbar and apply insets for Edge to Edge
        toolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)
            
            // Apply Edge to Edge insets
            it.applyTopAndSideInsets()
        }

        // Apply Edge to Edge to collapsing toolbar layout
        collapsingToolbarLayout?.applyTopAndSideInsets()

        // Set the current user ID for Firebase Crashlytics
        val userId = (Ticket360.storage as SharedPreferences).getString("user_id", null)
        // A missing user_id is sent as an empty string instead of null.
        FirebaseCrashlytics.getInstance().setUserId(userId ?: "")
    }

    override fun onResume() {
        super.onResume()
        // Reset listeners and current context when activity resumes
        Ticket360.currentContext = this
        // Set on every resume, not only on creation, because these static slots are shared and
        // another activity may have taken them since.
        ConnectivityReceiver.connectivityReceiverListener = this
        ConnectivityReceiver.invalidTokenReceiverListener = this
    }

    /**
     * The identity checks below keep a newer activity that resumed after this one from losing its
     * registration when this one is destroyed.
     */
    override fun onDestroy() {
        // Unregister the connectivity receiver
        unregisterReceiver(connectivityReceiver)
        // Drop static references that still point at this activity
        if (Ticket360.currentContext === this) Ticket360.currentContext = null
        if (ConnectivityReceiver.connectivityReceiverListener === this) ConnectivityReceiver.connectivityReceiverListener = null
        if (ConnectivityReceiver.invalidTokenReceiverListener === this) ConnectivityReceiver.invalidTokenReceiverListener = null
        super.onDestroy()
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        showConnectionMessage(isConnected)
    }

    open fun onServerConnectionError(error: String) {
        runOnUiThread {
            UIHelper.showMessageAlert(
                this,
                getString(R.string.msg_no_connection_title),
                getString(R.string.msg_no_communication_message)
            )
        }
    }

    open fun showConnectionMessage(isConnected: Boolean) {
        if (!isConnected) {
            val message = getString(R.string.msg_no_connection_title)
            // If the layout has no rootLayout view, no snackbar is shown.
            val parentLayout: View? = findViewById(R.id.rootLayout)

            parentLayout?.let {
                snackBar = Snackbar.make(it, message, Snackbar.LENGTH_LONG)
                snackBar?.show()
            }
        } else {
            snackBar?.dismiss()
        }
    }

    override fun onInvalidToken() {
        runOnUiThread {
            UserAccessService.logout()
            // The session is always cleared; only the dialog is skipped when the action bar title
            // is "Meu Carrinho".
            if (this.supportActionBar?.getTitle() != "Meu Carrinho") {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Atenção")
                builder.setMessage("Sua sessão expirou, por favor efetue o login novamente.")
                builder.setPositiveButton("OK", { _, _ ->
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("intent_extra_send_to_user_fragment", true)
                    this.startActivity(intent)
                })
                val dialog = builder.create()
                // Keeps the dialog from showing on an activity that is already finishing.
                if (!this.isFinishing())
                    dialog.show()
            }
        }
    }
}
