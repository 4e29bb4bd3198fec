package app.di6

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.pages2.PageRepository
import pagesync.PageSyncHelper
import app.editor.sync.AttachmentSyncGroup
import app.editor.sync.TaskStatusFacade
import zi0.a_2

/**
 * Builds a PageSyncHelper from page, task-status and attachment dependencies, in constructor
 * order. Parameters is never read.
 */
class PageSyncHelperFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return PageSyncHelper(
            scope.e(PageRepository::class, null, null),
            scope.e(TaskStatusFacade::class, null, null),
            scope.e(AttachmentSyncGroup::class, null, null)
        )
    }
}
