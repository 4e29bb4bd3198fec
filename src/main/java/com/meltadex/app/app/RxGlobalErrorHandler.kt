/*
 * Routes errors that reach RxJava's global handler, typically undeliverable ones, into the
 * injected reporter, wrapping each one in a single exception type.
 */
package com.meltadex.app.app

import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.reporting.ErrorReporter

/**
 * Forwards errors that reach the global RxJava error handler to [ErrorReporter].
 */
object RxGlobalErrorHandler : KoinComponent {

    private val reporter by inject<ErrorReporter>()

    class UncaughtRxException(cause: Throwable) : RuntimeException(cause)

    /**
     * Replaces any previously installed global handler, so call it early.
     */
    fun install() {
        RxJavaPlugins.setErrorHandler { throwable ->
            reporter.recordException(UncaughtRxException(throwable))
        }
    }
}
