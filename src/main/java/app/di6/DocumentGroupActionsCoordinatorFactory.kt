package app.di6

import app.documentgroup3.DocumentGroupCreator
import groupactions.DocumentGroupActionsCoordinator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.documents.sources.DocumentActionResolver
import app.editor.sync.TaskStatusFacade
import zi0.a_2

/**
 * Builds a DocumentGroupActionsCoordinator from three lookups in scope. The positional order must
 * match its constructor; swapping same-typed slots would compile only if the types agree.
 */
class DocumentGroupActionsCoordinatorFactory :
    Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(
        scope: a_2,
        parameters: wi0.a_2
    ): Any {
        // Parameters is never read, so nothing passed at resolution time reaches the coordinator.
        return DocumentGroupActionsCoordinator(
            scope.e(DocumentGroupCreator::class, null, null),
            scope.e(TaskStatusFacade::class, null, null),
            scope.e(DocumentActionResolver::class, null, null)
        )
    }
}
