/*
 * Builds a FieldDraftMapper from a GsonConverter, a DocumentFieldMapper and a FieldTypeMapper
 * resolved from the scope, matching the FieldPayloadMapper wiring in ComponentFactoryBinding0.
 * Changing the dependencies in one of these factories does not change the other.
 */
package app.di6

import app.converters.GsonConverter
import quaveren.DocumentFieldMapper
import quaveren.FieldDraftMapper
import quaveren.FieldTypeMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RepositoryFactoryBinding0 : Function2<Scope, ParametersHolder, FieldDraftMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): FieldDraftMapper {
        val gson: GsonConverter = scope.get(GsonConverter::class, null, null)
        val fieldMapper: DocumentFieldMapper = scope.get(DocumentFieldMapper::class, null, null)
        val typeMapper: FieldTypeMapper = scope.get(FieldTypeMapper::class, null, null)
        return FieldDraftMapper(gson, fieldMapper, typeMapper)
    }
}
