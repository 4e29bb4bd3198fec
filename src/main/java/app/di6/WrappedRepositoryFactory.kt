/*
 * Koin definition that creates a CreateTeamViewModel from the scope's unqualified TeamManager
 * binding and ignores any injection parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import app.team.TeamManager
import app.teams2.CreateTeamViewModel
import org.koin.core.scope.Scope

/** Builds [CreateTeamViewModel] with its dependency resolved from the scope. */
public class WrappedRepositoryFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The return type is declared as ViewModel, so callers see the base type rather than
     * CreateTeamViewModel.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
            CreateTeamViewModel(scope.get(TeamManager::class, null, null))
}
