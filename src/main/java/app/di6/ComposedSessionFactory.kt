/*
 * Builds a TeamManager from a SyncRepository, the MeltaDexApiService and a UserRepository, all
 * taken from the Koin scope. Each lookup uses no qualifier, so the unnamed definition of that type
 * is used.
 */
package app.di6

import app.sync.SyncRepository
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import app.team.TeamManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComposedSessionFactory : Function2<Scope, ParametersHolder, TeamManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TeamManager {
        return TeamManager(
            scope.get(SyncRepository::class, null, null),
            scope.get(MeltaDexApiService::class, null, null),
            scope.get(UserRepository::class, null, null)
        )
    }
}
