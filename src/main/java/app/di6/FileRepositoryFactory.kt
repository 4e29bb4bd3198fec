/*
 * Constructs an ImageIntentLauncher around the LocalStorage resolved from the Koin scope; nothing
 * else is read, including the parameters passed to invoke.
 */
package app.di6

import app.documents6.LocalStorage
import app.document7.ImageIntentLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FileRepositoryFactory : Function2<Scope, ParametersHolder, ImageIntentLauncher> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ImageIntentLauncher {
        return ImageIntentLauncher(
            scope.get(LocalStorage::class, null, null)
        )
    }
}
