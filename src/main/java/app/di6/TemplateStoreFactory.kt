/*
 * Koin definition that builds a PageCache from a PdfPageLoader, a PdfFileDataSource and a third
 * dependency resolved from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.document.draft.PageCache
import pdfdata.PdfFileDataSource
import app.pages.PdfPageLoader

class TemplateStoreFactory : Function2<Scope, ParametersHolder, Any?> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): Any? {
        val pdfPageLoader = scope.get<PdfPageLoader>(
            PdfPageLoader::class,
            null,
            null
        )
        val pdfFileDataSource = scope.get<PdfFileDataSource>(
            PdfFileDataSource::class,
            null,
            null
        )
        // The bare scope.get() takes its type from PageCache's third constructor parameter and
        // resolves that type without a qualifier.
        return PageCache(pdfPageLoader, pdfFileDataSource, scope.get())
    }
}
