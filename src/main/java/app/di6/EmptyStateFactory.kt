/*
 * Supplies a new, dependency-free SignInstrumentFactory each time Koin invokes it, ignoring both
 * the scope and the parameters.
 */
package app.di6

import app.fieldmodel.SignInstrumentFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyStateFactory : Function2<Scope, ParametersHolder, SignInstrumentFactory> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SignInstrumentFactory {


        return SignInstrumentFactory()
    }
}
