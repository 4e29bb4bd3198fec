package app.di6

import app.codegen.ConstructorMapper
import app.forms.AltSourceLoader
import app.editor.instruments.StoredInstrumentsSaver
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Builds a StoredInstrumentsSaver from a ConstructorMapper and an AltSourceLoader, in that order.
 * Parameters is unused.
 */
class StoredInstrumentsSaverFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return StoredInstrumentsSaver(
            scope.e(ConstructorMapper::class, null, null),
            scope.e(AltSourceLoader::class, null, null)
        )
    }
}
