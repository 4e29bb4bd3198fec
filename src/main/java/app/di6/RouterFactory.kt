/*
 * Koin factory lambda that builds a DocumentGroupActionHandler from a ConsentService, a
 * ReviewResultProvider and an ExportDocGroupAsMergedPdfUseCase, passed in that order.
 * ReviewResultProvider is the type WrapperFactory returns, and HandlerFactory requests
 * DocumentGroupActionHandler as its third dependency.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.document9.DocumentGroupActionHandler
import app.document9.ReviewResultProvider
import actions.usecases.ExportDocGroupAsMergedPdfUseCase
import app.consent3.ConsentService
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class RouterFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val consentService = p1.get(ConsentService::class, null, null) as ConsentService
        val reviewResultProvider = p1.get(ReviewResultProvider::class, null, null) as ReviewResultProvider
        val exportDocGroupAsMergedPdfUseCase =
            p1.get(ExportDocGroupAsMergedPdfUseCase::class, null, null) as ExportDocGroupAsMergedPdfUseCase
        return DocumentGroupActionHandler(
            consentService,
            reviewResultProvider,
            exportDocGroupAsMergedPdfUseCase
        )
    }
}
