package app.di6

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import app.team.TeamManager
import teamwrapper.TeamWrappedViewModel
import zi0.a_2

/** Builds [TeamWrappedViewModel] with its dependency resolved from the scope. */
public class WrappedRepositoryFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * The injection parameters are ignored; the only input is the TeamManager taken from the
     * scope.
     */
    override fun invoke(scope: a_2, parameters: wi0.a_2): ViewModel =
            TeamWrappedViewModel(scope.e(TeamManager::class, null, null))
}
