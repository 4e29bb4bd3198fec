package documentactions

/**
 * Records what the editor did with a document.
 */
interface EditorScreen {

    /**
     * The document was sent to its signers.
     */
    fun markSent(documentId: String)
}
