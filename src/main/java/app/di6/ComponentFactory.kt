/*
 * Builds a TeamMembersViewModel from one caller-supplied String plus five dependencies resolved
 * from the Koin scope. The String must be the first parameter, at index 0, given at injection. The
 * other five come from unqualified definitions, so each is whatever instance the scope's
 * definition yields, and is shared if that definition is a singleton.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import analytics3.AnalyticsEvents
import app.folderentries.FolderStore
import app.session2.UserRepository
import app.team.FlagPreferences
import app.team.TeamManager
import kotlin.jvm.functions.Function2
import screen.teams.members.TeamMembersViewModel
import org.koin.core.scope.Scope

internal object ComponentFactory : Function2<Scope, ParametersHolder, TeamMembersViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): TeamMembersViewModel {
        // Arguments are evaluated left to right. A missing parameter at index 0 therefore fails
        // before any lookup runs, and a missing FlagPreferences definition fails before
        // FolderStore or any later dependency is created.
        return TeamMembersViewModel(
            p2.elementAt<String>(0, String::class),
            p1.get<FlagPreferences>(
                app.team.FlagPreferences::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<FolderStore>(
                app.folderentries.FolderStore::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<TeamManager>(
                app.team.TeamManager::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<UserRepository>(
                app.session2.UserRepository::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<AnalyticsEvents>(
                analytics3.AnalyticsEvents::class,
                (null as org.koin.core.qualifier.Qualifier?),
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
