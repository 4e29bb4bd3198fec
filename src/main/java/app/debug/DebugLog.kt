package app.debug

import app.config.DebugConfig

/**
 * Does nothing for a null receiver, even when logging is enabled.
 */
fun Any?.log() {
    if (DebugConfig.logging.isEnabled() && this != null) {
        // The string form is built but not written anywhere
        toString()
    }
}
