package com.meltadex.app.editor

import android.content.ComponentCallbacks
import app.reporting.ErrorReporter
import app.koin.scope.a
import app.value.a_2

/**
 * Looks up an ErrorReporter from the component's scope each time it is called; the qualifier and
 * parameters can be null.
 */
class ViewModelLazyProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val parameters: (() -> Any?)?,
) : () -> Any {

    // Resolves the instance from the component's dependency scope
    override fun invoke(): Any = callbacks.a()
        .e(ErrorReporter::class, qualifier, parameters)
}
