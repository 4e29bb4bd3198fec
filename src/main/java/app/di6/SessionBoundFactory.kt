/*
 * Creates a SpanishPromoRepository from two dependencies resolved from the Koin scope by the types
 * its constructor declares.
 */
package app.di6

import promo.SpanishPromoRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SessionBoundFactory : Lambda<SpanishPromoRepository>(2), (Scope, ParametersHolder) -> SpanishPromoRepository
{
    override fun invoke(p1: Scope, p2: ParametersHolder): SpanishPromoRepository
    {
        return SpanishPromoRepository(
            p1.get(),
            p1.get(),
        )
    }
}
