/*
 * Koin definition that creates a TeamMembersViewModel from the String id passed as injection
 * parameter 0, plus a TeamManager and AnalyticsEvents resolved from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import analytics3.AnalyticsEvents
import kotlin.jvm.functions.Function2
import app.team.TeamManager
import app.team.invite.TeamMembersViewModel
import org.koin.core.scope.Scope

/** Builds [TeamMembersViewModel] from the first injection parameter and scope dependencies. */
internal object StringDepsFactory : Function2<Scope, ParametersHolder, TeamMembersViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TeamMembersViewModel {
        // elementAt fails if the caller does not pass a String first.
        val id: String = parameters.elementAt(0, String::class)
        return TeamMembersViewModel(id, scope.get(TeamManager::class, null, null),
            scope.get(
                AnalyticsEvents::class, null, null))
    }
}
