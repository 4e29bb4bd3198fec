/*
 * Binds the DefaultScopeChecker interface to DefaultScopeCheckerImpl, built from one
 * scope-resolved dependency, through a single shared factory object.
 */
package app.di6

import app.token.DefaultScopeChecker
import app.token.DefaultScopeCheckerImpl
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ItemHolderFactory : Lambda<DefaultScopeChecker>(2),
    (Scope, ParametersHolder) -> DefaultScopeChecker
{
    override fun invoke(p1: Scope, p2: ParametersHolder): DefaultScopeChecker =
        DefaultScopeCheckerImpl(
            p1.get(),
        )
}
