package download.manager

import app.download.DocumentDownloader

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
}
