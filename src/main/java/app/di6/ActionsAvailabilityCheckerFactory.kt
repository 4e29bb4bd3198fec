/*
 * Koin definition lambda that builds a new ActionsAvailabilityChecker with its no-argument
 * constructor each time it is invoked, and reads nothing from the scope.
 */
package app.di6

import com.meltadex.app.actions.ActionsAvailabilityChecker
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ActionsAvailabilityCheckerFactory : Lambda<ActionsAvailabilityChecker>(
    2
),
    Function2<Scope, ParametersHolder, ActionsAvailabilityChecker> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): ActionsAvailabilityChecker {
        return ActionsAvailabilityChecker()
    }
}
