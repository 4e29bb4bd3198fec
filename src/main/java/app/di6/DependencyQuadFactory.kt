package app.di6

import app.documents.sources.ConsentDocumentSource
import kotlin.jvm.functions.Function2
import parameter.ParametersHolder
import scope.Scope2

/**
 * Resolves all five ConsentDocumentSource arguments from the scope by the constructor's parameter
 * types.
 */
class DependencyQuadFactory :
    Function2<Scope2, ParametersHolder, ConsentDocumentSource> {
    override fun invoke(p1: Scope2, p2: ParametersHolder): ConsentDocumentSource =
        ConsentDocumentSource(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
