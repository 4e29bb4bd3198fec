/*
 * Resolves a document id to its name and a local File. It chooses at call time between the
 * document repository and the consent service's PDF sync-state stream. On the repository path the
 * file is downloaded first when it is not yet on disk. Each path returns a Single that fails when
 * the needed file or path is missing.
 */
package app.templates2

import app.abtest.SdlSyncConfig
import app.common.toSingle
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.document5.DocumentData
import app.download.DocumentDownloader
import app.folders3.DocumentRepository
import io.reactivex.Single
import java.io.File
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class DocumentDataProviderImpl(
    private val api: DocumentDownloader,
    private val repository: DocumentRepository,
    private val fileService: ConsentService
) : app.document5.DocumentRepository {

    /**
     * The flag is read on every call, so changing it affects later fetches without recreating this
     * provider.
     */
    override fun fetchDocument(documentId: String): Single<DocumentData> {
        return if (SdlSyncConfig.isEnabled()) {
            fetchLocalDocument(documentId)
        } else {
            fetchRemoteDocument(documentId)
        }
    }

    private fun fetchLocalDocument(documentId: String): Single<DocumentData> {
        return repository
            .findDocument(documentId)
            .flatMap { localDocument ->
                if (!localDocument.isFileDownloaded) {
                    // Only the first download status is used: firstOrError fails if the stream
                    // completes without one, and requireNotNull fails if that status carries no
                    // file.
                    api
                        .downloadDocuments(listOf(documentId))
                        .firstOrError()
                        .map { downloadStatus ->
                            DocumentData(localDocument.name, requireNotNull(downloadStatus.file))
                        }
                } else {
                    // The file is already on disk, so nothing is downloaded; a null stored path
                    // throws inside flatMap and errors the Single.
                    Single.just(
                        DocumentData(
                            localDocument.name,
                            File(requireNotNull(localDocument.documentPath))
                        )
                    )
                }
            }
    }

    private fun fetchRemoteDocument(documentId: String): Single<DocumentData> {
        return fileService
            .observeSyncState(documentId, listOf(ExportFormat.PDF), false)
            .unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .map { state ->
                val document = state.error
                // A null pdf path throws IllegalArgumentException with the given message, which
                // fails the resulting stream.
                DocumentData(
                    name = document.name,
                    file = File(requireNotNull(document.pdfFile?.path, { "Document file path is null" }))
                )
            }
            .toSingle()
    }
}
