// Stand-in for Play Integrity (com.google.android.play:integrity). The real token comes from the
// Google Play services app, which no host here has, so its task fails. This one issues a token
// that carries the request's nonce: the URL-safe Base64 (no padding) of a small JSON object
// {"nonce": <the request's nonce>, "packageName": <the app's package>, "timestampMillis": <when>},
// which the API stand-in's check decodes and compares with the nonce it handed out.
package com.google.android.play.core.integrity

import android.content.Context
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

object IntegrityManagerFactory {
    @JvmStatic
    fun create(context: Context): IntegrityManager = IntegrityManager(context.applicationContext)
}

class IntegrityManager internal constructor(private val context: Context) {

    fun requestIntegrityToken(request: IntegrityTokenRequest): Task<IntegrityTokenResponse> {
        val nonce = request.nonce
        if (nonce.isNullOrEmpty()) {
            return Tasks.forException(IllegalArgumentException("An integrity token request needs a nonce."))
        }
        val payload = JSONObject()
            .put("nonce", nonce)
            .put("packageName", context.packageName)
            .put("timestampMillis", System.currentTimeMillis())
        val token = Base64.encodeToString(
            payload.toString().toByteArray(Charsets.UTF_8),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        )
        return Tasks.forResult(IntegrityTokenResponse(token))
    }
}

class IntegrityTokenRequest private constructor(val nonce: String?) {

    class Builder internal constructor() {
        private var nonce: String? = null

        fun setNonce(nonce: String): Builder {
            this.nonce = nonce
            return this
        }

        fun build(): IntegrityTokenRequest = IntegrityTokenRequest(nonce)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}

class IntegrityTokenResponse internal constructor(private val token: String) {
    fun token(): String = token
}
