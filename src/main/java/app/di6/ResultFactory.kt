/*
 * Builds a CatalogRepository2 for Koin by resolving six constructor arguments from the scope by
 * their inferred types.
 */
package app.di6

import app.forms.CatalogRepository2
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ResultFactory : Function2<Scope, ParametersHolder, CatalogRepository2> {
    /**
     * Each call yields a new instance.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): CatalogRepository2 =
        CatalogRepository2(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
