/*
 * Koin definition lambda, declared as Formatter, that builds an OptionalPdfProvider from the
 * scope's DocumentRepository and PdfDocumentCreator in that order, returning it as Any? and
 * ignoring the parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.document9.OptionalPdfProvider
import app.document9.PdfDocumentCreator
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class Formatter : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val digitalSignatureStore = p0.get<DocumentRepository>()
        val fieldCalculation = p0.get<PdfDocumentCreator>()
        return OptionalPdfProvider(digitalSignatureStore, fieldCalculation)
    }
}
