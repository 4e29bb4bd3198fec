package app.logging

/**
 * Logging helpers called as Log2.x. Like the top-level functions of this package, logging is
 * disabled in this build: messages and throwables are discarded.
 */
object Log2 {

    fun debug(tag: String?, message: String) {
        app.logging.debug(tag, message)
    }

    fun d(tag: String?, message: String) {
        app.logging.debug(tag, message)
    }

    fun error(tag: String?, message: String, throwable: Throwable? = null) {
        app.logging.error(tag, message, throwable)
    }

    /**
     * Returns an empty string for anonymous classes, so avoid it as a tag.
     */
    fun simpleNameOf(obj: Any): String = app.logging.simpleNameOf(obj)

    fun classNameOf(obj: Any): String = obj.javaClass.name

    /**
     * Tag for log lines of the given object: its simple class name.
     */
    fun tag(obj: Any): String = simpleNameOf(obj)

    fun tagOf(obj: Any): String = tag(obj)
}
