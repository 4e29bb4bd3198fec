package pdfdata

/**
 * Tells whether a signing link for the open document is waiting to be shared.
 */
interface PendingLinkStore {
    fun hasPendingLink(): Boolean
}
