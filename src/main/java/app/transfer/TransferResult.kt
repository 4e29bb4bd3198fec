package app.transfer

/**
 * Outcome of moving a file between the app and a cloud storage.
 */
sealed class TransferResult {
    /** The file was saved on the device at [path]. */
    data class Downloaded(val path: String) : TransferResult()

    /** The user left the cloud screen without choosing a file. */
    object Cancelled : TransferResult()
}
