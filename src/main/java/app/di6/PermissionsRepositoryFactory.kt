/*
 * Koin definition lambda that wraps the permissions package ActionSetTransformer from the scope in
 * a PermissionsRepository; the parameters holder is not read.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import permissions.ActionSetTransformer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.editor.instrument.PermissionsRepository
import org.koin.core.scope.Scope

class PermissionsRepositoryFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return PermissionsRepository(
            scope.get(ActionSetTransformer::class, null, null),
        )
    }
}
