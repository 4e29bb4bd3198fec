/*
 * Creates a Ktor client plugin that adds configured headers to each request. The config's suspend
 * supplier is captured once at install but invoked per request, so header values can change
 * between requests.
 */
package app.network.headers

import app.http.HeaderName
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.HttpRequestBuilder

public fun headerPlugin(): ClientPlugin<HeaderPluginConfig> {
    return createClientPlugin("com.meltadex.common.", ::HeaderPluginConfig) {
        val builder: ClientPluginBuilder<HeaderPluginConfig> = this
        val config: suspend () -> Map<HeaderName, String> = builder.pluginConfig.config
        // Appends every configured header to each outgoing request.
        builder.onRequest { request: HttpRequestBuilder, _: Any ->
            config().forEach { entry: Map.Entry<HeaderName, String> ->
                val name = entry.key
                val value = entry.value
                // append adds a value rather than replacing one, so a header that is already set
                // gains a second value.
                request.headers.append(name.headerName, value)
            }
        }
    }
}
