/*
 * Builds a FieldResponseMapper for Koin by resolving a GsonConverter and a DocumentFieldMapper
 * from the scope. The ParametersHolder is never read, so any parameters a caller passes are
 * dropped.
 */
package app.di6

import app.converters.GsonConverter
import quaveren.DocumentFieldMapper
import quaveren.FieldResponseMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AdapterFactoryBinding : Function2<Scope, ParametersHolder, FieldResponseMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): FieldResponseMapper {
        val gson: GsonConverter = scope.get(GsonConverter::class, null, null)
        val fieldMapper: DocumentFieldMapper = scope.get(DocumentFieldMapper::class, null, null)
        return FieldResponseMapper(gson, fieldMapper)
    }
}
