/*
 * Builds a RemoteSource for Koin around one dependency resolved from the scope, and reads nothing
 * from the ParametersHolder.
 */
package app.di6

import app.documentactions.RemoteSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingleWrapperFactory : Function2<Scope, ParametersHolder, RemoteSource> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RemoteSource = RemoteSource(
        p1.get()
    )
}
