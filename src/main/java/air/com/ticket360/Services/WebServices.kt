package air.com.ticket360.Services

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP calls to its API. Requests run on OkHttp's threads, so every callback arrives
 * off the main thread with the raw response body; callers post their UI work themselves.
 *
 * A request is grouped under its tag, and cancelRequest(tag) drops every request of that tag that
 * has not called back yet: a cancelled request never calls back.
 */
object WebServices {

    /**
     * Java system property naming the API base (e.g. http://127.0.0.1:8080). When set, every API
     * request goes there with its path and query kept; unset, URLs are used as written.
     */
    const val API_BASE_PROPERTY = "ticket360.api"

    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    // Calls that may still call back, by tag. Guarded by itself.
    private val pendingCalls = HashMap<String?, MutableSet<Call>>()

    /**
     * The URL to request for an API URL written in the code: the same URL, or, when the
     * ticket360.api setting is present, the same path and query on that base.
     */
    fun apiUrl(url: String): String {
        val base = System.getProperty(API_BASE_PROPERTY)?.trim()?.trimEnd('/')
        if (base.isNullOrEmpty()) return url

        val parsed = url.toHttpUrlOrNull() ?: return url
        val query = parsed.encodedQuery?.let { "?$it" } ?: ""
        return base + parsed.encodedPath + query
    }

    /**
     * Form POST: each map entry is a form field (e.g. "dados" carrying a JSON string). A null
     * value is sent empty. On a connection failure the callback gets an empty string.
     */
    fun postData(url: String, tag: String?, postData: Map<out String?, String?>,
                 headers: Map<out String?, String?>? = null, callback: ((String) -> Unit)? = null) {
        val formBody = FormBody.Builder()
        postData.forEach { (name, value) ->
            if (name != null) formBody.add(name, value ?: "")
        }

        val request = newRequest(url, tag, headers).post(formBody.build()).build()
        enqueue(request, tag,
            onBody = { body -> callback?.invoke(body) },
            onFailure = { callback?.invoke("") })
    }

    /**
     * GET. A reply, whatever its status, goes to callback with its body; a connection failure
     * goes to errorCallback with its message.
     */
    fun getData(url: String, tag: String?, callback: (String?) -> Unit, errorCallback: (String) -> Unit) {
        val request = newRequest(url, tag, null).get().build()
        enqueue(request, tag,
            onBody = { body -> callback(body) },
            onFailure = { error -> errorCallback(error) })
    }

    fun cancelRequest(tag: String?) {
        val calls = synchronized(pendingCalls) { pendingCalls.remove(tag) } ?: return
        calls.forEach { it.cancel() }
    }

    private fun newRequest(url: String, tag: String?, headers: Map<out String?, String?>?): Request.Builder {
        val builder = Request.Builder()
            .url(apiUrl(url))
            .addHeader("pragma", "no-cache")
            .addHeader("Accept", "application/json")
        headers?.forEach { (name, value) ->
            if (name != null) builder.header(name, value ?: "")
        }
        if (tag != null) builder.tag(tag)
        return builder
    }

    private fun enqueue(request: Request, tag: String?, onBody: (String) -> Unit, onFailure: (String) -> Unit) {
        val call = client.newCall(request)
        synchronized(pendingCalls) { pendingCalls.getOrPut(tag) { HashSet() }.add(call) }

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (!release(tag, call)) return
                onFailure(e.message ?: e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                val body = try {
                    response.use { it.body?.string() ?: "" }
                } catch (e: IOException) {
                    if (release(tag, call)) onFailure(e.message ?: e.toString())
                    return
                }
                if (!release(tag, call)) return

                // An expired or invalid token: the foreground screen logs the user out and says
                // so. The caller still gets the body so it can stop its progress views.
                if (response.code == 401) {
                    ConnectivityReceiver.invalidTokenReceiverListener?.onInvalidToken()
                }

                onBody(body)
            }
        })
    }

    /**
     * Removes the call from the pending ones. False when it was cancelled, so it must not call
     * back.
     */
    private fun release(tag: String?, call: Call): Boolean = synchronized(pendingCalls) {
        val calls = pendingCalls[tag]
        val pending = calls?.remove(call) == true
        if (calls != null && calls.isEmpty()) pendingCalls.remove(tag)
        pending && !call.isCanceled()
    }
}
