/*
 * Koin definition lambda that creates a DocumentActionsResolver from the document and user
 * repositories plus an ActionSetTransformer, leaving the parameters unread.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import ui.ActionSetTransformer
import app.document.actions.DocumentActionsResolver
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.session2.UserRepository
import org.koin.core.scope.Scope

class DocumentActionsResolverFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // The ActionSetTransformer resolved here is the ui package one, since lookup is keyed by
        // its exact class.
        return DocumentActionsResolver(
            scope.get(DocumentRepository::class, null, null),
            scope.get(UserRepository::class, null, null),
            scope.get(ActionSetTransformer::class, null, null)
        )
    }
}
