package app.di6

import app.documents.sources.FreeFormSignHandler
import kotlin.jvm.functions.Function2
import parameter.ParametersHolder
import scope.Scope2

/**
 * Resolves five FreeFormSignHandler dependencies from the scope; the parameters holder passed in
 * is never read.
 */
class DependencyQuintFactory : Function2<Scope2, ParametersHolder, FreeFormSignHandler> {
    override fun invoke(p1: Scope2, p2: ParametersHolder): FreeFormSignHandler =
        FreeFormSignHandler(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
