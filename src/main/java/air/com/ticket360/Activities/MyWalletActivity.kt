/*
 * Shows the user's wallet balance and a three-tab pager for statement, withdrawing money and past
 * withdrawals. On creation the content stays hidden behind a loading container while
 * getBalanceData posts an authenticated request. onGetBalanceDataComplete parses the JSON into
 * WalletBalanceModel, shows the formatted balance and, on the first load, builds the tabs. After a
 * withdrawal, the withdraw fragment's listener sets isUpdatingBalanceData and requests the balance
 * again. That second pass shows a fullscreen dialog, pushes the new model into the fragment and
 * selects the third tab.
 */
package air.com.ticket360.Activities

import air.com.ticket360.Adapters.WalletPagerAdapter
import air.com.ticket360.Fragments.WalletMyWithdrawalsFragment
import air.com.ticket360.Fragments.WalletStatementFragment
import air.com.ticket360.Fragments.WalletWithdrawMoneyFragment
import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.applyBottomAndSideInsets
import air.com.ticket360.Models.WalletBalanceModel
import air.com.ticket360.R
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360

import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

class MyWalletActivity : BaseActivity() {
    // Services
    private val storage: SharedPreferences = Ticket360.getStorage() as SharedPreferences
    /**
     * Every balance request carries this tag, so onDestroy can cancel any request still pending
     * through WebServices.cancelRequest.
     */
    private val requestTag: String = "MyWalletActivityTag"
    // Models
    private var walletBalanceModel: WalletBalanceModel? = null
    // Controls
    private var fullscreenProgressBar: Dialog? = null
    private var walletHeader: RelativeLayout? = null
    private var balanceValueTextView: TextView? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null
    private var contentProgressBarContainer: RelativeLayout? = null

    // Data
    internal var isUpdatingBalanceData: Boolean = false
    /**
     * Set only when the pager selects the withdraw page, so it stays null until the user opens
     * that tab; the refresh path reads it to push the new balance.
     */
    private var withdrawMoneyFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        this.setContentView(R.layout.activity_mywallet)
        super.onCreate(savedInstanceState)

        // Bar title
        this.supportActionBar?.setDisplayShowHomeEnabled(true)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.title = "Minha Carteira"

        // Binding Controls
        this.walletHeader = findViewById(R.id.wallet_header)
        this.balanceValueTextView = findViewById(R.id.balance_value)
        this.tabLayout = findViewById(R.id.tab_layout)
        this.viewPager = findViewById(R.id.view_pager)
        this.contentProgressBarContainer = findViewById(R.id.content_progress_bar_container)

        // These stay hidden until the first parsed balance reaches setPageContent; if that never
        // succeeds, only the loading container is shown.
        this.walletHeader?.visibility = View.GONE
        this.tabLayout?.visibility = View.GONE
        this.viewPager?.visibility = View.GONE

        // Aplica margem para evitar sobreposição com o botão de navegação do Android
        viewPager?.applyBottomAndSideInsets()

        // Get data
        this.contentProgressBarContainer?.visibility = View.VISIBLE
        this.getBalanceData()
    }

    override fun onResume() {
        super.onResume()
        // Send analytics data
        AnalyticsHelper.sendScreenName("Minha Carteira")
    }

    override fun onDestroy() {
        WebServices.cancelRequest(this.requestTag)
        super.onDestroy()
    }

    /**
     * Runs in one of two modes chosen by isUpdatingBalanceData: false on the first load, which
     * relies on the already visible content container, and true after a withdrawal, which adds a
     * fullscreen dialog. With no network it only shows an alert and the callback never runs, so
     * the first-load spinner stays on screen.
     */
    internal fun getBalanceData() {
        // Is network available
        if (NetworkHelper.isNetworkAvailable(this)) {
            // Show progress bar
            if (this.isUpdatingBalanceData) {
                this.fullscreenProgressBar = UIHelper.showCustomProgressBarDialog(this)
            }
            // Start request
            val userId = this.storage.getString("user_id", null) ?: ""
            val userToken = this.storage.getString("user_token", null) ?: ""
            val url = "https://www.eventos-app.example/api/v10_minha-carteira/saldo"
            // The body is empty; the user is identified only through the Authorization and
            // customer headers.
            val params: HashMap<String, String> = HashMap()
            val headers: HashMap<String, String> = HashMap()
            headers["Authorization"] = userToken
            headers["customer"] = userId
            WebServices.postData(url, this.requestTag, params, headers, this::onGetBalanceDataComplete)
        } else {
            // Show message
            UIHelper.showMessageAlert(
                this,
                getString(R.string.msg_default_attention_title),
                getString(R.string.msg_no_connection_message)
            )
        }
    }

    /**
     * Wraps all work in runOnUiThread, so the request can complete on any thread. Null and empty
     * responses get the same invalid-data alert as a parse failure, but only the parse failure is
     * reported to Crashlytics.
     */
    internal fun onGetBalanceDataComplete(value: String?) {
        runOnUiThread {
            // Hidden progress bar
            this.contentProgressBarContainer?.visibility = View.GONE
            // The dialog is created only in update mode; on the first load fullscreenProgressBar
            // is still null.
            if (this.isUpdatingBalanceData) {
                this.fullscreenProgressBar?.dismiss()
            }

            // Is valid?
            if (!value.isNullOrEmpty()) {
                try {
                    // A malformed response throws here, skipping every later step, so neither the
                    // balance text nor the tabs change.
                    this.walletBalanceModel = Gson().fromJson(value, WalletBalanceModel::class.java)
                    this.balanceValueTextView?.text = this.walletBalanceModel?.saldoFormatado

                    // When the refresh fails, the flag is never reset, so the next call to
                    // getBalanceData again shows the dialog and takes the update path.
                    if (!this.isUpdatingBalanceData) {
                        // Set content
                        this.setPageContent()
                    } else {
                        this.isUpdatingBalanceData = false
                        // Update balance value
                        val fragment = this.withdrawMoneyFragment
                        // The check also rules out a null reference: if the withdraw page was
                        // never selected, the balance text updates but no tab switch happens.
                        if (fragment is WalletWithdrawMoneyFragment) {
                            fragment.walletBalanceModel = this.walletBalanceModel
                            fragment.setValueAvailableToWithdraw()
                            // Redirect to my withdrawals
                            val walletMyWithdrawalsTab = this.tabLayout?.getTabAt(2)
                            if (walletMyWithdrawalsTab != null) {
                                walletMyWithdrawalsTab.select()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Show error message
                    UIHelper.showMessageAlert(
                        this,
                        getString(R.string.msg_default_attention_title),
                        getString(R.string.msg_server_invalid_data)
                    )
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            } else {
                // Show error message
                UIHelper.showMessageAlert(
                    this,
                    getString(R.string.msg_default_attention_title),
                    getString(R.string.msg_server_invalid_data)
                )
            }
        }
    }

    /**
     * Called only for the first successful load, so the adapter and its callbacks are set up once
     * per activity instance.
     */
    private fun setPageContent() {
        this.walletHeader?.visibility = View.VISIBLE
        this.tabLayout?.visibility = View.VISIBLE
        this.viewPager?.visibility = View.VISIBLE
        this.setTabBar()
    }

    private fun setTabBar() {
        // The fragment gets this JSON snapshot at creation. Later balances reach it through
        // walletBalanceModel.
        val modelJSON = Gson().toJson(this.walletBalanceModel)
        val fragmentManager = this.getSupportFragmentManager()
        val lifecycle = this.lifecycle
        // The order of addFragment sets the positions 0, 1 and 2, which must match the titles
        // given by the mediator below.
        val adapter = WalletPagerAdapter(fragmentManager, lifecycle)
        adapter.addFragment(WalletStatementFragment())
        adapter.addFragment(WalletWithdrawMoneyFragment.newInstance(modelJSON))
        adapter.addFragment(WalletMyWithdrawalsFragment())
        this.viewPager?.adapter = adapter

        val tabLayout = this.tabLayout
        val viewPager = this.viewPager
        if (tabLayout != null && viewPager != null) {
            // The mediator must attach after the adapter is set, because it builds one tab per
            // adapter item and names each one by its position.
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                when (position) {
                    0 -> tab.text = "Extrato"
                    1 -> tab.text = "Sacar Dinheiro"
                    2 -> tab.text = "Meus Saques"
                    else -> tab.text = null
                }
            }.attach()
            // The listener is installed lazily on page selection, and the null check keeps
            // revisits to tab 1 from replacing it; onSuccess switches the next balance response to
            // update mode.
            this.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The cast holds because setTabBar just assigned a WalletPagerAdapter to this
                    // pager.
                    val adapter = this@MyWalletActivity.viewPager?.adapter as WalletPagerAdapter
                    val fragment = adapter.getFragment(position)
                    if (fragment is WalletWithdrawMoneyFragment) {
                        this@MyWalletActivity.withdrawMoneyFragment = fragment
                        if (fragment.onWithdrawSuccessListener == null) {
                            fragment.onWithdrawSuccessListener = object : WalletWithdrawMoneyFragment.OnWithdrawSuccessListener {
                                override fun onSuccess() {
                                    this@MyWalletActivity.isUpdatingBalanceData = true
                                    this@MyWalletActivity.getBalanceData()
                                }
                            }
                        }
                    }
                }
            })
        }
    }
}
