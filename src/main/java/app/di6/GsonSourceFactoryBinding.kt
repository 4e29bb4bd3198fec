/*
 * Builds a FieldJsonSerializer from the scope's plain Gson, not the GsonConverter used by the
 * quaveren mapper factories. It also needs an AlignmentMapper, which ValidatorFactoryBinding
 * constructs without dependencies.
 */
package app.di6

import com.google.gson.Gson
import fields2.AlignmentMapper
import meltadex.fieldmapping.FieldJsonSerializer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GsonSourceFactoryBinding : Function2<Scope, ParametersHolder, FieldJsonSerializer> {
    override fun invoke(scope: Scope, params: ParametersHolder): FieldJsonSerializer {
        val gson: Gson = scope.get(Gson::class, null, null)
        val alignmentMapper: AlignmentMapper = scope.get(AlignmentMapper::class, null, null)
        return FieldJsonSerializer(gson, alignmentMapper)
    }
}
