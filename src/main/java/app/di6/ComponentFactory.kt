package app.di6

import analytics3.AnalyticsEvents
import app.folderentries.FolderStore
import app.session2.UserRepository
import app.team.FlagPreferences
import app.team.TeamManager
import kotlin.jvm.functions.Function2
import screen.teams.members.TeamMembersViewModel
import zi0.a_2

/**
 * Builds a TeamMembersViewModel from one positional String and five instances from p1.
 */
internal object ComponentFactory : Function2<a_2, wi0.a_2, TeamMembersViewModel> {
    /**
     * Index 0 is a String. It is followed, in constructor order, by FlagPreferences, FolderStore,
     * TeamManager, UserRepository and AnalyticsEvents; the first three match the team details
     * screen.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): TeamMembersViewModel {
        return TeamMembersViewModel(
            p2.a<String>(0, String::class),
            p1.e<FlagPreferences>(
                app.team.FlagPreferences::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<FolderStore>(
                app.folderentries.FolderStore::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<TeamManager>(
                app.team.TeamManager::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<UserRepository>(
                app.session2.UserRepository::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<AnalyticsEvents>(
                analytics3.AnalyticsEvents::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
