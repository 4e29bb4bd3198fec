package app.di6

import app.instrument.InstrumentSource
import app.routing.PlaceholderRouter
import app.template.CandidateFilter
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Builds a PlaceholderRouter from an instrument source and a candidate filter. p2 is ignored.
 */
class BridgeFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    override fun invoke(p1: a_2, p2: wi0.a_2): Any {
        val instrumentSource = p1.e(InstrumentSource::class, null, null) as InstrumentSource
        val candidateFilter = p1.e(CandidateFilter::class, null, null) as CandidateFilter
        // Instrument source first, then the filter, matching the fetch order.
        return PlaceholderRouter(
            instrumentSource,
            candidateFilter
        )
    }
}
