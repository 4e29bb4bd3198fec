// Stand-in for the network of com.dropbox.core:dropbox-core-sdk (the served SDK builds and reads the calls; only
// the Dropbox servers are a host): it takes the place of the SDK's OkHttp3Requestor and answers the files calls
// the app makes (list_folder, get_metadata, create_folder_v2, download, upload, token/revoke) from the user's
// Dropbox, a folder of this machine: the system property meltadex.cloud.dropbox, by default dropbox-cloud in
// the temp dir. An item's id is "id:" and its path under that folder.
package com.dropbox.core.http

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DropboxCloud {
    fun root(): File = File(
        System.getProperty("meltadex.cloud.dropbox")
            ?: File(System.getProperty("java.io.tmpdir"), "dropbox-cloud").path
    )

    /** The file of a Dropbox path ("", "/a/b") or id ("id:a/b"). */
    fun item(path: String): File = File(root(), path.removePrefix("id:").trim('/'))

    fun metadata(file: File): JsonObject = JsonObject().apply {
        val rel = file.relativeTo(root()).path
        val modified = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(file.lastModified()))
        addProperty(".tag", if (file.isDirectory) "folder" else "file")
        addProperty("name", file.name)
        addProperty("id", "id:$rel")
        addProperty("path_lower", "/" + rel.lowercase())
        addProperty("path_display", "/$rel")
        if (file.isFile) {
            addProperty("client_modified", modified)
            addProperty("server_modified", modified)
            addProperty("rev", "%09x".format(file.lastModified()))
            addProperty("size", file.length())
        }
    }
}

open class OkHttp3Requestor(private val client: OkHttpClient) : HttpRequestor() {
    override fun doGet(url: String, headers: Iterable<Header>): Response = answer(url, headers, ByteArray(0))

    override fun startPost(url: String, headers: Iterable<Header>): Uploader = Call(url, headers)

    override fun startPut(url: String, headers: Iterable<Header>): Uploader = Call(url, headers)

    private inner class Call(val url: String, val headers: Iterable<Header>) : Uploader() {
        private val body = ByteArrayOutputStream()
        override fun getBody(): OutputStream = body
        override fun close() = Unit
        override fun abort() = Unit
        override fun finish(): Response = answer(url, headers, body.toByteArray())
    }

    private fun answer(url: String, headers: Iterable<Header>, body: ByteArray): Response {
        val header = headers.firstOrNull { it.key.equals("Dropbox-API-Arg", true) }?.value
        val arg = (header ?: body.toString(Charsets.UTF_8).ifBlank { "{}" })
            .let { runCatching { JsonParser.parseString(it) }.getOrNull() }
            ?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val item = DropboxCloud.item(arg.get("path")?.asString ?: "")
        return when (url.substringAfter("/2/").substringBefore('?')) {
            "files/list_folder" -> if (!item.isDirectory) notFound() else json(JsonObject().apply {
                add("entries", com.google.gson.JsonArray().also { list ->
                    item.listFiles().orEmpty().sortedBy { it.name }.forEach { list.add(DropboxCloud.metadata(it)) }
                })
                addProperty("cursor", "end")
                addProperty("has_more", false)
            })
            "files/get_metadata" -> if (!item.exists()) notFound() else json(DropboxCloud.metadata(item))
            "files/create_folder_v2" -> if (item.exists() || !item.mkdirs()) notFound() else
                json(JsonObject().apply { add("metadata", DropboxCloud.metadata(item)) })
            "files/download" -> if (!item.isFile) notFound() else Response(
                200, ByteArrayInputStream(item.readBytes()),
                mapOf("dropbox-api-result" to listOf(DropboxCloud.metadata(item).toString()))
            )
            "files/upload" -> if (!item.parentFile!!.isDirectory) notFound() else {
                item.writeBytes(body)
                json(DropboxCloud.metadata(item))
            }
            "auth/token/revoke" -> Response(200, ByteArrayInputStream("null".toByteArray()), emptyMap<String, List<String>>())
            else -> Response(400, ByteArrayInputStream("No such call: $url".toByteArray()), emptyMap<String, List<String>>())
        }
    }

    private fun json(body: JsonObject) = Response(200, ByteArrayInputStream(body.toString().toByteArray()),
        mapOf("Content-Type" to listOf("application/json")))

    private fun notFound() = Response(409, ByteArrayInputStream(
        """{"error_summary":"path/not_found/","error":{".tag":"path","path":{".tag":"not_found"}}}""".toByteArray()),
        mapOf("Content-Type" to listOf("application/json")))

    companion object {
        @JvmStatic
        fun defaultOkHttpClient(): OkHttpClient = OkHttpClient()
    }
}
