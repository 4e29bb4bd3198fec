/*
 * Downloads documents from the API as PDF files under the user's root directory and records each
 * outcome on the stored local document. Each public entry point first deletes existing email
 * documents for the ids, then builds one pipeline per id in downloadDocument. Those pipelines run
 * in sequence, or in zipped batches when prefetching. Every pipeline publishes a start notice and
 * a final result through DownloadState.
 */
package app.download

import api.DocumentApiService
import com.meltadex.app.network.response.DownloadDocumentResult
import app.abtest.DocSyncConfig
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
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
        /**
         * Downloads zipped together per prefetch batch; 12 ids run as batches of 5, 5 and 2.
         */
        private const val BATCH_SIZE = 5
    }

    /**
     * A var because resetDisposables swaps in a fresh container.
     */
    private var subscriptions = CompositeDisposable()

    /**
     * Nothing runs until subscription. Code 888 marks a failed request or file write, while -1
     * appears in the start notice and in the request-error notice.
     */
    private fun downloadDocument(id: String, saveMetadata: Boolean, forceSync: Boolean): Observable<DownloadDocumentResult> {
        val file = DocumentStorage.userRootDir
        // When the flag is enabled, sync is forced on whatever the caller passed.
        val request = documentApi.getDocumentEvents(id, if (DocSyncConfig.isEnabled()) true else forceSync)
        return Observable.fromCallable {
            markDownloadStarted(id)
        }.flatMap {
            request
        }.doOnError {
            DownloadState.pendingNames.remove(id)
            if (saveMetadata) {
                syncDocumentLocal(id, downloaded = false, successful = false, errorCode = 888)
            }
            DownloadState.resultSubject.onNext(DownloadDocumentResult(false, -1, id))
        }.flatMap {
            // A non-2xx response keeps its HTTP code without touching disk, e.g. 404 gives (false,
            // 404, id).
            val downloadResult = if (it.isSuccessful) {
                try {
                    DownloadDocumentResult(
                        true,
                        it.code(),
                        id,
                        writeDocumentFile(file, id, it)
                    )
                } catch (e: Exception) {
                    // A write failure, already logged by writeDocumentFile, becomes code 888
                    // rather than an error.
                    DownloadDocumentResult(false, 888, id)
                }
            } else DownloadDocumentResult(
                false,
                it.code(),
                id
            )
            Observable.just(downloadResult)
        }.flatMapSingle {
            if (saveMetadata) {
                // Persists the flags, then passes the same result on, so the final notice follows
                // the database update.
                updateLocalDocument(id, it.downloaded, it.successful, it.errorCode).map { _ ->
                    it
                }
            } else {
                Single.just(it)
            }
        }.doOnNext {
            // The pending id is cleared before observers hear the final result.
            DownloadState.pendingNames.remove(id)
            DownloadState.resultSubject.onNext(it)
        }.subscribeOn(Schedulers.io())
    }

    private fun markDownloadStarted(id: String) {
        DownloadState.pendingNames.add(id)
        DownloadState.resultSubject.onNext(DownloadDocumentResult(false, -1, id))
    }

    fun syncDocumentLocal(id: String, downloaded: Boolean, successful: Boolean, errorCode: Int) {
        subscriptions.add(
            updateLocalDocument(id, downloaded, successful, errorCode)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {},
                    { Log2.error(LogTags.tag(), it.localizedMessage, it) }
                )
        )
    }

    fun resetDisposables() {
        // A disposed composite disposes anything added later, hence the new instance below.
        subscriptions.dispose()
        subscriptions.clear()
        subscriptions = CompositeDisposable()
    }

    /**
     * Per-id errors become 888 results, so one failure cannot end its batch or later batches; each
     * batch emits one Unit once all its downloads emit.
     */
    fun prefetchDocuments(documentIds: List<String>, updateLocal: Boolean = true): Observable<Unit> {
        fileStorage.deleteExistingEmailDocuments(documentIds)
        // Batches run one after another; the downloads inside a batch are zipped together.
        documentIds.map { id ->
            downloadDocument(id, updateLocal, false)
                .onErrorResumeNext { _: Throwable -> Observable.just(DownloadDocumentResult(false, 888, id)) }
        }.chunked(BATCH_SIZE).map { chunk ->
            Observable.zip(chunk) {}
        }.let {
            return Observable.concat(it)
        }
    }

    /**
     * Fetches ids one after another; an error in any download ends the stream, so later ids are
     * not fetched.
     */
    fun downloadDocuments(documentIds: List<String>): Observable<DownloadDocumentResult> {
        fileStorage.deleteExistingEmailDocuments(documentIds)
        val downloadRequests = documentIds.map { id ->
            downloadDocument(id, true, false)
        }
        return Observable.concat(downloadRequests)
    }

    fun downloadAndStoreDocuments(documentIds: List<String>): Observable<DownloadDocumentResult> {
        fileStorage.deleteExistingEmailDocuments(documentIds)
        val downloadRequests = documentIds.map { id ->
            downloadDocument(id, true, true)
        }
        return Observable.concat(downloadRequests)
    }

    /**
     * Errors are ignored; only resetDisposables can cancel this work.
     */
    fun downloadDocumentsSilently(documentIds: List<String>) {
        subscriptions.add(
            prefetchDocuments(documentIds).subscribe(
                { },
                { }
            )
        )
    }

    /**
     * On success the path is refreshed from storage before the flags are written; on failure the
     * old path stays.
     */
    private fun updateLocalDocument(id: String, downloaded: Boolean, successful: Boolean, errorCode: Int): Single<Unit> {
        return localRepository.findById(id).map { documentLocal ->
            if (successful) {
                documentLocal.copy(
                    documentPath = fileStorage.getDocumentPath(documentLocal)
                )
            } else {
                documentLocal
            }
        }.map { documentLocal ->
            localRepository.update(
                documentLocal.copy(
                    isFileDownloaded = downloaded,
                    canBeOpened = successful,
                    downloadErrorCode = errorCode
                )
            )
        }
    }

    /**
     * Streams the body into <dir>/<id>.pdf in 1024-byte chunks and returns that file.
     */
    private fun writeDocumentFile(file: File, documentId: String, response: Response<ResponseBody>): File {
        val localFile = File(file, "$documentId.pdf")
        var output: FileOutputStream? = null
        try {
            localFile.parentFile?.mkdirs()
            output = FileOutputStream(localFile)
            var read = 0
            val bytes = ByteArray(BUFFER_SIZE)
            while (read != -1) {
                // A missing body reads as -1, ending the loop with an empty file.
                if ((response.body()?.byteStream()?.read(bytes) ?: -1)
                        .also { read = it } != -1
                ) {
                    output.write(bytes, 0, read)
                }
            }
        } catch (e: Exception) {
            Log2.error(LogTags.tag(), "error writing $documentId to local file", e)
            throw e
        } finally {
            response.body()?.close()
            output?.flush()
            output?.close()
        }
        return localFile
    }
}
