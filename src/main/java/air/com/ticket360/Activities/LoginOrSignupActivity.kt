/*
 * Offers the entry screen for signing in, signing up or recovering a password, and persists the
 * logged-in user before closing itself. The login and sign-up buttons start their screens through
 * one shared result launcher; the forgot-password button starts its screen without waiting for a
 * result. When either child returns RESULT_OK with a user JSON extra, the callback switches the
 * view to a progress state and raises isLogging. It then calls setLoggedState, which parses the
 * user with Gson, writes each profile field to shared preferences and finishes with RESULT_OK.
 * While isLogging is set, back navigation is ignored, and a back press at the task root opens
 * MainActivity instead of leaving the app.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.UserModel
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.google.gson.GsonBuilder

class LoginOrSignupActivity : BaseActivity() {

    /**
     * One Gson instance with default settings, reused for both user extras in setLoggedState.
     */
    private val gson = GsonBuilder().create()
    /**
     * The cast runs when the activity instance is constructed, so Ticket360.storage must already
     * hold a SharedPreferences object by then or construction fails with a ClassCastException.
     */
    private val storage = Ticket360.storage as SharedPreferences
    /**
     * Set only by the result callback just before the user is saved; onBackPressed returns early
     * while it is true, so the user cannot leave halfway through the save.
     */
    private var isLogging = false

    /**
     * The view fields are nullable because they are only assigned in onCreate; every later use
     * goes through a safe call.
     */
    private var toolbar: Toolbar? = null
    private var loginButton: MaterialButton? = null
    private var forgotPasswordButton: MaterialButton? = null
    private var signInButton: MaterialButton? = null

    private var contentContainer: RelativeLayout? = null
    private var progressBarContainer: RelativeLayout? = null

    /**
     * Registered in a property initializer so registration happens while the activity is being
     * created, before it reaches STARTED, as the Activity Result API requires. Login and sign-up
     * share this launcher, and the callback tells their results apart only by which extra key is
     * present.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Cancelled results, or OK results carrying neither user extra, leave the screen unchanged
        // so the user can pick another option.
        if (it.resultCode == Activity.RESULT_OK) {
            val data = it.data
            if (data != null && (
                        data.hasExtra("SIGNIN_PROCESS_LOGIN_DATA_EXTRA") ||
                        data.hasExtra("LOGIN_PROCESS_LOGIN_DATA_EXTRA")
                        )
            ) {
                // The flag is raised before the views change and before setLoggedState runs, so
                // back presses are already blocked during the save.
                isLogging = true
                progressBarContainer?.visibility = View.VISIBLE
                toolbar?.visibility = View.GONE
                contentContainer?.visibility = View.GONE

                // Receives the same intent that was checked above, so at least one of the two
                // extras is known to be present.
                setLoggedState(data)
            }
        }
    }

    companion object {
        const val LOGIN_REQUEST_CODE = 0
        const val SIGNIN_REQUEST_CODE = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before the view lookups below; otherwise findViewById would return
        // null and every button listener would be skipped by its safe call.
        setContentView(R.layout.activity_login_or_signup)
        super.onCreate(savedInstanceState)

        // apply with this?. makes each call a no-op when no support action bar exists. The
        // settings give a back arrow with no title over a transparent, unshadowed bar.
        supportActionBar.apply {
            this?.setDisplayShowHomeEnabled(true)
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setDisplayShowTitleEnabled(false)
            this?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            this?.elevation = 0F
        }

        toolbar = findViewById(R.id.toolbar)
        contentContainer = findViewById(R.id.content_container)
        progressBarContainer = findViewById(R.id.progress_bar_container)
        loginButton = findViewById(R.id.login_button)
        forgotPasswordButton = findViewById(R.id.forgot_password_button)
        signInButton = findViewById(R.id.signin_button)

        setListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the screen name is reported again each time a child screen
        // closes and this one returns to the foreground.
        AnalyticsHelper.sendScreenName("Login ou Cadastro")
    }

    private fun setListeners() {
        // Launched through activityResultLauncher so the login outcome comes back to the callback
        // above.
        loginButton?.setSafeOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            activityResultLauncher.launch(intent)
        }

        // Uses the same launcher as login; SignInActivity signals success through its own extra
        // key, SIGNIN_PROCESS_LOGIN_DATA_EXTRA.
        signInButton?.setSafeOnClickListener {
            val intent = Intent(this, SignInActivity::class.java)
            activityResultLauncher.launch(intent)
        }

        forgotPasswordButton?.setSafeOnClickListener {
            onForgotPasswordButtonClickedHandler()
        }
    }

    /**
     * Started with plain startActivity, so returning from password recovery never triggers the
     * save or closes this screen.
     */
    private fun onForgotPasswordButtonClickedHandler() {
        val intent = Intent(this, ForgotPasswordActivity::class.java)
        this.startActivity(intent)
    }

    // Null values are written through putString, which clears the stored entry
    private fun setLoggedState(data: Intent?) {
        // The sign-up extra is checked first, so if both extras are present only the sign-up JSON
        // is used. If the chosen extra's string is null, Gson returns null, nothing is stored, and
        // the activity still finishes below.
        var user: UserModel? = null
        if (data != null && data.hasExtra("SIGNIN_PROCESS_LOGIN_DATA_EXTRA")) {
            val userString = data.getStringExtra("SIGNIN_PROCESS_LOGIN_DATA_EXTRA")
            user = gson.fromJson(userString, UserModel::class.java)
        } else if (data != null && data.hasExtra("LOGIN_PROCESS_LOGIN_DATA_EXTRA")) {
            val userString = data.getStringExtra("LOGIN_PROCESS_LOGIN_DATA_EXTRA")
            user = gson.fromJson(userString, UserModel::class.java)
        }

        if (user != null) {
            (user.usuario.cliNome as Any?).let {
                // Each field is cast to Any? and stored with the put method that matches its
                // runtime type, so readers must use the matching getter. Example: a String name
                // "Ana" is stored with putString("user_name", "Ana"). String? is the second branch
                // and also matches null.
                when (it) {
                    is Int -> {
                        // Each write opens its own editor. apply updates the in-memory preferences
                        // at once and writes to disk in the background, so later reads in this
                        // process see the value immediately.
                        with(storage.edit()) {
                            putInt("user_name", it)
                            apply()
                        }
                    }
                    is String? -> {
                        with(storage.edit()) {
                            putString("user_name", it)
                            apply()
                        }
                    }
                    is Long -> {
                        with(storage.edit()) {
                            putLong("user_name", it)
                            apply()
                        }
                    }
                    is Boolean -> {
                        with(storage.edit()) {
                            putBoolean("user_name", it)
                            apply()
                        }
                    }
                    is Float -> {
                        with(storage.edit()) {
                            putFloat("user_name", it)
                            apply()
                        }
                    }
                    else -> {
                        throw UnsupportedOperationException("Not yet implemented")
                    }
                }
            }

            (user.usuario.cliNascimento as Any?).let {
                // Same type dispatch as the name, stored under user_birth_date.
                when (it) {
                    is Int -> {
                        with(storage.edit()) {
                            putInt("user_birth_date", it)
                            apply()
                        }
                    }
                    is String? -> {
                        with(storage.edit()) {
                            putString("user_birth_date", it)
                            apply()
                        }
                    }
                    is Long -> {
                        with(storage.edit()) {
                            putLong("user_birth_date", it)
                            apply()
                        }
                    }
                    is Boolean -> {
                        with(storage.edit()) {
                            putBoolean("user_birth_date", it)
                            apply()
                        }
                    }
                    is Float -> {
                        with(storage.edit()) {
                            putFloat("user_birth_date", it)
                            apply()
                        }
                    }
                    else -> {
                        throw UnsupportedOperationException("Not yet implemented")
                    }
                }
            }

            (user.usuario.cliCpfcnpj as Any?).let {
                // Same dispatch, stored under user_cpf.
                when (it) {
                    is Int -> {
                        with(storage.edit()) {
                            putInt("user_cpf", it)
                            apply()
                        }
                    }
                    is String? -> {
                        with(storage.edit()) {
                            putString("user_cpf", it)
                            apply()
                        }
                    }
                    is Long -> {
                        with(storage.edit()) {
                            putLong("user_cpf", it)
                            apply()
                        }
                    }
                    is Boolean -> {
                        with(storage.edit()) {
                            putBoolean("user_cpf", it)
                            apply()
                        }
                    }
                    is Float -> {
                        with(storage.edit()) {
                            putFloat("user_cpf", it)
                            apply()
                        }
                    }
                    else -> {
                        throw UnsupportedOperationException("Not yet implemented")
                    }
                }
            }

            (user.usuario.cliEmail as Any?).let {
                // Same dispatch, stored under user_email.
                when (it) {
                    is Int -> {
                        with(storage.edit()) {
                            putInt("user_email", it)
                            apply()
                        }
                    }
                    is String? -> {
                        with(storage.edit()) {
                            putString("user_email", it)
                            apply()
                        }
                    }
                    is Long -> {
                        with(storage.edit()) {
                            putLong("user_email", it)
                            apply()
                        }
                    }
                    is Boolean -> {
                        with(storage.edit()) {
                            putBoolean("user_email", it)
                            apply()
                        }
                    }
                    is Float -> {
                        with(storage.edit()) {
                            putFloat("user_email", it)
                            apply()
                        }
                    }
                    else -> {
                        throw UnsupportedOperationException("Not yet implemented")
                    }
                }
            }

            (user.usuario.cliCelular as Any?).let {
                // Same dispatch, stored under user_mobile_phone.
                when (it) {
                    is Int -> {
                        with(storage.edit()) {
                            putInt("user_mobile_phone", it)
                            apply()
                        }
                    }
                    is String? -> {
                        with(storage.edit()) {
                            putString("user_mobile_phone", it)
                            apply()
                        }
                    }
                    is Long -> {
                        with(storage.edit()) {
                            putLong("user_mobile_phone", it)
                            apply()
                        }
                    }
                    is Boolean -> {
                        with(storage.edit()) {
                            putBoolean("user_mobile_phone", it)
                            apply()
                        }
                    }
                    is Float -> {
                        with(storage.edit()) {
                            putFloat("user_mobile_phone", it)
                            apply()
                        }
                    }
                    else -> {
                        throw UnsupportedOperationException("Not yet implemented")
                    }
                }
            }

            (user.usuario.cliIdCliente as Any?).let {
                // Stored under user_id. Example: an Int id of 42 takes the first branch and is
                // written with putInt("user_id", 42), so reading it back with getString would
                // fail.
                when (it) {
                    is Int -> {
                        with(storage.edit()) {
                            putInt("user_id", it)
                            apply()
                        }
                    }
                    is String? -> {
                        with(storage.edit()) {
                            putString("user_id", it)
                            apply()
                        }
                    }
                    is Long -> {
                        with(storage.edit()) {
                            putLong("user_id", it)
                            apply()
                        }
                    }
                    is Boolean -> {
                        with(storage.edit()) {
                            putBoolean("user_id", it)
                            apply()
                        }
                    }
                    is Float -> {
                        with(storage.edit()) {
                            putFloat("user_id", it)
                            apply()
                        }
                    }
                    else -> {
                        throw UnsupportedOperationException("Not yet implemented")
                    }
                }
            }

            (user.usuario.cliNacionalidade as Any?).let {
                // Same dispatch, stored under user_nationality.
                when (it) {
                    is Int -> {
                        with(storage.edit()) {
                            putInt("user_nationality", it)
                            apply()
                        }
                    }
                    is String? -> {
                        with(storage.edit()) {
                            putString("user_nationality", it)
                            apply()
                        }
                    }
                    is Long -> {
                        with(storage.edit()) {
                            putLong("user_nationality", it)
                            apply()
                        }
                    }
                    is Boolean -> {
                        with(storage.edit()) {
                            putBoolean("user_nationality", it)
                            apply()
                        }
                    }
                    is Float -> {
                        with(storage.edit()) {
                            putFloat("user_nationality", it)
                            apply()
                        }
                    }
                    else -> {
                        throw UnsupportedOperationException("Not yet implemented")
                    }
                }
            }

            (user.usuario.token as Any?).let {
                // Same dispatch, stored under user_token.
                when (it) {
                    is Int -> {
                        with(storage.edit()) {
                            putInt("user_token", it)
                            apply()
                        }
                    }
                    is String? -> {
                        with(storage.edit()) {
                            putString("user_token", it)
                            apply()
                        }
                    }
                    is Long -> {
                        with(storage.edit()) {
                            putLong("user_token", it)
                            apply()
                        }
                    }
                    is Boolean -> {
                        with(storage.edit()) {
                            putBoolean("user_token", it)
                            apply()
                        }
                    }
                    is Float -> {
                        with(storage.edit()) {
                            putFloat("user_token", it)
                            apply()
                        }
                    }
                    else -> {
                        throw UnsupportedOperationException("Not yet implemented")
                    }
                }
            }
        }

        // Reached whether or not a user was parsed, so the caller always gets RESULT_OK once
        // either child screen has reported success.
        finishActivityWithResult()
    }

    private fun finishActivityWithResult() {
        // No data intent is returned; the caller has to read the saved fields back from shared
        // preferences.
        this.setResult(Activity.RESULT_OK, null)
        this.finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow goes through the same back logic, so it is also ignored while
            // saving and also redirects at the task root.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Swallows back presses once the save has started; finishActivityWithResult is then the
        // only way this screen closes.
        if (isLogging) return

        // True when this screen has nothing beneath it in its task, so a normal back press would
        // leave the app.
        if (isTaskRoot) {
            val intent = Intent(this, MainActivity::class.java)
            // REORDER_TO_FRONT brings an existing MainActivity in the task to the front instead of
            // stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            this.startActivity(intent)
            // Finishing after the start keeps this screen from staying under MainActivity in the
            // back stack.
            this.finish()
            return
        }
        super.onBackPressed()
    }
}
