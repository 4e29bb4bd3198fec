/*
 * Each call resolves the scope for the given component callbacks and fetches an ErrorReporter from
 * it with the optional qualifier and parameters, returned as Any.
 */
package app.dialog2

import android.content.ComponentCallbacks
import app.koin.scope.ScopeResolver
import app.reporting.ErrorReporter
import app.value.Value

class ScopeInjectorErrorReporter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any {

    override fun invoke(): Any {
        return ScopeResolver.resolveScope(callbacks)
            .get(ErrorReporter::class, qualifier, parameters)
    }
}
