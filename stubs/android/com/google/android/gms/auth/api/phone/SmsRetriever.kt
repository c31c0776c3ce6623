// Stand-in for the SMS User Consent API of play-services-auth-api-phone. The real client only
// talks to the Google Play services app, which no host here has, so its task never ends. Here
// startSmsUserConsent starts waiting for one SMS (from the given sender, or any), and deliverSms
// stands for that SMS arriving: it broadcasts SMS_RETRIEVED_ACTION to the app with a success
// Status and a consent intent. Launching that intent stands for asking the user; an allowed
// consent returns an intent with the text in EXTRA_SMS_MESSAGE (the consent intent carries it).
package com.google.android.gms.auth.api.phone

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

object SmsRetriever {
    private const val PREFIX = "com.google.android.gms.auth.api.phone"
    private const val TAG = "SmsRetriever"

    const val SMS_RETRIEVED_ACTION = "$PREFIX.SMS_RETRIEVED"
    const val EXTRA_STATUS = "$PREFIX.EXTRA_STATUS"
    const val EXTRA_CONSENT_INTENT = "$PREFIX.EXTRA_CONSENT_INTENT"
    const val EXTRA_SMS_MESSAGE = "$PREFIX.EXTRA_SMS_MESSAGE"

    /** Held by the sender of SMS_RETRIEVED_ACTION; receivers register with it. */
    const val SEND_PERMISSION = "$PREFIX.permission.SEND"

    /** The action of the consent intent, which asks the user to share the SMS. */
    const val ACTION_SMS_USER_CONSENT = "$PREFIX.SMS_USER_CONSENT"

    private class Waiting(val senderPhoneNumber: String?)

    // The pending consent request; one at a time, as a new request replaces the old one.
    private var waiting: Waiting? = null

    @JvmStatic
    fun getClient(context: Context): SmsRetrieverClient = SmsRetrieverClient()

    internal fun startWaiting(senderPhoneNumber: String?) {
        synchronized(this) { waiting = Waiting(senderPhoneNumber) }
        Log.i(TAG, "waiting for an SMS from ${senderPhoneNumber ?: "any sender"}")
    }

    /**
     * An SMS arrives with this text. When a consent request waits for its sender, the request
     * ends and the app gets the broadcast. Answers whether it was broadcast.
     */
    @JvmStatic
    fun deliverSms(context: Context, senderPhoneNumber: String, message: String): Boolean {
        synchronized(this) {
            val request = waiting ?: return false
            if (request.senderPhoneNumber != null && request.senderPhoneNumber != senderPhoneNumber) return false
            waiting = null
        }
        val consentIntent = Intent(ACTION_SMS_USER_CONSENT).putExtra(EXTRA_SMS_MESSAGE, message)
        val broadcast = Intent(SMS_RETRIEVED_ACTION)
            .setPackage(context.packageName)
            .putExtra(EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(EXTRA_CONSENT_INTENT, consentIntent)
        // Sent under SEND_PERMISSION, the permission the app's receiver is registered with.
        context.sendBroadcast(broadcast, SEND_PERMISSION)
        Log.i(TAG, "SMS from $senderPhoneNumber delivered for consent")
        return true
    }
}

class SmsRetrieverClient internal constructor() {
    /**
     * Starts waiting for one SMS from this sender, or from any sender when null. The task ends
     * once the request is in place.
     */
    fun startSmsUserConsent(senderPhoneNumber: String?): Task<Void> {
        SmsRetriever.startWaiting(senderPhoneNumber)
        val source = TaskCompletionSource<Void>()
        source.setResult(null)
        return source.task
    }
}
