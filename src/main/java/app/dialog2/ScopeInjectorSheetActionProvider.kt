/*
 * Each call resolves the dependency scope for the given component callbacks and fetches a
 * SheetActionProvider from it with the optional qualifier and parameters. The result is returned
 * typed as Any.
 */
package app.dialog2

import android.content.ComponentCallbacks
import app.documents5.SheetActionProvider
import app.koin.scope.ScopeResolver
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ScopeInjectorSheetActionProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {

    override fun invoke(): Any {
        return ScopeResolver.resolveScope(callbacks)
            .get(SheetActionProvider::class, qualifier, parameters)
    }
}
