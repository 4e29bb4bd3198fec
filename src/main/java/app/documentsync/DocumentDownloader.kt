/*
 * Fetches one document from the remote API, passes it through the inviter, saves it with the sync
 * manager, then starts an offline download whose form depends on DownloadMode. The public download
 * wraps the private pipeline and maps each saved DocumentLocal to Unit, so callers only see
 * completion signals. In the without-result mode the offline download is a side effect the stream
 * does not wait for. In the with-result mode each emission waits on the offline store's
 * observable.
 */
package app.documentsync

import app.abtest.DocSyncConfig
import app.document.mapping.DraftInviter
import app.document7.DocumentSyncManager
import app.network.api.DocumentApiService
import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.Observable
import app.download.DocumentDownloader as OfflineDocumentStore

class DocumentDownloader(
    private val remoteDocuments: DocumentApiService,
    private val localDocuments: DraftInviter,
    private val documentSyncManager: DocumentSyncManager,
    private val offlineStore: OfflineDocumentStore
) {

    fun download(
        documentId: String,
        localUserId: String,
        ownerEmail: String,
        mode: DownloadMode
    ): Observable<Unit> = downloadDocument(documentId, localUserId, ownerEmail, mode)
        .map(DownloadCompleteConsumer)

    private fun downloadDocument(
        documentId: String,
        localUserId: String,
        ownerEmail: String,
        mode: DownloadMode
    ): Observable<DocumentLocal> =
        remoteDocuments.getDocument(documentId)
            .flatMap { document ->
                localDocuments.inviteDocuments(listOf(document))
                    .map { document }
            }
            .flatMap { document ->
                documentSyncManager.saveDocument(
                    document,
                    document.folderId,
                    localUserId,
                    ownerEmail,
                    false
                )
            }
            .let { downloaded ->
                when (mode) {
                    // Side effect only: the saved document is emitted without waiting on the
                    // silent download call, and when the condition is false no offline download is
                    // started at all.
                    DownloadMode.DownloadWithoutResult ->
                        downloaded.doOnNext { local ->
                            // Silent download when the sync config is on or the document is not yet offline
                            if (DocSyncConfig.isEnabled() || !local.availableOffline) {
                                offlineStore.downloadDocumentsSilently(listOf(documentId))
                            }
                        }
                    // Each saved document is held back until offlineStore.downloadDocuments emits,
                    // and is re-emitted once for every emission of that observable.
                    DownloadMode.DownloadWithResult ->
                        downloaded.flatMap { local ->
                            offlineStore.downloadDocuments(listOf(documentId))
                                .map { local }
                        }
                }
            }

    /**
     * Stateless shared mapper that download uses to turn every saved document into Unit.
     */
    private object DownloadCompleteConsumer : (DocumentLocal) -> Unit {
        override fun invoke(local: DocumentLocal) = Unit
    }
}
