/*
 * Creates a TempFileManager from the Android Context and the UserRepository resolved in the Koin
 * scope; the invoke parameters are ignored.
 */
package app.di6

import app.documents4.TempFileManager
import app.session2.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LocalSettingsFactory : Function2<Scope, ParametersHolder, TempFileManager> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): TempFileManager {
        return TempFileManager(
            scope.get(android.content.Context::class, null, null),
            scope.get(UserRepository::class, null, null)
        )
    }
}
