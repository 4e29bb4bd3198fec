/*
 * Builds a SessionCleaner for Koin from two scope-resolved dependencies, each typed by inference
 * from the SessionCleaner constructor.
 */
package app.di6

import app.document7.SessionCleaner
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PairedServiceFactory2 : Lambda<SessionCleaner>(2), (Scope, ParametersHolder) -> SessionCleaner
{
    override fun invoke(p1: Scope, p2: ParametersHolder): SessionCleaner
    {
        return SessionCleaner(
            p1.get(),
            p1.get(),

        )
    }
}
