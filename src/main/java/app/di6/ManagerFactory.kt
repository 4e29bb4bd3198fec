package app.di6

import org.koin.core.parameter.ParametersHolder
import app.document9.ReviewResultProvider
import app.folders3.DocumentRepository
import app.network.api.MeltaDexApiService
import app.document9.SheetActionHandler
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

/**
 * Builds a SheetActionHandler from three dependencies. One of them is a ReviewResultProvider, so
 * building this handler also requires that type to resolve.
 */
class ManagerFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // The lookups are sequential. The first failure aborts the build.
        val reviewResultProvider = p1.get(ReviewResultProvider::class, null, null) as ReviewResultProvider
        val documentRepository = p1.get(DocumentRepository::class, null, null) as DocumentRepository
        val apiService = p1.get(MeltaDexApiService::class, null, null) as MeltaDexApiService
        // The argument order must stay aligned with the SheetActionHandler constructor. p2 is
        // ignored.
        return SheetActionHandler(
            reviewResultProvider,
            documentRepository,
            apiService
        )
    }
}
