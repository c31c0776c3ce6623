/*
 * Runs a wizard that walks the signed-in user through pending account checks for email, cell phone
 * and soft descriptor, one fragment at a time. On start it reads order ids from the intent, pings
 * the server from a background coroutine and, only on HTTP 200, asks the notifications service for
 * the user's pending items. The parsed reply is kept in UserMessagesService.userMessagesModel, and
 * checkUserValidationsNotifications picks the first item it can handle and shows its fragment.
 * Each fragment's continue listener calls that method again, which also refreshes the cached
 * ticket list, and the activity closes through finishWithRoot when there is nothing more to show.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Fragments.EmailValidationFragment
import air.com.ticket360.Fragments.PhoneValidationFragment
import air.com.ticket360.Fragments.SoftDescriptorValidationFragment
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.await
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Models.UserMessagesModel
import air.com.ticket360.R
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import okhttp3.OkHttpClient
import okhttp3.Request

class ValidationsWizardActivity : BaseActivity() {

    /**
     * The three fragment tags are used both to add fragments and to look them up again with
     * findFragmentByTag, so each step has at most one instance; the two extras are the intent keys
     * read in handleIntent.
     */
    companion object {
        const val EMAIL_FRAGMENT = "email_fragment"
        const val PHONE_FRAGMENT = "phone_fragment"
        const val SOFT_DESCRIPTOR_FRAGMENT = "soft_descriptor_fragment"
        const val ORDERS_IDS_EXTRA = "orders_ids_extra"
        const val ORDER_ID_EXTRA = "order_id_extra"
    }

    // Fragment Controls
    private var fragmentContainer: FrameLayout? = null
    private val fragmentManager: FragmentManager = supportFragmentManager

    /**
     * Stays null unless the intent carries ORDER_ID_EXTRA; when set it is sent as the orderId
     * parameter of the notifications request.
     */
    private var orderId: Int? = null
    /**
     * An empty array means soft descriptor items are shown for whatever order they name; a
     * non-empty array restricts them to these ids.
     */
    private var ordersIds: IntArray = intArrayOf()

    private var currentFragmentTag = ""

    /**
     * Shown by getUserMessages and dismissed by its callback, or directly when no user name is
     * stored.
     */
    private var progressDialog: Dialog? = null

    // Tag para controle das requisições HTTP
    val requestTag = "ValidationsWizardActivityTag"

    /**
     * The layout must be set before handleIntent, because the fragments it later shows are placed
     * into wizard_fragment_container.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_validations_wizard)
        fragmentContainer = findViewById(R.id.wizard_fragment_container)

        handleIntent(intent)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.putString("CurrentFragmentTag", currentFragmentTag)
    }

    /**
     * A missing or null ORDERS_IDS_EXTRA leaves ordersIds empty, which turns off the order filter
     * for soft descriptor items.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent != null && intent.hasExtra(ORDERS_IDS_EXTRA)) {
            ordersIds = intent.getIntArrayExtra(ORDERS_IDS_EXTRA)
                ?: intArrayOf()
        }

        // The default 0 is only reached if the extra exists but is not an int, because orderId is
        // assigned only after hasExtra succeeds.
        if (intent != null && intent.hasExtra(ORDER_ID_EXTRA)) {
            orderId = intent.getIntExtra(ORDER_ID_EXTRA, 0)
        }

        // The ping runs on the IO dispatcher so the network wait stays off the main thread;
        // everything after it returns to the UI thread through runOnUiThread.
        lifecycleScope.launch(Dispatchers.IO) {
            canReachServer()
        }
    }

    /**
     * Reaches the fragments only through a successful ping: HTTP 200 goes on to getUserMessages,
     * while a non-2xx status, any thrown error or a timeout shows a toast and closes the activity.
     */
    private fun canReachServer() {
        runBlocking {
            try {
                // Two limits guard the same call: the coroutine timeout of 3000 ms and OkHttp's 3
                // second call timeout, with retries turned off so a failed connection is not
                // attempted again. Whichever fires first throws, and the catch below handles it.
                withTimeout(3000) {
                    val mClient = OkHttpClient().newBuilder()
                        .callTimeout(3, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(false)
                        .build()

                    val request = Request.Builder()
                        .url(WebServices.apiUrl("https://www.eventpass.example/api/v4_main/ping"))
                        .get()
                        .addHeader("pragma", "no-cache")
                        .addHeader("Accept", "application/json")
                        .tag(requestTag)
                        .build()

                    val call = mClient.newCall(request)

                    // The body is never read, so the response is closed at once; the status fields
                    // checked later stay readable after close.
                    val response = call.await()
                    response.close()

                    // Toasts, dialogs and fragment transactions must run on the main thread, so
                    // the result is handled there.
                    runOnUiThread {
                        if (response.isSuccessful) {
                            // isSuccessful covers every 2xx code, but only 200 loads messages;
                            // another 2xx such as 204 neither loads messages nor closes the
                            // activity.
                            if (response.code == 200) {
                                getUserMessages()
                            }
                        } else {
                            Toast.makeText(
                                Ticket360.appContext,
                                getString(R.string.msg_no_communication_message),
                                Toast.LENGTH_LONG
                            ).show()
                            finishWithRoot()
                        }
                    }
                }
            } catch (exception: Exception) {
                // "Long Timeout"
                runOnUiThread {
                    Toast.makeText(
                        Ticket360.appContext,
                        getString(R.string.msg_no_communication_message),
                        Toast.LENGTH_LONG
                    ).show()
                    finishWithRoot()
                }
            }
        }
    }

    /// <summary>
    /// Chama o serviço de notificações para identificar se é necessário exibir alguma questão
    /// </summary>
    private fun getUserMessages() {

        // Runs on the UI thread, called from the ping result. Without a stored user_name nothing
        // is requested and the activity closes, so the wizard only works for a signed-in user.
        val userPreferences = Ticket360.storage as SharedPreferences
        val that = this

        if (NetworkHelper.isNetworkAvailable(that)) {
            // The dialog is shown before the user name check, which is why the empty-name branch
            // dismisses it again.
            progressDialog = UIHelper.showCustomProgressBarDialog(that)

            val userName = userPreferences.getString("user_name", null)

            if (!userName.isNullOrEmpty()) {
                val userId = userPreferences.getString("user_id", null)
                val userToken = userPreferences.getString("user_token", null)

                val params = java.util.HashMap<String, String>()
                orderId?.let { id ->
                    params["orderId"] = id.toString()
                }

                // A missing token or user id is sent as an empty header value, not left out.
                val headers = hashMapOf<String, String>().apply {
                    put("Authorization", userToken ?: "")
                    put("customer", userId ?: "")
                }

                // The reply arrives in onGetUserMessagesComplete; the request carries requestTag
                // like the ping does.
                WebServices.postData(
                    "https://www.eventpass.example/api/v5_customers/notifications",
                    requestTag,
                    params,
                    headers,
                    ::onGetUserMessagesComplete
                )
            } else {
                progressDialog?.dismiss()
                finishWithRoot()
            }
        } else {
            Toast.makeText(
                applicationContext,
                getString(R.string.msg_no_connection_message),
                Toast.LENGTH_LONG
            ).show()

            finishWithRoot()
        }
    }

    /**
     * The callback is posted to the UI thread because it dismisses the dialog and may start
     * fragment transactions. An empty or null reply, or one that fails to parse, only dismisses
     * the dialog; the activity then stays open with no step shown, and parse errors are sent to
     * Crashlytics.
     */
    private fun onGetUserMessagesComplete(returnData: String?) {
        runOnUiThread {
            progressDialog?.dismiss()

            if (!returnData.isNullOrEmpty()) {
                try {
                    UserMessagesService.userMessagesModel =
                        Gson().fromJson(returnData, UserMessagesModel::class.java)

                    checkUserValidationsNotifications()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * While the email or phone fragment is visible with its bottom sheet expanded, Back collapses
     * the sheet to hidden instead of leaving the screen. The soft descriptor fragment gets no such
     * handling and always falls through to the default.
     */
    override fun onBackPressed() {
        val emailFragment = fragmentManager.findFragmentByTag(EMAIL_FRAGMENT)
        val phoneFragment = fragmentManager.findFragmentByTag(PHONE_FRAGMENT)

        if (emailFragment != null && emailFragment.isVisible) {
            val emailValidationFragment = emailFragment as EmailValidationFragment
            if (emailValidationFragment.bottomSheet?.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED) {
                emailValidationFragment.bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            } else {
                super.onBackPressed()
            }
        } else if (phoneFragment != null && phoneFragment.isVisible) {
            val phoneValidationFragment = phoneFragment as PhoneValidationFragment
            if (phoneValidationFragment.bottomSheet?.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED) {
                phoneValidationFragment.bottomSheet?.setBehaviorState(BottomSheetBehavior.STATE_HIDDEN)
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The action bar Up button is sent through the same Back logic, so it also closes an open
     * bottom sheet first. super is still called afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Manipula o Back Button do Action Bar
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    // Fragments
    private fun showEmailValidationFragment(email: String) {
        // A first call builds and shows the fragment; later calls reuse the one found by tag, only
        // rebinding its listener and email, with no transaction and no animation.
        if (fragmentManager.findFragmentByTag(EMAIL_FRAGMENT) == null) {
            val emailValidationFragment = EmailValidationFragment()

            emailValidationFragment.setOnContinueListener(object :
                EmailValidationFragment.OnContinueListener {
                override fun onContinue() {

                    checkUserValidationsNotifications()
                }
            })

            emailValidationFragment.userEmail = email

            val fragmentTransaction = fragmentManager.beginTransaction()
            // Enter animation 0 means the email step appears without animation, while the fragment
            // it replaces slides out to the left.
            fragmentTransaction.setCustomAnimations(0, R.anim.exit_to_left)
            fragmentTransaction.replace(
                R.id.wizard_fragment_container,
                emailValidationFragment,
                EMAIL_FRAGMENT
            )
            fragmentTransaction.commit()

        } else {
            val emailValidationFragment = fragmentManager.findFragmentByTag(EMAIL_FRAGMENT) as EmailValidationFragment

            emailValidationFragment.setOnContinueListener(object :
                EmailValidationFragment.OnContinueListener {
                override fun onContinue() {
                    checkUserValidationsNotifications()
                }
            })

            emailValidationFragment.userEmail = email
        }
    }

    /**
     * A reused phone fragment only gets a new listener; the phone argument is applied only when
     * the fragment is first created through newInstance.
     */
    private fun showPhoneValidationFragment(phone: String) {
        if (fragmentManager.findFragmentByTag(PHONE_FRAGMENT) == null) {
            val phoneValidationFragment = PhoneValidationFragment.newInstance(phone)

            phoneValidationFragment.setOnContinueListener(object :
                PhoneValidationFragment.OnContinueListener {
                override fun onContinue() {

                    checkUserValidationsNotifications()
                }
            })

            val fragmentTransaction = fragmentManager.beginTransaction()

            val emailFragment = fragmentManager.findFragmentByTag(EMAIL_FRAGMENT)

            // The slide-in from the right is used only when coming from a visible email step;
            // otherwise the phone step appears without an enter animation.
            if (emailFragment != null && emailFragment.isVisible) {
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
            } else {
                fragmentTransaction.setCustomAnimations(0, R.anim.exit_to_left)
            }

            fragmentTransaction.replace(
                R.id.wizard_fragment_container,
                phoneValidationFragment,
                PHONE_FRAGMENT
            )
            fragmentTransaction.commit()
        } else {
            val phoneValidationFragment = fragmentManager.findFragmentByTag(PHONE_FRAGMENT) as PhoneValidationFragment

            phoneValidationFragment.setOnContinueListener(object :
                PhoneValidationFragment.OnContinueListener {
                override fun onContinue() {
                    checkUserValidationsNotifications()
                }
            })
        }
    }

    /**
     * The orderId and analyse arguments are fixed when the fragment is created, so unlike the
     * email and phone steps this method always commits a fresh fragment, both when none exists and
     * when one already does.
     */
    private fun showSoftDescriptorValidationFragment(orderId: Int, analyse: Boolean) {
        val fragmentTransaction = fragmentManager.beginTransaction()

        val emailFragment = fragmentManager.findFragmentByTag(EMAIL_FRAGMENT)
        val phoneFragment = fragmentManager.findFragmentByTag(PHONE_FRAGMENT)
        val softDescriptorFragment = fragmentManager.findFragmentByTag(SOFT_DESCRIPTOR_FRAGMENT)

        if (fragmentManager.findFragmentByTag(SOFT_DESCRIPTOR_FRAGMENT) == null) {
            val softDescriptorValidationFragment = SoftDescriptorValidationFragment.newInstance(orderId, analyse)

            softDescriptorValidationFragment.setOnContinueListener(object :
                SoftDescriptorValidationFragment.OnContinueListener {
                override fun onContinue() {
                    checkUserValidationsNotifications()
                }
            })

            // With a visible earlier step the new screen slides in from the right; on the first
            // screen of the wizard it appears without an enter animation.
            if (emailFragment != null && emailFragment.isVisible ||
                phoneFragment != null && phoneFragment.isVisible ||
                softDescriptorFragment != null && softDescriptorFragment.isVisible
            ) {
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
            } else {
                fragmentTransaction.setCustomAnimations(0, R.anim.exit_to_left)
            }

            fragmentTransaction.replace(
                R.id.wizard_fragment_container,
                softDescriptorValidationFragment,
                SOFT_DESCRIPTOR_FRAGMENT
            )

            fragmentTransaction.commit()

        } else {

            println("ALREADY HAS SOFT_DESCRIPTOR_FRAGMENT")

            // An existing soft descriptor fragment is replaced by one built for the current
            // orderId and analyse, with its listener set again.
            val softDescriptorValidationFragment =
                SoftDescriptorValidationFragment.newInstance(orderId, analyse)

            softDescriptorValidationFragment.setOnContinueListener(object :
                SoftDescriptorValidationFragment.OnContinueListener {
                override fun onContinue() {
                    checkUserValidationsNotifications()
                }
            })

            // A replacement here always slides in from the right, because an earlier soft
            // descriptor screen is already on display or in the manager.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
            fragmentTransaction.replace(
                R.id.wizard_fragment_container,
                softDescriptorValidationFragment,
                SOFT_DESCRIPTOR_FRAGMENT
            )
            fragmentTransaction.commit()
        }
    }

    /**
     * Called after the notifications load and again from every fragment's continue listener. Each
     * call also starts a ticket refresh. The model is read from UserMessagesService, so it must be
     * set first; if the model or its list is null, nothing is shown and the activity stays open.
     */
    private fun checkUserValidationsNotifications() {
        updateTicketsData()

        if(UserMessagesService.userMessagesModel != null && UserMessagesService.userMessagesModel?.notifications != null) {
            val userNotifications = UserMessagesService.userMessagesModel?.notifications
            val userNotificationsCount = UserMessagesService.userMessagesModel?.notifications?.size ?: 0

            // An empty list means nothing is left to validate, so the wizard closes.
            if (userNotificationsCount == 0) {
                finishWithRoot()

                return
            }

            // Items are checked in list order, and the first one that can be handled wins. An
            // unknown type closes the wizard straight away, even if a known type comes after it.
            for(i in 0 until userNotificationsCount) {
                val userNotification = userNotifications?.get(i)

                if(userNotification?.type == "EMAIL") {

                    showEmailValidationFragment(userNotification.data?.email ?: "")

                    return
                } else if(userNotification?.type == "CELL_PHONE") {

                    showPhoneValidationFragment(userNotification.data?.cellphone ?: "")

                    return
                } else if(userNotification?.type == "SOFT_DESCRIPTOR" && ordersIds.isEmpty()) {
                    showSoftDescriptorValidationFragment(
                        userNotification.data?.orderId ?: 0,
                        userNotification.data?.analyze == true
                    )

                    return
                } else if (userNotification?.type == "SOFT_DESCRIPTOR" && ordersIds.isNotEmpty()) {

                    // With a filter, the item is shown only if its orderId appears in ordersIds.
                    // Example: ordersIds [3, 5] and items [SOFT_DESCRIPTOR for order 7, EMAIL].
                    // Order 7 does not match at i = 0, which is not the last index, so the loop
                    // continues, and at i = 1 the email step is shown. If the unmatched soft
                    // descriptor item were last, the wizard would close.
                    var found = false

                    for (id in ordersIds) {
                        if (userNotification?.data?.orderId == id) {
                            showSoftDescriptorValidationFragment(
                                id,
                                userNotification.data?.analyze == true
                            )
                            found = true
                            break
                        }
                    }

                    if (found) {
                        return
                    } else {
                        if (!found && i == userNotificationsCount - 1) {
                            finishWithRoot()
                            return
                        } else {
                            continue
                        }
                    }
                } else {
                    finishWithRoot()
                    return
                }
            }
        }
    }

    /// <summary>
    /// Volta para a main activity caso activity seja chamada de fora e não tenha root
    /// </summary>
    private fun finishWithRoot() {
        // When this activity is the only one in its task, such as when it is opened from outside
        // the app, MainActivity is started first so closing the wizard lands the user there and
        // not outside the app. REORDER_TO_FRONT brings an existing MainActivity instance forward
        // instead of stacking a new one.
        if (isTaskRoot) {
            val main = Intent(this, MainActivity::class.java)
            main.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(main)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Without a network connection this returns silently and the cached tickets are left
     * unchanged. The callback only writes preferences and never touches views, so it is not posted
     * to the UI thread.
     */
    private fun updateTicketsData() {
        val that = this

        if (NetworkHelper.isNetworkAvailable(that)) {
            val userPreferences = Ticket360.storage as SharedPreferences

            val userId = userPreferences.getString("user_id", null)
            val userToken = userPreferences.getString("user_token", null)

            val params = java.util.HashMap<String, String>()
            // Unlike the notifications call, the credentials go in the body parameters, with null
            // values sent as empty strings.
            params["cli_idCliente"] = userId ?: ""
            params["token"] = userToken ?: ""

            WebServices.postData(
                "https://www.eventpass.example/api/v9_usuarios/meus-ingressos",
                requestTag,
                params,
                null,
                ::onUpdateTicketsDataComplete
            )
        }
    }

    /**
     * The reply is parsed twice: first as a generic JsonObject to detect an error payload, and
     * then as MyTicketsModel.
     */
    private fun onUpdateTicketsDataComplete(returnData: String?) {
        if (!returnData.isNullOrEmpty()) {
            val userPreferences = Ticket360.storage as SharedPreferences

            try {
                val jsonResponse = Gson().fromJson<JsonObject>(returnData, JsonObject::class.java)

                // A top-level message key is treated as an error reply, and then the stored
                // user_tickets entry is kept as it was. A reply that is not a JSON object throws
                // here and is only recorded in Crashlytics.
                if (!jsonResponse.has("message")) {

                    val myTicketsModel = Gson().fromJson<MyTicketsModel>(returnData, MyTicketsModel::class.java)

                    // Serializing the model again, rather than storing returnData, keeps only the
                    // fields MyTicketsModel declares, because Gson ignores unknown fields when
                    // reading.
                    val ticketsStr = Gson().toJson(myTicketsModel)

                    val editor = userPreferences.edit()
                    editor.putString("user_tickets", ticketsStr)
                    editor.apply()
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
