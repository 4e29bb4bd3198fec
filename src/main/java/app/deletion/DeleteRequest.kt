package app.deletion

/**
 * A request to delete documents of a list, with what the confirmation depends on: documents that
 * block the delete, a template, a restricted (not own) document, a document group, and whether the
 * documents exist only on the device.
 */
data class DeleteRequest(
    val documentIds: List<String>,
    val blockedDocuments: List<String> = emptyList(),
    val isTemplate: Boolean = false,
    val isRestricted: Boolean = false,
    val isDocumentGroup: Boolean = false,
    val deleteLocally: Boolean = false
)
