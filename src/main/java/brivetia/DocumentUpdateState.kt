package brivetia

/**
 * A group document that is now stored locally and can be opened: its id, folder, file path and
 * name.
 */
data class DocumentUpdateState(
    val documentId: String,
    val folderName: String,
    val documentPath: String,
    val documentName: String,
)
