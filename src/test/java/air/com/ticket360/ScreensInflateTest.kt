package air.com.ticket360

import air.com.ticket360.Activities.*
import air.com.ticket360.Data.EventSharedData
import air.com.ticket360.Data.MyOrdersSharedData
import air.com.ticket360.Data.MyTicketsSharedData
import air.com.ticket360.Fragments.*
import air.com.ticket360.Models.EventDetailModel
import air.com.ticket360.Models.Ingresso
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Views.BottomSheetCancelValidation
import air.com.ticket360.Views.BottomSheetTransferValidation
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.util.Collections

/**
 * Issue 3: every screen opens. Each activity of the manifest starts with the extras and shared state its caller gives it
 * (taken from the API stand-in, logged in as the demo user), loads and shows its root without closing itself; each
 * fragment, dialog and bottom sheet shows in the activity that hosts it; and every layout of res/ inflates.
 */
class ScreensInflateTest : AppTest() {
    private val gson = Gson()
    private val failures = mutableListOf<String>()
    private val crashes = Collections.synchronizedList(mutableListOf<Throwable>())
    private val opened = mutableListOf<ActivityController<out Activity>>()

    private fun authed(path: String, form: Map<String, String> = emptyMap()): JsonElement {
        val id = Ticket360.getStorage().getString("user_id", "")!!
        val token = Ticket360.getStorage().getString("user_token", "")!!
        return api(path, form + mapOf("cli_idCliente" to id, "token" to token), mapOf("Authorization" to token, "customer" to id))
    }

    private fun detail(id: Int) = api("/api/v7_eventos/detalhe", mapOf("id" to "$id")).asJsonObject

    /** What the event screens leave behind: the event chosen and, for the cart onwards, a ticket of its first sector. */
    private fun choose(eventId: Int, ticket: Boolean = true) {
        EventSharedData.reset()
        EventSharedData.eventDetailModel = gson.fromJson(detail(eventId), EventDetailModel::class.java)
        if (ticket) EventSharedData.addTicket(EventSharedData.eventDetailModel!!.setores!!.first())
    }

    private fun cartDados() = mapOf("dados" to """{"evento":{"id":"101","total":"${EventSharedData.getTotalValue()}"}}""")
    private fun orderId() = authed("/api/v10_usuarios/meus-pedidos/").asJsonObject["pedidos"].asJsonArray[0].asJsonObject["id"].asInt
    private fun newUserWithATicket() {
        val (email, password) = "nina@example.com" to "NinaSenha2026"
        api("/api/v9_usuarios/cadastro/", mapOf("dados" to """{"email":"$email","senha":"$password","nome":"Nina","sobrenome":"Reis",
            "nacionalidade":"E","celular":"+5511912345678","nascimento":"1995-03-02","sexo":"F","captcha":"rc.signup.test",
            "device":{"os":"android","uuid":"robolectric-device"}}"""))
        loginAs(email, password)
        buy(108, "D")
    }

    /** An order of one ticket of the event's first sector, paid by [method]; its number. */
    private fun buy(eventId: Int, method: String): String {
        val ticket = detail(eventId)["setores"].asJsonArray[0].asJsonObject["ingressos"].asJsonArray[0].asJsonObject["id"].asInt
        return authed("/api/v10_vendas/finalizar", mapOf("dados" to
            """{"evento":{"id":"$eventId","ingressos":[{"id":$ticket,"quantidade":1}],"pagamento":{"id":"$method"}}}""")).asJsonObject["pedido"].asString
    }

    private fun myEvent() = gson.fromJson(authed("/api/v9_usuarios/meus-ingressos").asJsonObject["eventos"].asJsonArray[0],
        MyTicketsModel.Evento::class.java)

    /** Each manifest activity and what its caller hands it. */
    private val screens: Map<Class<out Activity>, (Intent) -> Unit> = mapOf(
        MainActivity::class.java to { it.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER) },
        EventDetailActivity::class.java to { it.putExtra("event_detail_model_extra", """{"id":101,"tipo":1}""") },
        EventCompoundDetailActivity::class.java to { it.putExtra("event_detail_model_extra", """{"id":105,"tipo":2}""") },
        SearchActivity::class.java to {},
        SignInActivity::class.java to {},
        SignInEditActivity::class.java to {},
        ChangePasswordActivity::class.java to {},
        EmailChangeValidationActivity::class.java to { it.putExtra("instructions_message", "Enviamos um código para o seu e-mail.") },
        PhoneChangeValidationActivity::class.java to { it.putExtra("instructions_message", "Enviamos um código para o seu celular.") },
        EventSimpleSectorSelectionActivity::class.java to { choose(101, ticket = false) },
        EventListNavigationSectorSelectionActivity::class.java to { choose(104, ticket = false) },
        EventCompoundSectorSelectionActivity::class.java to { choose(105, ticket = false) },
        EventMapViewActivity::class.java to {
            choose(103, ticket = false)
            it.putExtra("web_view_title", "Ingressos").putExtra("web_view_url", "${server.url}/api/v6_eventos/mapa?evento=103")
        },
        ImageGalleryActivity::class.java to { it.putExtra("images_url_list", detail(101)["galeria"].toString()) },
        SalePointsActivity::class.java to { choose(101, ticket = false) },
        PreSaleActivity::class.java to {
            choose(109, ticket = false)
            it.putExtra("event_id", 109).putExtra("web_view_title", "Pré-venda").putExtra("web_view_html_data", "<p>Pré-venda</p>")
        },
        MyCartActivity::class.java to { choose(101) },
        MoneyBackGuaranteeActivity::class.java to {
            choose(101); it.putExtra("moneyback_guarantee_model_extra", api("/api/v9_vendas/garantia-reembolso", cartDados()).toString())
        },
        PaymentMethodsActivity::class.java to { choose(101) },
        PaymentActivity::class.java to {
            choose(101); it.putExtra("payment_methods_model_extra", api("/api/v10_vendas/formas-pagamento", cartDados()).toString())
        },
        PaymentTermsActivity::class.java to {
            choose(101)
            it.putExtra("payment_methods_model_extra", api("/api/v10_vendas/formas-pagamento", cartDados()).toString()).putExtra("is_pix", true)
        },
        PaymentResumeActivity::class.java to { choose(108) },
        PaymentConclusionActivity::class.java to {
            it.putExtra("payment_conclusion_extra", """{"success":true,"message":"Pedido realizado","pedido":"${orderId()}"}""")
                .putExtra("event_detail_model", detail(101).toString())
        },
        ForgotPasswordActivity::class.java to { it.putExtra("is_passwordless_login_extra", true) },
        LoginActivity::class.java to {},
        LoginOrSignupActivity::class.java to {},
        PasswordDefinitionActivity::class.java to { it.putExtra("customer_id_extra", "1001").putExtra("hash_extra", "a1b2c3") },
        MyOrdersActivity::class.java to {},
        MyOrdersDetailActivity::class.java to { MyOrdersSharedData.reset(); MyOrdersSharedData.orderId = orderId() },
        MyQRCodeActivity::class.java to {},
        MyTicketsDetailActivity::class.java to { MyTicketsSharedData.eventModel = myEvent() },
        MyWalletActivity::class.java to {},
        WalletWithdrawDetailActivity::class.java to {
            authed("/api/v10_minha-carteira_saques/saque", mapOf("dados" to """{"formaRecebimento":2,"valor":10.0}"""))
            val id = authed("/api/v10_minha-carteira_saques/extrato").asJsonObject["saques"].asJsonArray[0].asJsonObject["id"].asInt
            it.putExtra("withdraw_detail_model_extra", authed("/api/v10_minha-carteira_saques/detalhe?id=$id").toString())
        },
        NotificationsActivity::class.java to {},
        // Opened for a user whose tickets wait for validations (a new account with a free order), else it closes at once
        ValidationsWizardActivity::class.java to { it.putExtra("orders_ids_extra", intArrayOf(orderId())) },
        VenuesActivity::class.java to {},
        VenueDetailActivity::class.java to {
            it.putExtra("venue_slug_extra", api("/api/v8_venues").asJsonObject["venues"].asJsonArray[0].asJsonObject["slug"].asString)
        },
        WebViewActivity::class.java to { it.putExtra("web_view_title", "Central de Ajuda").putExtra("web_view_url", "${server.url}/api/v4_main/central-de-ajuda") },
        PdfViewerActivity::class.java to { it.putExtra("pdf_url", "${server.url}/boleto/${buy(101, "Boleto")}.pdf").putExtra("screen_title", "Boleto") },
        CategoryActivity::class.java to {
            it.putExtra("CATEGORY_MODEL", api("/api/v4_categorias").asJsonObject["categorias"].asJsonArray[0].toString())
        },
        ChangeAddressActivity::class.java to { it.putExtra("address_model_extra", authed("/api/v9_usuarios/me").asJsonObject["endereco"].toString()) },
    )

    /** Runs one check; a failure or crash is noted under [name] and the next check goes on. */
    private fun <T> check(name: String, block: () -> T): T? {
        crashes.clear()
        return try {
            block().also { if (crashes.isNotEmpty()) throw crashes[0] }
        } catch (t: Throwable) {
            failures += "$name: $t @ ${t.stackTrace.firstOrNull { it.className.startsWith("air.") } ?: t.stackTrace.firstOrNull()}"
            null
        } finally {
            // Each screen closes before the next opens, so a fault shows once, under its own name
            opened.forEach { runCatching { it.pause().stop().destroy() } }
            opened.clear()
            settle(100)
            crashes.clear()
        }
    }

    private fun shown(v: View?) = v != null && v.isShown

    private fun <T : Activity> open(cls: Class<T>): T {
        val intent = Intent(app, cls).also { screens.getValue(cls)(it) }
        val activity = Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get()
        settle(400)
        assertFalse("it closed itself", activity.isFinishing)
        assertTrue("its root is not shown", shown(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)))
        return activity
    }

    /** Shows [fragment] in [host] as the app does: a dialog with show(), any other fragment in the content view. */
    private fun show(host: Class<out AppCompatActivity>, f: Fragment) = check("${host.simpleName}/${f::class.simpleName}") {
        val activity = open(host)
        if (f is DialogFragment) f.show(activity.supportFragmentManager, "screen") else
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        settle(300)
        assertTrue("its view is not shown", shown(f.view) || (f as? DialogFragment)?.dialog?.isShowing == true)
    }

    @Test
    fun everyScreenOpens() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            loginAs()
            val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!.map { it.name }
            assertEquals(declared.sorted(), screens.keys.map { it.name }.sorted())
            for (cls in screens.keys - ValidationsWizardActivity::class.java) check(cls.simpleName) { open(cls) }

            // The four tabs, chosen as the user does
            check("MainActivity tabs") {
                val main = open(MainActivity::class.java)
                val nav = main.findViewById<BottomNavigationView>(R.id.navigation)
                for (item in listOf(R.id.navigation_categories, R.id.navigation_qrcode, R.id.navigation_user, R.id.navigation_highlights)) {
                    nav.selectedItemId = item
                    settle(300)
                    assertTrue("tab $item", shown(main.supportFragmentManager.primaryNavigationFragment?.view))
                }
            }

            val event = myEvent()
            val ticket: MyTicketsModel.Evento.Ingresso = event.ingressos!!.first()!!
            val subCategory = api("/api/v4_categorias/subcategorias/1").asJsonObject["categorias"].asJsonArray[0].toString()
            val balance = authed("/api/v10_minha-carteira/saldo").toString()
            MyTicketsSharedData.eventModel = event
            show(MyTicketsDetailActivity::class.java, TransferDialogFragment().apply { selectedTicket = ticket })
            show(MyTicketsDetailActivity::class.java, BottomSheetTransferValidation().apply { ticketToTransfer = ticket; eventId = event.id ?: 0 })
            show(MyTicketsDetailActivity::class.java, WebViewDialogFragment().apply { title = "Instruções"; textToLoad = "<p>Leve um documento.</p>" })
            val order = orderId()
            MyOrdersSharedData.orderId = order
            show(MyOrdersDetailActivity::class.java, CancelOrderDialogFragment().apply { selectedOrder = order.toString() })
            MyOrdersSharedData.orderId = order
            show(MyOrdersDetailActivity::class.java, BottomSheetCancelValidation().apply { orderId = order })
            show(EventDetailActivity::class.java, InsertCouponDialogFragment())
            choose(101)
            val cartTicket: Ingresso = EventSharedData.selectedSectors.first().ingressosSelecionados!!.first()
            show(MyCartActivity::class.java, TicketTypeValidationDialogFragment().apply { selectedTicket = cartTicket; eventId = "101" })
            show(CategoryActivity::class.java, SubcategoryTabItemFragment.newInstance(subCategory))
            show(MyWalletActivity::class.java, WalletStatementFragment.newInstance())
            show(MyWalletActivity::class.java, WalletWithdrawMoneyFragment.newInstance(balance))
            show(MyWalletActivity::class.java, WalletMyWithdrawalsFragment.newInstance())

            newUserWithATicket()
            check("ValidationsWizardActivity") { open(ValidationsWizardActivity::class.java) }
            show(ValidationsWizardActivity::class.java, EmailValidationFragment().apply { userEmail = "nina@example.com" })
            show(ValidationsWizardActivity::class.java, PhoneValidationFragment.newInstance("+5511912345678"))
            show(ValidationsWizardActivity::class.java, SoftDescriptorValidationFragment.newInstance(orderId(), false))

            // Every layout in res/ inflates on the app's theme (row and dialog layouts included)
            val themed = ContextThemeWrapper(app, R.style.AppTheme)
            File("src/main/res/layout").list()!!.map { it.substringBefore('.') }.sorted().forEach { name ->
                check("layout/$name") {
                    val id = R.layout::class.java.getField(name).getInt(null)
                    LayoutInflater.from(themed).inflate(id, FrameLayout(themed), true) // attached: <merge> roots need a parent
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
            // The process-wide state these screens share starts clean for the next test
            EventSharedData.reset(); MyOrdersSharedData.reset(); MyTicketsSharedData.reset()
            UserMessagesService.userMessagesModel = null
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
