package app.di6

import app.editor.limit.DocumentEditGuard
import app.editor.limit.EditorActionProvider
import app.instrument.Checkable
import pdfdata.PdfDataSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import store.ActionStore
import zi0.a_2

/**
 * Builds an EditorActionProvider from four fetched dependencies. p2 is unused.
 */
class LoaderFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    override fun invoke(p1: a_2, p2: wi0.a_2): Any {
        val checkable = p1.e(Checkable::class, null, null) as Checkable
        val actionStore = p1.e(ActionStore::class, null, null) as ActionStore
        val pdfDataSource = p1.e(PdfDataSource::class, null, null) as PdfDataSource
        val documentEditGuard = p1.e(DocumentEditGuard::class, null, null) as DocumentEditGuard
        // Checkable is passed first. The arguments follow the fetch order.
        return EditorActionProvider(
            checkable,
            actionStore,
            pdfDataSource,
            documentEditGuard
        )
    }
}
