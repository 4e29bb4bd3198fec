package updates

/**
 * Drives the in-app update; UpdateDownloadedReceiver tells it when the update's download has
 * finished.
 */
interface UpdateManager {
    fun onUpdateDownloaded()
}
