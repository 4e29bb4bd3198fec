package clock

/**
 * Tells whether server calls are stood in for by fixed answers. Only a test setup would do that;
 * the app itself always talks to the server.
 */
object Clock {
    fun isMocked(): Boolean = false
}
