package app.di6

import access.AccessScopeSource
import app.document.actions.FolderActionsResolver
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Builds a FolderActionsResolver from a single AccessScopeSource taken from scope. Parameters is
 * never read.
 */
class FolderActionsResolverFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return FolderActionsResolver(
            scope.e(AccessScopeSource::class, null, null),
        )
    }
}
