// Stand-in for the network of OneDrive behind the served Microsoft Graph SDK (com.microsoft.graph:microsoft-graph
// and -core build and read the calls; only Microsoft's Graph servers are a host): it takes the place of the core's
// HttpClients, whose client the SDK sends every request through, builds the same client and puts OneDriveCloud
// last, where the network would be. OneDriveCloud answers the drive calls the app makes (children of a folder,
// an item, its content, a new folder, an upload session and its upload) from the user's OneDrive, a folder of
// this machine: the system property meltadex.cloud.onedrive, by default onedrive-cloud in the temp dir. An item's
// id is its path under that folder in URL-safe Base64; "root" is the folder itself. Requests without a token that
// Microsoft's sign-in (the identity stand-in, MicrosoftLogin) handed out are refused (401).
package com.microsoft.graph.httpcore

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.microsoft.graph.authentication.IAuthenticationProvider
import com.microsoft.identity.common.java.net.MicrosoftLogin
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import java.io.File
import java.io.RandomAccessFile
import java.net.URLConnection
import java.time.Duration
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object HttpClients {
    @JvmStatic
    fun custom(): OkHttpClient.Builder = OkHttpClient.Builder()
        .addInterceptor(TelemetryHandler())
        .followRedirects(false)
        .followSslRedirects(false)
        .connectTimeout(Duration.ofSeconds(100))
        .readTimeout(Duration.ofSeconds(100))
        .callTimeout(Duration.ofSeconds(100))

    @JvmStatic
    fun createDefault(auth: IAuthenticationProvider): OkHttpClient = custom()
        .addInterceptor(AuthenticationHandler(auth))
        .addInterceptor(RetryHandler())
        .addInterceptor(RedirectHandler())
        .addInterceptor(OneDriveCloud)
        .build()

    @JvmStatic
    fun createFromInterceptors(interceptors: Array<Interceptor>): OkHttpClient = custom()
        .apply { interceptors.forEach { addInterceptor(it) } }
        .addInterceptor(OneDriveCloud)
        .build()
}

object OneDriveCloud : Interceptor {
    fun root(): File = File(
        System.getProperty("meltadex.cloud.onedrive") ?: File(System.getProperty("java.io.tmpdir"), "onedrive-cloud").path
    )

    private fun id(file: File): String = if (file == root()) "root"
        else Base64.getUrlEncoder().withoutPadding().encodeToString(file.relativeTo(root()).path.toByteArray())

    private fun item(id: String): File = if (id == "root") root()
        else File(root(), String(Base64.getUrlDecoder().decode(id)))

    private fun metadata(file: File): JsonObject = JsonObject().apply {
        addProperty("id", id(file))
        addProperty("name", if (file == root()) "root" else file.name)
        addProperty("size", if (file.isFile) file.length() else 0)
        if (file.isDirectory) add("folder", JsonObject().apply { addProperty("childCount", file.list()?.size ?: 0) })
        else add("file", JsonObject().apply {
            addProperty("mimeType", URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
        })
        if (file != root()) add("parentReference", JsonObject().apply {
            addProperty("id", id(file.parentFile!!))
            addProperty("path", "/drive/root:/" + file.parentFile!!.relativeTo(root()).path)
        })
    }

    /** Upload sessions begun: the session's key to the file it writes. */
    private val uploads = ConcurrentHashMap<String, File>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        fun answer(status: Int, body: Any): Response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
            .code(status).message(if (status < 300) "OK" else "Error")
            .body(if (body is ByteArray) body.toResponseBody("application/octet-stream".toMediaType())
                else body.toString().toResponseBody("application/json".toMediaType()))
            .build()
        fun error(status: Int, code: String) = answer(status, JsonObject().apply {
            add("error", JsonObject().apply { addProperty("code", code); addProperty("message", code) })
        })
        val token = request.header("Authorization")?.removePrefix("Bearer ")
        if (token == null || token !in MicrosoftLogin.accessTokens) return error(401, "InvalidAuthenticationToken")
        val bytes = Buffer().also { request.body?.writeTo(it) }.readByteArray()
        // me/drive/items/{id}[/children|/content], me/drive/root/..., me/drive/items/{id}:/{name}:/microsoft.graph.createUploadSession
        val path = request.url.pathSegments.dropWhile { it != "drive" }.drop(1).joinToString("/")
        Regex("items/(.+):/(.+):/microsoft\\.graph\\.createUploadSession").matchEntire(path)?.let { match ->
            val key = UUID.randomUUID().toString()
            uploads[key] = File(item(match.groupValues[1]), match.groupValues[2])
            return answer(200, JsonObject().apply {
                addProperty("uploadUrl", "https://graph.microsoft.com/v1.0/me/drive/uploads/$key")
                add("nextExpectedRanges", JsonArray().apply { add("0-") })
            })
        }
        Regex("uploads/(.+)").matchEntire(path)?.let { match ->
            val file = uploads[match.groupValues[1]] ?: return error(404, "itemNotFound")
            // Content-Range: bytes first-last/total
            val (first, last, total) = Regex("bytes (\\d+)-(\\d+)/(\\d+)").find(request.header("Content-Range") ?: "")
                ?.destructured ?: return error(400, "invalidRange")
            RandomAccessFile(file, "rw").use { it.seek(first.toLong()); it.write(bytes) }
            if (last.toLong() + 1 < total.toLong()) return answer(202, JsonObject().apply {
                add("nextExpectedRanges", JsonArray().apply { add("${last.toLong() + 1}-") })
            })
            uploads.remove(match.groupValues[1])
            return answer(201, metadata(file))
        }
        val match = Regex("(?:items/([^/]+)|root)(/children|/content)?").matchEntire(path) ?: return error(400, "invalidRequest")
        val file = item(match.groupValues[1].ifEmpty { "root" })
        if (!file.exists()) return error(404, "itemNotFound")
        return when (request.method to match.groupValues[2]) {
            "GET" to "" -> answer(200, metadata(file))
            "GET" to "/content" -> answer(200, file.readBytes())
            "GET" to "/children" -> answer(200, JsonObject().apply {
                add("value", JsonArray().apply { file.listFiles()!!.sortedBy { it.name }.forEach { add(metadata(it)) } })
            })
            "POST" to "/children" -> {
                val name = JsonParser.parseString(String(bytes)).asJsonObject["name"].asString
                val folder = File(file, name)
                if (!folder.mkdir()) return error(409, "nameAlreadyExists")
                answer(201, metadata(folder))
            }
            else -> error(405, "invalidRequest")
        }
    }
}
