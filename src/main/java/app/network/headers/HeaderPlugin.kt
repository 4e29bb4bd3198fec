package app.network.headers

import app.http.HeaderName
import b80.d_2
import w70.b_2
import w70.c_2
import w70.e_2

public fun headerPlugin(): b_2<HeaderPluginConfig> {
    return e_2.a("com.meltadex.common.", ::HeaderPluginConfig) { builder: c_2<HeaderPluginConfig> ->
        val config: suspend () -> Map<HeaderName, String> = builder.c().config
        // Appends every configured header to each outgoing request.
        builder.e { request: d_2, _: Any ->
            config().forEach { entry: Map.Entry<HeaderName, String> ->
                val name = entry.key
                // config is called again for every request, so header values may differ between
                // requests, and an empty map adds nothing.
                val value = entry.value
                request.headers.e(name.headerName, value)
            }
        }
    }
}
