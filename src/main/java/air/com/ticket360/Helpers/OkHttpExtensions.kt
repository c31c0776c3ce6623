package air.com.ticket360.Helpers

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Runs the call on OkHttp's dispatcher and suspends until its response arrives. A failure is thrown
 * as its IOException. When the coroutine is cancelled (a withTimeout that expires, for example) the
 * call is cancelled too, so no socket stays open for a result nobody reads.
 */
suspend fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                continuation.resume(response) { response.close() }
            }

            override fun onFailure(call: Call, e: IOException) {
                // A failure caused by our own cancel() has already ended the coroutine.
                if (continuation.isCancelled) return
                continuation.resumeWithException(e)
            }
        })

        continuation.invokeOnCancellation {
            try {
                cancel()
            } catch (ignored: Throwable) {
                // cancel() is called from whatever thread cancelled the coroutine; nothing to undo.
            }
        }
    }
}
