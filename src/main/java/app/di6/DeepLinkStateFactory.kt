/*
 * Resolves AppPreferences from the scope and returns it as a TosSessionStore; the cast throws
 * ClassCastException if that instance does not implement TosSessionStore.
 */
package app.di6

import app.prefs.AppPreferences
import tos.TosSessionStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeepLinkStateFactory : Function2<Scope, ParametersHolder, TosSessionStore> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TosSessionStore {
        return scope.get(AppPreferences::class, null, null) as TosSessionStore
    }
}
