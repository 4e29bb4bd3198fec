/*
 * Builds a FreeFormSignHandler for Koin from five scope lookups whose types are inferred from the
 * constructor.
 */
package app.di6

import app.documents.sources.FreeFormSignHandler
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DependencyQuintFactory : Function2<Scope, ParametersHolder, FreeFormSignHandler> {
    /**
     * A new handler is built on each call.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): FreeFormSignHandler =
        FreeFormSignHandler(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
