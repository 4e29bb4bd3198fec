package app.di6

import access.ActionSetTransformer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.editor.instrument.PermissionsRepository
import zi0.a_2

/**
 * Builds a PermissionsRepository around the ActionSetTransformer from scope. Parameters is never
 * read.
 */
class PermissionsRepositoryFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return PermissionsRepository(
            scope.e(ActionSetTransformer::class, null, null),
        )
    }
}
