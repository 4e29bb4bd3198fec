package app.di6

import app.camera.options.CameraOptionsSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import ui.AccessScopeSource
import zi0.a_2

/**
 * A singleton object, so every invocation reuses the same lambda but still creates a new
 * CameraOptionsSource.
 */
internal object RepositoryFactory3 : Lambda<CameraOptionsSource>(2), Function2<a_2, wi0.a_2, CameraOptionsSource> {

    /**
     * The only input is AccessScopeSource. p2 is unused.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): CameraOptionsSource =
        CameraOptionsSource(p1.e(AccessScopeSource::class, null, null) as AccessScopeSource)
}
