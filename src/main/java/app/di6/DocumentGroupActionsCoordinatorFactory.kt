/*
 * Koin definition lambda that builds a DocumentGroupActionsCoordinator from a group creator, the
 * task status facade and a document action resolver, each fetched without a qualifier from the
 * scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.documentgroup3.DocumentGroupCreator
import groupactions.DocumentGroupActionsCoordinator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.documents.sources.DocumentActionResolver
import app.editor.sync.TaskStatusFacade
import org.koin.core.scope.Scope

class DocumentGroupActionsCoordinatorFactory :
    Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): Any {
        // Parameters is unused; reordering these gets would pass the wrong object to each
        // constructor slot.
        return DocumentGroupActionsCoordinator(
            scope.get(DocumentGroupCreator::class, null, null),
            scope.get(TaskStatusFacade::class, null, null),
            scope.get(DocumentActionResolver::class, null, null)
        )
    }
}
