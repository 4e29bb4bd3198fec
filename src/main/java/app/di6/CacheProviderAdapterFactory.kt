/*
 * Returns the AppPreferences that the Koin scope resolves, cast to StringHolder, so callers asking
 * for StringHolder receive that preferences object.
 */
package app.di6

import callbacks.StringHolder
import app.prefs.AppPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CacheProviderAdapterFactory : Function2<Scope, ParametersHolder, StringHolder> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StringHolder {
        return scope.get(AppPreferences::class, null, null) as StringHolder
    }
}
