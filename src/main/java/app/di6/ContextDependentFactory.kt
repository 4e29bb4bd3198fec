package app.di6

import access.AccessScopeSource
import android.content.Context
import belnezo.EmailChipStore
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.pages2.PageRepository
import pagesync.FeatureFlags
import app.editor.instrument.PermissionsRepository
import app.editor.sync.AttachmentSyncGroup
import app.editor.sync.TaskStatusFacade
import zi0.a_2

/**
 * Despite the class name, this returns a FeatureFlags instance. It takes an Android Context plus
 * six other lookups from scope. The argument order must follow the FeatureFlags constructor.
 * Parameters is unused.
 */
class ContextDependentFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return FeatureFlags(
            scope.e(Context::class, null, null),
            scope.e(PageRepository::class, null, null),
            scope.e(TaskStatusFacade::class, null, null),
            scope.e(AttachmentSyncGroup::class, null, null),
            scope.e(AccessScopeSource::class, null, null),
            scope.e(PermissionsRepository::class, null, null),
            scope.e(EmailChipStore::class, null, null)
        )
    }

}
