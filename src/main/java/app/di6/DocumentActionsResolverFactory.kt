package app.di6

import access.ActionSetTransformer
import app.document.actions.DocumentActionsResolver
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.session2.UserRepository
import zi0.a_2

/**
 * Builds a DocumentActionsResolver from repositories and an ActionSetTransformer, passed in
 * constructor order. Parameters is unused.
 */
class DocumentActionsResolverFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return DocumentActionsResolver(
            scope.e(DocumentRepository::class, null, null),
            scope.e(UserRepository::class, null, null),
            scope.e(ActionSetTransformer::class, null, null)
        )
    }
}
