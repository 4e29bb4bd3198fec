package app.documents

/**
 * Events of the sync of local document changes.
 */
sealed class SyncEvent {
    /** [count] documents hold changes that are not on the server yet. */
    data class PendingChanges(val count: Int) : SyncEvent()
}
