/*
 * Koin definition building a StateDispatcher from the scope's DocumentRepository, UserRepository
 * and app.instrument InstrumentSource, passed positionally, so their order must match the
 * StateDispatcher constructor.
 */
package app.di6

import app.editor.state.StateDispatcher
import app.folders3.DocumentRepository
import app.instrument.InstrumentSource
import app.session2.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DispatcherFactory : Function2<Scope, ParametersHolder, StateDispatcher> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StateDispatcher =
        StateDispatcher(
            scope.get<DocumentRepository>(),
            scope.get<UserRepository>(),
            scope.get<InstrumentSource>()
        )
}
