/*
 * Koin definition lambda that builds a StoredInstrumentsSaver from a ConstructorMapper and an
 * AltSourceLoader resolved from the scope, in that order, without reading the parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.codegen.ConstructorMapper
import app.forms.AltSourceLoader
import app.editor.instruments.StoredInstrumentsSaver
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class StoredInstrumentsSaverFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return StoredInstrumentsSaver(
            scope.get(ConstructorMapper::class, null, null),
            scope.get(AltSourceLoader::class, null, null)
        )
    }
}
