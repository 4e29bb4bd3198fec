/*
 * Creates a ContextProvider for Koin, resolving its single constructor argument from the scope by
 * inferred type on each invocation.
 */
package app.di6

import app.templates2.ContextProvider
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextHolderFactory : Lambda<ContextProvider>(2),
    (Scope, ParametersHolder) -> ContextProvider
{
    override fun invoke(p1: Scope, p2: ParametersHolder): ContextProvider
    {
        return ContextProvider(
            p1.get(),

        )
    }
}
