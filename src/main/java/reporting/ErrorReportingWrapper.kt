package reporting

import app.reporting.ErrorReporter

/**
 * Wraps the app error reporter bound in Koin.
 */
class ErrorReportingWrapper(private val reporter: ErrorReporter)
