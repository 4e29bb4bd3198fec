/*
 * Koin definition lambda that builds a DuplicateDocumentManager from four dependencies resolved by
 * type from the calling scope.
 */
package app.di6

import app.consent3.ConsentService
import app.document7.DuplicateDocumentManager
import app.documents3.AppLifecycle
import app.network.api.MeltaDexApiService
import app.sync.SyncRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MoveServicesFactory : Lambda<DuplicateDocumentManager>(
    2
),
    Function2<Scope, ParametersHolder, DuplicateDocumentManager> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): DuplicateDocumentManager {
        // documentsRepository receives AppLifecycle, the same unqualified type that
        // DocumentMoveServicesFactory passes as syncManager. One AppLifecycle binding therefore
        // serves both, under different names.
        return DuplicateDocumentManager(
            documentsRepository = p1.get<AppLifecycle>(
                null,
                null
            ),
            syncRepository = p1.get<SyncRepository>(
                null,
                null
            ),
            meltaDexApiService = p1.get<MeltaDexApiService>(
                null,
                null
            ),
            consentService = p1.get<ConsentService>(
                null,
                null
            )
        )
    }
}
