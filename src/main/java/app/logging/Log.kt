package app.logging

/**
 * Logging helpers called as Log.x; like the rest of this package, logging is disabled in this
 * build and messages are discarded.
 */
object Log {

    fun error(tag: String?, message: String, throwable: Throwable? = null) {
        app.logging.error(tag, message, throwable)
    }

    /**
     * Returns an empty string for anonymous classes, so avoid it as a tag.
     */
    fun simpleNameOf(obj: Any): String = app.logging.simpleNameOf(obj)
}
