/*
 * Creates an InstallAgeProvider from one dependency resolved from the Koin scope by inferred type,
 * constructing a new instance on each invocation.
 */
package app.di6

import app.prefs.InstallAgeProvider
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WrapperServiceFactory : Lambda<InstallAgeProvider>(2), (Scope, ParametersHolder) -> InstallAgeProvider
{
    override fun invoke(p1: Scope, p2: ParametersHolder): InstallAgeProvider
    {
        return InstallAgeProvider(
            p1.get(),
        )
    }
}
