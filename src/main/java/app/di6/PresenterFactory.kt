/*
 * Resolves its two dependencies from the Koin scope and passes them positionally. The
 * ParametersHolder goes unused, so callers cannot vary the result per request.
 */
package app.di6

import document.actions.ActionGuard
import app.instrument.InstrumentSource
import document.actions.GroupFieldFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds GroupFieldFactory from the instrument source and the editor-mode action guard.
 */
class PresenterFactory : Function2<Scope, ParametersHolder, GroupFieldFactory> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GroupFieldFactory {

        val loader = scope.get<InstrumentSource>(InstrumentSource::class)

        // ActionGuard is also requested by GatewayFactory2 and SyncManagerFactory.
        val loader2 = scope.get<ActionGuard>(ActionGuard::class)

        return GroupFieldFactory(
            loader, loader2,
        )
    }
}
