package integrations

import app.appsflyer.AppsFlyerHeaders
import app.di6.AppCrashReporterFactory
import app.di6.DrataVoImportProcessorFactory
import app.di6.ParamEntityFactory
import app.di6.cloudModule
import app.dortanor.DortaNorItems
import app.importing.DrataVoImportProcessor
import app.pelledex.SelectDocumentsViewModel
import app.tasks.TaskProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val integrationsModule: Module = module {
    includes(cloudModule)
    single<DortaNorItems> { AppCrashReporterFactory().invoke(this, it) }
    factory<DrataVoImportProcessor> { DrataVoImportProcessorFactory.invoke(this, it) }
    viewModel<SelectDocumentsViewModel> { ParamEntityFactory.invoke(this, it) }
    single<TaskProvider> { AppsFlyerHeaders(get()) }
}
