package app.di6

import org.koin.core.parameter.ParametersHolder
import quaveren.FieldApiMapper
import quaveren.DocumentFieldMapper
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

/**
 * Builds a FieldApiMapper around one DocumentFieldMapper taken from scope. Parameters is unused.
 */
class FieldApiMapperFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return FieldApiMapper(
            scope.get(DocumentFieldMapper::class, null, null)
        )
    }
}
