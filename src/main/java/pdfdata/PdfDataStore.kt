package pdfdata

/**
 * Tells whether the PDF data of the open documents is ready to be used.
 */
interface PdfDataStore {
    fun isReady(): Boolean
}
