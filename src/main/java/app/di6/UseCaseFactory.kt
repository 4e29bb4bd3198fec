/*
 * Builds the SignToolFactory from six scope-resolved dependencies: the signature request resolver,
 * sign repository, session settings, access scope source, document repository and kiosk cache.
 * They are passed positionally in that order.
 */
package app.di6

import app.document.state.SignRepository
import app.fieldmodel.DocumentSignatureRequestResolver
import app.folders3.DocumentRepository
import app.kiosk2.KioskCache
import app.sheet.session.SessionSettingsStore
import app.signing.SignToolFactory
import ui.AccessScopeSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UseCaseFactory : Function2<Scope, ParametersHolder, SignToolFactory> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SignToolFactory {
        val loader = scope.get<DocumentSignatureRequestResolver>(DocumentSignatureRequestResolver::class)

        val loader2 = scope.get<SignRepository>(SignRepository::class)

        // SessionSettingsStore is also what ConfigFactory and StoreFactory resolve.
        val loader3 = scope.get<SessionSettingsStore>(SessionSettingsStore::class)
        val loader4 = scope.get<AccessScopeSource>(AccessScopeSource::class)
        val loader5 = scope.get<DocumentRepository>(DocumentRepository::class)
        val loader6 = scope.get<KioskCache>(KioskCache::class)

        // CacheStoreFactory requests this type as the third ToolDispatcher argument, after the
        // timestamp and pass-through factories.
        return SignToolFactory(
            loader, loader2, loader3, loader4, loader5, loader6,
        )
    }
}
