package app.document7

import com.meltadex.app.network.response.DownloadDocumentResult
import com.meltadex.app.app.exceptions.DownloadFileException
import app.download.DocumentDownloader as DocumentDownloadService
import document3.DocumentContent
import io.reactivex.Observable
import java.net.HttpURLConnection

/**
 * Utility for Document downloading
 */
class DocumentDownloader(private val service: DocumentDownloadService) {

    /**
     * Already downloaded documents skip the network and report success with HTTP 200. A group's
     * entry holds its state and documents only in its group content: its documents are downloaded,
     * and the last one's result is reported.
     */
    fun downloadDocument(document: DocumentContent): Observable<DownloadDocumentResult> {
        val group = document.documentGroupContent
        return if (group?.isDownloaded ?: document.isDownloaded) {
            Observable.just(DownloadDocumentResult(
                true,
                HttpURLConnection.HTTP_OK,
                document.id
            ))
        } else {
            service.downloadDocuments(group?.documentIds ?: listOf(document.id))
                .map {
                    // A result counts only when it is both downloaded and successful; otherwise
                    // the stream errors with the result's error code.
                    if (!it.downloaded || !it.successful) {
                        throw DownloadFileException(it.errorCode)
                    }

                    it
                }.takeLast(1)
        }
    }

    /**
     * Unlike downloadDocument, this always calls the service, even for documents already stored.
     */
    fun downloadDocumentById(id: String): Observable<DownloadDocumentResult> {
        return service.downloadAndStoreDocuments(listOf(id)).map {
            if (!it.downloaded || !it.successful) {
                throw DownloadFileException(it.errorCode)
            }

            it
        }
    }
}
