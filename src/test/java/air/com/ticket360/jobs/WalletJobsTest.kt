package air.com.ticket360.jobs

import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.Activities.MyWalletActivity
import air.com.ticket360.Activities.WalletWithdrawDetailActivity
import air.com.ticket360.AppTest
import air.com.ticket360.Fragments.WalletMyWithdrawalsFragment
import air.com.ticket360.Fragments.WalletStatementFragment
import air.com.ticket360.Fragments.WalletWithdrawMoneyFragment
import air.com.ticket360.R
import air.com.ticket360.Ticket360
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import air.com.ticket360.jobs.SystemUi.frameUntil
import air.com.ticket360.jobs.SystemUi.rowTexts
import air.com.ticket360.jobs.SystemUi.showTab
import air.com.ticket360.jobs.SystemUi.tapRow
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class WalletJobsTest : AppTest() {

    @Test
    fun j59_walletRowShowsTheBalanceAndThreeTabs() {
        loginAs()
        val main = launch(MainActivity::class.java).get()
        showTab(main, R.id.navigation_user).requireView().findViewById<RecyclerView>(R.id.userRecyclerView)!!.tapRow("Minha Carteira")
        val wallet = launch(MyWalletActivity::class.java, shadowOf(main).nextStartedActivity).get()
        idleUntil { wallet.view<View>(R.id.wallet_header).visibility == View.VISIBLE }
        assertEquals("R$ 150,00", wallet.view<TextView>(R.id.balance_value).text.toString())
        val tabs = wallet.view<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Extrato", "Sacar Dinheiro", "Meus Saques"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun j60_statementListsTheWalletEntries() {
        loginAs()
        val statement = page<WalletStatementFragment>(openWallet(), 0)
        val list = statement.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        idleUntil { list.visibility == View.VISIBLE }
        val row = list.rowTexts(0)
        assertTrue(row.toString(), row.contains("Crédito de estorno") && row.contains("R$ 150,00"))
    }

    @Test
    fun j61_myWithdrawalsOpenTheirDetail() {
        loginAs()
        withdraw(25.0)
        val withdrawals = page<WalletMyWithdrawalsFragment>(openWallet(), 2)
        val list = withdrawals.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        idleUntil { list.visibility == View.VISIBLE }
        assertTrue(list.rowTexts(0).containsAll(listOf("R$ 25,00", "pendente")))
        shadowOf(app).clearNextStartedActivities()
        list.tapRow("R$ 25,00")
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val detail = launch(WalletWithdrawDetailActivity::class.java, shadowOf(app).nextStartedActivity).get()
        fun label(id: Int) = detail.view<TextView>(id).text.toString()
        assertEquals(listOf("529.982.247-25", "Ana Souza", "Pix", "R$ 25,00", "pendente"),
            listOf(label(R.id.label_cpf), label(R.id.label_account_owner), label(R.id.label_receipt_method), label(R.id.label_value), label(R.id.label_status)))
        assertEquals(View.VISIBLE, detail.view<View>(R.id.cpf_pix_container).visibility)
        assertEquals(View.GONE, detail.view<View>(R.id.banco_container).visibility)
        assertEquals(detail.getColor(R.color.colorPrimary), detail.view<TextView>(R.id.label_status).currentTextColor)
    }

    @Test
    fun j62_withdrawMoneyToTheCpfKeyRefreshesTheBalance() {
        loginAs()
        val wallet = openWallet()
        val form = page<WalletWithdrawMoneyFragment>(wallet, 1).requireView()
        assertEquals("CPF: 529.982.247-25", form.findViewById<TextView>(R.id.input_pix_key_type)!!.text.toString())
        val value = form.findViewById<EditText>(R.id.input_value)!!
        val send = form.findViewById<View>(R.id.action_button)!!
        value.setText("2000") // typed digits are cents
        assertEquals("R$ 20,00", value.text.toString().replace('\u00A0', ' '))
        assertTrue(send.isEnabled)
        send.performClick()
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("Saque de R$ 20,00 solicitado"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { wallet.view<TextView>(R.id.balance_value).text.toString() == "R$ 130,00" }
        idleUntil { wallet.view<ViewPager2>(R.id.view_pager).currentItem == 2 }
        assertEquals(130.0, api("/api/v10_minha-carteira/saldo", emptyMap(), auth()).asJsonObject["saldo"].asDouble, 0.0)
    }

    @Test
    fun j62_valueUnderTheMinimumOrOverTheBalanceKeepsTheButtonOff() {
        loginAs()
        val form = page<WalletWithdrawMoneyFragment>(openWallet(), 1).requireView()
        val value = form.findViewById<EditText>(R.id.input_value)!!
        val send = form.findViewById<View>(R.id.action_button)!!
        assertFalse(send.isEnabled)
        value.setText("499")
        assertFalse(send.isEnabled)
        assertEquals("O valor mínimo para saque é de R$ 5,00", value.error.toString())
        value.setText("15001")
        assertFalse(send.isEnabled)
        assertEquals(app.getString(R.string.msg_wallet_insufficient_value_message), value.error.toString())
        value.setText("15000")
        assertTrue(send.isEnabled)
    }

    private fun auth() = mapOf("Authorization" to Ticket360.getStorage().getString("user_token", "")!!,
        "customer" to Ticket360.getStorage().getString("user_id", "")!!)

    /** A withdrawal made earlier (from another session of the account). */
    private fun withdraw(value: Double) =
        api("/api/v10_minha-carteira_saques/saque", mapOf("dados" to """{"formaRecebimento":2,"valor":$value}"""), auth())

    private fun openWallet(): MyWalletActivity {
        val wallet = launch(MyWalletActivity::class.java).get()
        idleUntil { wallet.view<View>(R.id.wallet_header).visibility == View.VISIBLE }
        return wallet
    }

    /** Taps the wallet's tab [index] and answers its page once it shows. */
    private inline fun <reified T : Fragment> page(wallet: MyWalletActivity, index: Int): T {
        wallet.view<TabLayout>(R.id.tab_layout).getTabAt(index)!!.view.performClick()
        var page: T? = null
        frameUntil(wallet) {
            page = wallet.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isResumed && it.view != null }
            page != null && wallet.view<ViewPager2>(R.id.view_pager).currentItem == index
        }
        return page!!
    }
}
