/*
 * Turns any Throwable into an ErrorWrapper through ErrorMapper, records it with the crash reporter
 * unless the mapped result is a WrappedFailure, and logs it in every case under a tag that callers
 * may replace with setLogTag.
 */
package app.errors

import app.errors2.ErrorWrapper
import app.errors2.WrappedFailure
import app.logging.Log2
import app.reporting.ErrorReporter

class ErrorHandler(
    private val crashReporter: ErrorReporter,
    private val errorMapper: ErrorMapper,
) {
    private var logTag: String = Log2.simpleNameOf(this)

    // Network failures are mapped to WrappedFailure and are not reported.
    private fun shouldReport(error: ErrorWrapper): Boolean {
        return error !is WrappedFailure
    }

    fun handle(e: Throwable): ErrorWrapper {
        val error: ErrorWrapper = this.errorMapper.map(e)
        if (shouldReport(error)) {
            // The raw throwable is what gets recorded here, not the mapped wrapper.
            this.crashReporter.recordException(e)
        }

        Log2.error(this.logTag, "Unhandled error received", e)
        return error
    }

    fun setLogTag(logTag: String) {
        this.logTag = logTag
    }
}
