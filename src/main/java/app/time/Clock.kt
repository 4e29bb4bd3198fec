package app.time

/**
 * The one place the app reads wall-clock time from.
 */
object Clock {
    /**
     * Current time in milliseconds since the epoch.
     */
    fun now(): Long = System.currentTimeMillis()
}
