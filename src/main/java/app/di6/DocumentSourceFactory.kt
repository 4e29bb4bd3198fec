/*
 * Supplies the HighlightDataSource interface with a RemoteDocumentSource built from
 * DocumentHighlightDao and UserRepository, so anyone resolving the interface receives this
 * concrete implementation.
 */
package app.di6

import app.data.dao.DocumentHighlightDao
import document2.HighlightDataSource
import document2.RemoteDocumentSource
import app.session2.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DocumentSourceFactory : Function2<Scope, ParametersHolder, HighlightDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HighlightDataSource {
        return RemoteDocumentSource(
            scope.get(DocumentHighlightDao::class, null, null),
            scope.get(UserRepository::class, null, null)
        )
    }
}
