package app.util3

import defaults.TimeoutDefaults

/**
 * Timeouts are read once from TimeoutDefaults when this object is first used, so they are fixed
 * for the life of the process.
 */
object TimeoutConfig {
    val connectTimeoutMs: Int = TimeoutDefaults.CONNECT_TIMEOUT_MS
    val readTimeoutMs: Int = TimeoutDefaults.READ_TIMEOUT_MS
}
