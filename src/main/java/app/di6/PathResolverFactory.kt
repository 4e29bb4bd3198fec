/*
 * Koin definition lambda that builds an EditorActionSource from the scope's AccessScopeSource, the
 * same type EditorActionsProviderFactory resolves; the parameters holder is ignored and the result
 * is typed Any?.
 */
package app.di6

import permissions.AccessScopeSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.sheet.EditorActionSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class PathResolverFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val consentPreferences = p0.get<AccessScopeSource>()
        return EditorActionSource(consentPreferences)
    }
}
