/*
 * Registers the Koin definitions for the document editing, field mapping, formula, sync,
 * permission and preparation classes, after pulling in the storage and kiosk modules.
 * DependencyModule is a function from Module to Unit: invoke forwards to configure, which fills
 * whatever module it is given. A single definition yields one instance per Koin container, built
 * on first request, while a factory definition builds a new instance on every get(). Nothing is
 * constructed while configure runs; constructor arguments are resolved by type only when a
 * definition is requested.
 */
package app.di6

import app.documents5.ActionOptionsProvider
import app.cache.Base64ImageCache
import app.codegen.CallMapper
import app.codegen.ConstructorMapper
import app.codegen.DefaultItemMapper
import app.codegen.FunctionMapper
import app.codegen.LinkMapper
import app.codegen.SignatureMapper
import consent.ConsentVerifier
import app.converters.GsonConverter
import app.dependency.ConditionalFieldMapper
import app.dependency.ConditionalFieldResolver
import app.document.actions.DocumentActionsResolver
import app.document.actions.DocumentOpener
import app.document.actions.DocumentStateMapper
import app.document.actions.FolderActionsResolver
import app.document.actions.FolderRepository
import app.document.actions.OpenActionResolver
import app.document9.DocumentFromTemplateCreator
import app.document9.DocumentSyncHandler
import app.document.draft.DocumentGroupRecipientsUpdater
import app.document.draft.DocumentGroupRepository
import app.document.draft.DraftToolsLoader
import app.document.draft.GroupMembershipChecker
import app.document.draft.PageCache
import app.document.draft.RoutingDetailRepository
import app.document.draft.ToolsSyncRepository
import app.documents7.EditorStateProvider
import app.documents7.FeatureFlags
import app.document.fields2.DocumentFieldMapper
import app.document.fields2.ItemTypeMapper
import fields2.AlignmentMapper
import fields2.CompositeFieldBuilder
import fields2.FieldTypeResolver
import app.document.invite.DocumentInviteGenerator
import app.document.layout.DocumentLayoutSource
import app.document.layout.DocumentLayoutStore
import app.document.mapping.DocumentMetadataSaver
import app.document.mapping.DocumentPutToolsMapper
import app.document.mapping.DraftInviter
import app.document3.DocumentPageRepository
import app.document.sources.DocumentItemsLoader
import document3.StateRepositoryWrapper
import app.document.sync.DocumentNameResolver
import app.document.sync.DocumentToolsUpdater
import app.documentactions.GroupSyncRepository
import app.documentactions.RemoteSource
import app.documentlink.DocumentLinkProvider
import quaveren.FieldApiMapper
import quaveren.FieldDraftMapper
import quaveren.FieldKindMapper
import quaveren.FieldPayloadMapper
import quaveren.FieldRequestMapper
import quaveren.FieldResponseMapper
import quaveren.FieldTypeMapper
import quaveren.FieldUpdateMapper
import app.documents.sources.ConditionalDocumentSource
import app.documents.sources.ConsentDocumentSource
import app.documents.sources.DocumentActionResolver
import app.documents.sources.DocumentSourceRouter
import app.documents.sources.EditingSignedSource
import app.documents.sources.FreeFormSignHandler
import app.documents.sources.ToolsDocumentSource
import app.documents.sources.ToolsFirstSource
import app.documents.sources.JustDocumentSource
import app.documentsync.DocumentDownloader
import app.documentsync.DocumentLocalCreator
import app.documentsync.DocumentUploader
import editor.feature.DocumentFoldersViewModel
import app.editor.instrument.PermissionsRepository
import app.editor.instruments.DocumentInstrumentsSaver
import app.editor.instruments.EditPrefillUseCase
import app.editor.instruments.FieldsActionRouter
import app.editor.instruments.ShowFieldsDocumentSource
import app.editor.instruments.SignPrefillUseCase
import app.editor.instruments.StoredInstrumentsSaver
import app.editor.instruments.ToolPrefillDispatcher
import app.editor.navigation.EditorRolesManager
import app.editor.sheet.DocumentEditingFilter
import app.editor.signing.ValidatorRepository
import app.editor.signing.VerificationRequirementLoader
import app.editor.state.HttpClientProvider
import app.editor.sync.AttachmentSyncGroup
import app.editor.sync.InstrumentSyncUseCase
import app.editor.sync.TaskStatusFacade
import eval.CellResultBuilder
import eval.FormulaEvaluator
import eval.SheetFormulaCalculator
import meltadex.fieldmapping.DocumentFieldsSource
import meltadex.fieldmapping.FieldJsonParser
import meltadex.fieldmapping.FieldJsonSerializer
import fields.FieldReducer
import app.forms.AltSourceLoader
import app.forms.ArchiveRepository
import app.forms.CatalogRepository
import app.forms.CatalogRepository2
import app.forms.DualSourceLoader
import app.forms.OrderRepository
import app.formula.tree.AlignmentNames
import app.formula.tree.FormulaTreeBuilder
import app.formula.tree.TokenFilter
import app.instrument.InstrumentSaver
import app.kiosk3.module as kioskModule
import app.kiosk.work.KioskSigningWorkerFactory
import app.pages.PageRendererSource
import app.pages.PdfPageLoader
import pdfdata.PdfFileDataSource
import app.templates2.DocumentGroupRepositoryImpl
import permissions.AccessScopeSource
import permissions.ActionSetTransformer
import permissions.DefaultPermissionsRepository
import recipients.WhoNeedToSignViewModel
import app.requirement.DocumentGroupEditorPreparationManager
import preparation.CloudDocumentPreparationService
import preparation.DocumentPreparationService
import app.requirement.MetadataSource
import app.roles.RoleColors
import app.roles.RoleRepository
import app.selvavan.fields.SerializerHolder
import app.selvavan.fields.ToolsSerializer
import app.settings.SettingsReader
import app.settings.SettingsStore
import app.storage.di.getStorageModule
import app.tools.mapping.FieldBodyMapper
import app.tools.mapping.ToolBodyMapper
import app.validator.ui.ValidatorListViewModel
import app.work.WorkConfigFactory
import app.document.invite.DocumentMetadataSaver as InviteDocumentMetadataSaver
import quaveren.DocumentFieldMapper as QuaveRenFieldMapper
import com.meltadex.app.editor.qes_web.QesWebViewModel
import app.document7.DocumentDownloader as ListDocumentDownloader
import com.meltadex.app.editor.who_need_to_sign.RecipientReducer
import com.meltadex.network.body.document.metadata.fields.FormulaToTreeParser
import org.koin.core.module.Module
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds

/**
 * Because it is typed (Module) -> Unit, an instance can be passed where Koin expects a Module.()
 * -> Unit declaration. Kotlin treats a function type with a receiver and one taking that receiver
 * as its first parameter as interchangeable.
 */
internal class DependencyModule : (Module) -> Unit {

	override fun invoke(module: Module) = configure(module)

	/**
	 * Holds no state of its own, so the one shared instance can configure any number of modules;
	 * each call only adds definitions to the module passed in.
	 */
	fun configure(module: Module) {
		with(module) {

			// The included modules must supply any constructor argument not defined below.
			// Otherwise resolution fails at the first get(), not at startup.
			// app.core.di.appModule stands nowhere in the tree; the other modules of
			// ServiceModules.modules supply its arguments. The kiosk module is app/kiosk3's.
			includes(getStorageModule(), kioskModule)

			// Declaration order in this block does not affect resolution. Arguments are looked up
			// only when a definition is requested, so a definition may depend on one declared
			// after it or in an included module.
			factoryOf(::DocumentFromTemplateCreator)

			factoryOf(::DocumentSyncHandler)

			// In the explicit lambda form, each get() takes its type from the constructor
			// parameter it fills, so the count of get() calls must track the constructor. The
			// factoryOf and singleOf forms pick up added parameters without edits here.
			single {
				SerializerHolder(get())
			}

			single {
				ToolsSerializer(get())
			}

			single {
				DocumentPutToolsMapper()
			}

			// This is the mapping package's DocumentMetadataSaver; the invite package's class with
			// the same simple name is registered under its alias further down. Koin keys
			// definitions by class, so the two do not clash.
			single {
				DocumentMetadataSaver(get(), get())
			}

			// As a single, DraftInviter resolves its six arguments once. Any argument registered
			// as a factory is therefore fixed for the container's lifetime inside this object
			// rather than rebuilt per use.
			single {
				DraftInviter(get(), get(), get(), get(), get(), get())
			}

			singleOf(::DocumentOpener)

			singleOf(::DocumentStateMapper)

			singleOf(::OpenActionResolver)

			singleOf(::FolderRepository)

			singleOf(::ValidatorRepository)

			// View models in this module are plain factories, so each get() returns a new object
			// and nothing here ties it to a lifecycle owner.
			factoryOf(::DocumentFoldersViewModel)

			singleOf(::ToolPrefillDispatcher)

			factoryOf(::StoredInstrumentsSaver)

			factoryOf(::DocumentInstrumentsSaver)

			singleOf(::FieldsActionRouter)

			singleOf(::EditPrefillUseCase)

			singleOf(::SignPrefillUseCase)

			singleOf(::ShowFieldsDocumentSource)

			singleOf(::FieldReducer)

			singleOf(::ConditionalFieldResolver)

			// The fields2 DocumentFieldMapper; quaveren's class of the same simple name is
			// registered under the QuaveRenFieldMapper alias, a distinct type for resolution.
			factory {
				DocumentFieldMapper(get(), get())
			}

			singleOf(::ConditionalFieldMapper)

			factory {
				CompositeFieldBuilder(get(), get(), get(), get(), get(), get(), get())
			}

			factoryOf(::FieldTypeResolver)

			factoryOf(::ItemTypeMapper)

			// A single, so every class that resolves HttpClientProvider shares the same instance.
			singleOf(::HttpClientProvider)

			singleOf(::DocumentFieldsSource)

			singleOf(::FieldJsonParser)

			singleOf(::SheetFormulaCalculator)

			singleOf(::FormulaEvaluator)

			singleOf(::CellResultBuilder)

			scope(named("EDITOR_SCOPE_NAME_V2")) {
			}

			factoryOf(::EditorRolesManager)

			singleOf(::DocumentPageRepository)

			factory {
				ValidatorListViewModel(get())
			}

			singleOf(::DocumentUploader)

			// This is the documentsync DocumentDownloader, kept as a single; the document7 class
			// of the same simple name is the ListDocumentDownloader factory below and gets a new
			// instance on every request.
			single {
				DocumentDownloader(get(), get(), get(), get())
			}

			singleOf(::DocumentLocalCreator)

			factory {
				KioskSigningWorkerFactory(get(), get(), get(), get())
			}

			factoryOf(::DocumentInviteGenerator)

			factoryOf(::ConsentVerifier)

			factoryOf(::WorkConfigFactory) {
				createdAtStart()
			}

			factoryOf(::DocumentToolsUpdater)

			factoryOf(::DocumentNameResolver)

			factoryOf(::DocumentLinkProvider)

			factoryOf(::QesWebViewModel)

			factoryOf(::ListDocumentDownloader)

			factoryOf(::VerificationRequirementLoader)

			// binds adds ActionSetTransformer and AccessScopeSource as extra lookup types. A get()
			// for any of the three types builds a new DefaultPermissionsRepository, so two callers
			// asking for different interfaces do not share one object.
			factoryOf(::DefaultPermissionsRepository) binds arrayOf(ActionSetTransformer::class, AccessScopeSource::class)

			factoryOf(::DocumentActionsResolver)

			factoryOf(::EditorStateProvider)

			factoryOf(::FeatureFlags)

			factory {
				DefaultItemMapper(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
			}

			factory {
				SignatureMapper(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
			}

			factoryOf(::LinkMapper)

			factoryOf(::CallMapper)

			factoryOf(::TaskStatusFacade)

			factoryOf(::InstrumentSaver)

			factoryOf(::AttachmentSyncGroup)

			factoryOf(::FieldDraftMapper)

			factoryOf(::FieldPayloadMapper)

			factoryOf(::FieldResponseMapper)

			factoryOf(::FieldRequestMapper)

			factoryOf(::FieldUpdateMapper)

			factoryOf(::GsonConverter)

			factoryOf(::QuaveRenFieldMapper)

			factoryOf(::FieldTypeMapper)

			factoryOf(::AltSourceLoader)

			factoryOf(::CatalogRepository)

			factoryOf(::CatalogRepository2)

			factoryOf(::ConstructorMapper)

			factoryOf(::FunctionMapper)

			factoryOf(::FieldApiMapper)

			factoryOf(::FieldKindMapper)

			// Requests for ActionOptionsProvider are served by a new PermissionsRepository each
			// time.
			factoryOf(::PermissionsRepository) bind ActionOptionsProvider::class

			factoryOf(::StateRepositoryWrapper)

			factoryOf(::InstrumentSyncUseCase)

			factoryOf(::DualSourceLoader)

			factoryOf(::OrderRepository)

			factoryOf(::ArchiveRepository)

			factoryOf(::DocumentGroupRepository)

			// MetadataSource resolves to GroupMembershipChecker; with more than one definition
			// bound to MetadataSource, a plain get() for it would become ambiguous.
			factoryOf(::GroupMembershipChecker) bind MetadataSource::class

			factoryOf(::SettingsStore)

			singleOf(::DocumentEditingFilter)

			factoryOf(::DocumentItemsLoader)

			factoryOf(::RoutingDetailRepository)

			factoryOf(::DocumentGroupRecipientsUpdater)

			factoryOf(::DocumentActionResolver)

			// The document sources from here on are factories, so any class that takes them as
			// constructor arguments receives fresh instances each time it is built.
			factoryOf(::JustDocumentSource)

			factoryOf(::EditingSignedSource)

			factoryOf(::ConditionalDocumentSource)

			factoryOf(::ToolsFirstSource)

			factoryOf(::DocumentSourceRouter)

			factoryOf(::ToolsDocumentSource)

			factoryOf(::FreeFormSignHandler)

			factoryOf(::ConsentDocumentSource)

			factoryOf(::DocumentLayoutSource)

			factoryOf(::SettingsReader)

			factoryOf(::DocumentLayoutStore)

			factoryOf(::TokenFilter)

			factoryOf(::FormulaToTreeParser)

			factoryOf(::FormulaTreeBuilder)

			factoryOf(::PageCache)

			factoryOf(::ToolBodyMapper)

			factoryOf(::Base64ImageCache)

			factoryOf(::DraftToolsLoader)

			factoryOf(::ToolsSyncRepository)

			factoryOf(::FieldBodyMapper)

			factoryOf(::AlignmentNames)

			factoryOf(::PageRendererSource)

			// The declared type is PdfFileDataSource, so this definition answers
			// get<PdfFileDataSource>() only. A request for DocumentGroupRepositoryImpl itself
			// finds no match here.
			factory<PdfFileDataSource> {
				DocumentGroupRepositoryImpl(get())
			}

			factoryOf(::AlignmentMapper)

			factoryOf(::FieldJsonSerializer)

			// The invite package's DocumentMetadataSaver is a factory, unlike the mapping
			// package's single of the same simple name above.
			factoryOf(::InviteDocumentMetadataSaver)

			factoryOf(::PdfPageLoader)

			// The three arguments are inferred from the WhoNeedToSignViewModel constructor, in
			// parameter order.
			factory {
				WhoNeedToSignViewModel(get(), get(), get())
			}

			factoryOf(::RoleColors)

			factoryOf(::RoleRepository)

			factoryOf(::RecipientReducer)

			factoryOf(::DocumentGroupEditorPreparationManager)

			// Callers asking for DocumentPreparationService get a new
			// CloudDocumentPreparationService on each request.
			factoryOf(::CloudDocumentPreparationService) bind DocumentPreparationService::class

			factoryOf(::GroupSyncRepository)

			factoryOf(::RemoteSource)

			factoryOf(::FolderActionsResolver)

		}
	}

	companion object {
		@JvmField
		val instance = DependencyModule()
	}
}
