// Stand-in for the network of Google Drive behind the served google-api-services-drive (the served Drive client
// builds and reads the calls; only Google's Drive servers are a host): it takes the place of AndroidHttp of
// com.google.http-client:google-http-client-android, whose transport the app hands to Drive.Builder, and answers
// the Drive v3 calls the app makes (files list by parent, get, get as media, create folder, resumable upload) from
// the user's Drive, a folder of this machine: the system property meltadex.cloud.drive, by default drive-cloud in
// the temp dir. A file's id is its path under that folder; "root" is the folder itself. Calls without the
// credential's token are refused (401).
package com.google.api.client.extensions.android.http

import com.google.api.client.http.HttpTransport
import com.google.api.client.http.LowLevelHttpRequest
import com.google.api.client.http.LowLevelHttpResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.net.URI
import java.net.URLConnection
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream

object DriveCloud {
    const val FOLDER = "application/vnd.google-apps.folder"
    const val TOKEN = "drive-stand-in-token"

    fun root(): File = File(
        System.getProperty("meltadex.cloud.drive") ?: File(System.getProperty("java.io.tmpdir"), "drive-cloud").path
    )

    fun item(id: String): File = if (id == "root") root() else File(root(), id)

    fun metadata(file: File): JsonObject = JsonObject().apply {
        addProperty("kind", "drive#file")
        addProperty("id", if (file == root()) "root" else file.relativeTo(root()).path)
        addProperty("name", file.name)
        addProperty("mimeType", if (file.isDirectory) FOLDER else URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")
    }

    /** Uploads begun (upload id to the new file's parent folder and name). */
    val uploads = ConcurrentHashMap<String, File>()
}

class AndroidHttp {
    companion object {
        @JvmStatic
        fun newCompatibleTransport(): HttpTransport = DriveTransport()
    }
}

private class DriveTransport : HttpTransport() {
    override fun buildRequest(method: String, url: String): LowLevelHttpRequest = DriveCall(method, url)
}

private class DriveCall(val method: String, val url: String) : LowLevelHttpRequest() {
    private val headers = mutableMapOf<String, String>()

    override fun addHeader(name: String, value: String) {
        headers[name.lowercase()] = value
    }

    private fun body(): ByteArray {
        val bytes = ByteArrayOutputStream().also { streamingContent?.writeTo(it) }.toByteArray()
        return if (contentEncoding == "gzip") GZIPInputStream(ByteArrayInputStream(bytes)).readBytes() else bytes
    }

    override fun execute(): LowLevelHttpResponse {
        if (headers["authorization"] != "Bearer ${DriveCloud.TOKEN}") return Answer(401, "{}")
        val uri = URI(url)
        val query = (uri.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val path = uri.rawPath.removePrefix("/upload").removePrefix("/download")
        val id = path.removePrefix("/drive/v3/files").trim('/').let { URLDecoder.decode(it, "UTF-8") }
        return when {
            // Resumable upload, second step: the bytes of a begun upload.
            query["upload_id"] != null -> {
                val file = DriveCloud.uploads.remove(query["upload_id"]) ?: return Answer(404, "{}")
                file.writeBytes(body())
                Answer(200, DriveCloud.metadata(file).toString())
            }
            method == "POST" && query["uploadType"] == "resumable" -> {
                val meta = JsonParser.parseString(body().toString(Charsets.UTF_8)).asJsonObject
                val parent = DriveCloud.item(meta.getAsJsonArray("parents")?.get(0)?.asString ?: "root")
                if (!parent.isDirectory) return Answer(404, "{}")
                val uploadId = "upload-${DriveCloud.uploads.size + 1}-${System.nanoTime()}"
                DriveCloud.uploads[uploadId] = File(parent, meta.get("name").asString)
                Answer(200, "{}", "Location" to "https://www.googleapis.com/upload/drive/v3/files?uploadType=resumable&upload_id=$uploadId")
            }
            method == "POST" && id.isEmpty() -> {
                val meta = JsonParser.parseString(body().toString(Charsets.UTF_8)).asJsonObject
                val parent = DriveCloud.item(meta.getAsJsonArray("parents")?.get(0)?.asString ?: "root")
                val folder = File(parent, meta.get("name").asString)
                if (meta.get("mimeType")?.asString != DriveCloud.FOLDER || !parent.isDirectory || !folder.mkdir()) Answer(400, "{}")
                else Answer(200, DriveCloud.metadata(folder).toString())
            }
            method == "GET" && id.isEmpty() -> {
                // The only query the app makes: "'<folder id>' in parents".
                val parentId = (query["q"] ?: "").substringAfter('\'').substringBeforeLast('\'')
                    .replace("\\'", "'").replace("\\\\", "\\")
                val folder = DriveCloud.item(parentId)
                if (!folder.isDirectory) return Answer(404, "{}")
                Answer(200, JsonObject().apply {
                    add("files", JsonArray().also { list ->
                        folder.listFiles().orEmpty().sortedBy { it.name }.forEach { list.add(DriveCloud.metadata(it)) }
                    })
                }.toString())
            }
            method == "GET" -> {
                val file = DriveCloud.item(id)
                when {
                    !file.exists() -> Answer(404, "{}")
                    query["alt"] == "media" -> Answer(200, file.readBytes(), "application/octet-stream")
                    else -> Answer(200, DriveCloud.metadata(file).toString())
                }
            }
            else -> Answer(400, "{}")
        }
    }
}

private class Answer(
    val status: Int,
    val bytes: ByteArray,
    val type: String,
    vararg val headers: Pair<String, String>
) : LowLevelHttpResponse() {
    constructor(status: Int, json: String, vararg headers: Pair<String, String>) :
        this(status, json.toByteArray(), "application/json; charset=UTF-8", *headers)

    override fun getContent(): InputStream = ByteArrayInputStream(bytes)
    override fun getContentEncoding(): String? = null
    override fun getContentLength(): Long = bytes.size.toLong()
    override fun getContentType(): String = type
    override fun getStatusLine(): String = "HTTP/1.1 $status"
    override fun getStatusCode(): Int = status
    override fun getReasonPhrase(): String = if (status < 300) "OK" else "Error"
    override fun getHeaderCount(): Int = headers.size
    override fun getHeaderName(index: Int): String = headers[index].first
    override fun getHeaderValue(index: Int): String = headers[index].second
}
