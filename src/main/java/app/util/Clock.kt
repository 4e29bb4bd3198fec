package app.util

/**
 *  Accesses system nanosecond time.
 *
 * @see System.nanoTime
 * */
object Clock {
    /**
     * Wrapped in an object so callers share one point for reading time.
     */
    fun nanoTime(): Long {
        return System.nanoTime()
    }
}
