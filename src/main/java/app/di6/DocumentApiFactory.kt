/*
 * Koin definition that builds a ConditionalFieldResolver around the HttpClientProvider resolved
 * from the scope. The passed parameters are ignored.
 */
package app.di6

import app.dependency.ConditionalFieldResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.editor.state.HttpClientProvider

class DocumentApiFactory : Function2<Scope, ParametersHolder, Any?> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): Any? {
        val httpClient = scope.get<HttpClientProvider>(
            HttpClientProvider::class,
            null,
            null
        )
        // Each invoke constructs a new resolver.
        return ConditionalFieldResolver(httpClient)
    }
}
