package app.logging

/**
 * Tag for log lines of this object: its simple class name, or the full name for anonymous
 * classes, which have no simple name.
 */
fun Any.getNiceName(): String = javaClass.simpleName.ifEmpty { javaClass.name }

/** Log tag of the calling object: its class name. */
val Any.TAG: String get() = getNiceName()

fun logError(tag: String?, message: String, throwable: Throwable? = null) {
    error(tag, message, throwable)
}
