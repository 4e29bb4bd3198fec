/*
 * Koin definition assembling an EditGuard, a different type from ResolverFactory's
 * DocumentEditGuard, from AccessScopeSource, NetworkConfigProvider, ErrorReporter and
 * ToolbarCallbacks resolved in the calling scope and passed positionally.
 */
package app.di6

import app.document.actions.EditGuard
import app.reporting.ErrorReporter
import app.textinput.actions.ToolbarCallbacks
import network.config.NetworkConfigProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.AccessScopeSource

class ServiceFactory : Function2<Scope, ParametersHolder, EditGuard> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditGuard =
        EditGuard(
            scope.get<AccessScopeSource>(),
            scope.get<NetworkConfigProvider>(),
            scope.get<ErrorReporter>(),
            scope.get<ToolbarCallbacks>()
        )
}
