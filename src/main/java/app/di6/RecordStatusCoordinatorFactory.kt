package app.di6

import access.RecordStatusCoordinator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import editor.session.RecordRepository
import app.editor.sync.TaskStatusFacade
import zi0.a_2

/**
 * Builds a RecordStatusCoordinator from a RecordRepository and a TaskStatusFacade, in that order.
 * Parameters is unused.
 */
class RecordStatusCoordinatorFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return RecordStatusCoordinator(
            scope.e(RecordRepository::class, null, null),
            scope.e(TaskStatusFacade::class, null, null)
        )
    }
}
