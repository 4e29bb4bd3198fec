/*
 * Builds a FieldRequestMapper from the scope's DocumentFieldMapper and FieldKindMapper, the same
 * pair that MapperFactoryBinding passes to FieldUpdateMapper. Parameters handed to this factory
 * are ignored.
 */
package app.di6

import quaveren.DocumentFieldMapper
import quaveren.FieldKindMapper
import quaveren.FieldRequestMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UseCaseFactoryBinding : Function2<Scope, ParametersHolder, FieldRequestMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): FieldRequestMapper {
        val fieldMapper: DocumentFieldMapper = scope.get(DocumentFieldMapper::class, null, null)
        val kindMapper: FieldKindMapper = scope.get(FieldKindMapper::class, null, null)
        return FieldRequestMapper(fieldMapper, kindMapper)
    }
}
