/*
 * Creates a FileCleaner from two dependencies that the Koin scope resolves by the constructor's
 * parameter types, returning a new instance on each call.
 */
package app.di6

import app.bootstrap.FileCleaner
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ClientContextFactory : Lambda<FileCleaner>(2), (Scope, ParametersHolder) -> FileCleaner
{
    override fun invoke(p1: Scope, p2: ParametersHolder): FileCleaner
    {
        return FileCleaner(
            p1.get(),
            p1.get(),
        )
    }
}
