package app.tracing

/**
 * Starts the trace where no lifecycle owner is at hand; the trace runs until putAttributes stops it.
 */
fun TimedTrace.startWithLifecycle() = start2()
