/*
 * Lets a customer set a new password using a customer id and hash received as intent extras.
 * onCreate binds the views, then handleIntent reads the extras, shows the input layout and
 * attaches the send button listener. The button's label drives a two-step flow: a click while it
 * reads REDEFINIR SENHA validates both fields and posts customer, hash and password to the
 * change-password endpoint. showConfirmationScreen later relabels it CONTINUAR so the next click
 * finishes the activity. onSendDataComplete parses the JSON reply and, on the UI thread, dismisses
 * the progress dialog and shows either the confirmation or an error alert.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.ValidationHelper
import air.com.ticket360.Helpers.clearErrorOnInteraction
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices

import android.animation.Animator
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject

class PasswordDefinitionActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra keys read by handleIntent; a missing or null extra leaves the matching
         * field as an empty string, which sendData still posts.
         */
        const val CUSTOMER_ID_EXTRA = "customer_id_extra"
        const val HASH_EXTRA = "hash_extra"
    }

    private var customerId: String = ""
    private var hash: String = ""
    private var initialTop: RelativeLayout? = null
    private var finalTop: RelativeLayout? = null
    private var input01Layout : TextInputLayout? = null
    private var input01: TextInputEditText? = null
    private var input02Layout: TextInputLayout? = null
    private var input02: TextInputEditText? = null
    private var passwordOrientationTextView: TextView? = null
    private var successAnimation: LottieAnimationView? = null
    private var messageTextView: TextView? = null
    private var sendButton: MaterialButton? = null
    /**
     * Shown at the start of each sendData call and dismissed by whichever branch ends that
     * attempt, the offline check or the reply handler.
     */
    private var progressDialog: Dialog? = null
    private val requestTag: String = "PasswordDefinitionActivityTag"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_definition)

        val toolbar: Toolbar = findViewById(R.id.password_definition_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.title = ""

        initialTop = findViewById(R.id.password_definition_initial_top)
        finalTop = findViewById(R.id.password_definition_final_top)
        messageTextView = findViewById(R.id.password_definition_message)
        input01Layout = findViewById(R.id.input_password_layout)
        input01 = findViewById(R.id.input_password)
        input02Layout = findViewById(R.id.input_password_confirmation_layout)
        input02 = findViewById(R.id.input_password_confirmation)
        passwordOrientationTextView = findViewById(R.id.password_definition_orientations)
        successAnimation = findViewById(R.id.success_animation)
        sendButton = findViewById(R.id.password_definition_send_button)

        input01?.clearErrorOnInteraction()
        input02?.clearErrorOnInteraction()

        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow maps to back navigation; the call still falls through to super, whose
        // result is returned for every item.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    private fun handleIntent(intent: Intent?) {
        if (intent?.hasExtra(CUSTOMER_ID_EXTRA) == true) {
            customerId = intent.getStringExtra(CUSTOMER_ID_EXTRA) ?: ""
        }
        if (intent?.hasExtra(HASH_EXTRA) == true) {
            hash = intent.getStringExtra(HASH_EXTRA) ?: ""
        }

        showInputScreen()
        setListeners()
    }

    private fun setListeners() {
        sendButton?.setSafeOnClickListener {
            onSendButtonClickedHandler()
        }
    }

    private fun showInputScreen() {
        initialTop?.visibility = View.VISIBLE
        finalTop?.visibility = View.GONE
        messageTextView?.visibility = View.GONE
    }

    /**
     * Switches the page to its final state: fields disabled and hidden, message shown, and the
     * button turned green and relabeled CONTINUAR, which makes onSendButtonClickedHandler finish
     * the activity on the next click.
     */
    private fun showConfirmationScreen(message: String) {
        input01?.isEnabled = false
        input02?.isEnabled = false

        initialTop?.visibility = View.GONE
        input01Layout?.visibility = View.GONE
        input02Layout?.visibility = View.GONE
        passwordOrientationTextView?.visibility = View.GONE

        sendButton?.backgroundTintList = ContextCompat.getColorStateList(this, R.color.colorGreen)
        sendButton?.text = "CONTINUAR"

        finalTop?.visibility = View.VISIBLE
        messageTextView?.visibility = View.VISIBLE
        messageTextView?.text = message

        successAnimation?.addAnimatorListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })

        successAnimation?.playAnimation()
    }

    private fun onSendButtonClickedHandler() {
        // The button label tells whether the form is still being filled in or already confirmed
        val buttonTitle = sendButton?.text.toString()
        // Exact, case-sensitive label match; a label matching neither branch makes the click do
        // nothing.
        if (buttonTitle == "REDEFINIR SENHA") {
            if (validate()) {
                this.sendData()
            }
        }
        else if (buttonTitle == "CONTINUAR") {
            finish()
        }
    }

    private fun sendData() {
        // The dialog appears before the connectivity check, so the offline branch below has to
        // dismiss it itself.
        progressDialog = UIHelper.showCustomProgressBarDialog(this)

        if (NetworkHelper.isNetworkAvailable(this)) {
            // Only the first field is sent; validate already required the confirmation to equal
            // it.
            val newPassword = input01?.text.toString()

            val url: String = "https://www.tickets.example/api/v5_customers_forgot-password/change-password"
            val params = HashMap<String, String>()
            params["customer"] = customerId
            params["hash"] = hash
            params["password"] = newPassword

            val payload = HashMap<String, String>()

            // The reply handler does all its UI work inside runOnUiThread, so it does not depend
            // on which thread postData calls back on.
            WebServices.postData(url, requestTag, params, payload, ::onSendDataComplete)
        }
        else {
            progressDialog?.dismiss()

            val errorTitle = getString(R.string.msg_default_error_title)
            val errorMessage = getString(R.string.msg_no_connection_message)
            UIHelper.showMessageAlert(this, errorTitle, errorMessage)
        }
    }

    /**
     * Null or empty gives a no-communication alert; a parseable object with boolean success and
     * string message leads to the confirmation or to an alert showing that message; anything else
     * falls into the catch. For example {"success":false,"message":"X"} shows an alert with the
     * default error title and text X.
     */
    fun onSendDataComplete(response: String?) {
        if (response.isNullOrEmpty()) {
            runOnUiThread() {
                progressDialog?.dismiss()

                val errorTitle = getString(R.string.msg_default_error_title)
                val errorMessage = getString(R.string.msg_no_communication_message)
                UIHelper.showMessageAlert(this@PasswordDefinitionActivity, errorTitle, errorMessage)
            }
            return
        }

        try {
            val jsonResponse = Gson().fromJson(response, JsonObject::class.java)

            // If either key is absent, get returns null and the accessor throws, which also lands
            // in the catch; a body that is not a JSON object fails the same way.
            val success = jsonResponse.get("success").asBoolean
            val message = jsonResponse.get("message").asString

            runOnUiThread {
                progressDialog?.dismiss()

                if (success) {
                    this@PasswordDefinitionActivity.showConfirmationScreen(message)
                }
                else {
                    val errorTitle = getString(R.string.msg_default_error_title)
                    UIHelper.showMessageAlert(this@PasswordDefinitionActivity, errorTitle, message)
                }
            }
        }
        catch (ex: Exception) {
            runOnUiThread() {
                progressDialog?.dismiss()

                val errorTitle = getString(R.string.msg_default_error_title)
                val errorMessage = getString(R.string.msg_no_communication_message)
                UIHelper.showMessageAlert(this, errorTitle, errorMessage)
            }

            // The alert is only queued on the UI thread, so recording runs right away on the
            // current thread.
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * Checks the two fields in order and stops at the first failure, putting the error on the
     * failing field and focusing it. Returns true only when both are filled, equal, and
     * ValidationHelper.isValidPassword accepts the value. For example abc and abd give the
     * mismatch error on the confirmation field and false, before strength is ever checked.
     */
    private fun validate():Boolean {
        var validate = false

        val passwordValue: String = input01?.text.toString()
        val passwordConfirmationValue: String = input02?.text.toString()

        // Clears errors from an earlier attempt so only the current failure is shown.
        input01Layout?.error = null
        input01Layout?.isErrorEnabled = false
        input02Layout?.error = null
        input02Layout?.isErrorEnabled = false

        if (passwordValue.isEmpty()) {
            input01Layout?.error = getString(R.string.msg_required_field_message)
            input01?.requestFocus()
        }
        else if (passwordConfirmationValue.isEmpty()) {
            input02Layout?.error = getString(R.string.msg_required_field_message)
            input02?.requestFocus()
        }
        else if (passwordValue != passwordConfirmationValue) {
            input02Layout?.error = getString(R.string.msg_passwords_doesnt_match_message)
            input02?.requestFocus()
        }
        else {
            // Strength is checked on the first field alone, since the two are known to be equal
            // here.
            if (ValidationHelper.isValidPassword(passwordValue)) {
                validate = true
            }
            else {
                input01Layout?.error = getString(R.string.msg_invalid_password_message)
                input01?.requestFocus()
            }
        }

        return validate
    }
}
