package air.com.ticket360.Helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * SMS User Consent: while the code SMS is awaited, the SMS retriever is asked to watch for it.
 * When it arrives, the retriever broadcasts a consent intent; the listener launches it, and after
 * the user allows it the SMS text comes back in SmsRetriever.EXTRA_SMS_MESSAGE.
 *
 * The receiver is registered on start and must be released with [clear] when the screen goes.
 */
class SMSReceiverHelper {

    interface SmsDataConsentIntentReceivedListener {
        fun onGetConsentIntent(intent: Intent)
    }

    private var listener: SmsDataConsentIntentReceivedListener? = null
    private var registeredContext: Context? = null
    private var receiver: BroadcastReceiver? = null

    fun setSmsDataConsentIntentReceivedListener(listener: SmsDataConsentIntentReceivedListener?) {
        this.listener = listener
    }

    fun start(context: Context) {
        // A second start replaces the first receiver instead of leaking it.
        clear()

        val smsReceiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) {
                    return
                }

                val extras = intent.extras ?: return
                val status = BundleCompat.getParcelable(extras, SmsRetriever.EXTRA_STATUS, Status::class.java)

                when (status?.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        val consentIntent = BundleCompat.getParcelable(
                            extras, SmsRetriever.EXTRA_CONSENT_INTENT, Intent::class.java
                        ) ?: return
                        listener?.onGetConsentIntent(consentIntent)
                    }
                    // After five minutes without the SMS the user simply types the code.
                    CommonStatusCodes.TIMEOUT -> FirebaseCrashlytics.getInstance().log("SMS consent timed out")
                }
            }
        }

        // Only the Play services side, which holds SEND_PERMISSION, may deliver this broadcast.
        ContextCompat.registerReceiver(
            context,
            smsReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
        receiver = smsReceiver
        registeredContext = context

        // Any sender is accepted: the code may come from several short numbers.
        SmsRetriever.getClient(context).startSmsUserConsent(null)
            .addOnFailureListener { FirebaseCrashlytics.getInstance().recordException(it) }
    }

    fun clear() {
        val smsReceiver = receiver ?: return
        try {
            registeredContext?.unregisterReceiver(smsReceiver)
        } catch (e: IllegalArgumentException) {
            // Already unregistered, for example by the system when the activity was destroyed.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        receiver = null
        registeredContext = null
    }
}
