package app.di6

import app.instrument.InstrumentSource
import files.FileLoader
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import ui.AccessScopeSource
import zi0.a_2

/**
 * Builds a FileLoader. Any failed cast on the fetched values throws before the constructor is
 * reached.
 */
class ServiceWrapperFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    override fun invoke(p1: a_2, p2: wi0.a_2): Any {
        val accessScopeSource = p1.e(AccessScopeSource::class, null, null) as AccessScopeSource
        val instrumentSource = p1.e(InstrumentSource::class, null, null) as InstrumentSource
        // The access scope source comes before the instrument source, matching the fetch order.
        return FileLoader(
            accessScopeSource,
            instrumentSource
        )
    }
}
