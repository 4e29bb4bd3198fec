/*
 * Builds a ConsentDocumentSource for Koin by resolving its five constructor arguments from the
 * scope in parameter order.
 */
package app.di6

import app.documents.sources.ConsentDocumentSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DependencyQuadFactory :
    Function2<Scope, ParametersHolder, ConsentDocumentSource> {
    /**
     * Every argument comes from p1 and none from p2.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ConsentDocumentSource =
        ConsentDocumentSource(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
