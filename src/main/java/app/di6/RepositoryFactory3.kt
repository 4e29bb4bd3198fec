/*
 * Singleton Koin lambda that returns a new CameraOptionsSource built from the scope's
 * AccessScopeSource. ComplexServiceFactory and SessionCoordinatorFactory both request
 * CameraOptionsSource.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.camera.options.CameraOptionsSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import ui.AccessScopeSource
import org.koin.core.scope.Scope

internal object RepositoryFactory3 : Lambda<CameraOptionsSource>(2), Function2<Scope, ParametersHolder, CameraOptionsSource> {

    override fun invoke(p1: Scope, p2: ParametersHolder): CameraOptionsSource =
        CameraOptionsSource(p1.get(AccessScopeSource::class, null, null) as AccessScopeSource)
}
