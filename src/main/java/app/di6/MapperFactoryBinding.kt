/*
 * Builds a FieldUpdateMapper from a DocumentFieldMapper and a FieldKindMapper.
 * UseCaseFactoryBinding feeds the same two types to FieldRequestMapper, while the
 * GsonConverter-based factories use FieldTypeMapper instead.
 */
package app.di6

import quaveren.DocumentFieldMapper
import quaveren.FieldKindMapper
import quaveren.FieldUpdateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MapperFactoryBinding : Function2<Scope, ParametersHolder, FieldUpdateMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): FieldUpdateMapper {
        val fieldMapper: DocumentFieldMapper = scope.get(DocumentFieldMapper::class, null, null)
        val kindMapper: FieldKindMapper = scope.get(FieldKindMapper::class, null, null)
        return FieldUpdateMapper(fieldMapper, kindMapper)
    }
}
