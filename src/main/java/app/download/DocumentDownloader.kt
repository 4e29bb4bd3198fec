package app.download

import api.DocumentApiService
import com.meltadex.app.network.response.DownloadDocumentResult
import app.abtest.DocSyncConfig
import da0.a_2
import ec0.e0
import f90.s
import f90.z
import i90.b_2
import app.logging.Log2
import app.folders3.DocumentRepository
import app.documents4.DocumentStorage
import tags.LogTags
import java.io.File
import java.io.FileOutputStream

class DocumentDownloader(
    private val documentApi: DocumentApiService,
    private val fileStorage: DocumentStorage,
    private val localRepository: DocumentRepository
) {

    companion object {
        private const val BUFFER_SIZE = 1024
        private const val BATCH_SIZE = 5
    }

    private var subscriptions = b_2()

    private fun downloadDocument(id: String, saveMetadata: Boolean, forceSync: Boolean): s<DownloadDocumentResult> {
        val file = DocumentStorage.paths.downloadDir()
        // When the sync config is enabled the force flag is always sent as true, whatever the
        // caller passed.
        val request = documentApi.getDocumentEvents(id, if (DocSyncConfig.instance.isEnabled()) true else forceSync)
        return s.Y {
            markDownloadStarted(id)
        }.M {
            request
        }.A {
            // On error the id leaves the pending list and a not-downloaded result with code -1 is
            // published, so observers stop waiting.
            DownloadState.pendingNames.remove(id)
            if (saveMetadata) {
                // Error code 888 marks a failed download in the stored metadata.
                syncDocumentLocal(id, downloaded = false, successful = false, errorCode = 888)
            }
            DownloadState.resultSubject.d(DownloadDocumentResult(false, -1, id))
        }.M {
            // Only a successful response writes the file; otherwise the result carries the
            // response code and no file.
            val downloadResult = if (it.e()) DownloadDocumentResult(
                true,
                it.b(),
                id,
                writeDocumentFile(file, id, it)
            ) else DownloadDocumentResult(
                false,
                it.b(),
                id
            )
            s.f0(downloadResult)
        }.V {
            if (saveMetadata) {
                // The metadata update's value is dropped and the download result is passed on
                // unchanged.
                updateLocalDocument(id, it.downloaded, it.successful, it.errorCode).G { _ ->
                    it
                }
            } else {
                z.F(it)
            }
        }.C {
            // The id is removed from the pending list before the result is published, so observers
            // see it as no longer pending.
            DownloadState.pendingNames.remove(id)
            DownloadState.resultSubject.d(it)
        }.B0(a_2.c())
    }

    private fun markDownloadStarted(id: String) {
        // Registering the id as pending and publishing a -1 result lets observers show progress
        // before the request starts.
        DownloadState.pendingNames.add(id)
        DownloadState.resultSubject.d(DownloadDocumentResult(false, -1, id))
    }

    fun syncDocumentLocal(id: String, downloaded: Boolean, successful: Boolean, errorCode: Int) {
        subscriptions.e(
            updateLocalDocument(id, downloaded, successful, errorCode)
                .T(a_2.c())
                .R(
                    {},
                    { Log2.error(LogTags.instance.tag(), it.localizedMessage, it) }
                )
        )
    }

    fun resetDisposables() {
        // Disposing makes the container unusable, so a fresh one replaces it for later
        // subscriptions.
        subscriptions.dispose()
        subscriptions.f()
        subscriptions = b_2()
    }

    fun prefetchDocuments(documentIds: List<String>, updateLocal: Boolean = true): s<Unit> {
        fileStorage.prepareDocuments(documentIds)
        // Batches run one after another; the downloads inside a batch are zipped together.
        documentIds.map { id ->
            downloadDocument(id, updateLocal, false)
                .n0 { s.f0(DownloadDocumentResult(false, 888, id)) }
        }.chunked(BATCH_SIZE).map { chunk ->
            s.S0(chunk) {}
        }.let {
            return s.p(it)
        }
    }

    fun downloadDocuments(documentIds: List<String>): s<DownloadDocumentResult> {
        fileStorage.prepareDocuments(documentIds)
        val downloadRequests = documentIds.map { id ->
            downloadDocument(id, true, false)
        }
        return s.p(downloadRequests)
    }

    fun downloadAndStoreDocuments(documentIds: List<String>): s<DownloadDocumentResult> {
        fileStorage.prepareDocuments(documentIds)
        val downloadRequests = documentIds.map { id ->
            downloadDocument(id, true, true)
        }
        return s.p(downloadRequests)
    }

    fun downloadDocumentsSilently(documentIds: List<String>) {
        subscriptions.c(
            prefetchDocuments(documentIds).x0(
                { },
                { }
            )
        )
    }

    private fun updateLocalDocument(id: String, downloaded: Boolean, successful: Boolean, errorCode: Int): z<Unit> {
        return localRepository.findDocument(id).G { documentLocal ->
            if (successful) {
                documentLocal.copy(
                    downloadPath = fileStorage.getDocumentPath(documentLocal)
                )
            } else {
                documentLocal
            }
        }.G { documentLocal ->
            localRepository.updateDocument(
                documentLocal.copy(
                    downloaded = downloaded,
                    successful = successful,
                    errorCode = errorCode
                )
            )
        }
    }

    private fun writeDocumentFile(file: File, documentId: String, response: kj0.s<e0>): File {
        val localFile = File(file, "$documentId.pdf")
        var output: FileOutputStream? = null
        try {
            output = FileOutputStream(localFile)
            localFile.mkdirs()
            var read = 0
            val bytes = ByteArray(BUFFER_SIZE)
            while (read != -1) {
                // A null body or null stream yields -1, which ends the loop as end of stream,
                // leaving an empty or partial file behind.
                if ((response.a()?.b()?.read(bytes) ?: -1)
                        .also { read = it } != -1
                ) {
                    output.write(bytes, 0, read)
                }
            }
        } catch (e: Exception) {
            Log2.error(LogTags.instance.tag(), "error writing $documentId to local file", e)
        } finally {
            output?.flush()
            output?.close()
        }
        return localFile
    }
}
