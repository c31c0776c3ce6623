/*
 * Handles taps on OneSignal push notifications, routing their additional data or launch URL to app
 * screens. When Ticket360 has no current or app context, onClick starts MainActivity with the raw
 * payload. Otherwise it calls the companion's handleNotification and handleLaunchURL, which start
 * activities from Ticket360.currentContext. handleNotification picks one branch by key, in this
 * priority: category, event id, then ticket transfer.
 */
package air.com.ticket360.Services

import air.com.ticket360.Activities.CategoryActivity
import air.com.ticket360.Activities.EventCompoundDetailActivity
import air.com.ticket360.Activities.EventDetailActivity
import air.com.ticket360.Activities.MainActivity
import air.com.ticket360.Activities.MyTicketsDetailActivity
import air.com.ticket360.Models.Category
import air.com.ticket360.Models.EventModel
import air.com.ticket360.Models.EventType
import air.com.ticket360.Models.UserMessagesModel
import air.com.ticket360.Ticket360
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import org.json.JSONObject
import kotlin.math.roundToInt

class NotificationService(val context: Context): INotificationClickListener {

    override fun onClick(result: INotificationClickEvent) {
        val additionalData = result.notification.additionalData
        val launchURL = result.notification.launchURL

        // The method returns early only when both are absent, and an empty launch URL counts as
        // absent.
        if (additionalData == null && (launchURL == null || launchURL.length == 0)){
            return
        }

        // When either context is null, the tap is handed to MainActivity as a new, cleared task.
        // The payload travels as a JSON string extra, and the method returns. If starting the
        // activity throws, the error is recorded and control falls through to direct handling.
        if (Ticket360.currentContext == null || Ticket360.appContext == null){
            try {
                val intent = Intent(context, MainActivity::class.java)
                if (additionalData != null){
                    val notificationResult = additionalData.toString()
                    intent.putExtra(NOTIFICATION_RESULT, notificationResult)
                }
                // Unlike the check above, an empty URL is still passed along here.
                if (launchURL != null){
                    intent.putExtra(NOTIFICATION_LAUNCH_URL, launchURL)
                }
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(intent)
                return
                }
            catch (e: java.lang.Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // Both handlers can run for one tap: the data is handled first, then the URL.
        if (additionalData != null){
            handleNotification(additionalData)
        }

        if (launchURL != null && launchURL.length > 0){
            handleLaunchURL(launchURL)
        }
    }

    companion object {
        fun handleNotification(additionalData: JSONObject) {
            // Category routing wins: a payload that holds both categoria and id opens the category
            // screen.
            if (additionalData.has("categoria")) {
                val categoryName =
                    if (additionalData.has("categoria_nome")) { additionalData["categoria_nome"].toString() } else { "Categoria" }

                val category = Category(additionalData["categoria"].toString(), categoryName, null, null)
                val categoryJson = Gson().toJson(category)

                val intent = Intent(Ticket360.currentContext, CategoryActivity::class.java).apply {
                    putExtra("CATEGORY_MODEL", categoryJson)
                }

                if (additionalData.has("subcategoria")) {
                    // The value is passed on in its string form, whether sent as a string or a number.
                    intent.putExtra("SUBCATEGORY_ID", additionalData["subcategoria"].toString())
                }

                // Activities start only while Ticket360.currentContext is set; otherwise the tap
                // is dropped without any logging.
                Ticket360.currentContext?.let {
                    it.startActivity(intent)
                }
            } else if (additionalData.has("id")) {
                val couponCode =
                    if (additionalData.has("cupom")) additionalData["cupom"].toString() else ""

                // 2 = compound event, 1 = single event
                val eventType =
                    if (additionalData.has("composto") && additionalData["composto"].toString() == "true") 2 else 1

                // A non-integer id is recorded to Crashlytics and becomes 0, and the event screen
                // still opens with id 0. For example, 12.5 stringifies to "12.5", which fails
                // toInt.
                val eventId = try { additionalData["id"].toString().toInt() } catch (e: java.lang.Exception) { try {0} finally { FirebaseCrashlytics.getInstance().recordException(e) } }

                val event = EventModel(
                    eventId,
                    eventType,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    couponCode)

                val eventJson = Gson().toJson(event)
                val intent: Intent

                // The compound screen opens only when EventType.Compound.value equals the type
                // computed above.
                if (eventType == EventType.Compound.value) {
                    intent = Intent(Ticket360.currentContext, EventCompoundDetailActivity::class.java).apply {
                        putExtra("event_detail_model_extra", eventJson)
                        putExtra("notification_origin", true)
                    }
                } else {
                    intent = Intent(Ticket360.currentContext, EventDetailActivity::class.java).apply {
                        putExtra("event_detail_model_extra", eventJson)
                        putExtra("notification_origin", true)
                    }
                }

                Ticket360.currentContext?.let { it.startActivity(intent) }
            } else if (additionalData.has("transferId")) {
                // Each id is first parsed from its string form. If that throws, opt returns the
                // raw value: a Double is rounded, so 42.0 (which stringifies to "42.0" and fails
                // toInt) becomes 42. Anything else, including a missing key, gives 0.
                val orderId = try {
                    additionalData["orderId"].toString().toInt()
                } catch (e: Exception) {
                    val orderIdValue = additionalData.opt("orderId")
                    if (orderIdValue is Double) {
                        orderIdValue.roundToInt()
                    } else {
                        0
                    }
                }
                val eventId = try {
                    additionalData["eventId"].toString().toInt()
                } catch (e: Exception) {
                    val eventIdValue = additionalData.opt("eventId")
                    if (eventIdValue is Double) {
                        eventIdValue.roundToInt()
                    } else {
                        0
                    }
                }
                val ticketId = try {
                    additionalData["ticketId"].toString().toInt()
                } catch (e: Exception) {
                    val ticketIdValue = additionalData.opt("ticketId")
                    if (ticketIdValue is Double) {
                        ticketIdValue.roundToInt()
                    } else {
                        0
                    }
                }
                val transferId = try {
                    additionalData["transferId"].toString().toInt()
                } catch (e: Exception) {
                    // This fallback uses get rather than opt, which behaves the same here because
                    // this branch is only entered when transferId exists.
                    val transferIdValue = additionalData["transferId"]
                    if (transferIdValue is Double) {
                        transferIdValue.roundToInt()
                    } else {
                        0
                    }
                }
                val data = UserMessagesModel.Notification.Data(orderId, eventId, ticketId, transferId, null, null, null)
                val notification = UserMessagesModel.Notification(data, "", "", "TICKETS")

                val gson = Gson()
                val jsonNotification = gson.toJson(notification)

                val currentContext = Ticket360.currentContext
                if (currentContext != null) {
                    // If the current context is already MyTicketsDetailActivity, it refreshes its
                    // list instead of opening another copy, and the serialized notification goes
                    // unused.
                    if (currentContext is MyTicketsDetailActivity) {
                        currentContext.updateTicketsList()
                    } else {
                        val intent = Intent(currentContext, MyTicketsDetailActivity::class.java).apply {
                            putExtra("selected_notification_action", jsonNotification)
                        }
                        Ticket360.currentContext?.let { it.startActivity(intent) }
                    }
                }
            }
        }

        fun handleLaunchURL(launchURL: String) {
            // The URL opens in whichever app handles ACTION_VIEW for it; nothing happens when no
            // context is current.
            if (Ticket360.currentContext != null) {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(launchURL)
                }
                Ticket360.currentContext?.let { it.startActivity(intent) }
            }
        }

        /**
         * These are the extra keys under which onClick hands the payload and the URL to
         * MainActivity.
         */
        const val NOTIFICATION_RESULT = "notification_result"
        const val NOTIFICATION_LAUNCH_URL = "notification_launch_url"
    }
}
