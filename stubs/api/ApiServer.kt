// Stand-in for the app's API server (stubs/api): a small working replacement, not the real service.
// It runs on the JDK's com.sun.net.httpserver with Gson, keeps its state in memory (seeded from
// stubs/api/seed.json) and routes by PATH only, because the hosts in the app are one API under many names.
// Start it from a test with ApiServer.start(port = 0), or on its own: main(args) takes a port (0 = free).
package api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

internal val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

/** Builds a JSON object from pairs; values go through Gson, so maps, lists and JsonElements nest. */
internal fun jo(vararg p: Pair<String, Any?>): JsonObject =
    JsonObject().apply { p.forEach { add(it.first, gson.toJsonTree(it.second)) } }

internal fun JsonObject.s(k: String): String? = get(k)?.takeIf { it.isJsonPrimitive }?.asString
internal fun JsonObject.o(k: String): JsonObject? = get(k)?.takeIf { it.isJsonObject }?.asJsonObject
internal fun JsonObject.a(k: String): JsonArray? = get(k)?.takeIf { it.isJsonArray }?.asJsonArray
internal fun JsonObject.b(k: String): Boolean = get(k)?.takeIf { it.isJsonPrimitive }?.let {
    val p = it.asJsonPrimitive
    if (p.isBoolean) p.asBoolean else p.asString.let { v -> v == "1" || v.equals("true", true) }
} ?: false

/** An answer that stops the handler: HTTP code plus a JSON body the app can read. */
internal class ApiError(val code: Int, val body: JsonObject) : RuntimeException(body.toString())

internal fun fail(message: String, vararg extra: Pair<String, Any?>): Nothing =
    throw ApiError(200, jo("success" to false, "message" to message, *extra))

internal class Resp(val code: Int, val type: String, val body: ByteArray) {
    companion object {
        fun json(e: JsonElement, code: Int = 200) = Resp(code, "application/json; charset=utf-8", e.toString().toByteArray())
        fun text(t: String, type: String = "text/html; charset=utf-8") = Resp(200, type, t.toByteArray())
    }
}

/** One parsed request: query and form fields merged by name, `dados` parsed once. */
internal class Req(
    val method: String, val path: String, val query: Map<String, String>, val form: Map<String, String>,
    private val headers: Map<String, String>, val base: String,
) {
    val dados: JsonObject by lazy {
        form["dados"]?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() } ?: JsonObject()
    }
    fun p(name: String): String? = form[name] ?: query[name]
    fun header(name: String): String? = headers[name.lowercase()]
}

class ApiServer private constructor(private val http: HttpServer, private val store: ApiStore) {
    val url: String get() = "http://127.0.0.1:${http.address.port}"
    val port: Int get() = http.address.port

    fun stop() = http.stop(0)

    private fun serve(ex: HttpExchange) {
        val resp = try {
            val req = parse(ex)
            synchronized(store) { store.handle(req) }
        } catch (e: ApiError) {
            Resp.json(e.body, e.code)
        } catch (e: Exception) {
            e.printStackTrace()
            Resp.json(jo("success" to false, "message" to "Erro interno: ${e.message}"), 500)
        }
        ex.responseHeaders.add("Content-Type", resp.type)
        ex.sendResponseHeaders(resp.code, if (resp.body.isEmpty()) -1 else resp.body.size.toLong())
        if (resp.body.isNotEmpty()) ex.responseBody.use { it.write(resp.body) }
        ex.close()
    }

    private fun parse(ex: HttpExchange): Req {
        val uri = ex.requestURI
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        val body = ex.requestBody.readBytes()
        val type = headers["content-type"] ?: ""
        val form = LinkedHashMap<String, String>()
        when {
            type.startsWith("multipart/form-data") -> parseMultipart(body, type, form)
            type.startsWith("application/json") -> runCatching {
                JsonParser.parseString(String(body)).asJsonObject.entrySet().forEach { (k, v) ->
                    form[k] = if (v.isJsonPrimitive) v.asString else v.toString()
                }
            }
            body.isNotEmpty() -> form.putAll(decodeForm(String(body)))
        }
        val host = headers["host"]?.takeIf { it.isNotBlank() } ?: "127.0.0.1:${http.address.port}"
        val path = uri.rawPath.let { URLDecoder.decode(it, "UTF-8") }.trimEnd('/').ifEmpty { "/" }
        return Req(ex.requestMethod, path, decodeForm(uri.rawQuery ?: ""), form, headers, "http://$host")
    }

    companion object {
        /** Starts the stand-in on 127.0.0.1; port 0 takes a free one. The seed path can be set with -Dticket360.api.seed. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, seed: File = File(System.getProperty("ticket360.api.seed", "stubs/api/seed.json"))): ApiServer {
            System.setProperty("java.awt.headless", "true")
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val server = ApiServer(http, ApiStore(seed.readText()))
            http.createContext("/") { server.serve(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "api-stub").apply { isDaemon = true } }
            http.start()
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toIntOrNull() ?: 0)
            println(server.url)
            // The HTTP threads are daemons, so the main thread keeps the process alive.
            Thread.currentThread().join()
        }

        internal fun decodeForm(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
            val k = it.substringBefore('=')
            val v = if (it.contains('=')) it.substringAfter('=') else ""
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

        private fun parseMultipart(body: ByteArray, type: String, out: MutableMap<String, String>) {
            val boundary = "--" + type.substringAfter("boundary=").trim('"')
            String(body, Charsets.UTF_8).split(boundary).forEach { part ->
                val name = Regex("name=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n"))?.groupValues?.get(1) ?: return@forEach
                out[name] = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            }
        }
    }
}
