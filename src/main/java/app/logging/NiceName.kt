package app.logging

/**
 * Tag for log lines of this object: its simple class name, or the full name for anonymous
 * classes, which have no simple name.
 */
fun Any.getNiceName(): String = javaClass.simpleName.ifEmpty { javaClass.name }

fun logError(tag: String?, message: String, throwable: Throwable? = null) {
    error(tag, message, throwable)
}
