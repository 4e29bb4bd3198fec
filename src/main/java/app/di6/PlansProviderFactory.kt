package app.di6

import app.plans.PlansProvider
import app.templates2.PlansProviderImpl
import kotlin.jvm.internal.Lambda
import wi0.ParametersHolder
import zi0.Scope

/**
 * Private constructor with a shared instance, since the factory keeps no state and needs no scope
 * data.
 */
internal class PlansProviderFactory private constructor() : Lambda<PlansProvider>(
    2
),
    Function2<Scope, ParametersHolder, PlansProvider> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): PlansProvider {
        // Returns a fresh PlansProviderImpl without touching the scope.
        return PlansProviderImpl()
    }
    
    companion object {
        val instance: PlansProviderFactory = PlansProviderFactory()
    }
}
