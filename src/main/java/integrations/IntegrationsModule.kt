package integrations

import app.appsflyer.AppsFlyerHeaders
import app.appsflyer2.AppsFlyerDataSender
import app.di6.UploadSheetItemsFactory
import app.di6.DrataVoImportProcessorFactory
import app.di6.ParamEntityFactory
import app.di6.SigningServiceFactory
import app.di6.cloudModule
import app.dortanor.UploadSheetItems
import app.importing.DrataVoImportProcessor
import app.pelledex.SelectDocumentsViewModel
import app.referrer.CampaignResolver
import app.referrer.InstallReferrerHandler
import app.tasks.TaskProvider
import com.meltadex.app.screen_splash.processors.DrataVoImportProcessorImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val integrationsModule: Module = module {
    includes(cloudModule)
    // The cloud settings per cloud type (CloudInteractorRegistry).
    single<app.cloud.CloudRepositoryFactory> { app.templates2.CloudProviderFactory() }
    single<AppsFlyerDataSender> { SigningServiceFactory().invoke(this, it) }
    single<UploadSheetItems> { UploadSheetItemsFactory().invoke(this, it) }
    factory<DrataVoImportProcessor> { DrataVoImportProcessorFactory.invoke(this, it) }
    viewModel<SelectDocumentsViewModel> { ParamEntityFactory.invoke(this, it) }
    single<TaskProvider> { AppsFlyerHeaders(get()) }
    factory<CampaignResolver> { DrataVoImportProcessorFactory.invoke(this, it) as CampaignResolver }
    factory<InstallReferrerHandler> { InstallReferrerHandler(androidContext(), get(), get()) }
}
