/*
 * Koin definition lambda that satisfies a PlansProvider request with a NoOpProvider, reached
 * through one shared instance of this factory.
 */
package app.di6

import app.plans.PlansProvider
import app.templates2.NoOpProvider
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PlansProviderFactory private constructor() : Lambda<PlansProvider>(
    2
),
    Function2<Scope, ParametersHolder, PlansProvider> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): PlansProvider {
        // Returns a fresh NoOpProvider without touching the scope.
        return NoOpProvider()
    }
    
    companion object {
        /**
         * The private constructor keeps this companion value the only instance of the factory.
         */
        val instance: PlansProviderFactory = PlansProviderFactory()
    }
}
