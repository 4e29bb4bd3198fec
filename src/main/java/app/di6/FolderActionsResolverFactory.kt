/*
 * Koin definition lambda that builds a FolderActionsResolver around the single AccessScopeSource,
 * from the access package, resolved from the scope; parameters are ignored.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import access.AccessScopeSource
import app.document.actions.FolderActionsResolver
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class FolderActionsResolverFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return FolderActionsResolver(
            scope.get(AccessScopeSource::class, null, null),
        )
    }
}
