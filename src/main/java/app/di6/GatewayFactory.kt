/*
 * Koin definition assembling an InstrumentBarStore from AccessScopeSource, InstrumentDispatcher,
 * the Android Context and DocumentUpdater, all resolved in the calling scope.
 */
package app.di6

import android.content.Context
import app.documentactions.DocumentUpdater
import app.editor.instrument.InstrumentDispatcher
import app.editor.navigation.InstrumentBarStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.AccessScopeSource

class GatewayFactory : Function2<Scope, ParametersHolder, InstrumentBarStore> {
    /**
     * The Android Context must be resolvable from this scope, or the lookup fails when invoke
     * runs; the argument order follows the InstrumentBarStore constructor.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): InstrumentBarStore =
        InstrumentBarStore(
            scope.get<AccessScopeSource>(),
            scope.get<InstrumentDispatcher>(),
            scope.get<Context>(),
            scope.get<DocumentUpdater>()
        )
}
