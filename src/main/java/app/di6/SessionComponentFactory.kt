/*
 * Koin definition lambda that produces a DocumentLinkProvider. It is built from a token provider,
 * the document and user repositories, and the server URL factory, all resolved from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.documentlink.DocumentLinkProvider
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.session2.UserRepository
import app.settings2.ServerUrlsFactory
import app.token.TokenProvider
import org.koin.core.scope.Scope

class SessionComponentFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Arguments are positional; parameters is never read.
        return DocumentLinkProvider(
            scope.get(TokenProvider::class, null, null),
            scope.get(DocumentRepository::class, null, null),
            scope.get(UserRepository::class, null, null),
            scope.get(ServerUrlsFactory::class, null, null)
        )
    }
}
