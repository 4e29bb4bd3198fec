package editor

import app.camera.options.CameraOptionsSource
import app.di6.AdapterFactory
import app.di6.ApiClientFactory
import app.di6.BridgeFactory
import app.di6.BuilderDefinition
import app.di6.CacheEntryFactory
import app.di6.CatalogDefinition
import app.di6.ClientDefinition
import app.di6.ClientPairFactory
import app.di6.ClockFactory
import app.di6.CombinedClientFactory
import app.di6.ConfigDefinition2
import app.di6.ConfigFactory2
import app.di6.ConfigurationFactory
import app.di6.ContentResolverFactory
import app.di6.ContextServiceFactory
import app.di6.DefaultFactory
import app.di6.DefaultModelFactory
import app.di6.DocumentFieldMapperFactory
import app.di6.DocumentFoldersViewModelFactory
import app.di6.EmptyFactory
import app.di6.EmptyManagerDefinition
import app.di6.EmptyStateFactory
import app.di6.EmptyStateFactory2
import app.di6.FieldShell
import app.di6.HandlerDefinition
import app.di6.ListenerSetFactory
import app.di6.ManagerDefinition
import app.di6.MetricsReporterFactory
import app.di6.NotificationFactory
import app.di6.ObserverFactory
import app.di6.PairBundleFactory
import app.di6.PathResolverFactory
import app.di6.PlainStateFactory
import app.di6.PresenterFactory
import app.di6.Principal2
import app.di6.Principal3
import app.di6.ProfilePairFactory
import app.di6.ReadingStateFactory
import app.di6.RepositoryFactory
import app.di6.RepositoryFactory3
import app.di6.SessionBridge
import app.di6.SessionCoordinatorFactory
import app.di6.SingleDependencyFactory2
import app.di6.StoreDefinition
import app.di6.StoreFactory2
import app.di6.SyncServiceFactory
import app.di6.SyncViewModelFactory
import app.document9.ActionRouteResolver
import app.documentactions.EditorStateProvider
import app.editor.formatting.FormattingStateFactory
import app.editor.formatting.SelectionSyncer
import app.editor.limit.PageIndexRemapper
import app.editor.navigation.SignatureFieldController
import app.editor.resize.ElementFactory
import app.editor.resize.ItemResizer
import app.editor.sheet.ActionListBuilder
import app.editor.sheet.ActionMenuProvider
import app.editor.signing.ElectronicConsentResolver
import app.editor.signing.NavigationResolver
import app.editor.signing.ShortcutsLoader
import app.editor.state.ElementDataResolver
import app.fieldmodel.DocumentSignatureRequestResolver
import app.fieldmodel.FieldSizeDefaults
import app.fieldmodel.SignInstrumentFactory
import app.fields.FieldValidator
import app.files.FileRepository
import app.instrument.DocumentStore
import app.instrument.InstrumentSaver
import app.instrument.PageRepository
import app.routing.PlaceholderRouter
import app.sheet.DefaultStatusProvider
import app.sheet.EditorActionSource
import app.sheet.session.SessionActionsBuilder
import app.sheet.session.SessionSettingsStoreImpl
import app.sheet.session.SheetActionsProvider
import app.signing.conditional.ConditionalFieldFilter
import app.template.CandidateFilter
import app.template.TemplateResolver
import app.validation.ValidatorViewModel
import document.actions.ActionGuard
import document.actions.ChoiceFieldFactory
import document.actions.GroupFieldFactory
import document.actions.ShapeFieldFactory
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
    factory<SignInstrumentFactory> { EmptyStateFactory.invoke(this, it) }
    scope(named("EDITOR_SCOPE_NAME_V2")) {
        factory<CandidateFilter> { FieldShell.invoke(this, it) }
        factory<DocumentFoldersViewModel> { DocumentFoldersViewModelFactory().invoke(this, it) as DocumentFoldersViewModel }
        factory<FieldValidator> { ProfilePairFactory.invoke(this, it) }
        factory<InstrumentSaver> { ConfigurationFactory().invoke(this, it) as InstrumentSaver }
        factory<ValidatorViewModel> { SyncViewModelFactory().invoke(this, it) as ValidatorViewModel }
        scoped<ActionGuard> { AdapterFactory().invoke(this, it) as ActionGuard }
        scoped<ActionListBuilder> { EmptyFactory().invoke(this, it) as ActionListBuilder }
        scoped<ActionMenuProvider> { ObserverFactory().invoke(this, it) }
        scoped<ActionRouteResolver> { CombinedClientFactory().invoke(this, it) as ActionRouteResolver }
        scoped<AttachmentFieldFactory> { ClockFactory.invoke(this, it) }
        scoped<CameraOptionsSource> { RepositoryFactory3.invoke(this, it) }
        scoped<CheckmarkFieldFactory> { BuilderDefinition.invoke(this, it) }
        scoped<ChoiceFieldFactory> { ApiClientFactory.invoke(this, it) }
        scoped<ConditionalFieldFilter> { MetricsReporterFactory().invoke(this, it) as ConditionalFieldFilter }
        scoped<DefaultFieldCreator> { EmptyStateFactory2.invoke(this, it) }
        scoped<DefaultStatusProvider> { StoreDefinition().invoke(this, it) }
        scoped<DocumentSignatureRequestResolver> { ConfigFactory2.invoke(this, it) }
        scoped<DocumentStore> { DefaultModelFactory.invoke(this, it) }
        scoped<DropdownFieldFactory> { EmptyManagerDefinition.invoke(this, it) }
        scoped<EditorActionSource> { PathResolverFactory().invoke(this, it) as EditorActionSource }
        scoped<EditorStateProvider> { RepositoryFactory().invoke(this, it) }
        scoped<ElectronicConsentResolver> { SessionBridge().invoke(this, it) as ElectronicConsentResolver }
        scoped<ElementDataResolver> { SessionCoordinatorFactory().invoke(this, it) as ElementDataResolver }
        scoped<ElementFactory> { Principal2().invoke(this, it) as ElementFactory }
        scoped<FieldNameGenerator> { CacheEntryFactory.invoke(this, it) }
        scoped<FieldSizeDefaults> { Principal3().invoke(this, it) as FieldSizeDefaults }
        scoped<FileRepository> { ContentResolverFactory.invoke(this, it) }
        scoped<FormattingStateFactory> { NotificationFactory().invoke(this, it) as FormattingStateFactory }
        scoped<FormulaFieldFactory> { ListenerSetFactory.invoke(this, it) }
        scoped<GroupFieldFactory> { PresenterFactory().invoke(this, it) }
        scoped<ItemResizer> { DefaultFactory().invoke(this, it) as ItemResizer }
        scoped<NavigationResolver> { ClientPairFactory().invoke(this, it) as NavigationResolver }
        scoped<PageIndexRemapper> { PlainStateFactory.invoke(this, it) }
        scoped<PagePreviewItemsFactory> { CatalogDefinition.invoke(this, it) }
        scoped<PageRepository> { PairBundleFactory.invoke(this, it) }
        scoped<PlaceholderRouter> { BridgeFactory().invoke(this, it) as PlaceholderRouter }
        scoped<RadioGroupFieldCreator> { ConfigDefinition2.invoke(this, it) }
        scoped<SelectionSyncer> { ReadingStateFactory().invoke(this, it) }
        scoped<SessionActionsBuilder> { ManagerDefinition.invoke(this, it) }
        scoped<SessionSettingsStoreImpl> { HandlerDefinition.invoke(this, it) }
        scoped<ShapeFieldFactory> { StoreFactory2.invoke(this, it) }
        scoped<SheetActionsProvider> { ClientDefinition.invoke(this, it) }
        scoped<ShortcutsLoader> { ContextServiceFactory().invoke(this, it) as ShortcutsLoader }
        scoped<SignatureFieldController> { SyncServiceFactory().invoke(this, it) }
        scoped<TemplateResolver> { SingleDependencyFactory2().invoke(this, it) as TemplateResolver }
    }
}
