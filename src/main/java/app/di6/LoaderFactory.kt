package app.di6

import org.koin.core.parameter.ParametersHolder
import app.editor.limit.DocumentEditGuard
import app.editor.limit.EditorActionProvider
import app.instrument.Checkable
import pdfdata.PdfDataSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import store.ActionStore
import org.koin.core.scope.Scope

/**
 * Builds an EditorActionProvider from four fetched dependencies. p2 is unused.
 */
class LoaderFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val checkable = p1.get(Checkable::class, null, null) as Checkable
        val actionStore = p1.get(ActionStore::class, null, null) as ActionStore
        val pdfDataSource = p1.get(PdfDataSource::class, null, null) as PdfDataSource
        val documentEditGuard = p1.get(DocumentEditGuard::class, null, null) as DocumentEditGuard
        // Checkable is passed first. The arguments follow the fetch order.
        return EditorActionProvider(
            checkable,
            actionStore,
            pdfDataSource,
            documentEditGuard
        )
    }
}
