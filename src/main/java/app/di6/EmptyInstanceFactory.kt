package app.di6

import document.mapping.DocumentSummaryMapper
import kotlin.jvm.internal.Lambda
import wi0.ParametersHolder
import zi0.Scope

/**
 * Builds a DocumentSummaryMapper with no dependencies; scope and parameters are both unused.
 */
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
