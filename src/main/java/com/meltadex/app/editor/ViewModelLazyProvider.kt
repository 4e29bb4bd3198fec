/*
 * Supplier that looks up an ErrorReporter in the given component's Koin scope on every invocation,
 * passing along the optional qualifier and parameters.
 */
package com.meltadex.app.editor

import android.content.ComponentCallbacks
import app.reporting.ErrorReporter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Each call performs a fresh scope lookup. Whether the same instance comes back depends on how
 * ErrorReporter is declared in that scope, and the Any result must be cast by the caller.
 */
class ViewModelLazyProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Any {

    // Resolves the instance from the component's dependency scope
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any = callbacks.getKoinScope()
        .get(ErrorReporter::class, qualifier, parameters)
}
