package app.documentsync

import app.abtest.DocSyncConfig
import app.document.mapping.DraftInviter
import app.document7.DocumentSyncManager
import app.network.api.DocumentApiService
import com.meltadex.app.data.entity.DocumentLocal
import f90.s
import offline.OfflineDocumentStore

class DocumentDownloader(
    private val remoteDocuments: DocumentApiService,
    private val localDocuments: DraftInviter,
    private val downloads: DocumentSyncManager,
    private val offlineStore: OfflineDocumentStore
) {

    /**
     * The downloaded document is dropped, so callers learn only that the chain finished or failed.
     */
    fun download(
        documentId: String,
        localUserId: String,
        ownerEmail: String,
        mode: DownloadMode
    ): s<Unit> = downloadDocument(documentId, localUserId, ownerEmail, mode)
        .h0(DownloadCompleteConsumer)

    private fun downloadDocument(
        documentId: String,
        localUserId: String,
        ownerEmail: String,
        mode: DownloadMode
    ): s<DocumentLocal> =
        remoteDocuments.getDocument(documentId)
            .M { document ->
                localDocuments.inviteDocuments(listOf(document))
                    .h0 { document }
            }
            .M { document ->
                downloads.saveDocument(
                    document,
                    document.folderId,
                    localUserId,
                    ownerEmail,
                    false
                )
            }
            .let { downloaded ->
                when (mode) {
                    // Starts the offline download as a side effect and emits at once without
                    // waiting for it.
                    DownloadMode.DownloadWithoutResult ->
                        downloaded.C { local ->
                            // Silent download when the sync config is on or the document is not yet offline
                            if (DocSyncConfig.isEnabled() || !local.availableOffline) {
                                offlineStore.downloadDocumentsSilently(listOf(documentId))
                            }
                        }
                    // Emits only after the offline download finishes, so a failure there fails the
                    // whole chain.
                    DownloadMode.DownloadWithResult ->
                        downloaded.M { local ->
                            offlineStore.downloadDocuments(listOf(documentId))
                                .h0 { local }
                        }
                }
            }

    private object DownloadCompleteConsumer : (DocumentLocal) -> Unit {
        override fun invoke(local: DocumentLocal) = Unit
    }
}
