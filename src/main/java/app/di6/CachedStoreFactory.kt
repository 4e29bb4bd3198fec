/*
 * Builds a TokenProvider for Koin by wrapping one scope-resolved dependency in TokenProviderImpl,
 * so callers receive the interface type.
 */
package app.di6

import app.token.TokenProvider
import app.token.TokenProviderImpl
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CachedStoreFactory : Lambda<TokenProvider>(2),
    (Scope, ParametersHolder) -> TokenProvider
{
    override fun invoke(p1: Scope, p2: ParametersHolder): TokenProvider =
        TokenProviderImpl(
            p1.get(),

        )
}
