package app.di6

import api.DocumentApiService
import app.address.AddressViewModel
import app.base2.ProviderStub
import app.cache.NameSource
import app.consent.di.consentModule as experimentsModule
import app.di.getModule as emailDocsModule
import app.di.services.getServicesModule as updateModule
import app.di10.coreModule as preferencesModule
import app.di2.getModule as maintenanceModule
import app.di5.module as userDataModule
import app.di6.appModule as httpModule
import app.di7.module as documentManagerModule
import app.di9.module as analyticsModule
import app.document.DocumentViewModel
import app.document.merge.DocumentGroupGateway
import app.document7.DocumentLoader
import app.document7.DocumentVerifier
import app.document7.DuplicateDocumentManager
import app.document7.FileShareManager
import app.document7.FolderDeleter
import app.document7.ProtectedDocumentUnlocker
import app.document7.RoutingSyncUseCase
import app.document7.SessionCleaner
import app.document7.SignatureResetUseCase
import app.document7.TrashBinEmptier
import app.document9.PdfDocumentCreator
import app.documentgroup3.DocumentGroupCreator
import app.documents.list2.DocumentListViewModel
import app.documents.select.SelectDocumentsViewModel
import app.documents4.DocumentStorage
import app.documents4.FileNameSuffixer
import app.documents4.PendingFileHolder
import app.documents4.TempFileManager
import app.documents5.DocumentGroupActionProvider
import app.documents5.DocumentUploader
import app.documents5.SheetActionProvider
import app.documents6.AssetFileLoader
import app.documents6.CacheCleaner
import app.documents6.FileCopier
import app.documents6.ImageStore
import app.documents6.LocalStorage
import app.documents6.PdfImporter
import app.documents6.UriSource
import app.email.module as emailDocumentModule
import app.errors3.PinnedClient
import app.events3.EventRouter
import app.events3.KmpEventsBridge
import app.events3.ProxyTracker
import app.keys.DefaultKeyProvider
import app.maintenance2.MaintenanceGate
import app.mapping.DocumentLocalListMapper
import app.mapping.DocumentLocalMapper
import app.network.api.ApiServiceFactory
import app.perf.PerformanceModule
import app.prefs2.AppCounterStore
import app.reporting.CrashlyticsErrorReporter
import app.reporting.ErrorReporter
import app.result.DeepLinkViewModel
import app.storage.di.getStorageModule as pageStorageModule
import app.viewmodel.SigningLinkViewModel
import callbacks.StringHolder
import com.google.gson.Gson
import com.meltadex.app.actions.ActionsAvailabilityChecker
import com.meltadex.app_core.mvvm.MvvmMarker
import com.meltadex.editor.screen_add_pages.AddPagesViewModel
import converter.getModule as converterModule
import di.networkModule
import di.splitinstall.splitInstallModule
import docinfo.DocumentInfoViewModel
import document.mapping.DocumentMapper
import document.mapping.DocumentSummaryMapper
import document2.HighlightDataSource
import document2.HighlightRepository
import document3.SigningModeHolder
import features.FeatureFlags
import fields2.CheckmarkFieldBuilder
import fields2.DropdownFieldBuilder
import fields2.LabelFieldBuilder
import fields2.RadioFieldBuilder
import fields2.SignatureFieldBuilder
import fields2.TextFieldBuilder
import keyprovider.KeyProviderConfig
import network.config.NetworkConfigProvider
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import restore.password.RestorePasswordViewModel
import retrofit2.Converter.Factory
import retrofit2.converter.gson.GsonConverterFactory
import storage.PreferencesProvider
import storage.SharedPreferencesProvider
import tracking.AmplitudeAnalytics
import tracking.Analytics

// Koin definitions by layer; ServiceModules loads them with the feature modules.

val repositoryModule: Module = module {
    includes(userDataModule)
    DependencyModule.instance(this)
    single<HighlightRepository> { LocalDocumentSourceFactory.invoke(this, it) }
    factory<DocumentLoader> { SessionDefinition.invoke(this, it) }
    factory<HighlightDataSource> { DocumentSourceFactory.invoke(this, it) }
    factory<NameSource> { NameProviderDefinition.invoke(this, it) }
    factory<SignatureFieldBuilder> { SignatureFieldBuilder(get(), get()) }
    factory<CheckmarkFieldBuilder> { CheckmarkFieldBuilder() }
    factory<LabelFieldBuilder> { LabelFieldBuilder() }
    factory<RadioFieldBuilder> { RadioFieldBuilder() }
    factory<DropdownFieldBuilder> { DropdownFieldBuilder() }
    factory<TextFieldBuilder> { TextFieldBuilder(get(), get()) }
}

val serviceModule: Module = module {
    includes(httpModule, RemoteConfigModule.module, networkModule, updateModule(), maintenanceModule())
    single<MaintenanceGate> { ReminderWorkerFactory().invoke(this, it) }
    single<NetworkConfigProvider> { DocumentUploadDefinition().invoke(this, it) as NetworkConfigProvider }
    factory<DocumentGroupGateway> { DocumentGroupGatewayFactory.instance.invoke(this, it) }
    single<DocumentApiService> { get<ApiServiceFactory>().createService(DocumentApiService::class.java, get<String>(named("uyhdg")), get<PinnedClient> { parametersOf("jshbjfd") }.client) }
    single<Factory> { get<GsonConverterFactory>() }
}

val interactorModule: Module = module {
    single<DocumentUploader> { DocumentPipelineDefinition().invoke(this, it) as DocumentUploader }
    single<SessionCleaner> { PairedServiceFactory2().invoke(this, it) }
    factory<DocumentGroupCreator> { HandlerPairFactory().invoke(this, it) }
    factory<FolderDeleter> { DocumentUseCaseFactory().invoke(this, it) }
    factory<PdfDocumentCreator> { CoordinatorFactory2().invoke(this, it) }
    factory<ProtectedDocumentUnlocker> { SessionBundleFactory().invoke(this, it) }
    factory<RoutingSyncUseCase> { RoutingSyncUseCaseDefinition().invoke(this, it) as RoutingSyncUseCase }
    factory<SignatureResetUseCase> { ServiceBundleFactory().invoke(this, it) }
    factory<TrashBinEmptier> { DocumentMoveServicesFactory().invoke(this, it) }
    factory<app.documents.sources.DocumentSyncService> { SevenDepsServiceFactory().invoke(this, it) }
}

val storageModule: Module = module {
    includes(databaseModule, preferencesModule, emailDocsModule(), pageStorageModule())
    single<DocumentStorage> { DocumentStorageDefinition().invoke(this, it) as DocumentStorage }
    single<PendingFileHolder> { PendingFileHolderDefinition.invoke(this, it) }
    single<SigningModeHolder> { SigningModeHolderDefinition().invoke(this, it) as SigningModeHolder }
    single<StringHolder> { CacheProviderAdapterFactory.invoke(this, it) }
    single<SharedPreferencesProvider> { SharedPreferencesProvider(androidContext()) }.binds(arrayOf(PreferencesProvider::class, app.storage.PreferencesProvider::class))
    single<AppCounterStore> { AppCounterStore(get()) }
}

val helperModule: Module = module {
    includes(analyticsModule, PerformanceModule, experimentsModule)
    single<KmpEventsBridge> { FormBuilderFactory().invoke(this, it) }
    single<ProxyTracker> { ProxyTrackerDefinition().invoke(this, it) as ProxyTracker }
    factory<ActionsAvailabilityChecker> { ActionsAvailabilityCheckerFactory().invoke(this, it) }
    factory<DocumentVerifier> { ErrorMapperFactory().invoke(this, it) }
    factory<EventRouter> { ComposedServicesFactory().invoke(this, it) }
    factory<FileNameSuffixer> { EmptyHolderFactory.invoke(this, it) }
    single<ErrorReporter> { CrashlyticsErrorReporter() }
    single<DefaultKeyProvider> { DefaultKeyProvider(KeyProviderConfig()) }
    single<Analytics> { AmplitudeAnalytics(get()) }
}

val viewModelModule: Module = module {
    includes(emailDocumentModule)
    factory<MvvmMarker> { SessionStoreFactory.invoke(this, it) }
    viewModel<AddressViewModel> { AddressViewModelFactory.invoke(this, it) }
    viewModel<app.validator.ui.ValidatorListViewModel> { ThumbnailFactory.invoke(this, it) }
    viewModel<DeepLinkViewModel> { DocumentFlowFactory.invoke(this, it) }
    viewModel<DocumentInfoViewModel> { DocumentInfoViewModelFactory.invoke(this, it) }
    viewModel<DocumentViewModel> { TwoParamFactory.invoke(this, it) }
    viewModel<RestorePasswordViewModel> { RestorePasswordViewModelFactory.invoke(this, it) }
    viewModel<SelectDocumentsViewModel> { ListModelFactory.invoke(this, it) }
    viewModel<SigningLinkViewModel> { SigningLinkViewModelFactory().invoke(this, it) as SigningLinkViewModel }
    viewModel<ProviderStub> { ProviderStub() }
    viewModel<AddPagesViewModel> { AddPagesViewModel() }
    viewModel<DocumentListViewModel> { DocumentListViewModel(get(), get(), get()) }
}

val managerModule: Module = module {
    includes(documentManagerModule, splitInstallModule)
    single<DuplicateDocumentManager> { MoveServicesFactory().invoke(this, it) }
    single<FileShareManager> { FileContextFactory().invoke(this, it) }
    single<TempFileManager> { LocalSettingsFactory().invoke(this, it) }
    single<FileCopier> { FileCopier(get(), get()) }
    single<PdfImporter> { PdfImporter(get(), get(), get()) }
    single<AssetFileLoader> { AssetFileLoader(androidContext(), get()) }
    single<UriSource> { ImageStore(get(), androidContext()) }
    single<CacheCleaner> { CacheCleaner(androidContext()) }
    single<LocalStorage> { LocalStorage(androidContext(), get(), get()) }
}

val utilsModule: Module = module {
    includes(converterModule())
    single<DocumentGroupActionProvider> { DocumentGroupActionProviderFactory().invoke(this, it) }
    single<Gson> { GsonFactory2.invoke(this, it) }
    single<SheetActionProvider> { GsonServicesFactory().invoke(this, it) }
    factory<DocumentLocalListMapper> { JsonStoreFactory.invoke(this, it) }
    factory<DocumentLocalMapper> { ServiceGsonFactory.instance.invoke(this, it) }
    factory<localmapping.DocumentLocalMapper> { GsonAuxFactory().invoke(this, it) }
    factory<DocumentMapper> { GsonDocumentFactory().invoke(this, it) }
    factory<DocumentSummaryMapper> { EmptyInstanceFactory().invoke(this, it) }
    factory<FeatureFlags> { get<app.documents7.FeatureFlags>() }
}
