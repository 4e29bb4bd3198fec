package app.di6

import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.pages2.PageRepository
import app.documents7.EditorStateProvider
import app.editor.sync.AttachmentSyncGroup
import app.editor.sync.TaskStatusFacade
import org.koin.core.scope.Scope

/**
 * Builds the page sync helper (EditorStateProvider) from page, task-status and attachment dependencies, in constructor
 * order. Parameters is never read.
 */
class PageSyncHelperFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return EditorStateProvider(
            scope.get(PageRepository::class, null, null),
            scope.get(TaskStatusFacade::class, null, null),
            scope.get(AttachmentSyncGroup::class, null, null)
        )
    }
}
