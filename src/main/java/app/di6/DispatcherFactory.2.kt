package app.di6

import app.forms.CatalogRepository
import kotlin.jvm.functions.Function2
import parameter.ParametersHolder
import scope.Scope2

/**
 * Resolves all ten CatalogRepository arguments from the scope by inferred type; a missing binding
 * fails at resolution time.
 */
class DispatcherFactory : Function2<Scope2, ParametersHolder, CatalogRepository> {
    override fun invoke(p1: Scope2, p2: ParametersHolder): CatalogRepository =
        CatalogRepository(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
