// Stand-in for the network of Microsoft's sign-in behind the served MSAL (com.microsoft.identity.client:msal and its
// common libraries build and read the calls; only Microsoft's identity servers are a host): it takes the place of
// common4j's HttpUrlConnectionFactory, which opens every connection MSAL makes, and answers the hosts of Microsoft's
// sign-in with MicrosoftLogin: instance discovery, the authorization page (which the browser loads: authorize) and
// the token endpoint (an authorization code with its PKCE verifier, or a refresh token). A user's sign-in succeeds
// while the user's OneDrive (the folder of the Graph stand-in, OneDriveCloud) exists and is refused otherwise.
// Access tokens handed out are kept for the Graph stand-in. Other hosts are opened as the library opens them.
package com.microsoft.identity.common.java.net

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.microsoft.graph.httpcore.OneDriveCloud
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.cert.Certificate
import javax.net.ssl.HttpsURLConnection
import java.security.MessageDigest
import java.util.Base64
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object HttpUrlConnectionFactory {
    private val mocked: Queue<HttpURLConnection> = LinkedList()

    @JvmStatic fun addMockedConnection(connection: HttpURLConnection) { mocked.add(connection) }
    @JvmStatic fun clearMockedConnectionQueue() = mocked.clear()
    @JvmStatic fun getMockedConnectionCountInQueue(): Int = mocked.size

    @JvmStatic
    fun createHttpURLConnection(url: URL): HttpURLConnection = mocked.poll()
        ?: if (url.host in MicrosoftLogin.HOSTS) MicrosoftLogin.Connection(url) else url.openConnection() as HttpURLConnection
}

object MicrosoftLogin {
    val HOSTS = setOf("login.microsoftonline.com", "login.windows.net", "login.microsoft.com")
    private const val TENANT = "9188040d-6c67-4c5b-b112-36a304b66dad"

    /** Access tokens handed out (the Graph stand-in accepts these). */
    val accessTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val refreshTokens = ConcurrentHashMap<String, Map<String, String>>()

    /** Codes the authorization page handed out, with the request they answer. */
    private val codes = ConcurrentHashMap<String, Map<String, String>>()

    private fun query(text: String?): Map<String, String> = (text ?: "").split("&").filter { "=" in it }
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    /**
     * The authorization page of [authorizeUrl] as the browser shows it, the user signing in: the redirect it sends the
     * browser to, with a code, or with access_denied when the user has no OneDrive.
     */
    fun authorize(authorizeUrl: String): String {
        val request = query(URL(authorizeUrl).query)
        val redirect = request.getValue("redirect_uri") + "?"
        val state = "state=" + URLEncoder.encode(request["state"] ?: "", "UTF-8")
        if (!OneDriveCloud.root().isDirectory) return redirect + "error=access_denied&error_description=No+OneDrive+for+this+account&$state"
        val code = UUID.randomUUID().toString()
        codes[code] = request
        return redirect + "code=$code&$state"
    }

    private fun tokens(request: Map<String, String>, clientId: String): JsonObject {
        val oid = UUID.nameUUIDFromBytes(OneDriveCloud.root().path.toByteArray()).toString()
        val user = "onedrive-user@example.com"
        val now = System.currentTimeMillis() / 1000
        val claims = JsonObject().apply {
            addProperty("aud", clientId); addProperty("iss", "https://login.microsoftonline.com/$TENANT/v2.0")
            addProperty("iat", now); addProperty("nbf", now); addProperty("exp", now + 3600)
            addProperty("name", user); addProperty("preferred_username", user)
            addProperty("oid", oid); addProperty("sub", oid); addProperty("tid", TENANT); addProperty("ver", "2.0")
        }
        val access = UUID.randomUUID().toString().also { accessTokens.add(it) }
        val refresh = UUID.randomUUID().toString().also { refreshTokens[it] = request }
        return JsonObject().apply {
            addProperty("token_type", "Bearer")
            addProperty("scope", request["scope"] ?: "")
            addProperty("expires_in", 3599); addProperty("ext_expires_in", 3599)
            addProperty("access_token", access); addProperty("refresh_token", refresh)
            addProperty("id_token", b64("{\"alg\":\"none\",\"typ\":\"JWT\"}".toByteArray()) + "." + b64(claims.toString().toByteArray()) + ".")
            addProperty("client_info", b64("{\"uid\":\"$oid\",\"utid\":\"$TENANT\"}".toByteArray()))
        }
    }

    private fun error(code: String) = 400 to JsonObject().apply { addProperty("error", code); addProperty("error_description", code) }

    fun answer(method: String, url: URL, body: ByteArray): Pair<Int, JsonObject> = when {
        url.path.endsWith("/discovery/instance") -> 200 to JsonObject().apply {
            addProperty("tenant_discovery_endpoint", "https://login.microsoftonline.com/common/v2.0/.well-known/openid-configuration")
            addProperty("api-version", "1.1")
            add("metadata", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("preferred_network", "login.microsoftonline.com")
                    addProperty("preferred_cache", "login.windows.net")
                    add("aliases", JsonArray().apply { HOSTS.forEach { add(it) } })
                })
            })
        }
        method == "POST" && url.path.endsWith("/oauth2/v2.0/token") -> {
            val form = query(String(body))
            when (form["grant_type"]) {
                "authorization_code" -> {
                    val request = codes.remove(form["code"] ?: "")
                    val challenge = b64(MessageDigest.getInstance("SHA-256").digest((form["code_verifier"] ?: "").toByteArray()))
                    if (request == null || request["code_challenge"] != challenge || request["client_id"] != form["client_id"]) error("invalid_grant")
                    else 200 to tokens(request + ("scope" to (form["scope"] ?: request["scope"] ?: "")), form["client_id"] ?: "")
                }
                "refresh_token" -> refreshTokens[form["refresh_token"] ?: ""]
                    ?.let { 200 to tokens(it, form["client_id"] ?: "") } ?: error("invalid_grant")
                else -> error("unsupported_grant_type")
            }
        }
        else -> 404 to JsonObject().apply { addProperty("error", "not_found") }
    }

    /** A connection to Microsoft's sign-in, answered here. */
    class Connection(url: URL) : HttpsURLConnection(url) {
        private val sent = ByteArrayOutputStream()
        private val response by lazy { answer(method, url, sent.toByteArray()) }

        override fun connect() { connected = true }
        override fun disconnect() {}
        override fun usingProxy() = false
        override fun getCipherSuite() = "TLS_AES_128_GCM_SHA256"
        override fun getLocalCertificates(): Array<Certificate>? = null
        override fun getServerCertificates(): Array<Certificate> = emptyArray()
        override fun getOutputStream() = sent
        override fun getResponseCode() = response.first
        override fun getInputStream(): InputStream =
            if (response.first < 400) ByteArrayInputStream(response.second.toString().toByteArray()) else throw java.io.IOException("HTTP ${response.first}")
        override fun getErrorStream(): InputStream? =
            if (response.first >= 400) ByteArrayInputStream(response.second.toString().toByteArray()) else null
        override fun getHeaderFields(): Map<String, List<String>> = mapOf("Content-Type" to listOf("application/json"))
        override fun getHeaderField(name: String?): String? = if (name.equals("Content-Type", true)) "application/json" else null
    }
}
