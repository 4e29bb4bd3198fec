/*
 * Koin definition constructing a fresh EmptyService on every invoke without consulting the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import services.EmptyService

class EmptyServiceDefinition : Function2<Scope, ParametersHolder, EmptyService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EmptyService = EmptyService()
}
