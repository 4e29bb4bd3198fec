/*
 * Builds a FieldPayloadMapper from the scope's GsonConverter, DocumentFieldMapper and
 * FieldTypeMapper. It takes the same three dependencies, in the same order, that
 * RepositoryFactoryBinding0 uses for FieldDraftMapper. If any of them has no unqualified
 * definition, resolution fails.
 */
package app.di6

import app.converters.GsonConverter
import quaveren.DocumentFieldMapper
import quaveren.FieldPayloadMapper
import quaveren.FieldTypeMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ComponentFactoryBinding0 : Function2<Scope, ParametersHolder, FieldPayloadMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): FieldPayloadMapper {
        val gson: GsonConverter = scope.get(GsonConverter::class, null, null)
        val fieldMapper: DocumentFieldMapper = scope.get(DocumentFieldMapper::class, null, null)
        val typeMapper: FieldTypeMapper = scope.get(FieldTypeMapper::class, null, null)
        return FieldPayloadMapper(gson, fieldMapper, typeMapper)
    }
}
