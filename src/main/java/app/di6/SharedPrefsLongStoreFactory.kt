/*
 * Koin definition lambda that builds a SharedPrefsLongStore on top of whatever PreferencesProvider
 * the scope resolves, so what backs the store follows that binding.
 */
package app.di6

import app.folders3.SharedPrefsLongStore
import kotlin.jvm.internal.Lambda
import storage.PreferencesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SharedPrefsLongStoreFactory : Lambda<SharedPrefsLongStore>(
    2
),
    Function2<Scope, ParametersHolder, SharedPrefsLongStore> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): SharedPrefsLongStore {
        return SharedPrefsLongStore(
            preferencesProvider = p1.get<PreferencesProvider>(
                null,
                null
            )
        )
    }
}
