// A stand-in for the app's REST server (not part of this repository): the core that serves the area files.
package server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * The areas of the server's API (shared/API.md), one file and one line each. An area holds its
 * state for the run and registers its routes; a new area file is added here by one line.
 *
 * An area: `class DocumentCalls : Area() { val documents = ...; override fun routes(r: Routes) {
 * r.get("/document/{doc_id}") { call -> json(...(call.account, call.param("doc_id"))) } } }`.
 * A handler reads the call (params, query, json/body<T>()/form/parts, the bearer's account) and
 * answers with json(the app's own response class), bytes(...), ok() or refuse(status, code, msg);
 * other areas' state is reached with StandIn.area<AuthCalls>() (tests do the same).
 */
private val AREAS: List<() -> Area> = listOf(
    ::AuthCalls,
    ::FolderCalls,
    ::UploadCalls,
    ::SignatureCalls,
    ::TeamCalls,
    ::BillingCalls, ::PlatformCalls,
    ::EditorCalls,
    ::SigningCalls,
    ::AccountCalls,
    ::InviteCalls,
    ::GroupCalls,
)

/**
 * The server on a free port of this machine. Every call is answered under [lock], from the state
 * the areas keep; [reset] gives every area fresh state (tests call it per test).
 */
object StandIn {
    val gson: Gson = Gson()

    /** One lock for all areas' state: a handler sees and leaves the state consistent. */
    val lock = Any()

    private var server: HttpServer? = null
    private var areas: List<Area> = emptyList()
    private var routes: List<Route> = emptyList()

    /** The server's base URL ("http://127.0.0.1:port/"), null while stopped. */
    @Volatile var url: String? = null
        private set

    /** Every call so far as "METHOD path?query -> status", in order. */
    val calls: MutableList<String> = CopyOnWriteArrayList()

    /** Calls that no route answers (404), as "METHOD path": calls of the app this stand-in lacks. */
    val unanswered: MutableList<String> = CopyOnWriteArrayList()

    /** Starts the server once (later calls give the running one's URL). */
    @Synchronized
    fun start(): String {
        url?.let { return it }
        if (areas.isEmpty()) reset()
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { handle(it) }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in server").apply { isDaemon = true } }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}/".also { url = it }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        url = null
    }

    /** Forgets all state: every area starts empty, as on a new server. */
    fun reset() = synchronized(lock) {
        areas = AREAS.map { it() }
        routes = Routes().also { r -> areas.forEach { it.routes(r) } }.list
        calls.clear()
        unanswered.clear()
    }

    /** The running area of the given type, for handlers of other areas and for tests. */
    fun <T : Area> area(type: Class<T>): T = synchronized(lock) {
        if (areas.isEmpty()) reset()
        areas.filterIsInstance(type).single()
    }

    inline fun <reified T : Area> area(): T = area(T::class.java)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val call = Call.from(exchange)
            synchronized(lock) {
                val match = routes.firstNotNullOfOrNull { r -> r.match(call.method, call.path)?.let { r to it } }
                if (match == null) {
                    unanswered += "${call.method} /${call.path}"
                    error(404, 404, "No route for ${call.method} /${call.path}")
                } else {
                    call.params = match.second
                    try {
                        match.first.handler(call)
                    } catch (refused: Refusal) {
                        refused.reply
                    }
                }
            }.also { calls += "${call.method} /${call.path}${exchange.requestURI.rawQuery?.let { q -> "?$q" } ?: ""} -> ${it.status}" }
        } catch (e: Exception) {
            e.printStackTrace()
            error(500, 500, "Stand-in failure: $e")
        }
        exchange.responseHeaders.apply {
            reply.contentType?.let { set("Content-Type", it) }
            reply.headers.forEach { (k, v) -> set(k, v) }
        }
        // HEAD and 204/304 carry no body.
        val noBody = exchange.requestMethod == "HEAD" || reply.status == 204 || reply.status == 304
        exchange.sendResponseHeaders(reply.status, if (noBody) -1 else reply.bytes.size.toLong())
        if (!noBody) exchange.responseBody.use { it.write(reply.bytes) }
        exchange.close()
    }
}

/** One area of the API: its state lives in the instance; [routes] registers its calls. */
abstract class Area {
    abstract fun routes(r: Routes)
}

class Route(val method: String, pattern: String, val handler: (Call) -> Reply) {
    private val segments = pattern.trim('/').split('/')

    /** The path parameters when method and path match ("{id}" takes one segment). */
    fun match(method: String, path: String): Map<String, String>? {
        if (method != this.method) return null
        val parts = path.trim('/').split('/')
        if (parts.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        for ((seg, part) in segments.zip(parts)) {
            if (seg.startsWith("{") && seg.endsWith("}")) params[seg.substring(1, seg.length - 1)] = part
            else if (seg != part) return null
        }
        return params
    }
}

/** Collects the routes of all areas; patterns match with or without a leading slash. */
class Routes {
    val list = mutableListOf<Route>()
    fun get(pattern: String, handler: (Call) -> Reply) { list += Route("GET", pattern, handler) }
    fun post(pattern: String, handler: (Call) -> Reply) { list += Route("POST", pattern, handler) }
    fun put(pattern: String, handler: (Call) -> Reply) { list += Route("PUT", pattern, handler) }
    fun patch(pattern: String, handler: (Call) -> Reply) { list += Route("PATCH", pattern, handler) }
    fun delete(pattern: String, handler: (Call) -> Reply) { list += Route("DELETE", pattern, handler) }
}

/** A multipart part. */
class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
    val text: String get() = String(bytes, Charsets.UTF_8)
}

/** One request: method, path (without leading slash), path params, query, headers and body. */
class Call(
    val method: String,
    val path: String,
    val query: Map<String, List<String>>,
    private val headers: Map<String, List<String>>,
    val bytes: ByteArray,
) {
    var params: Map<String, String> = emptyMap()
        internal set

    fun param(name: String): String = params.getValue(name)
    fun query(name: String): String? = query[name]?.firstOrNull()
    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, true) }?.value?.firstOrNull()
    val contentType: String? get() = header("Content-Type")
    val text: String get() = String(bytes, Charsets.UTF_8)

    /** The body as JSON (an empty body reads as an empty object). */
    val json: JsonElement by lazy { if (bytes.isEmpty()) JsonObject() else JsonParser.parseString(text) }
    val jsonObject: JsonObject get() = json.asJsonObject
    fun <T> body(type: Class<T>): T = StandIn.gson.fromJson(json, type)
    inline fun <reified T> body(): T = body(T::class.java)

    /** The fields of a form-encoded body. */
    val form: Map<String, String> by lazy { decodePairs(text).mapValues { it.value.last() } }

    /** A field of the body, form-encoded or JSON. */
    fun field(name: String): String? =
        if (contentType?.startsWith("application/x-www-form-urlencoded") == true) form[name]
        else (json as? JsonObject)?.get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    /** The parts of a multipart body. */
    val parts: List<Part> by lazy { parseMultipart() }
    fun part(name: String): Part? = parts.firstOrNull { it.name == name }

    /** The bearer token the call carries, if any. */
    val bearer: String? get() = header("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()

    /** The account the bearer token belongs to; refuses the call (401) otherwise. */
    val account: AuthCalls.Account get() = StandIn.area<AuthCalls>().authenticate(this)

    private fun parseMultipart(): List<Part> {
        val boundary = contentType?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("boundary=") }
            ?.removePrefix("boundary=")?.trim('"') ?: return emptyList()
        val raw = String(bytes, Charsets.ISO_8859_1)
        return raw.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
            val body = chunk.removePrefix("\r\n")
            val split = body.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val head = body.substring(0, split).split("\r\n")
            val content = body.substring(split + 4).removeSuffix("\r\n")
            val disposition = head.firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
            fun attr(key: String) = Regex("$key=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            Part(
                attr("name") ?: "",
                attr("filename"),
                head.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim(),
                content.toByteArray(Charsets.ISO_8859_1),
            )
        }
    }

    companion object {
        fun from(exchange: HttpExchange): Call {
            val uri = exchange.requestURI
            return Call(
                exchange.requestMethod.uppercase(),
                uri.rawPath.trim('/').split('/').joinToString("/") { URLDecoder.decode(it, "UTF-8") },
                decodePairs(uri.rawQuery ?: ""),
                exchange.requestHeaders,
                exchange.requestBody.use { it.readBytes() },
            )
        }

        fun decodePairs(s: String): Map<String, List<String>> = s.split('&').filter { it.isNotEmpty() }
            .map { it.substringBefore('=') to it.substringAfter('=', "") }
            .groupBy({ URLDecoder.decode(it.first, "UTF-8") }, { URLDecoder.decode(it.second, "UTF-8") })
    }
}

/** An answer: status, body bytes and content type. */
class Reply(val status: Int, val bytes: ByteArray = ByteArray(0), val contentType: String? = null, val headers: Map<String, String> = emptyMap())

/** Thrown by a handler to answer with [reply] (an error) at once. */
class Refusal(val reply: Reply) : RuntimeException(String(reply.bytes))

/** The value as JSON, through Gson: the app's own response classes keep their field names. */
fun json(value: Any?, status: Int = 200): Reply =
    Reply(status, StandIn.gson.toJson(value).toByteArray(), "application/json; charset=utf-8")

/** An empty JSON object: success with nothing to say (a body every call shape can read). */
fun ok(status: Int = 200): Reply = json(JsonObject(), status)

fun bytes(data: ByteArray, contentType: String = "application/octet-stream", status: Int = 200): Reply =
    Reply(status, data, contentType)

/**
 * An error in the body shape the app's error mapping reads (app/errors3/ErrorMapper.parseErrorBody:
 * an "errors" array whose first entry gives the code and message).
 */
fun error(status: Int, code: Int, message: String): Reply =
    json(mapOf("errors" to listOf(mapOf("code" to code, "message" to message))), status)

/** Refuses the call with [error]. */
fun refuse(status: Int, code: Int, message: String): Nothing = throw Refusal(error(status, code, message))
