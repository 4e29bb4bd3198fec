/*
 * Builds a RoutingSyncUseCase whose role repository is resolved from the calling scope by the
 * constructor parameter's type.
 */
package app.di6

import app.document7.RoutingSyncUseCase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RoutingSyncUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return RoutingSyncUseCase(
            roleRepository = p1.get(),
        )
    }
}
