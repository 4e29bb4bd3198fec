/*
 * Holds a single shared Json configuration, built lazily the first time instance is read and
 * reused for every later access.
 */
package app.http

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class HttpClientHolder(
        val client: Json
) {
    companion object {
        private val lazyInstance = lazy {
            HttpClientHolder(
                    client = Json {
                                // Decoding ignores unknown keys, null properties are omitted when
                                // encoding, and unsuitable input values fall back to property
                                // defaults.
                                val builder: JsonBuilder = this
                                builder.ignoreUnknownKeys = true
                                builder.explicitNulls = false
                                builder.coerceInputValues = true
                            }
            )
        }

        val instance: HttpClientHolder by lazyInstance
    }
}
