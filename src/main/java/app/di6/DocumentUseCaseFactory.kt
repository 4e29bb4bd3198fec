/*
 * Koin definition lambda that builds a FolderDeleter from the scope's MeltaDexApiService and
 * DocumentCacheStore, resolved in that order by type without qualifiers or parameters.
 */
package app.di6

import app.docgroup.DocumentCacheStore
import app.document7.FolderDeleter
import app.network.api.MeltaDexApiService
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DocumentUseCaseFactory : Lambda<FolderDeleter>(
    2
),
    Function2<Scope, ParametersHolder, FolderDeleter> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): FolderDeleter {
        // Each call builds a new FolderDeleter; whether instances are shared depends on how the
        // definition is registered.
        return FolderDeleter(
            meltaDexApiService = p1.get<MeltaDexApiService>(
                null,
                null
            ),
            documentCacheStore = p1.get<DocumentCacheStore>(
                null,
                null
            )
        )
    }
}
