package app.di6

import app.folderentries.FolderStore
import app.team.FlagPreferences
import app.team.TeamManager
import kotlin.jvm.functions.Function2
import teamdetails.TeamDetailsViewModel
import zi0.a_2

/**
 * Builds a TeamDetailsViewModel from one positional String and three instances from p1.
 */
internal object TemplateFactory : Function2<a_2, wi0.a_2, teamdetails.TeamDetailsViewModel> {
    /**
     * Only index 0 of p2 is read, as a String. FlagPreferences, FolderStore and TeamManager follow
     * it in the order the constructor expects.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): teamdetails.TeamDetailsViewModel {
        return teamdetails.TeamDetailsViewModel(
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
        )
    }
}
