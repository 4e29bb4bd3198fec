package time

/**
 * Wall-clock time for the timestamps that instruments and options carry.
 */
object Clock {

    /**
     * Current time in seconds since the epoch, the unit of the server's timestamps.
     */
    fun now(): Long = System.currentTimeMillis() / 1000
}
