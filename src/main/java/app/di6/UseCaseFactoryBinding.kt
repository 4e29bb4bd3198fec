package app.di6

import quaveren.DocumentFieldMapper
import quaveren.FieldKindMapper
import quaveren.FieldRequestMapper
import injection.parameter.ParametersHolder
import injection.scope.Scope

/**
 * Builds a FieldRequestMapper from the field mapper and kind mapper.
 */
class UseCaseFactoryBinding : Function2<Scope, ParametersHolder, FieldRequestMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): FieldRequestMapper {
        val fieldMapper: DocumentFieldMapper = scope.get(DocumentFieldMapper::class, null, null)
        val kindMapper: FieldKindMapper = scope.get(FieldKindMapper::class, null, null)
        return FieldRequestMapper(fieldMapper, kindMapper)
    }
}
