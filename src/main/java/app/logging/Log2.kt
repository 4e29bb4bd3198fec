package app.logging

// Logging is disabled in this build: messages and throwables are discarded.

fun debug(tag: String?, message: String) {
}

fun error(tag: String?, message: String, throwable: Throwable? = null) {
}

/**
 * Returns an empty string for anonymous classes, so avoid it as a tag.
 */
fun simpleNameOf(obj: Any): String {
    return obj.javaClass.getSimpleName()
}
