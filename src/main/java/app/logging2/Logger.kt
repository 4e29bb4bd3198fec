/*
 * Filters messages against a minimum level before passing them to the subclass's write. The
 * default threshold is INFO.
 */
package app.logging2

abstract class Logger(private var minLevel: LogLevel = LogLevel.INFO) {

    fun debug(message: String) = log(LogLevel.DEBUG, message)
    fun info(message: String) = log(LogLevel.INFO, message)
    fun warn(message: String) = log(LogLevel.WARNING, message)
    fun error(message: String) = log(LogLevel.ERROR, message)

    fun log(level: LogLevel, message: String) {
        if (isEnabled(level)) write(level, message)
    }

    /**
     * Because this is inline, the lambda runs only when the level passes, so skipped messages are
     * never built.
     */
    inline fun logLazy(level: LogLevel, message: () -> String) {
        if (isEnabled(level)) write(level, message())
    }

    /**
     * Compares by declaration order: with minLevel WARNING, ERROR passes and INFO does not.
     */
    fun isEnabled(level: LogLevel) = minLevel <= level

    abstract fun write(level: LogLevel, message: String)
}
