/*
 * Koin definition lambda that returns a new DocumentSummaryMapper from its no-argument
 * constructor. It needs nothing from the scope, so no other binding has to exist for it.
 */
package app.di6

import document.mapping.DocumentSummaryMapper
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EmptyInstanceFactory : Lambda<DocumentSummaryMapper>(
    2
),
    Function2<Scope, ParametersHolder, DocumentSummaryMapper> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): DocumentSummaryMapper {
        return DocumentSummaryMapper()
    }
}
