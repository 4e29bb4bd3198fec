@file:JvmName("AppModule4")

package app.di6

import aj0.a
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
import app.folders3.FolderStorageImpl
import app.guard.AccessPolicy
import app.network.api.ApiService
import app.preferences.PreferencesProvider
import app.session2.UserRepository
import app.settings.SettingsStore
import app.sync.DocumentListRepository
import app.sync.SyncRepository
import com.google.gson.Gson
import document.mapping.ConnectionManager
import flow.scope.b

// Document and folder bindings; DocSyncConfig picks which implementations back FolderStore and AppLifecycle.
public val module: ui0.a_2 =
    aj0.b {
        val provider: xi0.c_2 = yi0.c_2.e.a()
        val factoryKind: qi0.d_2 = qi0.d_2.Factory
        val singletonKind: qi0.d_2 = qi0.d_2.Singleton
        // JsonCacheStore is registered with the Factory kind, unlike most of this module. Each
        // resolution builds a new instance from app.folders3.DocumentRepository, Gson and
        // UserRepository.
        val jsonCacheStoreBean: qi0.a_2<JsonCacheStore> =
            qi0.a_2(
                provider,
                JsonCacheStore::class,
                null,
                { scope: zi0.a_2, params: wi0.a_2 ->
                    JsonCacheStore(scope.e(app.folders3.DocumentRepository::class, null, null),
                        scope.e(Gson::class, null, null),
                        scope.e(UserRepository::class, null, null))
                },
                factoryKind,
                emptyList()
            )
        val jsonCacheStoreFactory: si0.a_2<JsonCacheStore> =
            si0.a_2(jsonCacheStoreBean)
        this.g(jsonCacheStoreFactory)
        qi0.e_2(this, jsonCacheStoreFactory).b(null)
        // FolderRepository2 is registered in its own right, not only as a FolderStore. With the
        // flag off, FolderStore resolves to this same singleton.
        val folderRepository2Bean: qi0.a_2<FolderRepository2> =
            qi0.a_2(
                provider,
                FolderRepository2::class,
                null,
                { scope: zi0.a_2, params: wi0.a_2 ->
                    FolderRepository2(scope.e(Context::class,
                            null, null),
                        scope.e(ApiService::class, null, null),
                        scope.e(UserRepository::class, null, null),
                        scope.e(FolderRepository::class, null, null),
                        scope.e(DocumentDao::class, null, null))
                },
                singletonKind,
                emptyList()
            )
        val folderRepository2Node: si0.e_2<FolderRepository2> = si0.e_2(folderRepository2Bean)
        this.g(folderRepository2Node)
        if (this.e()) {
            this.i(folderRepository2Node)
        }

        qi0.e_2(this, folderRepository2Node).b(null)
        val folderStoreBean: qi0.a_2<FolderStore> =
            qi0.a_2(
                provider,
                FolderStore::class,
                null,
                { scope: zi0.a_2, params: wi0.a_2 ->
                    if (DocSyncConfig.isEnabled()) scope.e(FolderStorageImpl::class,
                        null,
                        null) else scope.e(FolderRepository2::class, null, null)
                },
                singletonKind,
                emptyList()
            )
        val folderStoreNode: si0.e_2<FolderStore> = si0.e_2(folderStoreBean)
        this.g(folderStoreNode)
        if (this.e()) {
            this.i(folderStoreNode)
        }
        qi0.e_2(this, folderStoreNode)
        val appLifecycleBean: qi0.a_2<AppLifecycle> =
            qi0.a_2(
                provider,
                AppLifecycle::class,
                null,
                { scope: zi0.a_2, params: wi0.a_2 ->
                    if (DocSyncConfig.isEnabled()) scope.e(DocumentListRepository::class,
                        null,
                        null) else scope.e(DocumentRepository::class, null, null)
                },
                singletonKind,
                emptyList()
            )
        val appLifecycleNode: si0.e_2<AppLifecycle> = si0.e_2(appLifecycleBean)
        this.g(appLifecycleNode)
        if (this.e()) {
            this.i(appLifecycleNode)
        }

        qi0.e_2(this, appLifecycleNode)
        // This is app.documents3.DocumentRepository, not the app.folders3 or app.dialog2 class of
        // the same simple name. It asks for FolderStore, so it gets whichever store the flag
        // selects. It also asks for JsonCacheStore, which is a Factory binding, so this singleton
        // keeps its own instance.
        val documentRepositoryBean: qi0.a_2<DocumentRepository> =
            qi0.a_2(
                provider,
                DocumentRepository::class,
                null,
                { scope: zi0.a_2, params: wi0.a_2 ->
                    DocumentRepository(scope.e(Context::class,
                        null,
                        null),
                        scope.e(UserRepository::class, null, null),
                        scope.e(ApiService::class, null, null),
                        scope.e(SyncRepository::class, null, null),
                        scope.e(DocumentSyncManager::class, null, null),
                        scope.e(DocumentDownloader::class, null, null),
                        scope.e(app.folders3.DocumentRepository::class, null, null),
                        scope.e(FolderStore::class, null, null),
                        scope.e(DraftInviter::class, null, null),
                        scope.e(JsonCacheStore::class, null, null))
                },
                singletonKind,
                emptyList()
            )
        val documentRepositoryNode: si0.e_2<DocumentRepository> = si0.e_2(documentRepositoryBean)
        this.g(documentRepositoryNode)
        if (this.e()) {
            this.i(documentRepositoryNode)
        }
        qi0.e_2(this, documentRepositoryNode)
        // This takes two different DocumentSyncManager types, one from app.sync and one from
        // app.document7. Both must be bound elsewhere, or resolving this class fails.
        val documentListRepositoryBean: qi0.a_2<DocumentListRepository> =
            qi0.a_2(
                provider,
                DocumentListRepository::class,
                null,
                { scope: zi0.a_2, params: wi0.a_2 ->
                    DocumentListRepository(scope.e(app.folders3.DocumentRepository::class,
                        null,
                        null),
                        scope.e(app.sync.DocumentSyncManager::class, null, null),
                        scope.e(UserRepository::class, null, null),
                        scope.e(SyncRepository::class, null, null),
                        scope.e(DocumentSyncManager::class, null, null),
                        scope.e(DraftInviter::class, null, null),
                        scope.e(Context::class, null, null),
                        scope.e(ApiService::class, null, null))
                },
                singletonKind,
                emptyList()
            )
        val documentListRepositoryNode: si0.e_2<DocumentListRepository> =
            si0.e_2(documentListRepositoryBean)
        this.g(documentListRepositoryNode)
        if (this.e()) {
            this.i(documentListRepositoryNode)
        }

        qi0.e_2(this, documentListRepositoryNode).b(null)
        // FolderStorageImpl has no dependency on FolderStore or AppLifecycle. This avoids a cycle
        // when FolderStore resolves to it.
        val folderStorageImplBean: qi0.a_2<FolderStorageImpl> =
            qi0.a_2(
                provider,
                FolderStorageImpl::class,
                null,
                { scope: zi0.a_2, params: wi0.a_2 ->
                    FolderStorageImpl(scope.e(app.folders3.DocumentRepository::class,
                        null,
                        null),
                        scope.e(UserRepository::class, null, null),
                        scope.e(PreferencesProvider::class, null, null),
                        scope.e(FolderDao::class, null, null),
                        scope.e(SettingsStore::class, null, null))
                },
                singletonKind,
                emptyList()
            )
        val folderStorageImplNode: si0.e_2<FolderStorageImpl> =
            si0.e_2(folderStorageImplBean)
        this.g(folderStorageImplNode)
        if (this.e()) {
            this.i(folderStorageImplNode)
        }

        qi0.e_2(this, folderStorageImplNode).b(null).a(AccessPolicy::class)
        // This is the app.dialog2 DocumentRepository, registered with the Factory kind. It needs
        // only FolderDataSource and ConnectionManager and is independent of the DocSyncConfig
        // switch.
        val dialogDocumentRepositoryBean: qi0.a_2<app.dialog2.DocumentRepository> =
            qi0.a_2(
                provider,
                app.dialog2.DocumentRepository::class,
                null,
                { scope: zi0.a_2, params: wi0.a_2 ->
                    app.dialog2.DocumentRepository(scope.e(FolderDataSource::class,
                        null,
                        null),
                        scope.e(ConnectionManager::class, null, null))
                },
                factoryKind,
                emptyList()
            )
        val dialogDocumentRepositoryFactory: si0.a_2<app.dialog2.DocumentRepository> =
            si0.a_2(dialogDocumentRepositoryBean)
        this.g(dialogDocumentRepositoryFactory)
        qi0.e_2(this, dialogDocumentRepositoryFactory)
    }
