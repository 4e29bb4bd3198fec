/*
 * Returns a new DocumentPutToolsMapper per invocation, with no lookups. The factory is an object,
 * so one shared factory instance serves every resolution.
 */
package app.di6

import app.document.mapping.DocumentPutToolsMapper
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object DocumentPutToolsMapperFactory : Function2<Scope, ParametersHolder, DocumentPutToolsMapper> {
    /** Definition corresponding to resolve DocumentPutToolsMapper(). */
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentPutToolsMapper =
        DocumentPutToolsMapper()
}
