package forms

import app.di6.ResultFactory
import app.forms.CatalogRepository2
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val formsModule: Module = module {
    single<CatalogRepository2> { ResultFactory().invoke(this, it) }
}
