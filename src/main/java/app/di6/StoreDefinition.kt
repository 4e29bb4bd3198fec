/*
 * Koin definition returning a new DefaultStatusProvider on each invoke, built without any
 * dependency from the scope.
 */
package app.di6

import app.sheet.DefaultStatusProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StoreDefinition : Function2<Scope, ParametersHolder, DefaultStatusProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DefaultStatusProvider = DefaultStatusProvider()
}
