package logging

// Logging is disabled in this build, as in app.logging: messages are discarded.

fun debug(tag: String?, message: String) {
}

/**
 * Simple class name of the receiver, used as a log tag; empty for anonymous classes.
 */
val Any.simpleName: String
    get() = javaClass.simpleName
