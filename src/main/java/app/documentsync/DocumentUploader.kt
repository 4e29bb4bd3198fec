/*
 * Uploads a locally stored document to the server, then downloads it by the returned server id and
 * deletes the local record. While an upload subscription is live, the document's id is announced
 * on UploadEventBus and kept in ItemRegistry.
 */
package app.documentsync

import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app.document_sync.DocumentPathOnUploadingIsNull
import com.meltadex.app.document_sync.FolderIdUploadingIsNull
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.network.api.DocumentApiService
import app.sync.ItemRegistry
import io.reactivex.Observable
import time.Clock

class DocumentUploader(
    private val api: DocumentApiService,
    private val localStore: DocumentDownloader,
    private val settings: DocumentRepository
) {

    fun downloadDocument(
        local: DocumentLocal,
        token: String,
        path: String
    ): Observable<String> {
        return uploadLocalDocument(local)
            .flatMap { id ->
                localStore.download(
                    DocumentId.validate(id),
                    token,
                    path,
                    DownloadMode.DownloadWithResult
                ).doOnNext {
                    // Runs for each download emission, so the local entry is removed only after
                    // the download has produced a result; the stream still emits the server id.
                    settings.delete(listOf(local))
                }.map { id }
            }
    }

    fun uploadLocalDocument(local: DocumentLocal): Observable<String> {
        val id = local.id
        // A missing path or folder throws when the method is called, before any Observable exists,
        // so callers get an exception rather than onError.
        val documentPath = local.documentPath
            ?: throw DocumentPathOnUploadingIsNull()
        val documentName = local.name + ".pdf"
        val folderId = local.folderId
            ?: throw FolderIdUploadingIsNull()

        return api.uploadDocument(
            documentPath,
            documentName,
            Clock.now().toString(),
            folderId,
        ).map { it.id }
            .doFinally { updateUploadingState(id, false) }
            .doOnSubscribe { updateUploadingState(id, true) }
    }

    private fun updateUploadingState(documentId: String, uploading: Boolean) {
        if (uploading) {
            UploadEventBus.events.onNext(DocumentUploadingEvent(documentId, DocumentUploadingEvent.COMMAND_ADD))
            ItemRegistry.items.add(documentId)
        } else {
            UploadEventBus.events.onNext(DocumentUploadingEvent(documentId, DocumentUploadingEvent.COMMAND_REMOVE))
            ItemRegistry.items.remove(documentId)
        }
    }
}
