package app.di6

import app.document9.DocumentGroupActionHandler
import app.document9.ReviewResultProvider
import actions.usecases.ExportDocGroupAsMergedPdfUseCase
import app.consent3.ConsentService
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Builds a DocumentGroupActionHandler, which HandlerFactory fetches. p2 is ignored.
 */
class RouterFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    override fun invoke(p1: a_2, p2: wi0.a_2): Any {
        val consentService = p1.e(ConsentService::class, null, null) as ConsentService
        val reviewResultProvider = p1.e(ReviewResultProvider::class, null, null) as ReviewResultProvider
        val exportDocGroupAsMergedPdfUseCase =
            p1.e(ExportDocGroupAsMergedPdfUseCase::class, null, null) as ExportDocGroupAsMergedPdfUseCase
        // The argument order is consent service, review provider, then the merged-PDF export use
        // case.
        return DocumentGroupActionHandler(
            consentService,
            reviewResultProvider,
            exportDocGroupAsMergedPdfUseCase
        )
    }
}
