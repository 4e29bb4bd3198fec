/*
 * Assembles a ProtectedDocumentUnlocker from five dependencies resolved in the scope: the API
 * service, SyncRepository, UserRepository, AuthTypeMapper and ConsentService.
 */
package app.di6

import deeplink.AuthTypeMapper
import app.document7.ProtectedDocumentUnlocker
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import app.sync.SyncRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SessionBundleFactory : Function2<Scope, ParametersHolder, ProtectedDocumentUnlocker> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ProtectedDocumentUnlocker {
        // Arguments are evaluated left to right, so the first missing definition makes Koin throw
        // before the constructor runs.
        return ProtectedDocumentUnlocker(
            scope.get(MeltaDexApiService::class, null, null),
            scope.get(SyncRepository::class, null, null),
            scope.get(UserRepository::class, null, null),
            scope.get(AuthTypeMapper::class, null, null),
            scope.get<app.consent3.ConsentService>(null, null)
        )
    }
}
