/*
 * Supplies the HTTP client setup: each read of settings builds a new ContextHttpClientProvider
 * from the debug switch, the context and a one-entry credential map.
 */
package app.network.common

import android.content.Context
import app.http.ClientEnvironment
import app.http.ContextHttpClientProvider
import app.http.HttpClientProvider
import app.settings2.ServerUrlsFactory
import app.strings.StringDecoder

class ApiClientConfigProvider(
    private val context: Context,
    private val apiSettings: ServerUrlsFactory,
    private val debugEnabled: Boolean
) : ClientEnvironment {

    /**
     * Both parts are lazy, so the settings factory and the decoder each run once, on first use.
     * The map pairs the decoded ENCODED_KEY with the sign-in URL.
     */
    private val clientId by lazy { apiSettings.create().signInUrl }
    private val decodedKey by lazy { StringDecoder(context).decode(ENCODED_KEY) }

    private val credentialMap get() = mapOf(decodedKey to clientId)

    override val settings: HttpClientProvider get() {
        return ContextHttpClientProvider(
            debugEnabled,
            context,
            credentialMap
        )
    }

    companion object {
        private const val ENCODED_KEY = "UUfVWk70pbqHf84YlBVLNnAqnXFu9kpi"
    }
}
