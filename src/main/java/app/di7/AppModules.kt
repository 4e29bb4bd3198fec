/*
 * Registers a Koin module that tells the container how to build the storage, download, consent,
 * folder-entity and folder-action objects, and which interface each implementation answers to.
 * Nothing is built here: each lambda or constructor reference runs only when a consumer asks for
 * the type, and Koin fills each constructor argument through get(), matching the argument's type
 * against the bindings of the loaded modules. Only three entries are singletons: the remote
 * source, the download manager and the HTTP client; every other entry is a factory, so each
 * injection receives a fresh object. Because resolution is lazy, declaration order does not
 * matter, but a missing binding only shows up when its type is first requested.
 */
package app.di7

import actions.ArchiveActionProvider
import actions.ActionProvider
import actions.DelegatingActionProvider
import actions.DocumentFolderActionProvider
import actions.FolderActionRouter
import actions.TemplateActionProvider
import actions.TrashActionProvider
import app.consent3.ConsentService
import app.consent3.ConsentSource
import app.consent3.DocumentRemoteSource
import app.consent3.ElectronicConsentManager
import app.consent3.EntityProviderImpl
import app.consent3.FolderRepoImpl
import app.consent3.LocalDocumentFromGroupStatusDataProvider
import app.docgroup.CacheDocEntityManagerImp
import app.docgroup.DocEntityManager
import app.docgroup.CacheSubFolderManagerImpl
import app.docgroup.DocumentCacheStore
import app.docgroup.DocumentGroupCreationUseCase
import app.documentgroup.DocumentEntityProvider
import app.documentgroup.DocumentGroupEntityProvider
import app.documentgroup.DocumentGroupZipProviderUseCase
import app.documentgroup.FolderEntityAssembler
import app.documents.FolderDataSource
import download.manager.DocumentDownloadManagerImpl
import download.manager.DocumentDownloadManager
import app.document.downloader.CacheCleanupManager
import app.document.downloader.DocumentDataDownloader
import app.document.downloader.FileStore
import app.document.downloader.MetadataDownloader
import app.document.downloader.PDFDownloader
import app.guard.AsyncPredicate
import app.guard.GuardedPredicate
import app.http.HttpClientHolder
import app.document.mapping.DocumentToolsUploader
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import app.documents.DocumentLoader
import app.templates2.UserProviderImpl
import storage.subfolder.DelightSubfolderStorage
import storage.subfolder.SubfolderStorage
import app.folder.presentation.EntityToPresentationMapper
import download.scheduler.DownloadScheduler
import download.scheduler.FieldResolver
import app.signers.SignerRepository
import app.signers.SignerSource
import doc.storage.BlueprintDocumentManager
import doc.storage.BlueprintUploader
import doc.storage.ConsentInfoStorage
import doc.storage.DelightConsentInfoStorage
import doc.storage.DelightDocEntityStorage
import doc.storage.DelightDocumentGroupStorage
import doc.storage.DelightDocumentStorage
import doc.storage.DelightEditorRolesStorage
import doc.storage.DelightPdfInfoStorage
import doc.storage.DocumentDao
import doc.storage.DocumentPageDao
import doc.storage.DocumentStore
import doc.storage.EditorDocumentDataProvider
import doc.storage.EditorRoleDao
import actions.usecases.DeleteDocGroupUseCase
import actions.usecases.DeletePermanentlyDocGroupUseCase
import actions.usecases.DocGroupSigningLinkUseCase
import actions.usecases.ExportDocGroupAsMergedPdfUseCase
import actions.usecases.MoveDocGroupUseCase
import actions.usecases.RenameDocGroupUseCase

// Storage, download, consent and folder action bindings in a single module
val module: Module = module {
    // The remote source is built by the companion factory of FolderRepoImpl
    singleOf(FolderRepoImpl.Factory::create) bind DocumentRemoteSource::class
    // One singleton serves both DocumentDownloadManager and FieldResolver, so any state it holds is shared
    // between the two roles for the life of the Koin container.
    single { DocumentDownloadManagerImpl(get(), get(), get()) } binds arrayOf(DocumentDownloadManager::class, FieldResolver::class)
    // factoryOf resolves every constructor parameter by type, and without a bind the class is
    // injectable only under its own type.
    factoryOf(::CacheCleanupManager)
    // Factory scope: every injection of SubfolderStorage gets a new DelightSubfolderStorage; any
    // state it keeps in memory is not shared between consumers.
    factory { DelightSubfolderStorage(get()) } bind SubfolderStorage::class
    // Each interface resolves to the class on its line, so DocumentPageDao gives
    // DelightDocEntityStorage, EditorRoleDao gives DelightDocumentGroupStorage and DocumentStore
    // gives DelightEditorRolesStorage; check these pairings before changing which storage a
    // consumer receives.
    factory { DelightDocEntityStorage(get()) } bind DocumentPageDao::class
    factory { DelightDocumentGroupStorage(get()) } bind EditorRoleDao::class
    factory { DelightEditorRolesStorage(get()) } bind DocumentStore::class
    // DelightPdfInfoStorage needs two dependencies and is reachable only as BlueprintUploader or
    // its own type.
    factory { DelightPdfInfoStorage(get(), get()) } bind BlueprintUploader::class
    factory { DelightDocumentStorage(get()) } bind DocumentDao::class
    factory { DelightConsentInfoStorage(get()) } bind ConsentInfoStorage::class
    // These three providers have no bind, so they are injected by concrete type, and each get() is
    // typed by its constructor parameter position.
    factory { DocumentEntityProvider(get(), get(), get()) }
    factory { DocumentGroupEntityProvider(get(), get()) }
    factory { FolderEntityAssembler(get(), get(), get()) }
    factoryOf(::CacheDocEntityManagerImp) bind DocEntityManager::class
    // The holder's instance is read once, on the first request, and Koin hands out that cached
    // object afterwards even if the holder's property later changes.
    single { HttpClientHolder.instance }
    factoryOf(::FolderDataSource)
    factoryOf(::EntityToPresentationMapper)
    // The explicit type argument pins the dependency to ConsentSource, which the next line
    // satisfies with a new LocalDocumentFromGroupStatusDataProvider for each SignerRepository.
    factory { SignerRepository(get<ConsentSource>()) } bind SignerSource::class
    factoryOf(::LocalDocumentFromGroupStatusDataProvider) bind ConsentSource::class
    factoryOf(::ElectronicConsentManager)
    factoryOf(::PDFDownloader)
    factoryOf(::MetadataDownloader)
    factoryOf(::DocumentDataDownloader)
    factoryOf(::DocumentToolsUploader) bind FileStore::class
    factoryOf(::DownloadScheduler)
    factoryOf(::EntityProviderImpl) bind ConsentService::class
    factoryOf(::UserProviderImpl) bind DocumentLoader::class
    // DocumentCacheStore resolves to a new CacheSubFolderManagerImpl per injection.
    factoryOf(::CacheSubFolderManagerImpl) bind DocumentCacheStore::class
    // Consumers asking for AsyncPredicate receive a new GuardedPredicate.
    factoryOf(::GuardedPredicate) bind AsyncPredicate::class
    factoryOf(::BlueprintDocumentManager)
    factoryOf(::EditorDocumentDataProvider)
    // Injecting ActionProvider yields DelegatingActionProvider; the providers registered below are
    // bound only to their own class types, so none of them is returned for an ActionProvider
    // request.
    factoryOf(::DelegatingActionProvider) bind ActionProvider::class
    factoryOf(::ArchiveActionProvider)
    factoryOf(::DocumentFolderActionProvider)
    factoryOf(::FolderActionRouter)
    factoryOf(::DocumentGroupZipProviderUseCase)
    // The doc-group use cases from here down are factories, so each consumer gets its own
    // instance.
    factoryOf(::MoveDocGroupUseCase)
    factoryOf(::TemplateActionProvider)
    factoryOf(::TrashActionProvider)
    factoryOf(::DocGroupSigningLinkUseCase)
    factoryOf(::RenameDocGroupUseCase)
    factoryOf(::ExportDocGroupAsMergedPdfUseCase)
    factoryOf(::DeleteDocGroupUseCase)
    factoryOf(::DeletePermanentlyDocGroupUseCase)
    factoryOf(::DocumentGroupCreationUseCase)
}
