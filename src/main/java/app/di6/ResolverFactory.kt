/*
 * Koin definition building a DocumentEditGuard from the AppPreferences and AccessScopeSource
 * resolved in the calling scope, passed in that constructor order.
 */
package app.di6

import app.editor.limit.DocumentEditGuard
import app.prefs.AppPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.AccessScopeSource

class ResolverFactory : Function2<Scope, ParametersHolder, DocumentEditGuard> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DocumentEditGuard =
        DocumentEditGuard(scope.get<AppPreferences>(), scope.get<AccessScopeSource>())
}
