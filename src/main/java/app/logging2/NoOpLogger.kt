/*
 * Discards every message, and its NONE threshold rejects all other levels before write.
 */
package app.logging2

class NoOpLogger : Logger(LogLevel.NONE) {
    override fun write(level: LogLevel, message: String) {
        // No-op
    }
}
