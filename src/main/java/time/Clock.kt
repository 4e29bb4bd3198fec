package time

/**
 * Wall-clock time for the timestamps that instruments and options carry.
 */
object Clock {

    /**
     * Current time in milliseconds since the epoch.
     */
    fun now(): Long = System.currentTimeMillis()
}
