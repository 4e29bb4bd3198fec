/*
 * Builds a FeatureFlagStore around a provider resolved from the calling scope; resolution fails if
 * no definition of the matching type is registered.
 */
package app.di6

import app.prefs.FeatureFlagStore
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FeatureFlagStoreDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return FeatureFlagStore(
            provider = p1.get(),
        )
    }
}
