/*
 * Builds a ProxyTracker from a default key provider and an analytics dependency, both resolved
 * from the calling scope by type.
 */
package app.di6

import app.events3.ProxyTracker
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProxyTrackerDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return ProxyTracker(
            defaultKeyProvider = p1.get(),
            analytics = p1.get(),
        )
    }
}
