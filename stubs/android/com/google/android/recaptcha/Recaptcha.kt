// Stand-in for the reCAPTCHA Enterprise SDK (com.google.android.recaptcha), which no registry here
// serves and which would need Google's servers. A client is made for a site key, and each execute
// returns a fresh token that names its action: "rc.<action>.<32 hex digits>", which the API
// stand-in can check against the action the endpoint expects. With no connected network both
// calls fail with NETWORK_ERROR, as the real SDK does.
package com.google.android.recaptcha

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import java.util.UUID

object Recaptcha {
    /** Makes the client for this site key. */
    suspend fun getClient(application: Application, siteKey: String, timeout: Long = 10000L): Result<RecaptchaClient> {
        if (siteKey.isBlank()) {
            return Result.failure(RecaptchaException(RecaptchaErrorCode.INVALID_SITEKEY, "Chave do site do reCAPTCHA inválida."))
        }
        if (!isConnected(application)) {
            return Result.failure(RecaptchaException(RecaptchaErrorCode.NETWORK_ERROR, NO_NETWORK_MESSAGE))
        }
        Log.i(TAG, "client ready for site key $siteKey")
        return Result.success(StandInClient(application.applicationContext))
    }

    @Suppress("DEPRECATION")
    internal fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }

    internal const val TAG = "Recaptcha"
    internal const val NO_NETWORK_MESSAGE = "Sem conexão com a internet."

    private class StandInClient(private val context: Context) : RecaptchaClient {
        override suspend fun execute(action: RecaptchaAction, timeout: Long): Result<String> {
            if (!isConnected(context)) {
                return Result.failure(RecaptchaException(RecaptchaErrorCode.NETWORK_ERROR, NO_NETWORK_MESSAGE))
            }
            val token = "rc.${action.action}.${UUID.randomUUID().toString().replace("-", "")}"
            Log.i(TAG, "token for action ${action.action}")
            return Result.success(token)
        }
    }
}

interface RecaptchaClient {
    /** A token for this action, or a RecaptchaException. */
    suspend fun execute(action: RecaptchaAction, timeout: Long = 10000L): Result<String>
}

/** The user action a token is asked for. */
class RecaptchaAction private constructor(val action: String) {
    override fun toString(): String = action

    companion object {
        @JvmField
        val LOGIN = RecaptchaAction("login")

        @JvmField
        val SIGNUP = RecaptchaAction("signup")

        /** An action of the app's own, such as "resetpassword". */
        @JvmStatic
        fun custom(customAction: String): RecaptchaAction = RecaptchaAction(customAction)
    }
}

enum class RecaptchaErrorCode(val errorCode: Int) {
    NETWORK_ERROR(1),
    INVALID_SITEKEY(2),
}

class RecaptchaException(val errorCode: RecaptchaErrorCode, val errorMessage: String) : Exception(errorMessage)
