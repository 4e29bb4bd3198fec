/*
 * Shared singleton state for downloads: ids in progress, and a stream broadcasting each start and
 * final result.
 */
package app.download

import com.meltadex.app.network.response.DownloadDocumentResult
import io.reactivex.subjects.PublishSubject
import java.util.Collections

object DownloadState {
    val pendingNames = Collections.synchronizedList(mutableListOf<String>())

    val resultSubject: PublishSubject<DownloadDocumentResult> = PublishSubject.create<DownloadDocumentResult>()

}
