/*
 * Pairs a document id with an add or remove upload command.
 */
package app.documentsync

data class DocumentUploadingEvent(val documentId: String, val type: Int) {
    companion object {
        const val COMMAND_ADD = 0x00000001
        const val COMMAND_REMOVE = 0x00000002
    }
}
