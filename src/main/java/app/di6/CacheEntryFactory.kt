/*
 * Singleton Koin definition lambda that builds a FieldNameGenerator around the scope's
 * InstrumentSource; its return type is the concrete FieldNameGenerator rather than Any?.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.instrument.InstrumentSource
import editor.fields.FieldNameGenerator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

object CacheEntryFactory : Lambda<FieldNameGenerator>(2), Function2<Scope, ParametersHolder, FieldNameGenerator> {
    override fun invoke(p0: Scope, p1: ParametersHolder): FieldNameGenerator {
        return FieldNameGenerator(p0.get<InstrumentSource>())
    }
}
