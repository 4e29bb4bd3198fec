/*
 * Returns a new ImageCapture built with no arguments on each call; the scope and parameters go
 * unused.
 */
package app.di6

import app.media.ImageCapture
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TemplateCacheFactory : Function2<Scope, ParametersHolder, ImageCapture> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ImageCapture {
        return ImageCapture()
    }
}
