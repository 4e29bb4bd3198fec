/*
 * Builds a TeamDetailsViewModel from a caller-supplied String at index 0 plus FlagPreferences,
 * FolderStore and TeamManager from the scope. The TeamMembersViewModel factory takes these same
 * three in the same order, followed by two more.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.folderentries.FolderStore
import app.team.FlagPreferences
import app.team.TeamManager
import kotlin.jvm.functions.Function2
import teamdetails.TeamDetailsViewModel
import org.koin.core.scope.Scope

internal object TemplateFactory : Function2<Scope, ParametersHolder, teamdetails.TeamDetailsViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): teamdetails.TeamDetailsViewModel {
        // Only index 0 of p2 is read, so the caller must pass the String first, and any further
        // values go unused.
        return teamdetails.TeamDetailsViewModel(
            p2.elementAt<String>(0, String::class),
            p1.get<FlagPreferences>(
                app.team.FlagPreferences::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<FolderStore>(
                app.folderentries.FolderStore::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<TeamManager>(
                app.team.TeamManager::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
