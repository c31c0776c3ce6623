package air.com.ticket360.Activities

import air.com.ticket360.Helpers.AnalyticsHelper
import air.com.ticket360.Helpers.NetworkHelper
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.EventDetailModel
import air.com.ticket360.Models.PaymentResponseModel
import air.com.ticket360.Models.UserMessagesModel
import air.com.ticket360.Services.UserMessagesService
import air.com.ticket360.Services.WebServices
import air.com.ticket360.Ticket360
import air.com.ticket360.databinding.ActivityPaymentConclusionBinding

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

/**
 * Shown after a paid or free order is accepted. With pendencias the order's tickets wait for a
 * validation (e-mail, phone or card statement code), so the pending card asks for it and, after a
 * short countdown, opens the validations wizard for this order.
 */
class PaymentConclusionActivity : BaseActivity() {

    private lateinit var binding: ActivityPaymentConclusionBinding
    private val requestTag = "PaymentConclusionActivityTag"

    private var paymentResponseModel: PaymentResponseModel? = null
    private var eventDetailModel: EventDetailModel? = null

    private var countDownTimer: CountDownTimer? = null
    /**
     * The countdown runs once; coming back from the wizard only refreshes the pending state.
     */
    private var countDownStarted = false
    private var isStopped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityPaymentConclusionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        // There is no screen to go up to; the toolbar only names the step.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.title = "Compra Concluída"

        val gson = Gson()
        paymentResponseModel = gson.fromJson(intent.getStringExtra(PAYMENT_CONCLUSION_EXTRA), PaymentResponseModel::class.java)
        // Only the card checkout sends the event; the free order does not.
        eventDetailModel = gson.fromJson(intent.getStringExtra(EVENT_DETAIL_MODEL), EventDetailModel::class.java)

        setContent()
        setListeners()

        if (paymentResponseModel?.pendencias == true) {
            getPendingNotifications()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.sendScreenName("Carrinho - Conclusão")
    }

    /**
     * Back from the wizard: the notifications are asked again, so validations done there hide the
     * pending card.
     */
    override fun onRestart() {
        super.onRestart()
        isStopped = false
        if (paymentResponseModel?.pendencias == true && binding.paymentConclusionPendingMessageContainer.visibility == View.VISIBLE) {
            getPendingNotifications()
        }
    }

    override fun onStop() {
        // Leaving the screen stops the countdown, so the wizard never opens over another screen.
        isStopped = true
        countDownTimer?.cancel()
        binding.paymentConclusionCountDownView.visibility = View.GONE
        super.onStop()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        WebServices.cancelRequest(requestTag)
        super.onDestroy()
    }

    /**
     * The previous screens were finished with the purchase, so back leads to the start screen.
     */
    override fun onBackPressed() {
        goToMainActivity(false)
    }

    private fun setContent() {
        val message = paymentResponseModel?.message
        binding.paymentConclusionMessage.text = if (message.isNullOrBlank()) {
            val eventName = eventDetailModel?.nome
            if (eventName.isNullOrBlank()) "Pedido realizado com sucesso!" else "Pedido para $eventName realizado com sucesso!"
        } else {
            UIHelper.getSpannedHtmlString(message)
        }

        val orderNumber = paymentResponseModel?.pedido
        if (orderNumber.isNullOrBlank()) {
            binding.paymentConclusionOrderNumberMessage.visibility = View.GONE
            binding.paymentConclusionOrderNumber.visibility = View.GONE
        } else {
            binding.paymentConclusionOrderNumberMessage.text = "Número do pedido"
            binding.paymentConclusionOrderNumber.text = orderNumber
        }

        binding.contentProgressBar.visibility = View.GONE
        binding.paymentConclusionPendingMessageContainer.visibility = View.GONE
        binding.paymentConclusionCountDownView.visibility = View.GONE

        binding.successAnimation.playAnimation()
    }

    private fun setListeners() {
        binding.begginButton.text = "INÍCIO"
        binding.myTicketsButton.text = "MEUS INGRESSOS"
        binding.begginButton.setSafeOnClickListener { goToMainActivity(false) }
        binding.myTicketsButton.setSafeOnClickListener { goToMainActivity(true) }
        binding.paymentConclusionPendingButton.setSafeOnClickListener { openValidationsWizard() }
    }

    private fun getOrderId(): Int? = paymentResponseModel?.pedido?.toIntOrNull()

    /**
     * Asks for the user's notifications for this order, as the validations wizard does.
     */
    private fun getPendingNotifications() {
        val storage = Ticket360.storage as SharedPreferences

        if (NetworkHelper.isNetworkAvailable(this)) {
            binding.contentProgressBar.visibility = View.VISIBLE

            val params = HashMap<String, String>()
            getOrderId()?.let { params["orderId"] = it.toString() }

            val headers = HashMap<String, String>()
            headers["Authorization"] = storage.getString("user_token", null) ?: ""
            headers["customer"] = storage.getString("user_id", null) ?: ""

            WebServices.postData("https://www.eventpass.example/api/v5_customers/notifications", requestTag, params, headers, PaymentConclusionGetDataCallback(this))
        } else {
            // Offline the payment reply is all there is; the wizard checks again when opened.
            showPendingMessage(null)
        }
    }

    fun onGetDataComplete(value: String?) {
        runOnUiThread {
            binding.contentProgressBar.visibility = View.GONE

            // Without a reply the payment's own pendencias flag still stands.
            if (value.isNullOrEmpty()) {
                showPendingMessage(null)
                return@runOnUiThread
            }

            try {
                val userMessagesModel = Gson().fromJson(value, UserMessagesModel::class.java)
                UserMessagesService.userMessagesModel = userMessagesModel
                // The badges in MainActivity and UserFragment follow the cached model.
                UserMessagesService.getInstance(applicationContext).broadcast()

                val orderId = getOrderId()
                val pending = userMessagesModel?.notifications.orEmpty().filter {
                    it?.type == "EMAIL" || it?.type == "CELL_PHONE" ||
                        (it?.type == "SOFT_DESCRIPTOR" && (orderId == null || it.data?.orderId == orderId))
                }

                if (pending.isEmpty()) {
                    hidePendingMessage()
                } else {
                    showPendingMessage(pending.first())
                }
            } catch (e: Exception) {
                showPendingMessage(null)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun showPendingMessage(notification: UserMessagesModel.Notification?) {
        val message = notification?.message
        binding.paymentConclusionPendingMessage.text = if (message.isNullOrBlank()) {
            "Seu pedido possui pendências. Para liberar seus ingressos precisamos confirmar alguns dados."
        } else {
            UIHelper.getSpannedHtmlString(message)
        }
        binding.paymentConclusionPendingButton.text = "RESOLVER PENDÊNCIAS"
        binding.paymentConclusionPendingMessageContainer.visibility = View.VISIBLE

        if (!countDownStarted && !isStopped) {
            countDownStarted = true
            startCountDown()
        }
    }

    private fun hidePendingMessage() {
        countDownTimer?.cancel()
        binding.paymentConclusionCountDownView.visibility = View.GONE
        binding.paymentConclusionPendingMessageContainer.visibility = View.GONE
    }

    private fun startCountDown() {
        binding.paymentConclusionCountDownView.visibility = View.VISIBLE

        countDownTimer = object : CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounded up, so the first tick reads 10 and the last 1.
                val seconds = (millisUntilFinished + 999) / 1000
                binding.paymentConclusionCountDownView.text = "Você será direcionado para a validação em $seconds s"
            }

            override fun onFinish() {
                binding.paymentConclusionCountDownView.visibility = View.GONE
                openValidationsWizard()
            }
        }.start()
    }

    private fun openValidationsWizard() {
        countDownTimer?.cancel()
        binding.paymentConclusionCountDownView.visibility = View.GONE

        val intent = Intent(this, ValidationsWizardActivity::class.java)
        // Only this order's card statement code is asked; e-mail and phone steps are the user's.
        getOrderId()?.let {
            intent.putExtra(ValidationsWizardActivity.ORDERS_IDS_EXTRA, intArrayOf(it))
            intent.putExtra(ValidationsWizardActivity.ORDER_ID_EXTRA, it)
        }
        startActivity(intent)
    }

    private fun goToMainActivity(toMyTickets: Boolean) {
        countDownTimer?.cancel()

        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (toMyTickets) {
            intent.putExtra(MainActivity.INTENT_EXTRA_SEND_TO_MY_TICKETS, true)
        }
        startActivity(intent)
        finish()
    }

    companion object {
        const val PAYMENT_CONCLUSION_EXTRA = "payment_conclusion_extra"
        const val EVENT_DETAIL_MODEL = "event_detail_model"
        private const val COUNT_DOWN_MILLIS = 10000L
    }
}
