/*
 * Koin factory lambda that builds an EditorActionProvider from a Checkable, an EditorModeProvider,
 * a PdfDataStore and a DocumentEditGuard. They are resolved in that order and passed positionally.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.editor.limit.DocumentEditGuard
import app.editor.limit.EditorActionProvider
import app.instrument.Checkable
import pdfdata.PdfDataStore
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import si.EditorModeProvider
import org.koin.core.scope.Scope

class LoaderFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val checkable = p1.get(Checkable::class, null, null) as Checkable
        // The locals actionStore and pdfDataSource hold the EditorModeProvider and PdfDataStore
        // lookups. Only the requested KClass decides what Koin resolves.
        val actionStore = p1.get(EditorModeProvider::class, null, null) as EditorModeProvider
        val pdfDataSource = p1.get(PdfDataStore::class, null, null) as PdfDataStore
        val documentEditGuard = p1.get(DocumentEditGuard::class, null, null) as DocumentEditGuard
        return EditorActionProvider(
            checkable,
            actionStore,
            pdfDataSource,
            documentEditGuard
        )
    }
}
