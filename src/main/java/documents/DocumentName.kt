package documents

import document.DocumentStatus

/**
 * The editor session of a document: which document it is, its name, and whether it was created in
 * this session or opened to be updated.
 */
data class DocumentName(
    val documentId: String,
    val name: String?,
    val overallStatus: DocumentStatus
)
