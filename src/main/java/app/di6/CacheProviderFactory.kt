/*
 * Builds a new AppPreferences from the Android Context resolved in the Koin scope; the parameters
 * passed to invoke are not read.
 */
package app.di6

import app.prefs.AppPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CacheProviderFactory : Function2<Scope, ParametersHolder, AppPreferences> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AppPreferences {
        return AppPreferences(scope.get(android.content.Context::class, null, null))
    }
}
