/*
 * Each call resolves the scope for the given component callbacks and fetches a
 * StateRepositoryWrapper from it with the optional qualifier and parameters, returned as Any.
 */
package app.dialog2

import android.content.ComponentCallbacks
import app.koin.scope.ScopeResolver
import app.value.Value
import document3.StateRepositoryWrapper

class ScopeInjectorStateRepository(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any {

    override fun invoke(): Any {
        return ScopeResolver.resolveScope(callbacks)
            .get(StateRepositoryWrapper::class, qualifier, parameters)
    }
}
