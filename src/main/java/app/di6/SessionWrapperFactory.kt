/*
 * Builds a WorkConfigFactory for Koin from a single dependency resolved from the scope p1.
 */
package app.di6

import app.work.WorkConfigFactory
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SessionWrapperFactory : Function2<Scope, ParametersHolder, WorkConfigFactory> {
    override fun invoke(p1: Scope, p2: ParametersHolder): WorkConfigFactory =
        WorkConfigFactory(
            p1.get(),
        )
}
