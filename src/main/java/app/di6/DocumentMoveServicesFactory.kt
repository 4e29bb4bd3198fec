/*
 * Koin definition lambda that builds a TrashBinEmptier from six dependencies, resolved by type
 * from the calling scope in the order the arguments are written.
 */
package app.di6

import app.document7.TrashBinEmptier
import app.docgroup.DocEntityManager
import app.documents3.AppLifecycle
import app.documents4.DocumentStorage
import app.folders3.DocumentRepository
import app.network.api.MeltaDexApiService
import app.sync.SyncRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DocumentMoveServicesFactory : Lambda<TrashBinEmptier>(
    2
),
    Function2<Scope, ParametersHolder, TrashBinEmptier> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): TrashBinEmptier {
        // Parameter names do not match the injected types: documentsDao receives
        // MeltaDexApiService, syncManager receives AppLifecycle and documentStore receives
        // DocumentRepository. Check the types, not the names, when rebinding any of them.
        return TrashBinEmptier(
            documentStorage = p1.get<DocumentStorage>(
                null,
                null
            ),
            documentStore = p1.get<DocumentRepository>(
                null,
                null
            ),
            syncRepository = p1.get<SyncRepository>(
                null,
                null
            ),
            documentsDao = p1.get<MeltaDexApiService>(
                null,
                null
            ),
            docEntityManager = p1.get<DocEntityManager>(
                null,
                null
            ),
            syncManager = p1.get<AppLifecycle>(
                null,
                null
            )
        )
    }
}
