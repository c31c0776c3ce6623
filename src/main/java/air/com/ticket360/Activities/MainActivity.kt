/*
 * Hosts the app's four bottom-navigation tabs and sends each incoming launch to the right tab or
 * screen. onCreate connects the navigation listeners to a MainFragmentStateManager, which swaps
 * fragments in the container by index 0 to 3. It then either passes notification extras to
 * NotificationService or runs handleIntent, and in both cases starts the chain that asks for
 * location and then notification permission. Setting navigation.selectedItemId fires the selected
 * listener, so deep links switch tabs the same way a tap does. While the activity is resumed, a
 * local "user_messages" broadcast updates the count badge on the fourth menu item from
 * UserMessagesService's static model.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Data.MyOrdersSharedData
import air.com.ticket360.Fragments.BaseFragment
import air.com.ticket360.Helpers.FragmentStateManager
import air.com.ticket360.Helpers.applyTopAndSideInsets
import air.com.ticket360.Models.Category
import air.com.ticket360.Models.UserMessagesModel
import air.com.ticket360.R
import air.com.ticket360.Services.LocalNotificationReceiver
import air.com.ticket360.Services.NotificationService
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.Manifest.permission
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.onesignal.OneSignal

import java.net.URLDecoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class MainActivity: BaseActivity()
{
    private var toolbar : Toolbar? = null

    /**
     * Public and set in onCreate; the badge methods dereference it with !!, so they must not run
     * before onCreate.
     */
    var navigation : BottomNavigationView? = null
    /**
     * Typed as the base FragmentStateManager but built as MainFragmentStateManager; the tab
     * listener calls it with !!.
     */
    private var fragmentStateManager : FragmentStateManager? = null
    /**
     * Holds the last badge view inflated, so the next show can remove it before adding a new one;
     * hide removes it from the item but keeps the reference.
     */
    private var notificationBadge : View? = null
    /**
     * Read when the activity is constructed; here only the "user_name" key is used, and a null or
     * empty value counts as logged out.
     */
    private val storage : SharedPreferences = Ticket360.getStorage() as SharedPreferences
    private var userMessagesService : UserMessagesService? = null
    /**
     * Only used in onDestroy, to cancel web requests filed under this tag.
     */
    private val requestTag = "MainActivityTag"

    /**
     * Matched in onRequestPermissionsResult to continue to the notification permission check.
     */
    private val locationPermissionRequestCode = 1

    /**
     * Null means not registered; onResume checks it so the receiver is registered at most once
     * until onDestroy clears it.
     */
    private var localNotificationReceiver : LocalNotificationReceiver? = null

    companion object
    {
        const val INTENT_EXTRA_SEND_TO_MY_TICKETS = "intent_extra_send_to_my_tickets"
        const val INTENT_EXTRA_SEND_TO_USER_FRAGMENT = "intent_extra_send_to_user_fragment"
        // Compared with the launching intent's action in onCreate, and opens the QR code tab
        // instead of tab 0.
        const val SHORTCUT_QR_CODE_ACTION = "air.com.ticket360.Fragments.MyTicketsFragment"
    }

    /**
     * Registered in onResume and removed in onPause; it reads the static
     * UserMessagesService.userMessagesModel rather than anything carried by the intent.
     */
    private val userMessageServiceReceiver = object : BroadcastReceiver()
    {
        override fun onReceive(context: Context?, intent: Intent?)
        {
            // Broadcasts that arrive while the activity is not resumed are dropped, so the badge
            // never changes while it is in the background.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            {
                val action = intent?.action

                if (action == "user_messages")
                {
                    // A null model hides the badge, but a model with null notifications leaves the
                    // badge as it is. For example, three notifications show "3" and an empty list
                    // hides the badge.
                    if (UserMessagesService.userMessagesModel != null)
                    {
                        if (UserMessagesService.userMessagesModel?.notifications != null)
                        {
                            val messages =
                                UserMessagesService.userMessagesModel?.notifications.orEmpty()

                            if (messages.isEmpty())
                            {
                                hideNotificationsBadge()
                            }
                            else
                            {
                                showNotificationsBadge(UserMessagesService.userMessagesModel?.notifications.orEmpty().size)
                            }
                        }
                    }
                    else
                    {
                        hideNotificationsBadge()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // The theme has to be set before super.onCreate and setContentView so the layout inflates
        // with it.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        setToolBar()

        val container : FrameLayout = findViewById(R.id.container)
        fragmentStateManager = MainFragmentStateManager(container, supportFragmentManager)

        navigation = findViewById(R.id.navigation)
        // Both listeners must be set before any selectedItemId change below, so that the change
        // reaches the fragment manager.
        navigation?.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        navigation?.setOnNavigationItemReselectedListener(onNavigationItemReselectedListener)

        // The shortcut action picks tab 2 through the listener. Otherwise tab 0 is shown only on a
        // fresh start, because after recreation the fragment manager restores the previous
        // fragment.
        if (SHORTCUT_QR_CODE_ACTION == intent.action)
        {
            navigation?.selectedItemId = R.id.navigation_qrcode
        }
        else
        {
            if (savedInstanceState == null)
            {
                fragmentStateManager?.changeFragment(0)
            }
        }

        userMessagesService = UserMessagesService.getInstance(applicationContext)

        // Either extra means the launch came from a notification.
        val notificationResult : String? = intent?.getStringExtra("notification_result")
        val notificationLaunchUrl : String? = intent?.getStringExtra("notification_launch_url")

        // handleIntent runs only when neither notification extra is present, so an ACTION_VIEW Uri
        // on a notification launch is not routed here. Both extras are handled when both are set.
        if (notificationResult.isNullOrEmpty() && notificationLaunchUrl.isNullOrEmpty())
        {
            handleIntent()
            checkLocationPermission()
        }
        else
        {
            if (!notificationResult.isNullOrEmpty())
            {
                // The extra must be valid JSON, because the JSONObject constructor throws on
                // anything else.
                val notificationJSONObject : JSONObject = JSONObject(notificationResult)
                NotificationService.handleNotification(notificationJSONObject)
            }
            if (!notificationLaunchUrl.isNullOrEmpty())
            {
                NotificationService.handleLaunchURL(notificationLaunchUrl)
            }
            // Both branches start the permission chain; the notification prompt comes after the
            // location check.
            checkLocationPermission()
        }
    }

    private fun setToolBar()
    {
        toolbar = findViewById(R.id.toolbar)

        if (toolbar != null)
        {
            setSupportActionBar(toolbar)
            supportActionBar?.setHomeButtonEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(false)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.setDisplayShowTitleEnabled(false)

            // Pads the toolbar for the top and side insets.
            toolbar?.applyTopAndSideInsets()
        }
    }

    override fun onResume()
    {
        super.onResume()

        try
        {
            // Registered on every resume to match the unregister in onPause. Registering before
            // the fetch below means any user_messages broadcast sent after this point reaches the
            // badge receiver.
            LocalBroadcastManager
                .getInstance(applicationContext)
                .registerReceiver(userMessageServiceReceiver, IntentFilter("user_messages"))
        }
        catch (e: Exception)
        {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        userMessagesService?.getUserMessages()

        // Only on API 26 and above; RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this
        // app.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            try
            {
                println("t360- [MainActivity] - register receiver")

                if (localNotificationReceiver == null)
                {
                    val receiver = LocalNotificationReceiver()
                    // Registered on the application context, so it stays active across pause and
                    // resume; onDestroy unregisters it with the same context.
                    ContextCompat
                        .registerReceiver(
                            applicationContext,
                            receiver,
                            IntentFilter("local_notification_action"),
                            ContextCompat.RECEIVER_NOT_EXPORTED
                        )
                    localNotificationReceiver = receiver
                }
            }
            catch (exception : Exception)
            {
                // Do nothing
            }

        }
    }

    override fun onPause()
    {
        // Unregistered before super.onPause, which pairs every onResume registration with one
        // removal.
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(userMessageServiceReceiver)

        super.onPause()
    }

    override fun onNewIntent(intent : Intent?)
    {
        super.onNewIntent(intent)

        // handleIntent reads getIntent(), so the new intent must replace the old one first or the
        // previous link would be routed again.
        setIntent(intent)

        handleIntent()
    }

    // Routes deep links and notification extras to the matching tab or screen
    private fun handleIntent()
    {
        val intent: Intent = getIntent()
        val action: String? = intent.action
        val data: Uri? = intent.data

        // Deep links are matched on the first path segment and the segment count. For example,
        // /categoria/a/b opens CategoryActivity, while /categoria/a matches nothing and is
        // ignored.
        if (Intent.ACTION_VIEW == action)
        {
            val segments = data?.pathSegments
            // Decides which branches run: the meus-pedidos branches only work when logged in, and
            // auth only when logged out.
            val userName = storage.getString("user_name", null)

            segments?.let { pathSegments ->
                if (pathSegments.isNotEmpty())
                {
                    // Only switches to the categories tab; no screen is opened.
                    if (pathSegments[0] == "sub-categoria" && pathSegments.size == 3)
                    {
                        navigation?.let { it.selectedItemId = R.id.navigation_categories }
                    }
                    else if (pathSegments[0] == "categoria" && pathSegments.size == 3)
                    {
                        navigation?.selectedItemId = R.id.navigation_categories
                        // Built from the second and third segments plus two empty strings, then
                        // passed to CategoryActivity as JSON in CATEGORY_MODEL.
                        val category = Category(
                            pathSegments[1].orEmpty(),
                            pathSegments[2].orEmpty(),
                            "",
                            ""
                        )
                        val categoryString = GsonBuilder().create().toJson(category)
                        val categoryIntent = Intent(this, CategoryActivity::class.java)
                        categoryIntent.putExtra("CATEGORY_MODEL", categoryString)
                        startActivity(categoryIntent)
                    }
                    else if (pathSegments[0] == "meus-ingressos")
                    {
                        // Any number of segments is accepted here.
                        navigation?.let { it.selectedItemId = R.id.navigation_qrcode }
                    }
                    else if (pathSegments[0] == "meus-pedidos" && pathSegments.size == 2)
                    {
                        if (!userName.isNullOrEmpty())
                        {
                            navigation?.selectedItemId = R.id.navigation_user

                            // For /meus-pedidos/123 the id is 123 and the detail screen opens; for
                            // /meus-pedidos/abc only the user tab is selected.
                            val orderId = pathSegments[1].toIntOrNull()
                            if (orderId != null)
                            {
                                // The id travels through MyOrdersSharedData rather than an intent
                                // extra, so it has to be set before the activity starts.
                                MyOrdersSharedData.orderId = orderId
                                startActivity(Intent(this, MyOrdersDetailActivity::class.java))
                            }
                        }
                    }
                    else if (pathSegments[0] == "meus-pedidos" && pathSegments.size == 3)
                    {
                        if (!userName.isNullOrEmpty())
                        {
                            navigation?.selectedItemId = R.id.navigation_user

                            startActivity(Intent(this, NotificationsActivity::class.java))
                        }
                    }
                    else if (pathSegments[0] == "meus-pedidos" && pathSegments.size == 1)
                    {
                        if (!userName.isNullOrEmpty())
                        {
                            navigation?.selectedItemId = R.id.navigation_user

                            startActivity(Intent(this, MyOrdersActivity::class.java))
                        }
                    }
                    else if (pathSegments[0] == "auth" && pathSegments.size == 1)
                    {
                        if (userName.isNullOrEmpty())
                        {
                            navigation?.selectedItemId = R.id.navigation_user

                            // Opens login only for logged-out users, with request code 0; a
                            // logged-in user's auth link does nothing.
                            startActivityForResult(Intent(this, LoginOrSignupActivity::class.java), 0)
                        }
                    }
                    else if (pathSegments[0] == "locais" && pathSegments.size == 1)
                    {
                        // With an "s" parameter, VenuesActivity gets a filter; without one, it
                        // opens unfiltered.
                        data?.let { it ->
                            if (it.queryParameterNames.contains("s"))
                            {
                                var queryParameter = ""

                                if (it.encodedQuery != null)
                                {
                                    queryParameter = it.encodedQuery!!
                                }

                                if(queryParameter.isNotEmpty())
                                {
                                    // Takes the raw encoded value of the "s" parameter and
                                    // decodes it as UTF-8. For example, "s=rio+de%20janeiro"
                                    // gives "rio de janeiro".
                                    val intentValue = queryParameter.split("&")
                                        .firstOrNull { param -> param.substringBefore("=") == "s" }
                                        ?.substringAfter("=", "")
                                        .orEmpty()
                                    // A malformed escape such as "%zz" makes decode throw
                                    // IllegalArgumentException, and the raw value is used instead.
                                    // A bare "s" with no "=" gives an empty filter.
                                    val filter = try {
                                        URLDecoder.decode(intentValue, "UTF-8")
                                    } catch (e: IllegalArgumentException) {
                                        intentValue
                                    }

                                    val intentVenues = Intent(this, VenuesActivity::class.java)
                                    intentVenues.putExtra("venue_filter_value_extra", filter)
                                    startActivity(intentVenues)
                                }
                            }
                            else
                            {
                                startActivity(Intent(this, VenuesActivity::class.java))
                            }
                        }
                    }
                    else if (pathSegments[0] == "locais" && pathSegments.size == 2)
                    {
                        // The second segment is passed unchanged as the venue slug.
                        var nomeLocal = pathSegments[1].orEmpty()

                        val venueDetailIntent = Intent(this, VenueDetailActivity::class.java)
                        venueDetailIntent.putExtra("venue_slug_extra", nomeLocal)
                        startActivity(venueDetailIntent)
                    }

                }
            }
        }
        else if (intent.hasExtra(INTENT_EXTRA_SEND_TO_MY_TICKETS))
        {
            navigation?.selectedItemId = R.id.navigation_qrcode

            if (intent.hasExtra("local_notification_event_id"))
            {
                // A null string extra becomes "0", so the event id is 0.
                val eventId = (intent.getStringExtra("local_notification_event_id") ?: "0").toInt()

                // Wraps the event id in a TICKETS-type Notification with every other field null or
                // empty, in the same JSON shape MyTicketsDetailActivity receives as
                // selected_notification_action.
                val notification = UserMessagesModel.Notification(UserMessagesModel.Notification.Data(null, eventId, null, null, null, null, null), "", "", "TICKETS")
                val notificationString = Gson().toJson(notification)
                val myTicketsDetailIntent = Intent(this, MyTicketsDetailActivity::class.java)
                myTicketsDetailIntent.putExtra("selected_notification_action", notificationString)

                startActivity(myTicketsDetailIntent)
            }
        }
        else if (intent.hasExtra(INTENT_EXTRA_SEND_TO_USER_FRAGMENT))
        {
            // Selecting the item routes through the listener to fragment index 3.
            navigation?.selectedItemId = R.id.navigation_user
        }
    }

    fun showNotificationsBadge(nNotifications: Int)
    {
        // A count of zero or less does nothing, so it does not hide a badge that is already shown;
        // callers use hideNotificationsBadge for that.
        if (nNotifications > 0)
        {
            // Relies on the bottom navigation's first child being its menu view and on the fourth
            // item view sitting at index 3.
            val menuView: BottomNavigationMenuView = navigation!!.getChildAt(0) as BottomNavigationMenuView
            val itemView: BottomNavigationItemView = menuView.getChildAt(3) as BottomNavigationItemView

            if (notificationBadge != null)
            {
                // Removing the previous badge first keeps repeated calls from stacking badges on
                // the item.
                itemView.removeView(notificationBadge)
            }

            notificationBadge = LayoutInflater.from(this).inflate(R.layout.notification_badge, menuView, false)
            val label : TextView? = notificationBadge?.findViewById(R.id.label)
            label?.text = "$nNotifications"
            itemView.addView(notificationBadge)
        }
    }

    fun hideNotificationsBadge()
    {
        val menuView = navigation!!.getChildAt(0) as BottomNavigationMenuView

        val itemView = menuView.getChildAt(3) as BottomNavigationItemView

        // Resets the label to "0" before detaching. The reference is kept, so the next show calls
        // removeView on it again.
        notificationBadge?.let {
            val label : TextView? = notificationBadge?.findViewById(R.id.label)
            label?.text = "0"
            itemView.removeView(notificationBadge)
        }
    }

    /**
     * Returning true accepts the selection; an unmapped item returns false and the selection is
     * not applied.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (val index = getNavPositionFromMenuItem(item))
        {
            -1 -> false

            else ->
            {
                fragmentStateManager!!.changeFragment(index)
                true
            }
        }
    }

    /**
     * A no-op, so tapping the current tab does not reload its fragment.
     */
    private val onNavigationItemReselectedListener = BottomNavigationView.OnNavigationItemReselectedListener { }

    /**
     * The indexes 0 to 3 are the fragment indexes passed to changeFragment.
     */
    private fun getNavPositionFromMenuItem(menuItem: MenuItem): Int
    {
        return when (menuItem.itemId)
        {
            R.id.navigation_highlights -> 0
            R.id.navigation_categories -> 1
            R.id.navigation_qrcode     -> 2
            R.id.navigation_user       -> 3
            else                       -> -1
        }
    }

    private fun checkLocationPermission()
    {
        // Only the fine permission is checked, but both coarse and fine are requested. When fine
        // is already granted, the chain goes straight to notifications.
        if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,
                arrayOf(permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION), locationPermissionRequestCode);
        }
        else
        {
            checkNotificationsPermission()
        }
    }

    private fun checkNotificationsPermission()
    {
        // The runtime notification permission exists only from API 33. On older versions nothing
        // is asked.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if (ContextCompat.checkSelfPermission(this, permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            {
                // Runs in a new scope on the IO dispatcher that is not tied to the activity's
                // lifecycle.
                CoroutineScope(Dispatchers.IO).launch {
                    OneSignal.Notifications.requestPermission(true)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Any result for the location request code, granted or denied, moves on to the
        // notification check.
        if (requestCode == locationPermissionRequestCode)
        {
            checkNotificationsPermission()
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean)
    {
        // Forwards connectivity changes to whatever fragment is in the container, but only if it
        // extends BaseFragment.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
        if (currentFragment is BaseFragment)
        {
            currentFragment.onNetworkConnectionChanged(isConnected)
        }
    }

    override fun onBackPressed()
    {
        super.onBackPressed()
        // Finishes after the default back handling.
        finish()
    }

    override fun onDestroy()
    {
        // Cancels requests tagged by this activity, then unregisters the receiver. Failures are
        // ignored and the field is cleared either way.
        WebServices.cancelRequest(requestTag)
        localNotificationReceiver?.let { receiver ->
            try
            {
                applicationContext.unregisterReceiver(receiver)
            }
            catch (exception : Exception)
            {
                // Do nothing
            }
            localNotificationReceiver = null
        }
        super.onDestroy()
    }
}
