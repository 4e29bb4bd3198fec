/*
 * Builds a GroupSyncRepository for Koin from five constructor arguments resolved from the scope.
 */
package app.di6

import app.documentactions.GroupSyncRepository
import app.session2.UserRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProviderPairFactory : Function2<Scope, ParametersHolder, GroupSyncRepository> {
    /**
     * The third argument is fetched explicitly as UserRepository rather than by inference.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): GroupSyncRepository = GroupSyncRepository(
            p1.get(),
            p1.get(),
            p1.get<UserRepository>(),
            p1.get(),
            p1.get(),
        )
}
