package app.di6

import quaveren.FieldApiMapper
import quaveren.FieldMapper
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Builds a FieldApiMapper around one FieldMapper taken from scope. Parameters is unused.
 */
class SingleDependencyFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return FieldApiMapper(
            scope.e(FieldMapper::class, null, null)
        )
    }
}
