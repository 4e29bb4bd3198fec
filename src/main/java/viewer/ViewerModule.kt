package viewer

import app.di6.PdfDefaultsFactory
import app.download.PdfDefaults
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val viewerModule: Module = module {
    single<PdfDefaults> { PdfDefaultsFactory.instance.invoke(this, it) }
}
