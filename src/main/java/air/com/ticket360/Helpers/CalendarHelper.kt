/*
 * Offers an event to the device calendar. addToCalendar fetches the event's iCal text through
 * WebServices, onGetCalendarDataComplete pulls the start time, location and summary out of it, and
 * addCalendarEvent opens a calendar insert screen prefilled with them. No connection, a failed
 * request, a null reply or a missing calendar app each end in an alert, posted to the caller
 * activity through runOnUiThread.
 */
package air.com.ticket360.Helpers

import air.com.ticket360.R
import air.com.ticket360.Services.WebServices

import android.app.Activity
import android.content.Intent
import android.provider.CalendarContract

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.TimeZone

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CalendarHelper(private val callerActivity: Activity) {
    private val requestTag = "CalendarHelperRequest"

    fun addToCalendar(eventId: Int) {
        if (NetworkHelper.isNetworkAvailable(callerActivity)) {
            val url = "https://www.events-portal.example/evento/$eventId/ical"
            // Member references serve as callbacks: the success one gets the raw response body and
            // the error one gets a message string.
            WebServices.getData(url, requestTag, this::onGetCalendarDataComplete, this::onServerConnectionError)
        } else {
            callerActivity.runOnUiThread {
                UIHelper.showMessageAlert(callerActivity, callerActivity.getString(R.string.msg_default_error_title),
                        callerActivity.getString(R.string.msg_no_connection_message))
            }

        }
    }

    /**
     * The error text is not shown; the user always sees the same no-communication message.
     */
    internal fun onServerConnectionError(error: String){

        callerActivity.runOnUiThread {
            UIHelper.showMessageAlert(callerActivity, callerActivity.getString(R.string.msg_no_connection_title),
                    callerActivity.getString(R.string.msg_no_communication_message))
        }
    }

    internal fun onGetCalendarDataComplete(value: String?){
        // A null body gives null lines and goes to the invalid-data alert; an empty string still
        // yields one blank line, so it goes on to parsing instead.
        val lines = value?.lines()

        if (!lines.isNullOrEmpty()) {
            var eventTitle = ""
            var eventLocation = ""
            var eventDateString = ""

            for (line in lines) {
                when {
                    // Each substring cuts off exactly its prefix. Lines such as "DTSTART;TZID=..."
                    // do not match and are ignored, and when a key repeats, the last line wins.
                    line.startsWith("DTSTART:") -> {
                        eventDateString = line.substring(8)
                    }
                    line.startsWith("LOCATION:") -> {
                        eventLocation = line.substring(9)
                    }
                    line.startsWith("SUMMARY:") -> {
                        eventTitle = line.substring(8)
                    }
                }
            }

            // This pattern reads only the basic UTC form with a trailing Z; setting the zone to
            // UTC makes the parsed Date hold the right instant.
            val sdfInput = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.getDefault())
            sdfInput.timeZone = TimeZone.getTimeZone("UTC")

            var eventDate: Date? = null
            // A missing or malformed DTSTART makes parse throw. The exception goes to Crashlytics
            // and eventDate stays null, so no event is added and no alert is shown.
            try {
                eventDate = sdfInput.parse(eventDateString)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            if (eventDate != null) {
                // Begin and end are both the start instant, so the event is inserted with zero
                // length.
                addCalendarEvent(eventTitle, eventLocation, eventDate.time, eventDate.time)
            }
        } else {
            callerActivity.runOnUiThread {
                UIHelper.showMessageAlert(callerActivity, callerActivity.getString(R.string.msg_default_error_title),
                        callerActivity.getString(R.string.msg_server_invalid_data))
            }

        }
    }

    private fun addCalendarEvent(title: String, location: String, begin: Long, end: Long) {
        val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)

        // resolveActivity returns null when no app handles the insert intent; the alert is shown
        // instead of calling startActivity.
        if (intent.resolveActivity(callerActivity.packageManager) != null) {
            callerActivity.startActivity(intent)
        } else {
            callerActivity.runOnUiThread{
                UIHelper.showMessageAlert(callerActivity, callerActivity.getString(R.string.msg_default_error_title),
                        "Não foi encontrada uma aplicação de agenda compatível no aparelho.")
            }

        }
    }

}
