package app.di6

import document3.StateRepositoryWrapper
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import pagesync.PageSyncHelper
import app.editor.sync.TaskStatusFacade
import zi0.a_2

/**
 * Builds a StateRepositoryWrapper from a TaskStatusFacade and a PageSyncHelper, in that order.
 * Parameters is never read.
 */
class StateRepositoryWrapperFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return StateRepositoryWrapper(scope.e(TaskStatusFacade::class, null, null), scope.e(PageSyncHelper::class, null, null))
    }
}
