/*
 * Registers Koin definitions for document and folder components, building each BeanDefinition by
 * hand with a lambda that resolves its constructor arguments from the calling scope.
 * JsonCacheStore and app.dialog2.DocumentRepository are factories, so every lookup builds a new
 * object. The others are singletons, built once on first lookup and then cached, because
 * createdAtStart is false. FolderStore and AppLifecycle build nothing of their own: each returns
 * another singleton, chosen by DocSyncConfig.isEnabled(). Each definition is indexed under its
 * primary type first, then wrapped in KoinDefinition, which can add secondary type bindings.
 */
@file:OptIn(KoinInternalApi::class)
@file:JvmName("AppModule4")

package app.di6

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import android.content.Context
import app.abtest.DocSyncConfig
import app.data.dao.DocumentDao
import app.data.dao.FolderDao
import app.document.mapping.DraftInviter
import app.document7.DocumentSyncManager
import app.documents.FolderDataSource
import app.documents3.AppLifecycle
import app.documents3.DocumentRepository
import app.documents3.JsonCacheStore
import app.download.DocumentDownloader
import app.folderentries.FolderStore
import app.folders.FolderRepository
import app.folders.FolderRepository2
import app.folders3.FoldersStorageImpl
import app.guard.AccessPolicy
import app.network.api.ApiService
import app.preferences.PreferencesProvider
import app.session2.UserRepository
import app.settings.SettingsStore
import app.sync.DocumentListRepository
import app.sync.SyncRepository
import com.google.gson.Gson
import document.mapping.ConnectionManager
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.core.module.dsl.onOptions
import org.koin.dsl.bind

// Koin's root scope qualifier (its own constant is internal to Koin): definitions live in the root scope.
private val rootScopeQualifier: StringQualifier = named("_root_")

// The module is not created at start, so its singletons are built on first lookup.
private const val createdAtStart = false

// Document and folder bindings; DocSyncConfig picks which implementations back FolderStore and AppLifecycle.
public val module: Module =
    module(createdAtStart) {
        // Every bean below is declared in the root scope, so any scope can resolve it without
        // opening a child scope.
        val provider: StringQualifier = rootScopeQualifier
        val factoryKind: Kind = Kind.Factory
        val singletonKind: Kind = Kind.Singleton
        // The null qualifier makes this the unnamed binding for JsonCacheStore, and the empty list
        // means no secondary types are declared up front.
        val jsonCacheStoreBean: BeanDefinition<JsonCacheStore> =
            BeanDefinition(
                provider,
                JsonCacheStore::class,
                null,
                { params: ParametersHolder -> val scope: Scope = this
                    // Each get passes a null qualifier and null parameters, so it resolves the
                    // unnamed binding. Note that app.folders3.DocumentRepository is a different
                    // type from the imported app.documents3.DocumentRepository.
                    JsonCacheStore(scope.get(app.folders3.DocumentRepository::class, null, null),
                        scope.get(Gson::class, null, null),
                        scope.get(UserRepository::class, null, null))
                },
                factoryKind,
                emptyList()
            )
        // A factory keeps no instance, so each singleton that asks for JsonCacheStore receives its
        // own new copy.
        val jsonCacheStoreFactory: FactoryInstanceFactory<JsonCacheStore> =
            FactoryInstanceFactory(jsonCacheStoreBean)
        // This registers the factory under JsonCacheStore::class in the module's index; without
        // it, lookups by that type would not find this definition.
        indexPrimaryType(jsonCacheStoreFactory)
        KoinDefinition(this, jsonCacheStoreFactory).onOptions(null)
        val folderRepository2Bean: BeanDefinition<FolderRepository2> =
            BeanDefinition(
                provider,
                FolderRepository2::class,
                null,
                { params: ParametersHolder -> val scope: Scope = this
                    // The five arguments are resolved in constructor order each time the lambda
                    // runs, which for a singleton happens once.
                    FolderRepository2(scope.get(Context::class,
                            null, null),
                        scope.get(ApiService::class, null, null),
                        scope.get(UserRepository::class, null, null),
                        scope.get(FolderRepository::class, null, null),
                        scope.get(DocumentDao::class, null, null))
                },
                singletonKind,
                emptyList()
            )
        // SingleInstanceFactory runs the lambda on the first get and returns the cached
        // FolderRepository2 on every later call.
        val folderRepository2Node: SingleInstanceFactory<FolderRepository2> = SingleInstanceFactory(folderRepository2Bean)
        indexPrimaryType(folderRepository2Node)
        // With createdAtStart false this block never runs, so the singleton is not built during
        // Koin startup.
        if (createdAtStart) {
            prepareForCreationAtStart(folderRepository2Node)
        }

        // Passing null to onOptions applies no extra options to the definition.
        KoinDefinition(this, folderRepository2Node).onOptions(null)
        // This wraps the same factory again and adds app.storage.FolderStore as a secondary type.
        // A lookup of app.storage.FolderStore therefore returns the same cached FolderRepository2,
        // not the app.folderentries.FolderStore defined next.
        KoinDefinition(this, folderRepository2Node) bind app.storage.FolderStore::class
        val folderStoreBean: BeanDefinition<FolderStore> =
            BeanDefinition(
                provider,
                FolderStore::class,
                null,
                { params: ParametersHolder -> val scope: Scope = this
                    // The flag is read only when FolderStore is first resolved. The choice is
                    // cached with the singleton, so later changes to DocSyncConfig do not switch
                    // it. With the flag on, FolderStore and FoldersStorageImpl lookups both return
                    // one shared object.
                    if (DocSyncConfig.isEnabled()) scope.get(FoldersStorageImpl::class,
                        null,
                        null) else scope.get(FolderRepository2::class, null, null)
                },
                singletonKind,
                emptyList()
            )
        val folderStoreNode: SingleInstanceFactory<FolderStore> = SingleInstanceFactory(folderStoreBean)
        indexPrimaryType(folderStoreNode)
        if (createdAtStart) {
            prepareForCreationAtStart(folderStoreNode)
        }
        // No secondary types are bound, so this instance is reachable only as FolderStore.
        KoinDefinition(this, folderStoreNode)
        val appLifecycleBean: BeanDefinition<AppLifecycle> =
            BeanDefinition(
                provider,
                AppLifecycle::class,
                null,
                { params: ParametersHolder -> val scope: Scope = this
                    // With the flag off, resolving AppLifecycle builds DocumentRepository, which
                    // in turn resolves FolderStore and therefore FolderRepository2. With the flag
                    // on, it builds DocumentListRepository instead.
                    if (DocSyncConfig.isEnabled()) scope.get(DocumentListRepository::class,
                        null,
                        null) else scope.get(DocumentRepository::class, null, null)
                },
                singletonKind,
                emptyList()
            )
        val appLifecycleNode: SingleInstanceFactory<AppLifecycle> = SingleInstanceFactory(appLifecycleBean)
        indexPrimaryType(appLifecycleNode)
        if (createdAtStart) {
            prepareForCreationAtStart(appLifecycleNode)
        }

        KoinDefinition(this, appLifecycleNode)
        val documentRepositoryBean: BeanDefinition<DocumentRepository> =
            BeanDefinition(
                provider,
                DocumentRepository::class,
                null,
                { params: ParametersHolder -> val scope: Scope = this
                    // Construction needs all ten dependencies at once, so it fails if any of them
                    // has no binding. The FolderStore it receives is the one DocSyncConfig chose,
                    // and the JsonCacheStore is a new factory instance.
                    DocumentRepository(scope.get(Context::class,
                        null,
                        null),
                        scope.get(UserRepository::class, null, null),
                        scope.get(ApiService::class, null, null),
                        scope.get(SyncRepository::class, null, null),
                        scope.get(DocumentSyncManager::class, null, null),
                        scope.get(DocumentDownloader::class, null, null),
                        scope.get(app.folders3.DocumentRepository::class, null, null),
                        scope.get(FolderStore::class, null, null),
                        scope.get(DraftInviter::class, null, null),
                        scope.get(JsonCacheStore::class, null, null))
                },
                singletonKind,
                emptyList()
            )
        val documentRepositoryNode: SingleInstanceFactory<DocumentRepository> = SingleInstanceFactory(documentRepositoryBean)
        indexPrimaryType(documentRepositoryNode)
        if (createdAtStart) {
            prepareForCreationAtStart(documentRepositoryNode)
        }
        KoinDefinition(this, documentRepositoryNode)
        val documentListRepositoryBean: BeanDefinition<DocumentListRepository> =
            BeanDefinition(
                provider,
                DocumentListRepository::class,
                null,
                { params: ParametersHolder -> val scope: Scope = this
                    // Both app.sync.DocumentSyncManager and the imported
                    // app.document7.DocumentSyncManager are injected; they are separate types
                    // resolved independently.
                    DocumentListRepository(scope.get(app.folders3.DocumentRepository::class,
                        null,
                        null),
                        scope.get(app.sync.DocumentSyncManager::class, null, null),
                        scope.get(UserRepository::class, null, null),
                        scope.get(SyncRepository::class, null, null),
                        scope.get(DocumentSyncManager::class, null, null),
                        scope.get(DraftInviter::class, null, null),
                        scope.get(Context::class, null, null),
                        scope.get(ApiService::class, null, null))
                },
                singletonKind,
                emptyList()
            )
        val documentListRepositoryNode: SingleInstanceFactory<DocumentListRepository> =
            SingleInstanceFactory(documentListRepositoryBean)
        indexPrimaryType(documentListRepositoryNode)
        if (createdAtStart) {
            prepareForCreationAtStart(documentListRepositoryNode)
        }

        KoinDefinition(this, documentListRepositoryNode).onOptions(null)
        // FoldersStorageImpl has no dependency on FolderStore or AppLifecycle. This avoids a cycle
        // when FolderStore resolves to it.
        val folderStorageImplBean: BeanDefinition<FoldersStorageImpl> =
            BeanDefinition(
                provider,
                FoldersStorageImpl::class,
                null,
                { params: ParametersHolder -> val scope: Scope = this
                    // None of these five dependencies is FolderStore or AppLifecycle, so building
                    // FoldersStorageImpl from the FolderStore branch never reenters that
                    // definition.
                    FoldersStorageImpl(scope.get(app.folders3.DocumentRepository::class,
                        null,
                        null),
                        scope.get(UserRepository::class, null, null),
                        scope.get(PreferencesProvider::class, null, null),
                        scope.get(FolderDao::class, null, null),
                        scope.get(SettingsStore::class, null, null))
                },
                singletonKind,
                emptyList()
            )
        val folderStorageImplNode: SingleInstanceFactory<FoldersStorageImpl> =
            SingleInstanceFactory(folderStorageImplBean)
        indexPrimaryType(folderStorageImplNode)
        if (createdAtStart) {
            prepareForCreationAtStart(folderStorageImplNode)
        }

        // The singleton is also bound to AccessPolicy, so AccessPolicy lookups return the same
        // FoldersStorageImpl instance that FolderStore may also hand out.
        KoinDefinition(this, folderStorageImplNode).onOptions(null).bind(AccessPolicy::class)
        val dialogDocumentRepositoryBean: BeanDefinition<app.dialog2.DocumentRepository> =
            BeanDefinition(
                provider,
                app.dialog2.DocumentRepository::class,
                null,
                { params: ParametersHolder -> val scope: Scope = this
                    // This is a factory, so every lookup builds a new
                    // app.dialog2.DocumentRepository from a FolderDataSource and a
                    // ConnectionManager.
                    app.dialog2.DocumentRepository(scope.get(FolderDataSource::class,
                        null,
                        null),
                        scope.get(ConnectionManager::class, null, null))
                },
                factoryKind,
                emptyList()
            )
        val dialogDocumentRepositoryFactory: FactoryInstanceFactory<app.dialog2.DocumentRepository> =
            FactoryInstanceFactory(dialogDocumentRepositoryBean)
        indexPrimaryType(dialogDocumentRepositoryFactory)
        // No options or secondary types are added, so this is reachable only under
        // app.dialog2.DocumentRepository.
        KoinDefinition(this, dialogDocumentRepositoryFactory)
    }
