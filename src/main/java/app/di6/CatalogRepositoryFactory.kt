/*
 * Builds a CatalogRepository for Koin by resolving all ten constructor arguments from the scope,
 * each type inferred from its parameter position.
 */
package app.di6

import app.forms.CatalogRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CatalogRepositoryFactory : Function2<Scope, ParametersHolder, CatalogRepository> {
    /**
     * Only the scope p1 supplies arguments.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): CatalogRepository =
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
