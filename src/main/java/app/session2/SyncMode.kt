package app.session2

/**
 * Synchronization regime which serves to
 * determine the user fetch algorithm from sources.
 */
sealed class SyncMode {

    /** Return the stored data. */
    data object FetchLocal : SyncMode()

    /**
     * Return the stored data
     * if not present return the network data.
     * */
    data object Default : SyncMode()

    /** Return the network data. */
    data object Sync : SyncMode()

    /** Return the network data including seats. */
    data object SyncWithSnSeats : SyncMode()
}
