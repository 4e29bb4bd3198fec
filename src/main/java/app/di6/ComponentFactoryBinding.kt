/*
 * Assembles the app.documentsync DocumentDownloader from an ApiService, a DraftInviter, a
 * DocumentSyncManager and the app.download DocumentDownloader. The second class is imported as
 * OfflineDocumentStore because both classes share a simple name.
 */
package app.di6

import app.documentsync.DocumentDownloader
import app.document.mapping.DraftInviter
import app.document7.DocumentSyncManager
import app.download.DocumentDownloader as OfflineDocumentStore
import app.network.api.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ComponentFactoryBinding : Function2<Scope, ParametersHolder, DocumentDownloader> {
    override fun invoke(scope: Scope, params: ParametersHolder): DocumentDownloader {
        val apiService: ApiService = scope.get(ApiService::class, null, null)
        val draftInviter: DraftInviter = scope.get(DraftInviter::class, null, null)
        val documentSyncManager: DocumentSyncManager = scope.get(DocumentSyncManager::class, null, null)
        // The content store is fetched by type with no qualifier, so whichever
        // OfflineDocumentStore the scope binds unqualified is used.
        val identityOfflineDocumentStore: OfflineDocumentStore = scope.get(OfflineDocumentStore::class, null, null)
        // Arguments are positional, and the aliased store goes last; it must not be confused with
        // the downloader type that this factory returns.
        return DocumentDownloader(apiService, draftInviter, documentSyncManager, identityOfflineDocumentStore)
    }
}
