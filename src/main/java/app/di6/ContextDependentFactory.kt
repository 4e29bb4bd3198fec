/*
 * Koin definition lambda that builds an app.documents7.FeatureFlags from the Android Context and
 * six repositories or sync objects resolved from the scope; the call-site parameters are ignored.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import access.AccessScopeSource
import android.content.Context
import belnezo.EmailChipStore
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.pages2.PageRepository
import app.documents7.FeatureFlags
import app.editor.instrument.PermissionsRepository
import app.editor.sync.AttachmentSyncGroup
import app.editor.sync.TaskStatusFacade
import org.koin.core.scope.Scope

class ContextDependentFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Context must itself be registered in the scope for this lookup to resolve.
        // AccessScopeSource here is the access package type, and the arguments are passed in
        // constructor order.
        return FeatureFlags(
            scope.get(Context::class, null, null),
            scope.get(PageRepository::class, null, null),
            scope.get(TaskStatusFacade::class, null, null),
            scope.get(AttachmentSyncGroup::class, null, null),
            scope.get(AccessScopeSource::class, null, null),
            scope.get(PermissionsRepository::class, null, null),
            scope.get(EmailChipStore::class, null, null)
        )
    }

}
