package app.sync

/**
 * Runs the background document sync.
 */
interface DocumentSyncManager {

    /**
     * Stops the sync that is running, if any.
     */
    fun cancelSync()
}
