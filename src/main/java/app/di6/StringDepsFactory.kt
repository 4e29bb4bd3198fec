package app.di6

import analytics3.AnalyticsEvents
import kotlin.jvm.functions.Function2
import app.team.TeamManager
import app.team.invite.TeamMembersViewModel
import zi0.a_2

/** Builds [TeamMembersViewModel] from the first injection parameter and scope dependencies. */
internal object StringDepsFactory : Function2<a_2, wi0.a_2, TeamMembersViewModel> {
    /**
     * The id comes from the caller at index 0; TeamManager and AnalyticsEvents come from the
     * scope.
     */
    override fun invoke(scope: a_2, parameters: wi0.a_2): TeamMembersViewModel {
        // Callers must pass this String as the first injection parameter.
        val id: String = parameters.a(0, String::class)
        return TeamMembersViewModel(id, scope.e(TeamManager::class, null, null),
            scope.e(
                AnalyticsEvents::class, null, null))
    }
}
