package app.di6

import api.DocumentApiService
import app.address.AddressViewModel
import app.cache.NameSource
import app.codegen.ConstructorMapper
import app.codegen.DefaultItemMapper
import app.codegen.FunctionMapper
import app.codegen.LinkMapper
import app.codegen.SignatureMapper
import app.consent.di.consentModule as experimentsModule
import app.converters.GsonConverter
import app.dependency.ConditionalFieldMapper
import app.dependency.ConditionalFieldResolver
import app.di.getModule as emailDocsModule
import app.di.services.getServicesModule as updateModule
import app.di10.coreModule as preferencesModule
import app.di2.getModule as maintenanceModule
import app.di5.module as userDataModule
import app.di6.appModule as httpModule
import app.di9.module as analyticsModule
import app.document.DocumentViewModel
import app.document.actions.DocumentActionsResolver
import app.document.actions.DocumentStateMapper
import app.document.actions.FolderActionsResolver
import app.document.actions.FolderRepository
import app.document.actions.OpenActionResolver
import app.document.draft.PageCache
import app.document.draft.RoutingDetailRepository
import app.document.fields2.ItemTypeMapper
import app.document.invite.DocumentInviteGenerator
import app.document.mapping.DocumentMetadataSaver
import app.document.mapping.DocumentPutToolsMapper
import app.document.mapping.DraftInviter
import app.document.merge.DocumentGroupGateway
import app.document.sources.DocumentItemsLoader
import app.document.sync.DocumentNameResolver
import app.document.sync.DocumentToolsUpdater
import app.document3.DocumentPageRepository
import app.document7.DocumentLoader
import app.document7.DuplicateDocumentManager
import app.document7.FileShareManager
import app.document7.FolderDeleter
import app.document7.ProtectedDocumentUnlocker
import app.document7.RoutingSyncUseCase
import app.document7.SessionCleaner
import app.document7.SignatureResetUseCase
import app.document7.TrashBinEmptier
import app.document9.DocumentSyncHandler
import app.document9.PdfDocumentCreator
import app.documentactions.GroupSyncRepository
import app.documentactions.RemoteSource
import app.documentgroup3.DocumentGroupCreator
import app.documentlink.DocumentLinkProvider
import app.documents.sources.ConsentDocumentSource
import app.documents.sources.FreeFormSignHandler
import app.documents.sources.ToolsDocumentSource
import app.documents.sources.ToolsFirstSource
import app.documents4.DocumentStorage
import app.documents4.FileNameSuffixer
import app.documents4.PendingFileHolder
import app.documents4.TempFileManager
import app.documents5.DocumentGroupActionProvider
import app.documents5.DocumentUploader
import app.documents5.SheetActionProvider
import app.documents7.EditorStateProvider
import app.documentsync.DocumentLocalCreator
import app.editor.instrument.PermissionsRepository
import app.editor.instruments.EditPrefillUseCase
import app.editor.instruments.ShowFieldsDocumentSource
import app.editor.instruments.StoredInstrumentsSaver
import app.editor.navigation.EditorRolesManager
import app.editor.sheet.DocumentEditingFilter
import app.editor.signing.VerificationRequirementLoader
import app.editor.sync.AttachmentSyncGroup
import app.editor.sync.InstrumentSyncUseCase
import app.errors3.PinnedClient
import app.events3.EventRouter
import app.events3.KmpEventsBridge
import app.events3.ProxyTracker
import app.forms.AltSourceLoader
import app.forms.CatalogRepository
import app.forms.DualSourceLoader
import app.formula.tree.AlignmentNames
import app.formula.tree.FormulaTreeBuilder
import app.formula.tree.TokenFilter
import app.keys.DefaultKeyProvider
import app.kiosk.work.KioskSigningWorkerFactory
import app.maintenance2.MaintenanceGate
import app.mapping.DocumentLocalListMapper
import app.mapping.DocumentLocalMapper
import app.network.api.ApiServiceFactory
import app.pages.PdfPageLoader
import app.perf.PerformanceModule
import app.prefs2.AppCounterStore
import app.reporting.CrashlyticsErrorReporter
import app.reporting.ErrorReporter
import app.roles.RoleColors
import app.roles.RoleRepository
import app.selvavan.fields.SerializerHolder
import app.selvavan.fields.ToolsSerializer
import app.tools.mapping.FieldBodyMapper
import app.viewmodel.SigningLinkViewModel
import app.work.WorkConfigFactory
import callbacks.StringHolder
import com.google.gson.Gson
import com.meltadex.app.actions.ActionsAvailabilityChecker
import com.meltadex.app.editor.who_need_to_sign.RecipientReducer
import com.meltadex.app_core.mvvm.MvvmMarker
import com.meltadex.network.body.document.metadata.fields.FormulaToTreeParser
import consent.ConsentVerifier
import di.networkModule
import di.splitinstall.splitInstallModule
import document2.HighlightRepository
import document3.SigningModeHolder
import document3.StateRepositoryWrapper
import eval.CellResultBuilder
import eval.FormulaEvaluator
import fields.FieldReducer
import fields2.AlignmentMapper
import fields2.FieldTypeResolver
import keyprovider.KeyProviderConfig
import network.config.NetworkConfigProvider
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import quaveren.FieldApiMapper
import quaveren.FieldDraftMapper
import quaveren.FieldKindMapper
import quaveren.FieldPayloadMapper
import quaveren.FieldRequestMapper
import quaveren.FieldResponseMapper
import quaveren.FieldTypeMapper
import quaveren.FieldUpdateMapper
import restore.password.RestorePasswordViewModel
import storage.PreferencesProvider
import storage.SharedPreferencesProvider
import tracking.AmplitudeAnalytics
import tracking.Analytics

// Koin definitions by layer; ServiceModules loads them with the feature modules.

val repositoryModule: Module = module {
    includes(userDataModule)
    single<DocumentPageRepository> { TrackerFactoryBinding().invoke(this, it) }
    single<FolderRepository> { TypedBundleFactory().invoke(this, it) }
    single<HighlightRepository> { LocalDocumentSourceFactory.invoke(this, it) }
    single<ShowFieldsDocumentSource> { ShowFieldsDocumentSourceFactory().invoke(this, it) as ShowFieldsDocumentSource }
    factory<AltSourceLoader> { MemberStorePairFactory().invoke(this, it) }
    factory<CatalogRepository> { CatalogRepositoryFactory().invoke(this, it) }
    factory<ConsentDocumentSource> { DependencyQuadFactory().invoke(this, it) }
    factory<DocumentItemsLoader> { SyncRepositoryFactoryBinding().invoke(this, it) }
    factory<DocumentLoader> { SessionDefinition.invoke(this, it) }
    factory<DualSourceLoader> { SyncRepositoryFactory().invoke(this, it) as DualSourceLoader }
    factory<GroupSyncRepository> { ProviderPairFactory().invoke(this, it) }
    factory<NameSource> { NameProviderDefinition.invoke(this, it) }
    factory<PdfPageLoader> { PdfPageLoaderFactory().invoke(this, it) }
    factory<PermissionsRepository> { PermissionsRepositoryFactory().invoke(this, it) as PermissionsRepository }
    factory<RemoteSource> { SingleWrapperFactory().invoke(this, it) }
    factory<RoleRepository> { DirectoryFactory().invoke(this, it) }
    factory<RoutingDetailRepository> { ProcessorFactoryBinding().invoke(this, it) }
    factory<ToolsDocumentSource> { TripleDependencyFactory().invoke(this, it) }
    factory<ToolsFirstSource> { ExchangeProviderFactory().invoke(this, it) }
    factory<VerificationRequirementLoader> { VerificationRequirementLoaderFactory().invoke(this, it) as VerificationRequirementLoader }
}

val serviceModule: Module = module {
    includes(httpModule, RemoteConfigModule.module, networkModule, updateModule(), maintenanceModule())
    single<MaintenanceGate> { ReminderWorkerFactory().invoke(this, it) }
    single<NetworkConfigProvider> { DocumentUploadDefinition().invoke(this, it) as NetworkConfigProvider }
    factory<DocumentGroupGateway> { DocumentGroupGatewayFactory.instance.invoke(this, it) }
    single<DocumentApiService> { get<ApiServiceFactory>().createService(DocumentApiService::class.java, get<String>(named("uyhdg")), get<PinnedClient> { parametersOf("jshbjfd") }.client) }
}

val interactorModule: Module = module {
    single<DocumentLocalCreator> { LoaderFactoryBinding().invoke(this, it) }
    single<DocumentUploader> { DocumentPipelineDefinition().invoke(this, it) as DocumentUploader }
    single<app.documentsync.DocumentUploader> { StoreFactoryBinding().invoke(this, it) }
    single<DraftInviter> { DraftInviterFactory.invoke(this, it) }
    single<EditPrefillUseCase> { ListenerFactory().invoke(this, it) }
    single<SessionCleaner> { PairedServiceFactory2().invoke(this, it) }
    factory<DocumentGroupCreator> { HandlerPairFactory().invoke(this, it) }
    factory<DocumentSyncHandler> { CompositeSessionFactory().invoke(this, it) }
    factory<DocumentToolsUpdater> { CompositeServiceFactory().invoke(this, it) }
    factory<FolderDeleter> { DocumentUseCaseFactory().invoke(this, it) }
    factory<FreeFormSignHandler> { DependencyQuintFactory().invoke(this, it) }
    factory<InstrumentSyncUseCase> { CoreServicesFactory().invoke(this, it) as InstrumentSyncUseCase }
    factory<PdfDocumentCreator> { CoordinatorFactory2().invoke(this, it) }
    factory<ProtectedDocumentUnlocker> { SessionBundleFactory().invoke(this, it) }
    factory<RoutingSyncUseCase> { RoutingSyncUseCaseDefinition().invoke(this, it) as RoutingSyncUseCase }
    factory<SignatureResetUseCase> { ServiceBundleFactory().invoke(this, it) }
    factory<TrashBinEmptier> { DocumentMoveServicesFactory().invoke(this, it) }
}

val storageModule: Module = module {
    includes(databaseModule, preferencesModule, emailDocsModule())
    single<DocumentMetadataSaver> { MetadataSaverFactory.invoke(this, it) }
    single<DocumentStorage> { DocumentStorageDefinition().invoke(this, it) as DocumentStorage }
    single<PendingFileHolder> { PendingFileHolderDefinition.invoke(this, it) }
    single<SerializerHolder> { ClientFactoryBinding.invoke(this, it) }
    single<SigningModeHolder> { SigningModeHolderDefinition().invoke(this, it) as SigningModeHolder }
    single<StringHolder> { CacheProviderAdapterFactory.invoke(this, it) }
    factory<PageCache> { TemplateStoreFactory().invoke(this, it) as PageCache }
    factory<StoredInstrumentsSaver> { StoredInstrumentsSaverFactory().invoke(this, it) as StoredInstrumentsSaver }
    single<SharedPreferencesProvider> { SharedPreferencesProvider(androidContext()) }.binds(arrayOf(PreferencesProvider::class, app.storage.PreferencesProvider::class))
    single<AppCounterStore> { AppCounterStore(get()) }
}

val helperModule: Module = module {
    includes(analyticsModule, PerformanceModule, experimentsModule)
    single<KmpEventsBridge> { FormBuilderFactory().invoke(this, it) }
    single<ProxyTracker> { ProxyTrackerDefinition().invoke(this, it) as ProxyTracker }
    factory<ActionsAvailabilityChecker> { ActionsAvailabilityCheckerFactory().invoke(this, it) }
    factory<ConsentVerifier> { ConsentVerifierFactory().invoke(this, it) as ConsentVerifier }
    factory<EventRouter> { ComposedServicesFactory().invoke(this, it) }
    factory<FileNameSuffixer> { EmptyHolderFactory.invoke(this, it) }
    factory<FormulaToTreeParser> { FormulaToTreeParserFactory().invoke(this, it) as FormulaToTreeParser }
    single<ErrorReporter> { CrashlyticsErrorReporter() }
    single<DefaultKeyProvider> { DefaultKeyProvider(KeyProviderConfig()) }
    single<Analytics> { AmplitudeAnalytics(get()) }
}

val viewModelModule: Module = module {
    factory<MvvmMarker> { SessionStoreFactory.invoke(this, it) }
    viewModel<AddressViewModel> { AddressViewModelFactory.invoke(this, it) }
    viewModel<DocumentViewModel> { TwoParamFactory.invoke(this, it) }
    viewModel<RestorePasswordViewModel> { RestorePasswordViewModelFactory.invoke(this, it) }
    viewModel<SigningLinkViewModel> { SigningLinkViewModelFactory().invoke(this, it) as SigningLinkViewModel }
}

val managerModule: Module = module {
    includes(splitInstallModule)
    single<DuplicateDocumentManager> { MoveServicesFactory().invoke(this, it) }
    single<FileShareManager> { FileContextFactory().invoke(this, it) }
    single<TempFileManager> { LocalSettingsFactory().invoke(this, it) }
    factory<EditorRolesManager> { ThreeDependencyFactory().invoke(this, it) }
}

val utilsModule: Module = module {
    single<CellResultBuilder> { ContextHelperFactoryBinding().invoke(this, it) }
    single<ConditionalFieldMapper> { ConditionalFieldMapperFactory().invoke(this, it) as ConditionalFieldMapper }
    single<ConditionalFieldResolver> { DocumentApiFactory().invoke(this, it) as ConditionalFieldResolver }
    single<DocumentEditingFilter> { PairedRepositoryFactory().invoke(this, it) }
    single<DocumentGroupActionProvider> { DocumentGroupActionProviderFactory().invoke(this, it) }
    single<DocumentPutToolsMapper> { DocumentPutToolsMapperFactory.invoke(this, it) }
    single<DocumentStateMapper> { EmptyRecordFactory().invoke(this, it) }
    single<FieldReducer> { FieldReducerFactory().invoke(this, it) as FieldReducer }
    single<FormulaEvaluator> { ImageLoaderFactory().invoke(this, it) as FormulaEvaluator }
    single<Gson> { GsonFactory2.invoke(this, it) }
    single<OpenActionResolver> { ContextBoundFactory().invoke(this, it) }
    single<SheetActionProvider> { GsonServicesFactory().invoke(this, it) }
    single<ToolsSerializer> { GsonHolderFactory.invoke(this, it) }
    factory<AlignmentMapper> { ValidatorFactoryBinding().invoke(this, it) }
    factory<AlignmentNames> { SimpleFactoryBinding().invoke(this, it) }
    factory<AttachmentSyncGroup> { ExportPipelineFactory().invoke(this, it) as AttachmentSyncGroup }
    factory<ConstructorMapper> { WrapperPairFactory().invoke(this, it) }
    factory<DefaultItemMapper> { WideUseCaseFactory.invoke(this, it) }
    factory<DocumentActionsResolver> { DocumentActionsResolverFactory().invoke(this, it) as DocumentActionsResolver }
    factory<DocumentInviteGenerator> { DocumentInviteGeneratorFactory().invoke(this, it) as DocumentInviteGenerator }
    factory<DocumentLinkProvider> { SessionComponentFactory().invoke(this, it) as DocumentLinkProvider }
    factory<DocumentLocalListMapper> { JsonStoreFactory.invoke(this, it) }
    factory<DocumentLocalMapper> { ServiceGsonFactory.instance.invoke(this, it) }
    factory<localmapping.DocumentLocalMapper> { GsonAuxFactory().invoke(this, it) }
    factory<DocumentNameResolver> { PairHolderFactory().invoke(this, it) }
    factory<EditorStateProvider> { PageSyncHelperFactory().invoke(this, it) as EditorStateProvider }
    factory<FieldApiMapper> { FieldApiMapperFactory().invoke(this, it) as FieldApiMapper }
    factory<FieldBodyMapper> { CacheFactoryBinding().invoke(this, it) }
    factory<FieldDraftMapper> { RepositoryFactoryBinding0().invoke(this, it) }
    factory<FieldKindMapper> { FieldKindMapperFactory().invoke(this, it) as FieldKindMapper }
    factory<FieldPayloadMapper> { ComponentFactoryBinding0().invoke(this, it) }
    factory<FieldRequestMapper> { UseCaseFactoryBinding().invoke(this, it) }
    factory<FieldResponseMapper> { AdapterFactoryBinding().invoke(this, it) }
    factory<FieldTypeMapper> { FieldTypeMapperFactory().invoke(this, it) }
    factory<FieldTypeResolver> { FieldTypeResolverFactory().invoke(this, it) as FieldTypeResolver }
    factory<FieldUpdateMapper> { MapperFactoryBinding().invoke(this, it) }
    factory<FolderActionsResolver> { FolderActionsResolverFactory().invoke(this, it) as FolderActionsResolver }
    factory<FormulaTreeBuilder> { FormulaParserFactory().invoke(this, it) as FormulaTreeBuilder }
    factory<FunctionMapper> { PairWrapperFactory().invoke(this, it) }
    factory<GsonConverter> { GsonAdapterFactory().invoke(this, it) }
    factory<ItemTypeMapper> { BufferFactory().invoke(this, it) as ItemTypeMapper }
    factory<KioskSigningWorkerFactory> { ViewModelFactoryBinding.invoke(this, it) }
    factory<LinkMapper> { LinkMapperFactory().invoke(this, it) as LinkMapper }
    factory<RecipientReducer> { WhoNeedToSignFactory().invoke(this, it) }
    factory<RoleColors> { EmptyLoggerFactory().invoke(this, it) }
    factory<SignatureMapper> { WideRequestFactory.invoke(this, it) }
    factory<StateRepositoryWrapper> { StateRepositoryWrapperFactory().invoke(this, it) as StateRepositoryWrapper }
    factory<TokenFilter> { TokenFilterFactory().invoke(this, it) as TokenFilter }
    factory<WorkConfigFactory> { SessionWrapperFactory().invoke(this, it) }
}
