/*
 * Interface for logging events, event parameters and exceptions, and for flushing them.
 */
package app.reporting

interface ErrorReporter {
    fun logEvent(eventName: String)
    fun logEventWithValue(eventName: String, value: String)
    fun logEventWithParams(params: Map<String, String>)

    fun recordException(exception: Throwable)

    fun flush()
}
