/*
 * Returns a new PassThroughToolFactory on every invocation; it needs nothing from the scope or the
 * parameters.
 */
package app.di6

import app.signing.PassThroughToolFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DefaultHolderFactory : Function2<Scope, ParametersHolder, PassThroughToolFactory> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PassThroughToolFactory {

        return PassThroughToolFactory(
        )
    }
}
