package app.di6

import app.documentlink.DocumentLinkProvider
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.session2.UserRepository
import app.settings2.ServerUrlsFactory
import app.token.TokenProvider
import zi0.a_2

/**
 * Builds a DocumentLinkProvider from four lookups in scope. The argument order must match the
 * constructor, and parameters is never read.
 */
class SessionComponentFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return DocumentLinkProvider(
            scope.e(TokenProvider::class, null, null),
            scope.e(DocumentRepository::class, null, null),
            scope.e(UserRepository::class, null, null),
            scope.e(ServerUrlsFactory::class, null, null)
        )
    }
}
