package editor

import app.camera.options.CameraOptionsSource
import app.camera.options.FieldFiller
import app.datepicker.KioskDialogPresenter
import app.di6.AccountServiceFactory
import app.di6.AdapterFactory
import app.di6.AggregatorDefinition
import app.di6.ApiClientFactory
import app.di6.ArticleSourceFactory
import app.di6.BridgeFactory
import app.di6.BuilderDefinition
import app.di6.CacheEntryFactory
import app.di6.CacheStoreFactory
import app.di6.CatalogDefinition
import app.di6.ChannelAdapterFactory
import app.di6.ClientDefinition
import app.di6.ClientPairFactory
import app.di6.ClockFactory
import app.di6.CombinedClientFactory
import app.di6.ComplexServiceFactory
import app.di6.ConfigDefinition2
import app.di6.ConfigFactory
import app.di6.ConfigFactory2
import app.di6.ConfigurationFactory
import app.di6.ContentResolverFactory
import app.di6.ContextServiceFactory
import app.di6.ControllerFactory
import app.di6.CoordinatorFactory
import app.di6.DefaultFactory
import app.di6.DefaultHolderFactory
import app.di6.DefaultModelFactory
import app.di6.DeviceInfoFactory
import app.di6.DocumentFieldMapperFactory
import app.di6.DocumentFoldersViewModelFactory
import app.di6.DownloadCoordinatorFactory
import app.di6.EditorActionsProviderFactory
import app.di6.EmptyFactory
import app.di6.EmptyManagerDefinition
import app.di6.EmptyStateFactory
import app.di6.EmptyStateFactory2
import app.di6.FieldShell
import app.di6.GatewayFactory
import app.di6.GatewayFactory2
import app.di6.HandlerDefinition
import app.di6.ListViewModelFactory
import app.di6.ListenerSetFactory
import app.di6.LoaderDefinition
import app.di6.LoaderFactory
import app.di6.LoaderWrapperFactory
import app.di6.ManagerDefinition
import app.di6.MetricsReporterFactory
import app.di6.NotificationFactory
import app.di6.ObserverChainFactory
import app.di6.ObserverFactory
import app.di6.PairBundleFactory
import app.di6.PathResolverFactory
import app.di6.PlainStateFactory
import app.di6.PlaybackControllerFactory
import app.di6.PresenterFactory
import app.di6.Principal2
import app.di6.Principal3
import app.di6.ProcessorFactory
import app.di6.ProcessorFactory2
import app.di6.ProfilePairFactory
import app.di6.ProviderFactory
import app.di6.ReadingStateFactory
import app.di6.RepositoryFactory
import app.di6.RepositoryFactory2
import app.di6.RepositoryFactory3
import app.di6.RepositoryProviderFactory
import app.di6.ResolverFactory
import app.di6.ScheduleFactory
import app.di6.ServiceFactory
import app.di6.SessionBridge
import app.di6.SessionCoordinatorFactory
import app.di6.SessionFactory
import app.di6.SingleDependencyFactory2
import app.di6.StoreDefinition
import app.di6.StoreFactory
import app.di6.StoreFactory2
import app.di6.SyncManagerFactory2
import app.di6.SyncServiceFactory
import app.di6.SyncViewModelFactory
import app.di6.TextMeasurerFactory
import app.di6.TrackerFactory
import app.di6.UseCaseFactory
import app.di6.ViewModelFactory2
import app.di6.WrapperFactory
import app.document.actions.EditGuard
import app.document.draft.RecipientActionChecker
import app.document.fields.FieldValueMapper
import app.document.signature.SignatureEditor
import app.document.signature.TextMeasurer
import app.document9.ActionRouteResolver
import app.document9.ReviewResultProvider
import app.documentactions.EditorPresenter
import app.documentactions.EditorStateProvider
import app.editor.formatting.FormattingStateFactory
import app.editor.formatting.SelectionSyncer
import app.editor.formatting.TextFormattingEditor
import app.editor.instrument.FieldInstrumentFactory
import app.editor.instrument.InstrumentDispatcher
import app.editor.instrument.ToolInstrumentFactory
import app.editor.limit.DocumentEditGuard
import app.editor.limit.EditorActionHandler
import app.editor.limit.EditorActionProvider
import app.editor.limit.EditorActionResolver
import app.editor.limit.PageIndexRemapper
import app.editor.navigation.EditorActionMapper
import app.editor.navigation.InstrumentBarStore
import app.editor.navigation.SignatureFieldController
import app.editor.resize.ElementFactory
import app.editor.resize.ItemResizer
import app.editor.resize.PagePlacer
import app.editor.sheet.ActionListBuilder
import app.editor.sheet.ActionMenuProvider
import app.editor.signing.ElectronicConsentResolver
import app.editor.signing.NavigationResolver
import app.editor.signing.ShortcutsLoader
import app.editor.state.EditorActionsProvider
import app.editor.state.ElementDataResolver
import app.editor.state.ItemActionProvider
import app.editor.state.ItemActionSource
import app.fieldmodel.DocumentSignatureRequestResolver
import app.fieldmodel.FieldSizeDefaults
import app.fieldmodel.InstrumentRepository
import app.fieldmodel.InstrumentSource
import app.fieldmodel.SignInstrumentFactory
import app.fields.FieldValidator
import app.files.FileRepository
import app.instrument.DocumentStore
import app.instrument.InstrumentSaver
import app.instrument.PageRepository
import app.kiosk2.KioskSigningController
import app.routing.PlaceholderRouter
import app.sheet.DefaultStatusProvider
import app.sheet.EditorActionSource
import app.sheet.ElementLoaderImpl
import app.sheet.session.SessionActionsBuilder
import app.sheet.session.SessionSettingsStoreImpl
import app.sheet.session.SheetActionsProvider
import app.signing.PassThroughToolFactory
import app.signing.SignToolFactory
import app.signing.TimestampToolFactory
import app.signing.ToolCreator
import app.signing.ToolDispatcher
import app.signing.conditional.ConditionalFieldFilter
import app.sync.SyncRepository
import app.template.CandidateFilter
import app.template.TemplateResolver
import app.validation.ValidatorViewModel
import document.actions.ActionGuard
import document.actions.ChoiceFieldFactory
import document.actions.FieldElementRouter
import document.actions.GroupFieldFactory
import document.actions.ShapeFieldFactory
import document.actions.SignatureFieldFactory
import editor.attachment.model.AttachmentProcessor
import editor.feature.DocumentFoldersViewModel
import editor.fields.AttachmentFieldFactory
import editor.fields.CheckmarkFieldFactory
import editor.fields.DefaultFieldCreator
import editor.fields.DropdownFieldFactory
import editor.fields.FieldNameGenerator
import editor.fields.FormulaFieldFactory
import editor.fields.RadioGroupFieldCreator
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import pagepreview.PagePreviewItemsFactory
import quaveren.DocumentFieldMapper

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val editorModule: Module = module {
    factory<DocumentFieldMapper> { DocumentFieldMapperFactory().invoke(this, it) }
    scope(named("EDITOR_SCOPE_NAME_V2")) {
        factory<CandidateFilter> { FieldShell.invoke(this, it) }
        factory<DocumentFoldersViewModel> { DocumentFoldersViewModelFactory().invoke(this, it) as DocumentFoldersViewModel }
        factory<FieldValidator> { ProfilePairFactory.invoke(this, it) }
        factory<InstrumentSaver> { ConfigurationFactory().invoke(this, it) as InstrumentSaver }
        factory<KioskDialogPresenter> { ControllerFactory.invoke(this, it) }
        factory<ValidatorViewModel> { SyncViewModelFactory().invoke(this, it) as ValidatorViewModel }
        scoped<ActionGuard> { AdapterFactory().invoke(this, it) as ActionGuard }
        scoped<ActionListBuilder> { EmptyFactory().invoke(this, it) as ActionListBuilder }
        scoped<ActionMenuProvider> { ObserverFactory().invoke(this, it) }
        scoped<ActionRouteResolver> { CombinedClientFactory().invoke(this, it) as ActionRouteResolver }
        scoped<AttachmentFieldFactory> { ClockFactory.invoke(this, it) }
        scoped<AttachmentProcessor> { RepositoryProviderFactory.invoke(this, it) }
        scoped<CameraOptionsSource> { RepositoryFactory3.invoke(this, it) }
        scoped<CheckmarkFieldFactory> { BuilderDefinition.invoke(this, it) }
        scoped<ChoiceFieldFactory> { ApiClientFactory.invoke(this, it) }
        scoped<ConditionalFieldFilter> { MetricsReporterFactory().invoke(this, it) as ConditionalFieldFilter }
        scoped<DefaultFieldCreator> { EmptyStateFactory2.invoke(this, it) }
        scoped<DefaultStatusProvider> { StoreDefinition().invoke(this, it) }
        scoped<DocumentEditGuard> { ResolverFactory().invoke(this, it) }
        scoped<DocumentSignatureRequestResolver> { ConfigFactory2.invoke(this, it) }
        scoped<DocumentStore> { DefaultModelFactory.invoke(this, it) }
        scoped<DropdownFieldFactory> { EmptyManagerDefinition.invoke(this, it) }
        scoped<EditGuard> { ServiceFactory().invoke(this, it) }
        scoped<EditorActionHandler> { SessionFactory().invoke(this, it) }
        scoped<EditorActionMapper> { AccountServiceFactory().invoke(this, it) as EditorActionMapper }
        scoped<EditorActionProvider> { LoaderFactory().invoke(this, it) as EditorActionProvider }
        scoped<app.editor.sheet.EditorActionProvider> { CoordinatorFactory().invoke(this, it) }
        scoped<EditorActionResolver> { GatewayFactory2().invoke(this, it) }
        scoped<EditorActionSource> { PathResolverFactory().invoke(this, it) as EditorActionSource }
        scoped<EditorActionsProvider> { EditorActionsProviderFactory().invoke(this, it) as EditorActionsProvider }
        scoped<EditorPresenter> { ProcessorFactory().invoke(this, it) }
        scoped<EditorStateProvider> { RepositoryFactory().invoke(this, it) }
        scoped<ElectronicConsentResolver> { SessionBridge().invoke(this, it) as ElectronicConsentResolver }
        scoped<ElementDataResolver> { SessionCoordinatorFactory().invoke(this, it) as ElementDataResolver }
        scoped<ElementFactory> { Principal2().invoke(this, it) as ElementFactory }
        scoped<ElementLoaderImpl> { ListViewModelFactory().invoke(this, it) }
        scoped<FieldElementRouter> { DownloadCoordinatorFactory().invoke(this, it) as FieldElementRouter }
        scoped<FieldFiller> { ComplexServiceFactory().invoke(this, it) as FieldFiller }
        scoped<FieldInstrumentFactory> { LoaderWrapperFactory().invoke(this, it) as FieldInstrumentFactory }
        scoped<FieldNameGenerator> { CacheEntryFactory.invoke(this, it) }
        scoped<FieldSizeDefaults> { Principal3().invoke(this, it) as FieldSizeDefaults }
        scoped<FieldValueMapper> { RepositoryFactory2().invoke(this, it) }
        scoped<FileRepository> { ContentResolverFactory.invoke(this, it) }
        scoped<FormattingStateFactory> { NotificationFactory().invoke(this, it) as FormattingStateFactory }
        scoped<FormulaFieldFactory> { ListenerSetFactory.invoke(this, it) }
        scoped<GroupFieldFactory> { PresenterFactory().invoke(this, it) }
        scoped<InstrumentBarStore> { GatewayFactory().invoke(this, it) }
        scoped<InstrumentDispatcher> { PlaybackControllerFactory().invoke(this, it) as InstrumentDispatcher }
        scoped<InstrumentRepository> { AggregatorDefinition.invoke(this, it) }
        scoped<InstrumentSource> { LoaderDefinition.invoke(this, it) }
        scoped<ItemActionProvider> { ViewModelFactory2().invoke(this, it) as ItemActionProvider }
        scoped<ItemActionSource> { TrackerFactory().invoke(this, it) }
        scoped<ItemResizer> { DefaultFactory().invoke(this, it) as ItemResizer }
        scoped<KioskSigningController> { SyncManagerFactory2().invoke(this, it) as KioskSigningController }
        scoped<NavigationResolver> { ClientPairFactory().invoke(this, it) as NavigationResolver }
        scoped<PageIndexRemapper> { PlainStateFactory.invoke(this, it) }
        scoped<PagePlacer> { ProcessorFactory2().invoke(this, it) as PagePlacer }
        scoped<PagePreviewItemsFactory> { CatalogDefinition.invoke(this, it) }
        scoped<PageRepository> { PairBundleFactory.invoke(this, it) }
        scoped<PassThroughToolFactory> { DefaultHolderFactory.invoke(this, it) }
        scoped<PlaceholderRouter> { BridgeFactory().invoke(this, it) as PlaceholderRouter }
        scoped<RadioGroupFieldCreator> { ConfigDefinition2.invoke(this, it) }
        scoped<RecipientActionChecker> { ChannelAdapterFactory().invoke(this, it) as RecipientActionChecker }
        scoped<ReviewResultProvider> { WrapperFactory().invoke(this, it) as ReviewResultProvider }
        scoped<SelectionSyncer> { ReadingStateFactory().invoke(this, it) }
        scoped<SessionActionsBuilder> { ManagerDefinition.invoke(this, it) }
        scoped<SessionSettingsStoreImpl> { HandlerDefinition.invoke(this, it) }
        scoped<ShapeFieldFactory> { StoreFactory2.invoke(this, it) }
        scoped<SheetActionsProvider> { ClientDefinition.invoke(this, it) }
        scoped<ShortcutsLoader> { ContextServiceFactory().invoke(this, it) as ShortcutsLoader }
        scoped<SignInstrumentFactory> { EmptyStateFactory.invoke(this, it) }
        scoped<SignToolFactory> { UseCaseFactory().invoke(this, it) }
        scoped<SignatureEditor> { StoreFactory().invoke(this, it) }
        scoped<SignatureFieldController> { SyncServiceFactory().invoke(this, it) }
        scoped<SignatureFieldFactory> { ProviderFactory.invoke(this, it) }
        scoped<SyncRepository> { DeviceInfoFactory.invoke(this, it) }
        scoped<TemplateResolver> { SingleDependencyFactory2().invoke(this, it) as TemplateResolver }
        scoped<TextFormattingEditor> { ScheduleFactory().invoke(this, it) as TextFormattingEditor }
        scoped<TextMeasurer> { TextMeasurerFactory.invoke(this, it) }
        scoped<TimestampToolFactory> { ConfigFactory.invoke(this, it) }
        scoped<ToolCreator> { ArticleSourceFactory().invoke(this, it) }
        scoped<ToolDispatcher> { CacheStoreFactory.invoke(this, it) }
        scoped<ToolInstrumentFactory> { ObserverChainFactory().invoke(this, it) as ToolInstrumentFactory }
    }
}
