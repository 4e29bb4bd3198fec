/*
 * Koin factory lambda that resolves an InstrumentSource and then a CandidateFilter and passes
 * them, in that order, to a new PlaceholderRouter. The parameters holder is not read, and the
 * result is typed only as Any.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.instrument.InstrumentSource
import app.routing.PlaceholderRouter
import app.template.CandidateFilter
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class BridgeFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val instrumentSource = p1.get(InstrumentSource::class, null, null) as InstrumentSource
        val candidateFilter = p1.get(CandidateFilter::class, null, null) as CandidateFilter
        return PlaceholderRouter(
            instrumentSource,
            candidateFilter
        )
    }
}
