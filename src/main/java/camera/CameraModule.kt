package camera

import app.di6.FileRepositoryFactory
import app.di6.TemplateCacheFactory
import app.document7.ImageIntentLauncher
import app.media.ImageCapture
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val cameraModule: Module = module {
    single<ImageCapture> { TemplateCacheFactory.invoke(this, it) }
    factory<ImageIntentLauncher> { FileRepositoryFactory().invoke(this, it) }
}
