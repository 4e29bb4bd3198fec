/*
 * Turns a download request for one document or a document group into a Single that emits a content
 * Uri for a file on disk. download picks the path by request type. A single document then goes one
 * of two ways depending on SdlSyncConfig: the repository-plus-downloader path or the sync-state
 * path. A group is exported as one merged PDF through a coroutine use case bridged into Rx. Every
 * path ends in FileUtils.createDownloadUri, and a null result there is turned into a thrown
 * SourceKind.
 */
package app.document7

import android.content.Context
import android.net.Uri
import app.abtest.SdlSyncConfig
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.documents4.DocumentStorage
import app.util2.FileUtils
import app.folders3.DocumentRepository
import io.reactivex.Single
import java.io.File
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import app.common.unpackResult
import app.download.DocumentDownloader
import actions.usecases.ExportDocGroupAsMergedPdfUseCase

class DocumentDownloadHandler(
    private val context: Context,
    private val documentDownloader: DocumentDownloader,
    private val documentRepository: DocumentRepository,
    private val documentApi: ConsentService,
    private val exportDocGroupAsMergedPdfUseCase: ExportDocGroupAsMergedPdfUseCase
) {

    /**
     * When SdlSyncConfig.isEnabled, the file comes from documentDownloader and the local repository.
     * Otherwise it is resolved through the documentApi sync state.
     */
    private fun downloadDocument(documentId: String): Single<Uri> {
        return if (SdlSyncConfig.isEnabled()) {
            downloadLocalDocument(documentId)
        } else {
            downloadSdlDocument(documentId)
        }
    }

    /**
     * rxSingle bridges the suspending export into Rx. The merged file's path supplies the Uri's
     * file, and the group name from the same result becomes its display name.
     */
    private fun downloadDocumentGroup(groupId: String): Single<Uri> {
        return rxSingle {
            exportDocGroupAsMergedPdfUseCase
                .invoke(groupId)
                .let { result ->
                    FileUtils.createDownloadUri(
                        File(result.path), context, result.groupName
                    ) ?: throw SourceKind()

                }
        }
    }

    /**
     * The stored document is looked up first so its name can label the Uri. Only the first
     * emission of the downloader for this single id is awaited. The Uri is then built from
     * DocumentStorage.getPdfPath, not from the downloader's value, so the file must already be at
     * that path when the map runs.
     */
    private fun downloadLocalDocument(documentId: String): Single<Uri> {
        return documentRepository
            .findById(documentId)
            .flatMap { documentLocal ->
                documentDownloader
                    .downloadDocuments(listOf(documentId))
                    .firstOrError()
                    .map {
                        FileUtils.createDownloadUri(
                            File(
                                DocumentStorage.getPdfPath(
                                    documentId
                                )
                            ), context, documentLocal.name
                        ) ?: throw SourceKind()
                    }
            }
    }


    /**
     * Only PDF export is requested. Emissions that are not SyncState.Failed are dropped, and
     * firstOrError takes the first one that passes, so the Single stays pending until such a state
     * arrives. A null pdfFile path fails with IllegalArgumentException.
     */
    private fun downloadSdlDocument(documentId: String): Single<Uri> {
        val export = ExportFormat.PDF

        return documentApi
            .observeSyncState(documentId, listOf(export), true)
            .unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .map { state ->
                val doc = state.error

                (doc.pdfFile?.path ?: throw IllegalArgumentException("Document file path is null"))
                    .let { FileUtils.createDownloadUri(File(it), context, doc.name) ?: throw SourceKind() }
            }
            .asObservable()
            .firstOrError()
    }

    /**
     * For DOCUMENT_GROUP the documentId field carries the group id.
     */
    fun download(request: DownloadRequest): Single<Uri> {
        return when (request.type) {
            DownloadType.DOCUMENT -> downloadDocument(request.documentId)
            DownloadType.DOCUMENT_GROUP -> downloadDocumentGroup(request.documentId)
        }
    }

    class DownloadRequest(val documentId: String, val type: DownloadType)

    enum class DownloadType {
        DOCUMENT, DOCUMENT_GROUP
    }
}
