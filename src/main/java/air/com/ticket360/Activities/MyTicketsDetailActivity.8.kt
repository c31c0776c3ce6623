package air.com.ticket360.Activities

import air.com.ticket360.Adapters.MyTicketsTicketItemAdapter
import air.com.ticket360.Data.MyTicketsSharedData
import air.com.ticket360.Helpers.UIHelper
import air.com.ticket360.Helpers.dpToPx
import air.com.ticket360.Models.MyTicketsModel
import air.com.ticket360.Models.UserMessagesModel
import air.com.ticket360.R
import air.com.ticket360.databinding.ActivityMyticketsDetailBinding
import air.com.ticket360.databinding.DialogTicketTransferConfirmationBinding
import android.Manifest
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Paint
import android.location.Location
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import com.google.android.gms.location.LocationServices
import com.google.android.recaptcha.RecaptchaErrorCode
import com.google.gson.JsonObject
import kotlin.math.roundToInt

/**
 * This screen shows one event's tickets as a horizontally snapping carousel with each card
 * centred. It handles the transfer confirmation states and shows a rising-circles background.
 */
class MyTicketsDetailActivity : BaseActivity() {

    companion object

    private lateinit var binding: ActivityMyticketsDetailBinding
    private lateinit var confirmTransferDialogBinding: DialogTicketTransferConfirmationBinding
    private var confirmTransferDialog: AlertDialog? = null
    private var fullscreenProgressBarDialog: Dialog? = null
    private var recyclerViewWidth: Int = 0
    private var rootLayout: RelativeLayout? = null
    private var animationView: LinearLayoutCompat? = null
    private val ticketDefaultWidth = 350
    private var rootLayoutHeight: Float = 0F
    private var notificationTicketId: Int? = null
    private var notificationModel: UserMessagesModel.Notification? = null
    private var lastLocation: Location? = null

    private var selectedTicket: MyTicketsModel.Evento.Ingresso? = null
    private var userEventTicketsData: MyTicketsModel.Evento? = null

    private fun setTransferSuccessViewState(message:String){
        confirmTransferDialogBinding.apply {
            confirmTransferProgressBar.visibility = View.GONE
            transferConfirmationIcon.setImageDrawable(getDrawable(R.drawable.ic_check_outline_black_24dp))
            transferConfirmationIcon.setColorFilter(ContextCompat.getColor(this@MyTicketsDetailActivity, R.color.colorGreen))
            transferConfirmationTitle.text = "Feito!"
            transferConfirmationTitle.setTextColor(ContextCompat.getColor(this@MyTicketsDetailActivity, R.color.colorGreen))
            transferConfirmationSubtitle.text = message
            transferConfirmationActionButtons.visibility = View.GONE
            transferConfirmationContent.visibility = View.VISIBLE
            ccnfirmTransferOkButtonContainer.visibility = View.VISIBLE
            transferConfirmOkButton.setOnClickListener {
                confirmTransferDialog?.dismiss()
                // selectedTicket is kept, so the refreshed list scrolls back to the ticket that
                // was transferred.
                updateTicketsList()
            }
        }
    }

    internal fun showTransferErrorDialog(message: String){
        // This posts to the UI thread, so it can be called from any thread.
        runOnUiThread {
            fullscreenProgressBarDialog?.dismiss()
            UIHelper.showMessageAlert(this, getString(R.string.msg_default_error_title),message)
        }
    }

    private fun getLastLocation() {
        // Without coarse location permission this returns silently and lastLocation stays null.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        val task = fusedLocationProviderClient.lastLocation
        task.addOnSuccessListener {
            // The fused provider can deliver null when it has no cached location.
            lastLocation = it
        }
    }

    private fun setRecyclerView() {
        // The screen closes when the event has no tickets to show.
        if (userEventTicketsData?.ingressos == null) {
            this.finish()
            return
        }else{
            if (userEventTicketsData?.ingressos?.size == 0) {
                this.finish()
                return
            }
        }
        val customLayoutManager = CustomLayoutManager(
            this,
            recyclerViewWidth,
            dpToPx(
                ticketDefaultWidth,
                resources.displayMetrics
            )
        )


        customLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        customLayoutManager.reverseLayout = false

        val adapter =
            MyTicketsTicketItemAdapter(
                userEventTicketsData?.ingressos,
                MyTicketsSharedData.eventModel,
                ::onListItemClicked,
                ::onItemActionClicked,
                this
            )



        binding.ticketsRecyclerView.apply {
            this.layoutManager = customLayoutManager
            this.adapter = adapter
            // attachToRecyclerView throws if an OnFlingListener is already set, so it is cleared
            // before the PagerSnapHelper is attached.
            this.onFlingListener = null

            val snapHelper: SnapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(this)


            //check if the new RecyclerView list has the previously chosen ticket and scroll to it, then reset value
            val ticketToSelect = selectedTicket?.id ?: notificationTicketId
            if (ticketToSelect != null) {
                val ticketIndex = userEventTicketsData?.ingressos?.indexOfFirst { it?.id == ticketToSelect }
                // The index is null when the list is null and -1 when no ticket has the id.
                if (ticketIndex != null && ticketIndex != -1) {
                    this.scrollToPosition(ticketIndex)
                }
                // Both are cleared so a later refresh does not jump back to this ticket.
                notificationTicketId = null
                selectedTicket = null
            }
        }
    }

    inner class MyGlobalListenerClass : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val rootLayout = findViewById<View>(R.id.rootLayout)
            rootLayoutHeight = rootLayout.height.toFloat()
            // Widths are 0 until layout has run. This is the first point where the RecyclerView
            // width used for the centring padding is known.
            recyclerViewWidth = binding.ticketsRecyclerView.width
            val observer = rootLayout.viewTreeObserver
            // Removing the listener makes this run once. Otherwise every later layout pass would
            // rebuild the adapter and add 39 more circles.
            observer?.removeOnGlobalLayoutListener(this)
            setRecyclerView()
            initBallsAnimation()
        }
    }

    private class Circle(context: Context) :
        View(context) {
        var paint: Paint
        override fun onDraw(canvas: Canvas) {
            paint.color = resources.getColor(R.color.colorPrimaryDark)
            // Alpha is between 10 and 109 of 255, and the radius is between 10 and 89px. Both are
            // drawn at random on every draw.
            paint.alpha = (Math.random() * 100 + 10).toInt()
            canvas.drawCircle(
                (Math.random() * rootView.width).toFloat(),
                180f,
                (Math.random() * 80 + 10).toFloat(),
                paint
            )
        }

        init {
            paint = Paint()
        }
    }

    private fun initBallsAnimation() {
        animationView?.visibility = View.VISIBLE
        for (i in 1..39) {
            val circle: View =
                Circle(this)
            animationView?.addView(circle)
            // The duration is between 4000 and 23999 ms, so the circles rise at different speeds.
            val animDuration: Long = (Math.random() * 20000 + 4000).toLong()
            // Initialize objectAnimator for movement along Y coordinate
            val animation = ObjectAnimator.ofFloat(
                circle, "translationY",
                -(((if (animationView != null) rootLayoutHeight else -1000f) + 300).toFloat())
            )
            animation.duration = animDuration
            animation.repeatCount = ObjectAnimator.INFINITE
            animation.start()
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {

    }

    override fun onDestroy() {
        if(notificationModel != null)
            notificationModel = null
        super.onDestroy()
    }

    private class CustomLayoutManager(
        context: Context,
        parentWidthValue: Int,
        itemWidth: Int
    ) :
        LinearLayoutManager(context) {
        private val mParentWidth: Int
        private val mItemWidth: Int

        /**
         * Gives the left padding for the RecyclerView's content
         * @return the left padding in pixels
         */
        override fun getPaddingLeft(): Int {
            // Equal side padding centres one item. For example, a 1080px parent and a 900px item
            // give 540 - 450 = 90px on each side. An item wider than the parent gives negative
            // padding.
            return (mParentWidth / 2f - mItemWidth / 2f).roundToInt()
        }

        /**
         * Gives the right padding for the RecyclerView's content
         * @return the right padding in pixels
         */
        override fun getPaddingRight(): Int {
            return paddingLeft
        }

        init {
            mParentWidth = parentWidthValue
            mItemWidth = itemWidth
        }
    }
    internal fun getRecaptchaFailureMessageObject(errorCode: Int? = null): JsonObject{
        var message = getString(R.string.on_recaptcha_fail_message)

        errorCode?.let {
            // Only a reCAPTCHA network error gets the no-connection text. Every other code, or
            // none, keeps the generic failure message.
            if (it == RecaptchaErrorCode.NETWORK_ERROR.errorCode)
                message = getString(R.string.msg_no_connection_message)
        }

        // The result is always {"success": false, "message": <text>}.
        val result = JsonObject()
        result.addProperty("success", false)
        result.addProperty("message", message)
        return result
    }
}
