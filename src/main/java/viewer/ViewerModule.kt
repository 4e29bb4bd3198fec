package viewer

import app.di6.Formatter
import app.di6.PdfDefaultsFactory
import app.di6.ServiceWrapperFactory
import app.document9.OptionalPdfProvider
import app.download.PdfConverter
import app.download.PdfDefaults
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val viewerModule: Module = module {
    single<OptionalPdfProvider> { Formatter().invoke(this, it) as OptionalPdfProvider }
    single<PdfConverter> { ServiceWrapperFactory().invoke(this, it) }
    single<PdfDefaults> { PdfDefaultsFactory.instance.invoke(this, it) }
}
