/*
 * Holds the base URL and debug and logging flags SnHttpClient reads when building its client;
 * defaults are empty and off.
 */
package app.http

/**
 * Configuration for Sn HTTP client
 */
data class SnHttpConfig(
    val baseUrl: String = "",
    val isDebug: Boolean = false,
    val isLoggingEnabled: Boolean = false,
) {
    companion object {
        private val defaultInstance: SnHttpConfig by lazy {
            SnHttpConfig()
        }
    }
}
