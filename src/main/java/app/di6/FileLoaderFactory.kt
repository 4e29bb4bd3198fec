/*
 * Koin factory lambda that resolves an AccessScopeSource and then an InstrumentSource and passes
 * both, in that order, to a new FileLoader. The lookup order decides which missing definition is
 * reported first.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.instrument.InstrumentSource
import files.FileLoader
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import ui.AccessScopeSource
import org.koin.core.scope.Scope

class FileLoaderFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val accessScopeSource = p1.get(AccessScopeSource::class, null, null) as AccessScopeSource
        val instrumentSource = p1.get(InstrumentSource::class, null, null) as InstrumentSource
        return FileLoader(
            accessScopeSource,
            instrumentSource
        )
    }
}
