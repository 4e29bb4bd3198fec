package download.manager

import app.download.DocumentDownloader
import app.download.DownloadState

/**
 * Runs document downloads through the shared DocumentDownloader; logout clears what it has
 * pending.
 */
class DocumentDownloadManager(private val downloader: DocumentDownloader) {

    /**
     * Drops the downloads still in flight, so nothing is written for the user who logs out.
     */
    fun clearCache() {
        downloader.resetDisposables()
    }

    /**
     * Starts again, silently, the downloads that were still pending (for example when the previous
     * session was cleared before they finished).
     */
    fun start() {
        val pending = synchronized(DownloadState.pendingNames) { DownloadState.pendingNames.toList() }
        if (pending.isNotEmpty()) {
            downloader.downloadDocumentsSilently(pending)
        }
    }
}
