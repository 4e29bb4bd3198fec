package app.di6

import app.forms.CatalogRepository
import app.forms.AltSourceLoader
import app.forms.CatalogRepository2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Argument names differ from the types: secondarySource receives CatalogRepository2, kept distinct
 * from primarySource.
 */
internal class MemberStorePairFactory : Function2<Scope, ParametersHolder, AltSourceLoader> {
    /** Definition corresponding to resolve AltSourceLoader(CatalogRepository, CatalogRepository2). */
    override fun invoke(p1: Scope, p2: ParametersHolder): AltSourceLoader =
        AltSourceLoader(
            catalogRepository = p1.get(clazz = CatalogRepository::class, qualifier = null),
            secondarySource = p1.get(clazz = CatalogRepository2::class, qualifier = null)
        )
}
