/*
 * Thin wrappers over Kermit's global logger that forward a tag, message and optional throwable to
 * processLog only when the configured minimum severity lets that level through.
 */
package app.common

import co.touchlab.kermit.Severity

object Logger {

    fun debug(tag: String, msg: String, throwable: Throwable? = null) {
        val logger = co.touchlab.kermit.Logger
        val severity = Severity.Debug
        // Severity is an ordered enum, so Debug passes only when minSeverity is Debug or a lower
        // level such as Verbose.
        if (logger.config.minSeverity <= severity) {
            logger.processLog(severity, tag, throwable, msg)
        }
    }

    /**
     * Unlike debug and warn, throwable has no default here, so callers must pass one or an
     * explicit null.
     */
    fun error(tag: String, msg: String, throwable: Throwable?) {
        val logger = co.touchlab.kermit.Logger
        val severity = Severity.Error
        if (logger.config.minSeverity <= severity) {
            logger.processLog(severity, tag, throwable, msg)
        }
    }

    /**
     * The message is passed on only when the logger's current level is at or below Warn.
     */
    fun warn(tag: String, msg: String, throwable: Throwable? = null) {
        val logger = co.touchlab.kermit.Logger
        val severity = Severity.Warn
        if (logger.config.minSeverity <= severity) {
            logger.processLog(severity, tag, throwable, msg)
        }
    }

}
