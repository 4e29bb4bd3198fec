/*
 * Builds a TeamsViewModel whose single dependency is the unqualified TeamManager from the scope;
 * caller parameters are ignored, and the result is typed as ViewModel.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.ViewModel
import app.team.TeamManager
import kotlin.jvm.functions.Function2
import team.TeamsViewModel
import org.koin.core.scope.Scope

class ViewModelRepoFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return TeamsViewModel(
            p1.get<TeamManager>(
                app.team.TeamManager::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
