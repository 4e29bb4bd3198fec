/*
 * Builds a HighlightRepository on the HighlightDataSource and UserRepository resolved in the
 * scope. The data source is looked up by interface, so it receives whatever implementation is
 * bound to it.
 */
package app.di6

import document2.HighlightDataSource
import app.session2.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocalDocumentSourceFactory : Function2<Scope, ParametersHolder, document2.HighlightRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): document2.HighlightRepository {
        return document2.HighlightRepository(
            scope.get(HighlightDataSource::class, null, null),
            scope.get(UserRepository::class, null, null)
        )
    }
}
