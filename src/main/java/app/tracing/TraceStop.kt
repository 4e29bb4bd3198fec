package app.tracing

/**
 * Stops the trace without adding attributes.
 */
fun TimedTrace.stop() = putAttributes()
