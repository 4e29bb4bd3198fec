/*
 * Koin definition lambda that builds a permissions.DefaultPermissionsRepository, imported under
 * the alias RecordStatusCoordinator, from a RecordRepository and the TaskStatusFacade in scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import permissions.DefaultPermissionsRepository as RecordStatusCoordinator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import editor.session.RecordRepository
import app.editor.sync.TaskStatusFacade
import org.koin.core.scope.Scope

class RecordStatusCoordinatorFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Parameters is unused, and the arguments follow the constructor's order.
        return RecordStatusCoordinator(
            scope.get(RecordRepository::class, null, null),
            scope.get(TaskStatusFacade::class, null, null)
        )
    }
}
