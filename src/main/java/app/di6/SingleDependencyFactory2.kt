/*
 * Koin factory lambda that resolves an InstrumentSource and wraps it in a new TemplateResolver.
 * InstrumentSource is the dependency requested most often across these factories.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.instrument.InstrumentSource
import app.template.TemplateResolver
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class SingleDependencyFactory2 : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val instrumentSource = p1.get(InstrumentSource::class, null, null) as InstrumentSource
        return TemplateResolver(instrumentSource)
    }
}
