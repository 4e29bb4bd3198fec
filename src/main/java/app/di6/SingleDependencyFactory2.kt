package app.di6

import app.instrument.InstrumentSource
import app.template.TemplateResolver
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Builds a TemplateResolver whose only dependency is InstrumentSource. p2 is ignored.
 */
class SingleDependencyFactory2 : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    override fun invoke(p1: a_2, p2: wi0.a_2): Any {
        val instrumentSource = p1.e(InstrumentSource::class, null, null) as InstrumentSource
        // A new TemplateResolver is returned on each call.
        return TemplateResolver(instrumentSource)
    }
}
