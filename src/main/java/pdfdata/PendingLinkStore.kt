package pdfdata

/**
 * Tells whether the open document has changes besides its instruments: its pages (PageEditor).
 */
interface PendingLinkStore {
    fun hasPendingLink(): Boolean
}
