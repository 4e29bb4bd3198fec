/*
 * Koin definition lambda that builds a ConditionalFieldFilter around the scope's InstrumentSource,
 * the same dependency the CandidateFilter and FieldNameGenerator definitions take; the result is
 * typed Any?.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.instrument.InstrumentSource
import app.signing.conditional.ConditionalFieldFilter
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class MetricsReporterFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val localStorage = p0.get<InstrumentSource>()
        return ConditionalFieldFilter(localStorage)
    }
}
