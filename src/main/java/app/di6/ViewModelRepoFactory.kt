package app.di6

import androidx.lifecycle.ViewModel
import app.team.TeamManager
import kotlin.jvm.functions.Function2
import team.TeamsViewModel
import zi0.a_2

/**
 * Returns a TeamsViewModel behind the ViewModel type, built only from TeamManager.
 */
class ViewModelRepoFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * Reads nothing from p2, so no parameters need to be supplied.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ViewModel {
        return TeamsViewModel(
            p1.e<TeamManager>(
                app.team.TeamManager::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
