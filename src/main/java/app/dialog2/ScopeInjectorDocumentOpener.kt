/*
 * Each call resolves the scope for the given component callbacks and fetches a DocumentOpener from
 * it with the optional qualifier and parameters, returned as Any.
 */
package app.dialog2

import android.content.ComponentCallbacks
import app.document.actions.DocumentOpener
import app.koin.scope.ScopeResolver
import app.value.Value

class ScopeInjectorDocumentOpener(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any {

    override fun invoke(): Any {
        return ScopeResolver.resolveScope(callbacks)
            .get(DocumentOpener::class, qualifier, parameters)
    }
}
