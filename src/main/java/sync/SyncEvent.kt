package sync

/**
 * Start and end of a sync session of the documents.
 */
sealed class SyncEvent {
    object Started : SyncEvent()
    object Completed : SyncEvent()
}
