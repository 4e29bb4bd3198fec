/*
 * Provides a DocumentFieldMapper with a no-argument constructor, so nothing is looked up in the
 * scope and the parameters go unused.
 */
package app.di6

import quaveren.DocumentFieldMapper
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class DocumentFieldMapperFactory : Function2<Scope, ParametersHolder, DocumentFieldMapper> {
    /** Definition corresponding to resolve DocumentFieldMapper(). */
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentFieldMapper =
        DocumentFieldMapper()
}
