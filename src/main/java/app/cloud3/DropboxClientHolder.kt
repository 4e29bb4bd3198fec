/*
 * Keeps one process-wide Dropbox client built from an access token. `init` must run before
 * `getClient`, which otherwise throws `IllegalStateException`. A later `init` replaces the client.
 */
package app.cloud3

import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.v2.DbxClientV2

object DropboxClientHolder {
    private var client: DbxClientV2? = null
    private var initialized = false

    fun getClient(): DbxClientV2 = client ?: throw IllegalStateException("Client not initialized.")

    fun init(accessToken: String) {
        val requestConfig = DbxRequestConfig.newBuilder("examples-v2-demo")
            .withHttpRequestor(OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
            .build()

        client = DbxClientV2(requestConfig, accessToken)
        initialized = true
    }

    fun isInitialized(): Boolean = initialized
}
