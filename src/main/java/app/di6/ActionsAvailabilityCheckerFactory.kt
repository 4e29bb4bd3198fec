package app.di6

import com.meltadex.app.actions.ActionsAvailabilityChecker
import kotlin.jvm.internal.Lambda
import wi0.ParametersHolder
import zi0.Scope

/**
 * Builds ActionsAvailabilityChecker with no dependencies; both invoke arguments go unused.
 */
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
