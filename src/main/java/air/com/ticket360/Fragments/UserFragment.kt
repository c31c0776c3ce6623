/*
 * Shows the account tab, with a header and a menu list that depend on whether a non-empty user
 * name is stored in shared preferences. onCreateView binds the views and hides both headers, and
 * onResume then picks the state through checkUserLoggedState, which rebuilds either the logged-in
 * or the guest content. While the fragment is resumed, a local receiver for "user_messages"
 * rebuilds the content again once the messages model exists, and onPause unregisters it. Taps on
 * menu rows are routed by title text to other screens, the logout dialog or the store. A
 * successful login result and a confirmed logout both re-run the state check.
 */
package air.com.ticket360.Fragments

import air.com.ticket360.Activities.LoginOrSignupActivity
import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.Activities.MyOrdersActivity
import air.com.ticket360.Activities.MyWalletActivity
import air.com.ticket360.Activities.NotificationsActivity
import air.com.ticket360.Activities.SignInEditActivity
import air.com.ticket360.Activities.WebViewActivity
import air.com.ticket360.Adapters.ListRowItemAdapter
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Models.ListRowModel
import air.com.ticket360.R
import air.com.ticket360.Services.UserAccessService
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

class UserFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null
    private var userHeader: RelativeLayout? = null
    private var nonLoggedHeader: RelativeLayout? = null
    private var userImageView: CircleImageView? = null
    private var userNameTextView: TextView? = null
    private var userEmailTextView: TextView? = null
    private var notLoggedButton: AppCompatButton? = null
    /**
     * Read at construction and shared by every content builder for the "user_name", "user_email"
     * and "user_profile_photo" keys.
     */
    private val storage: SharedPreferences = Ticket360.storage as SharedPreferences

    companion object {
        /**
         * Takes no arguments, so the fragment carries no bundle and reads everything from shared
         * storage and UserMessagesService.
         */
        fun newInstance(): UserFragment {
            return UserFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user, container, false)
        recyclerView = view.findViewById(R.id.userRecyclerView)

        userHeader = view.findViewById(R.id.user_header)
        userImageView = view.findViewById(R.id.userImage)
        userNameTextView = view.findViewById(R.id.userNameTextView)
        userEmailTextView = view.findViewById(R.id.userEmailTextView)
        notLoggedButton = view.findViewById(R.id.not_logged_button)
        nonLoggedHeader = view.findViewById(R.id.non_logged_header)

        // Both headers start hidden so nothing shows until onResume decides which state applies.
        nonLoggedHeader?.visibility = View.GONE
        userHeader?.visibility = View.GONE

        AnalyticsHelper.sendScreenName("Meu Perfil")

        return view
    }

    override fun onResume() {
        // Set from the return value of checkUserLoggedState, which is true only when no user name
        // is stored.
        var isNeedNewRequest = false
        super.onResume()
        if (checkUserLoggedState()) {
            isNeedNewRequest = true
        }
        // The receiver is registered before the optional broadcast call, so a "user_messages"
        // intent sent while the fragment is resumed can reach it.
        LocalBroadcastManager.getInstance(requireActivity().applicationContext)
                .registerReceiver(userMessageServiceReceiver, IntentFilter("user_messages"))
        if (isNeedNewRequest) {
            UserMessagesService.getInstance(requireActivity().applicationContext)
                    .broadcast()
        }
    }

    override fun onPause() {
        // Unregistering here pairs with the registration in onResume, so each resume adds exactly
        // one registration.
        LocalBroadcastManager.getInstance(requireActivity().applicationContext)
                .unregisterReceiver(userMessageServiceReceiver)
        super.onPause()
    }

    /**
     * Kept in a field so the same instance is passed to registerReceiver and unregisterReceiver.
     */
    private val userMessageServiceReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Ignores intents that arrive when the fragment is not at least RESUMED, so views are
            // not rebuilt for a paused screen.
            if (UserFragment@ lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // Kotlin's nullable equals returns false for a null intent or action, so those
                // cases fall through without work.
                if (intent?.action.equals("user_messages")) {
                    // The logged-in menu reads the notification count from this model, so a
                    // rebuild is skipped while it is still null.
                    if (UserMessagesService.userMessagesModel != null) {
                        checkUserLoggedState()
                    }
                }
            }
        }
    }

    // Returns true when no user is logged in.
    private fun checkUserLoggedState(): Boolean {
        // A null or empty "user_name" both count as logged out, for example an empty string left
        // after logout yields false.
        val hasLoggedUser = storage.getString("user_name", null)?.isEmpty() == false
        if (hasLoggedUser) {
            setPageContent()
        }
        else {
            setNotLoggedContent()
        }
        return !hasLoggedUser
    }

    /**
     * Fills the header from storage and builds the ten-row logged-in menu; callers reach it only
     * when a user name is stored.
     */
    private fun setPageContent() {
        val userName = storage.getString("user_name", null)
        val userEmail = storage.getString("user_email", null)
        val userImage = storage.getString("user_profile_photo", null)
        var drawable: Drawable? = null

        nonLoggedHeader?.visibility = View.GONE
        userHeader?.visibility = View.VISIBLE

        userNameTextView?.text = userName
        userEmailTextView?.text = userEmail

        // An empty or missing photo string falls back to the bundled default image instead of
        // being decoded.
        if (userImage != "" && userImage != null) {
            drawable = UIHelper.decodeImage(context, userImage)
            userImageView?.setImageDrawable(drawable)
        } else {
            userImageView?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.default_gravatar, null))
        }

        // The old adapter is detached and its child views removed before a fresh adapter is set,
        // so rows from the other state do not linger.
        if (recyclerView?.adapter != null) {
            recyclerView?.adapter = null
            recyclerView?.removeAllViews()
        }

        // Falls back to 0 when the messages model or its notification list is null, so the row
        // still builds before messages load.
        val notificationsCount = UserMessagesService
                .userMessagesModel?.notifications?.size ?: 0

        val listMenu = listOf(
            ListRowModel(R.drawable.ic_account, "Meus Dados", null,
                R.drawable.ic_navigate_next_black_24dp),
            ListRowModel(R.drawable.ic_qrcode, "Meus Ingressos", null,
                R.drawable.ic_navigate_next_black_24dp),
            ListRowModel(R.drawable.ic_wallet_24dp, "Minha Carteira", null,
                R.drawable.ic_navigate_next_black_24dp),
            ListRowModel(R.drawable.ic_local_mall_black_24dp, "Meus Pedidos", null,
                R.drawable.ic_navigate_next_black_24dp),
            ListRowModel(R.drawable.ic_live_help_black_24dp, "Central de Ajuda", null,
                R.drawable.ic_navigate_next_black_24dp),
            ListRowModel(R.drawable.ic_store_black_24dp, "Sobre a Bilheteria Virtual", null,
                R.drawable.ic_navigate_next_black_24dp),
            ListRowModel(R.drawable.ic_notifications_black_24dp, "Notificações", null,
                R.drawable.ic_navigate_next_black_24dp, null, notificationsCount),
            ListRowModel(R.drawable.ic_star_black_24dp, "Avaliar Aplicativo", null,
                null),
            ListRowModel(R.drawable.ic_exit_to_app_black_24dp, "Sair", null,
                null),
            ListRowModel(R.drawable.ic_smartphone_black_24dp, "Versão 2.3.9", null,
                null, "versao")
        )

        val layoutManager = LinearLayoutManager(view?.context)
        // Each row tap is handed to onListItemClicked, which dispatches by the row title.
        val adapter = ListRowItemAdapter(listMenu) { onListItemClicked(it) }

        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter

        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the guest header and a four-row menu that leaves out rows needing an account.
     */
    private fun setNotLoggedContent() {
        nonLoggedHeader?.visibility = View.VISIBLE
        userHeader?.visibility = View.GONE

        // Request code 0 is the value onActivityResult checks to refresh the state after login.
        notLoggedButton?.setOnClickListener {
            val intent = Intent(view?.context, LoginOrSignupActivity::class.java)
            startActivityForResult(intent, 0)
        }

        if (recyclerView?.adapter != null) {
            recyclerView?.adapter = null
            recyclerView?.removeAllViews()
        }

        val listMenu = listOf(
            ListRowModel(R.drawable.ic_live_help_black_24dp, "Central de Ajuda", null,
                R.drawable.ic_navigate_next_black_24dp),
            ListRowModel(R.drawable.ic_store_black_24dp, "Sobre a Bilheteria Virtual", null,
                R.drawable.ic_navigate_next_black_24dp),
            ListRowModel(R.drawable.ic_star_black_24dp, "Avaliar Aplicativo", null,
                null),
            ListRowModel(R.drawable.ic_smartphone_black_24dp, "Versão 2.3.9", null,
                null, "versao")
        )


        val layoutManager = LinearLayoutManager(view?.context)
        val adapter = ListRowItemAdapter(listMenu) { onListItemClicked(it) }

        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter

        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result from the login screen triggers a refresh; a cancelled login
        // leaves the guest content in place.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            checkUserLoggedState()
        }
    }

    /**
     * Checks run in order and the first title that contains the text wins; the version row matches
     * none and does nothing when tapped.
     */
    private fun onListItemClicked(listItem: ListRowModel) {
        if (listItem.title.contains("Sair")) {
            showLogoutAlert()
        }
        else if (listItem.title.contains("Central de Ajuda")) {
            showHelpCentralActivity()
        }
        else if (listItem.title.contains("Avaliar Aplicativo")) {
            showRateAppDialog()
        }
        else if (listItem.title.contains("Notificações")) {
            showNotificationsActivity()
        }
        else if (listItem.title.contains("Meus Pedidos")) {
            showMyOrdersActivity()
        }
        else if (listItem.title.contains("Meus Dados")) {
            showMyDataActivity()
        }
        else if (listItem.title.contains("Meus Ingressos")) {
            // Requires the host activity to be MainActivity, since the cast throws otherwise; the
            // tickets row switches the bottom navigation tab instead of starting a screen.
            val mainActivity: MainActivity = requireActivity() as MainActivity
            mainActivity.navigation?.selectedItemId = R.id.navigation_qrcode
        }
        else if (listItem.title.contains("Minha Carteira")) {
           showMyWalletActivity()
        }
        else if (listItem.title.contains("Sobre a Bilheteria Virtual")) {
            showVirtualTicketOfficeOnboardingActivity()
        }
    }

    /**
     * Confirming logs out through UserAccessService and then re-runs the state check, which
     * switches the screen to the guest content.
     */
    private fun showLogoutAlert() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Sair")
        builder.setMessage("Você realmente deseja sair?")
        builder.setPositiveButton("SIM") { _, _ ->
            UserAccessService.logout()
            checkUserLoggedState()
        }
        builder.setNegativeButton("NÃO") { _, _ ->
        }
        val alert = builder.create()
        // The dialog is shown only when the activity is attached and not finishing, so a tap
        // during teardown shows nothing.
        activity?.let { if (!it.isFinishing) alert.show() }
    }

    private fun showHelpCentralActivity() {
        // Opens the help page in WebViewActivity, with the title, the address from
        // WebServices.apiUrl and internal links not blocked passed as extras.
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("web_view_title", "Central de Ajuda")
        intent.putExtra("web_view_url", WebServices.apiUrl("https://www.boxoffice.example/api/v4_main/central-de-ajuda"))
        intent.putExtra("block_internal_links", false)
        startActivity(intent)
    }

    private fun showVirtualTicketOfficeOnboardingActivity() {
        // Uses the same WebViewActivity extras as the help page, with the virtual ticket office
        // page as the address.
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("web_view_title", "Sobre a Bilheteria Virtual")
        intent.putExtra("web_view_url", WebServices.apiUrl("https://static.boxoffice.example/static.boxoffice/app/bilheteria-virtual/index.html"))
        intent.putExtra("block_internal_links", false)
        startActivity(intent)
    }

    private fun showMyOrdersActivity() {
        val intent = Intent(context, MyOrdersActivity::class.java)
        startActivity(intent)
    }

    private fun showMyDataActivity() {
        val intent = Intent(context, SignInEditActivity::class.java)
        startActivity(intent)
    }

    private fun showNotificationsActivity() {
        val intent = Intent(context, NotificationsActivity::class.java)
        startActivity(intent)
    }

    private fun showMyWalletActivity() {
        val intent = Intent(context, MyWalletActivity::class.java)
        startActivity(intent)
    }

    private fun showRateAppDialog() {
        // Builds a market: URI with this app's package name so a store app can open the app's
        // listing.
        val uri = Uri.parse("market://details?id=" + activity?.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)

        // NO_HISTORY drops the store screen from the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" +
                activity?.packageName)))
        }
    }
}
