/*
 * Supplies DocumentSyncHandler to Koin, resolving its API, session, local repository, downloader,
 * consent and routing collaborators from the scope on each call.
 */
package app.di6

import app.document7.DocumentSyncManager
import app.document7.RoutingSyncUseCase
import app.session2.UserRepository
import app.download.DocumentDownloader
import app.consent3.ConsentService
import app.document9.DocumentSyncHandler
import app.network.api.ApiService
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Named arguments bind by parameter name, but Kotlin still evaluates them top to bottom, so
 * ApiService is looked up first and an unbound type stops resolution there. userSession takes
 * UserRepository and localRepo takes DocumentSyncManager.
 */
internal class CompositeSessionFactory : Function2<Scope, ParametersHolder, DocumentSyncHandler> {
    /** Definition corresponding to resolve DocumentSyncHandler(6). */
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentSyncHandler =
        DocumentSyncHandler(
            documentApi = p1.get(qualifier = null, clazz = ApiService::class),
            userSession =
                p1.get(
                    qualifier = null,
                    clazz = UserRepository::class
                ),
            localRepo = p1.get(qualifier = null, clazz = DocumentSyncManager::class),
            documentDownloader = p1.get(qualifier = null, clazz = DocumentDownloader::class),
            consentService = p1.get(qualifier = null, clazz = ConsentService::class),
            routingSyncUseCase = p1.get(qualifier = null, clazz = RoutingSyncUseCase::class),
        )
}
