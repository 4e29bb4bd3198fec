package app.config

import config.Clock

/**
 * Debug switches: logging is on in a debug build only.
 */
object DebugConfig {
    val logging = Switch { Clock.isDebug }

    class Switch(private val enabled: () -> Boolean) {
        fun isEnabled(): Boolean = enabled()
    }
}
