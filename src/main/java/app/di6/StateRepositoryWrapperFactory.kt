package app.di6

import org.koin.core.parameter.ParametersHolder
import document3.StateRepositoryWrapper
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.documents7.EditorStateProvider
import app.editor.sync.TaskStatusFacade
import org.koin.core.scope.Scope

/**
 * Builds a StateRepositoryWrapper from a TaskStatusFacade and the page sync helper (EditorStateProvider), in that order.
 * Parameters is never read.
 */
class StateRepositoryWrapperFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return StateRepositoryWrapper(scope.get(TaskStatusFacade::class, null, null), scope.get(EditorStateProvider::class, null, null))
    }
}
