/*
 * Builds the Koin definitions for one editor scope: module() calls every private define function
 * once, and each one adds definitions to the receiving ScopeDSL. Scoped definitions give every
 * lookup inside one scope instance the same object until that scope is closed. Factory definitions
 * build a new object on every lookup. The scopedOf and factoryOf forms fill each constructor
 * parameter by type with get(), so every parameter type has to be resolvable from this scope or a
 * parent. Some definitions are also bound to a second type, so a consumer asking for that type
 * gets the same scoped object.
 */
package app.di6

import editor.attachment.model.AttachmentProcessor
import app.camera.options.CameraOptionsSource
import app.camera.options.FieldFiller
import com.meltadex.app.editor.EditorViewModel
import app.signing.conditional.ConditionalFieldFilter
import app.fields.ConditionalFieldsViewModel
import app.fields.FieldValidator
import config.ConfigHolderAdapter
import app.datepicker.KioskDialogPresenter
import app.documentactions.EditorPresenter
import app.documentactions.EditorStateProvider
import app.document.fields.FieldLoader
import app.document.fields.FieldValueMapper
import app.document9.ActionRouteResolver
import app.document9.DocumentGroupActionHandler
import app.document9.DocumentGroupDispatcher
import app.pages.PageSource
import app.document9.ReviewResultProvider
import app.document9.SheetActionHandler
import documentgroup.SheetHelper
import app.document.draft.ConfigHolder
import app.document.draft.RecipientActionChecker
import app.document.actions.EditGuard
import app.editor.limit.DocumentEditGuard
import app.editor.limit.EditorActionHandler
import app.editor.limit.EditorActionResolver
import app.editor.limit.PageIndexRemapper
import app.editor.limit.EditorActionProvider as LimitEditorActionProvider
import editor.fields.AttachmentFieldFactory
import editor.fields.CheckmarkFieldFactory
import editor.fields.DefaultFieldCreator
import editor.fields.DropdownFieldFactory
import editor.fields.FieldCreator
import editor.fields.FieldNameGenerator
import editor.fields.FieldTypeDispatcher
import editor.fields.FormulaFieldFactory
import editor.fields.RadioGroupFieldCreator
import editor.fields.SignatureFieldCreator
import app.editor.instrument.FieldInstrumentFactory
import app.editor.instrument.InstrumentDispatcher
import app.editor.instrument.ToolInstrumentFactory
import app.editor.sheet.ActionListBuilder
import app.editor.sheet.ActionMenuProvider
import app.editor.sheet.ViewModeActions
import app.editor.sheet.EditorActionProvider
import app.editor.sheet.SheetActionsResolver
import app.editor.signing.ElectronicConsentResolver
import app.editor.signing.NavigationResolver
import app.editor.signing.ShortcutsLoader
import app.editor.state.EditorActionsProvider
import editorstate.EditorStateHolder
import editorstate.ElementBinding
import app.editor.state.ElementDataResolver
import editorstate.ElementEditor
import app.editor.state.ItemActionProvider
import app.editor.state.ItemActionSource
import document.actions.ActionGuard
import document.actions.ChoiceFieldFactory
import document.actions.FieldElementRouter
import document.actions.GroupFieldFactory
import document.actions.ShapeFieldFactory
import document.actions.SignatureFieldFactory
import document.actions.TextEditAction
import app.fieldmodel.SignInstrumentFactory as DocumentSignatureInstrumentFactory
import app.fieldmodel.DocumentSignatureRequestResolver
import app.fieldmodel.InstrumentSource as FieldInstrumentSource
import app.fieldmodel.FieldMapper
import app.fieldmodel.FieldSizeDefaults
import app.fieldmodel.PositionCalculator as HorizontalBiasCalculator
import app.fieldmodel.InstrumentRepository
import app.files.FileLoader
import app.files.FileRepository
import editor.feature.DocumentFoldersViewModel
import app.editor.formatting.FormattingStateFactory
import app.editor.formatting.SelectionSyncer
import app.editor.formatting.TextFormattingEditor
import app.instrument.Checkable
import app.instrument.DocumentStore
import app.instrument.InstrumentSaver
import app.instrument.InstrumentSource
import app.instrument.PageRepository
import invite.status.InviteStatusProvider
import app.kiosk2.KioskCache
import app.kiosk2.KioskSigningController
import app.kiosk2.KioskUriHandler
import app.editor.navigation.EditorActionMapper
import app.editor.navigation.InstrumentBarStore
import app.editor.navigation.SignatureFieldController
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.binds
import pagepreview.PagePreviewItemsFactory
import app.pages.PageCache
import app.pages.PageEditor
import pdfdata.DocumentPages as PdfData
import app.editor.resize.ElementFactory
import app.editor.resize.ItemResizer
import app.editor.resize.PagePlacer
import app.routing.PlaceholderRouter
import scaling.ElementScaler
import app.sheet.session.SessionActionsBuilder
import app.sheet.session.SessionSettingsStore
import app.sheet.session.SessionSettingsStoreImpl
import app.sheet.session.SheetActionsProvider
import app.sheet.DefaultStatusProvider
import app.sheet.EditorActionSource
import app.sheet.ElementLoaderImpl
import app.document.signature.TextMeasurer as RecipientSignatureTextMeasurer
import app.document.signature.SignatureEditor
import app.signature.pick.AttachmentViewModel
import app.signature.pick.DocumentPreviewLoader
import app.signature.pick.PhotoEditorViewModel
import app.signing.PassThroughToolFactory as SignatureToolFactory
import app.signing.SignToolFactory
import app.signing.TimestampToolFactory
import app.signing.ToolCreator
import app.signing.ToolDispatcher
import app.editor.sync.Releasable
import app.sync.SyncRepository
import app.template.CandidateFilter
import app.template.TemplateResolver
import app.validation.ValidatorViewModel

/** Registers the editor scope's scoped and factory definitions. */
fun ScopeDSL.module() {

    // These calls only register definitions. Objects are built when something first requests them,
    // so the order of calls here does not control construction order; it matters only if two calls
    // register the same type.
    definePdfData()
    definePageSource()
    definePageCache()
    defineSignatureRequestResolver()
    defineRecipientActionChecker()
    defineInviteStatusProvider()
    defineShortcutsLoader()
    defineEditorViewModel()
    defineDocumentFoldersViewModel()

    defineFileLoader()
    defineConfigHolder()

    defineSessionSettingsStore()
    defineSheetActionsProvider()
    defineSessionActionsBuilder()
    definePagePreviewItemsFactory()
    defineEditorActionProvider()
    defineActionMenuProvider()
    defineViewModeActions()
    defineSheetActionsResolver()
    defineActionListBuilder()
    defineConfigHolderAdapter()
    defineDocumentPreviewLoader()
    defineDocumentGroupDispatcher()
    defineReviewResultProvider()
    defineSheetActionHandler()
    defineDocumentGroupActionHandler()
    defineElectronicConsentResolver()
    defineAttachmentViewModel()
    definePhotoEditorViewModel()
    defineConditionalFieldsViewModel()
    defineFieldValidator()
    defineInstrumentDispatcher()
    defineFieldInstrumentFactory()
    defineToolInstrumentFactory()
    defineConditionalFieldFilter()
    defineEditorPresenter()
    defineEditorStateProvider()
    defineDocumentEditGuard()
    defineElementEditor()
    defineDocumentStore()
    definePageRepository()
    defineElementScaler()
    defineKioskUriHandler()
    defineKioskCache()
    defineKioskDialogPresenter()
    defineFileRepository()
    defineCameraOptionsSource()
    definePageIndexRemapper()
    defineTextEditAction()
    defineSelectionSyncer()
    defineEditorActionResolver()
    defineElementLoader()
    defineEditorStateHolder()
    defineElementDataResolver()
    defineFieldFiller()
    defineItemActionProvider()
    defineActionGuard()
    defineItemResizer()
    definePagePlacer()
    defineFieldSizeDefaults()
    defineFieldElementRouter()
    defineShapeFieldFactory()
    defineSignatureFieldFactory()
    defineElementFactory()
    defineFormattingStateFactory()
    defineTextFormattingEditor()
    defineChoiceFieldFactory()
    defineSyncRepository()
    defineCandidateFilter()
    defineElementBinding()
    defineDefaultStatusProvider()
    defineEditorActionHandler()
    defineItemActionSource()
    defineFieldNameGenerator()
    defineFieldCreator()
    defineFieldTypeDispatcher()
    defineDefaultFieldCreator()
    defineFormulaFieldFactory()
    defineFieldLoader()
    defineAttachmentFieldFactory()
    defineSignatureFieldCreator()
    defineCheckmarkFieldFactory()
    defineRadioGroupFieldCreator()
    defineDropdownFieldFactory()
    defineToolCreator()
    defineFieldInstrumentSource()
    defineInstrumentRepository()
    defineFieldMapper()
    defineFieldValueMapper()
    defineHorizontalBiasCalculator()
    defineDocumentSignatureInstrumentFactory()
    defineToolDispatcher()
    defineSignatureToolFactory()
    defineTimestampToolFactory()
    defineSignToolFactory()
    defineSignatureEditor()
    defineRecipientSignatureTextMeasurer()
    defineAttachmentProcessor()
    defineGroupFieldFactory()
    defineActionRouteResolver()
    defineTemplateResolver()
    defineNavigationResolver()
    definePlaceholderRouter()
    defineLimitEditorActionProvider()
    defineEditorActionsProvider()
    defineEditorActionSource()
    defineKioskSigningController()
    defineValidatorViewModel()
    defineInstrumentSaver()
    defineSheetHelper()
    defineEditorActionMapper()
    defineSignatureFieldController()
    defineInstrumentBarStore()
    defineEditGuard()
}

/**
 * PageEditor is registered under its own type and also under PdfData and PendingLinkStore (its
 * page changes), so the lookups share the
 * one instance held by the scope. Removing the bind would leave PdfData requests unresolved in
 * this scope.
 */
private fun ScopeDSL.definePdfData() =
    scopedOf(::PageEditor) binds arrayOf(PdfData::class, pdfdata.PendingLinkStore::class)

/**
 * No separate object is built for PageSource. The lambda returns the scoped PageEditor, so
 * PageSource, PageEditor and PdfData lookups in one scope all reach one instance. Because the
 * definition is scoped, the lambda runs at most once per scope.
 */
private fun ScopeDSL.definePageSource() =
    scoped<PageSource> { get<PageEditor>() }

/**
 * PageCache is a factory, so each get<PageCache>() builds a fresh instance. Two consumers never
 * share cache contents through this definition, and whatever a PageCache holds lasts only as long
 * as the object that requested it.
 */
private fun ScopeDSL.definePageCache() =
    factoryOf(::PageCache)

/**
 * scopedOf builds the resolver on first request, with its constructor arguments resolved from the
 * scope. The same resolver is then handed to every later requester in that scope.
 */
private fun ScopeDSL.defineSignatureRequestResolver() =
    scopedOf(::DocumentSignatureRequestResolver)

private fun ScopeDSL.defineRecipientActionChecker() =
    scopedOf(::RecipientActionChecker)

private fun ScopeDSL.defineInviteStatusProvider() =
    scopedOf(::InviteStatusProvider)

private fun ScopeDSL.defineShortcutsLoader() =
    scopedOf(::ShortcutsLoader)

/**
 * EditorViewModel is a factory, so each request yields a new view model. State that several parts
 * of the editor must share reaches it only through its constructor dependencies, most of which
 * this module makes scoped.
 */
private fun ScopeDSL.defineEditorViewModel() =
    factoryOf(::EditorViewModel)

private fun ScopeDSL.defineDocumentFoldersViewModel() =
    factoryOf(::DocumentFoldersViewModel)

/**
 * FileLoader is a factory, so callers get independent loaders. By contrast, FileRepository is
 * registered in defineFileRepository as scoped and is shared.
 */
private fun ScopeDSL.defineFileLoader() =
    factoryOf(::FileLoader)

/**
 * ConfigHolder is scoped, so every class in this scope that asks for it reads and writes the same
 * holder.
 */
private fun ScopeDSL.defineConfigHolder() =
    scopedOf(::ConfigHolder)

/**
 * The implementation is registered under SessionSettingsStoreImpl and also under the
 * SessionSettingsStore interface, and both lookups return the one scoped object. Without the bind,
 * a request for the interface would find no definition here.
 */
private fun ScopeDSL.defineSessionSettingsStore() =
    scopedOf(::SessionSettingsStoreImpl) bind SessionSettingsStore::class

private fun ScopeDSL.defineSheetActionsProvider() =
    scopedOf(::SheetActionsProvider)

private fun ScopeDSL.defineSessionActionsBuilder() =
    scopedOf(::SessionActionsBuilder)

private fun ScopeDSL.definePagePreviewItemsFactory() =
    scopedOf(::PagePreviewItemsFactory)

/**
 * This function registers two definitions, so it has a block body instead of the single-expression
 * form used elsewhere.
 */
private fun ScopeDSL.defineEditorActionProvider() {
    // This is the EditorActionProvider from app.editor.sheet. The app.editor.limit class with the
    // same simple name is imported as LimitEditorActionProvider and registered in
    // defineLimitEditorActionProvider, so the two get separate definitions.
    scopedOf(::EditorActionProvider)
    // What the editor did with its document (EditorScreen) is told to the editor's DocumentUpdater.
    factory<documentactions.EditorScreen> { get<app.documentactions.DocumentUpdater>() }
}

private fun ScopeDSL.defineActionMenuProvider() =
    scopedOf(::ActionMenuProvider)

private fun ScopeDSL.defineViewModeActions() =
    scopedOf(::ViewModeActions)

private fun ScopeDSL.defineSheetActionsResolver() =
    scopedOf(::SheetActionsResolver)

private fun ScopeDSL.defineActionListBuilder() =
    scopedOf(::ActionListBuilder)

/**
 * ConfigHolderAdapter has a no-argument constructor written out in a lambda. Scoped, it still
 * produces one instance per scope, just as scopedOf would.
 */
private fun ScopeDSL.defineConfigHolderAdapter() =
    scoped { ConfigHolderAdapter() }

private fun ScopeDSL.defineDocumentPreviewLoader() =
    scoped { DocumentPreviewLoader() }

private fun ScopeDSL.defineDocumentGroupDispatcher() =
    scopedOf(::DocumentGroupDispatcher)

private fun ScopeDSL.defineReviewResultProvider() =
    scopedOf(::ReviewResultProvider)

private fun ScopeDSL.defineSheetActionHandler() =
    scopedOf(::SheetActionHandler)

private fun ScopeDSL.defineDocumentGroupActionHandler() =
    scopedOf(::DocumentGroupActionHandler)

private fun ScopeDSL.defineElectronicConsentResolver() =
    scopedOf(::ElectronicConsentResolver)

/**
 * The view models for attachments, photo editing and conditional fields are factories. Each screen
 * that requests one gets its own instance rather than one held by the scope.
 */
private fun ScopeDSL.defineAttachmentViewModel() =
    factoryOf(::AttachmentViewModel)

private fun ScopeDSL.definePhotoEditorViewModel() =
    factoryOf(::PhotoEditorViewModel)

private fun ScopeDSL.defineConditionalFieldsViewModel() =
    factoryOf(::ConditionalFieldsViewModel)

/**
 * FieldValidator is built with an explicit no-argument lambda as a factory, so every request
 * creates a new validator.
 */
private fun ScopeDSL.defineFieldValidator() =
    factory { FieldValidator() }

private fun ScopeDSL.defineInstrumentDispatcher() =
    scopedOf(::InstrumentDispatcher)

private fun ScopeDSL.defineFieldInstrumentFactory() =
    scopedOf(::FieldInstrumentFactory)

private fun ScopeDSL.defineToolInstrumentFactory() =
    scopedOf(::ToolInstrumentFactory)

private fun ScopeDSL.defineConditionalFieldFilter() =
    scopedOf(::ConditionalFieldFilter)

private fun ScopeDSL.defineEditorPresenter() =
    scopedOf(::EditorPresenter)

private fun ScopeDSL.defineEditorStateProvider() =
    scopedOf(::EditorStateProvider)

private fun ScopeDSL.defineDocumentEditGuard() =
    scopedOf(::DocumentEditGuard)

private fun ScopeDSL.defineElementEditor() =
    scopedOf(::ElementEditor)

/**
 * DocumentStore is also bound to app.instrument.InstrumentSource, so requests for that interface
 * get this scoped store. app.fieldmodel.InstrumentSource is a different type, imported as
 * FieldInstrumentSource and registered separately.
 */
private fun ScopeDSL.defineDocumentStore() =
    scoped { DocumentStore() } bind InstrumentSource::class

/**
 * PageRepository is also bound to Checkable, so a Checkable lookup in this scope returns the same
 * repository instance.
 */
private fun ScopeDSL.definePageRepository() =
    scopedOf(::PageRepository) bind Checkable::class

private fun ScopeDSL.defineElementScaler() =
    scopedOf(::ElementScaler)

private fun ScopeDSL.defineKioskUriHandler() =
    scopedOf(::KioskUriHandler)

private fun ScopeDSL.defineKioskCache() =
    scopedOf(::KioskCache)

/**
 * KioskDialogPresenter is a factory, unlike the scoped KioskUriHandler and KioskCache. Each
 * request gets a fresh presenter while sharing the same handler and cache.
 */
private fun ScopeDSL.defineKioskDialogPresenter() =
    factoryOf(::KioskDialogPresenter)

private fun ScopeDSL.defineFileRepository() =
    scopedOf(::FileRepository)

private fun ScopeDSL.defineCameraOptionsSource() =
    scopedOf(::CameraOptionsSource)

private fun ScopeDSL.definePageIndexRemapper() =
    scoped { PageIndexRemapper() }

private fun ScopeDSL.defineTextEditAction() =
    scopedOf(::TextEditAction)

private fun ScopeDSL.defineSelectionSyncer() =
    scopedOf(::SelectionSyncer)

private fun ScopeDSL.defineEditorActionResolver() =
    scopedOf(::EditorActionResolver)

/**
 * ElementLoaderImpl is registered only under its concrete class, with no bind. Code resolving it
 * from this definition must ask for ElementLoaderImpl itself.
 */
private fun ScopeDSL.defineElementLoader() =
    scopedOf(::ElementLoaderImpl)

private fun ScopeDSL.defineEditorStateHolder() =
    scopedOf(::EditorStateHolder)

private fun ScopeDSL.defineElementDataResolver() =
    scopedOf(::ElementDataResolver)

private fun ScopeDSL.defineFieldFiller() =
    scopedOf(::FieldFiller)

private fun ScopeDSL.defineItemActionProvider() =
    scopedOf(::ItemActionProvider)

private fun ScopeDSL.defineActionGuard() =
    scopedOf(::ActionGuard)

private fun ScopeDSL.defineItemResizer() =
    scopedOf(::ItemResizer)

private fun ScopeDSL.definePagePlacer() =
    scopedOf(::PagePlacer)

private fun ScopeDSL.defineFieldSizeDefaults() =
    scopedOf(::FieldSizeDefaults)

private fun ScopeDSL.defineFieldElementRouter() =
    scopedOf(::FieldElementRouter)

private fun ScopeDSL.defineShapeFieldFactory() =
    scopedOf(::ShapeFieldFactory)

private fun ScopeDSL.defineSignatureFieldFactory() =
    scopedOf(::SignatureFieldFactory)

private fun ScopeDSL.defineElementFactory() =
    scopedOf(::ElementFactory)

private fun ScopeDSL.defineFormattingStateFactory() =
    scopedOf(::FormattingStateFactory)

private fun ScopeDSL.defineTextFormattingEditor() =
    scopedOf(::TextFormattingEditor)

private fun ScopeDSL.defineChoiceFieldFactory() =
    scopedOf(::ChoiceFieldFactory)

private fun ScopeDSL.defineSyncRepository() =
    scopedOf(::SyncRepository)

/**
 * CandidateFilter is a factory, so every consumer gets its own filter instance.
 */
private fun ScopeDSL.defineCandidateFilter() =
    factoryOf(::CandidateFilter)

private fun ScopeDSL.defineElementBinding() =
    scopedOf(::ElementBinding)

private fun ScopeDSL.defineDefaultStatusProvider() =
    scopedOf(::DefaultStatusProvider)

private fun ScopeDSL.defineEditorActionHandler() =
    scopedOf(::EditorActionHandler)

private fun ScopeDSL.defineItemActionSource() =
    scopedOf(::ItemActionSource)

private fun ScopeDSL.defineFieldNameGenerator() =
    scopedOf(::FieldNameGenerator)

private fun ScopeDSL.defineFieldCreator() =
    scopedOf(::FieldCreator)

private fun ScopeDSL.defineFieldTypeDispatcher() =
    scopedOf(::FieldTypeDispatcher)

/**
 * DefaultFieldCreator, FormulaFieldFactory, AttachmentFieldFactory, SignatureFieldCreator,
 * CheckmarkFieldFactory and DropdownFieldFactory are built by explicit no-argument lambdas. If any
 * of them gains a constructor parameter, its lambda must pass get() or switch to scopedOf, or the
 * code will not compile.
 */
private fun ScopeDSL.defineDefaultFieldCreator() =
    scoped { DefaultFieldCreator() }

private fun ScopeDSL.defineFormulaFieldFactory() =
    scoped { FormulaFieldFactory() }

private fun ScopeDSL.defineFieldLoader() =
    scopedOf(::FieldLoader)

private fun ScopeDSL.defineAttachmentFieldFactory() =
    scoped { AttachmentFieldFactory() }

private fun ScopeDSL.defineSignatureFieldCreator() =
    scoped { SignatureFieldCreator() }

private fun ScopeDSL.defineCheckmarkFieldFactory() =
    scoped { CheckmarkFieldFactory() }

private fun ScopeDSL.defineRadioGroupFieldCreator() =
    scopedOf(::RadioGroupFieldCreator)

private fun ScopeDSL.defineDropdownFieldFactory() =
    scoped { DropdownFieldFactory() }

private fun ScopeDSL.defineToolCreator() =
    scopedOf(::ToolCreator)

/**
 * FieldInstrumentSource is the import alias for app.fieldmodel.InstrumentSource. The alias keeps
 * it apart from app.instrument.InstrumentSource, which DocumentStore is bound to.
 */
private fun ScopeDSL.defineFieldInstrumentSource() =
    scopedOf(::FieldInstrumentSource)

private fun ScopeDSL.defineInstrumentRepository() =
    scopedOf(::InstrumentRepository)

private fun ScopeDSL.defineFieldMapper() =
    scopedOf(::FieldMapper)

private fun ScopeDSL.defineFieldValueMapper() =
    scopedOf(::FieldValueMapper)

/**
 * HorizontalBiasCalculator is the import alias of app.fieldmodel.PositionCalculator. The
 * definition is keyed by that class, built here with no arguments.
 */
private fun ScopeDSL.defineHorizontalBiasCalculator() =
    scoped { HorizontalBiasCalculator() }

/**
 * DocumentSignatureInstrumentFactory aliases app.fieldmodel.SignInstrumentFactory and is built
 * with no arguments. A lookup must use the aliased class.
 */
private fun ScopeDSL.defineDocumentSignatureInstrumentFactory() =
    scoped { DocumentSignatureInstrumentFactory() }

private fun ScopeDSL.defineToolDispatcher() =
    scopedOf(::ToolDispatcher)

/**
 * SignatureToolFactory aliases app.signing.PassThroughToolFactory and has one instance per scope.
 * Lookups go by the aliased class, not by the alias name.
 */
private fun ScopeDSL.defineSignatureToolFactory() =
    scoped { SignatureToolFactory() }

private fun ScopeDSL.defineTimestampToolFactory() =
    scopedOf(::TimestampToolFactory)

private fun ScopeDSL.defineSignToolFactory() =
    scopedOf(::SignToolFactory)

private fun ScopeDSL.defineSignatureEditor() =
    scopedOf(::SignatureEditor)

private fun ScopeDSL.defineRecipientSignatureTextMeasurer() =
    scopedOf(::RecipientSignatureTextMeasurer)

/**
 * AttachmentProcessor takes three positional get() calls, and Kotlin infers each type from the
 * matching constructor parameter. Unlike the scopedOf lines, this one must be edited whenever that
 * constructor's parameter list changes.
 */
private fun ScopeDSL.defineAttachmentProcessor() =
    scoped { AttachmentProcessor(get(), get(), get()) }

private fun ScopeDSL.defineGroupFieldFactory() =
    scopedOf(::GroupFieldFactory)

private fun ScopeDSL.defineActionRouteResolver() =
    scopedOf(::ActionRouteResolver)

private fun ScopeDSL.defineTemplateResolver() =
    scopedOf(::TemplateResolver)

private fun ScopeDSL.defineNavigationResolver() =
    scopedOf(::NavigationResolver)

private fun ScopeDSL.definePlaceholderRouter() =
    scopedOf(::PlaceholderRouter)

/**
 * LimitEditorActionProvider is the alias for app.editor.limit.EditorActionProvider. It is one
 * scoped instance, separate from the sheet EditorActionProvider.
 */
private fun ScopeDSL.defineLimitEditorActionProvider() =
    scopedOf(::LimitEditorActionProvider)

private fun ScopeDSL.defineEditorActionsProvider() =
    scopedOf(::EditorActionsProvider)

private fun ScopeDSL.defineEditorActionSource() =
    scopedOf(::EditorActionSource)

private fun ScopeDSL.defineKioskSigningController() =
    scopedOf(::KioskSigningController)

/**
 * ValidatorViewModel is a factory, so each request builds a new view model.
 */
private fun ScopeDSL.defineValidatorViewModel() =
    factoryOf(::ValidatorViewModel)

/**
 * InstrumentSaver is also bound to Releasable. Anything that resolves Releasable in this scope
 * gets this same saver instance.
 */
private fun ScopeDSL.defineInstrumentSaver() =
    scopedOf(::InstrumentSaver) bind Releasable::class

private fun ScopeDSL.defineSheetHelper() =
    scopedOf(::SheetHelper)

private fun ScopeDSL.defineEditorActionMapper() =
    scopedOf(::EditorActionMapper)

private fun ScopeDSL.defineSignatureFieldController() =
    scopedOf(::SignatureFieldController)

private fun ScopeDSL.defineInstrumentBarStore() =
    scopedOf(::InstrumentBarStore)

/**
 * EditGuard from app.document.actions is scoped, and it is a different class from the
 * DocumentEditGuard registered in defineDocumentEditGuard. Each gets its own single instance per
 * scope.
 */
private fun ScopeDSL.defineEditGuard() =
    scopedOf(::EditGuard)
