/*
 * Each call resolves the dependency scope for the given component callbacks. It then fetches an
 * ActionsAvailabilityChecker from that scope, using the optional qualifier and parameters, and
 * returns it typed as Any.
 */
package app.dialog2

import android.content.ComponentCallbacks
import app.koin.scope.ScopeResolver
import app.value.Value
import com.meltadex.app.actions.ActionsAvailabilityChecker

class ScopeInjectorActionsAvailability(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?
) : () -> Any {

    override fun invoke(): Any {
        return ScopeResolver.resolveScope(callbacks)
            .get(ActionsAvailabilityChecker::class, qualifier, parameters)
    }
}
