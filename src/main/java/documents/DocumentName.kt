package documents

import document.DocumentStatus
import model.SessionProgression

/**
 * The editor session of a document (a row of editor_session): which document it is, its name,
 * whether it was created in this session or opened to be updated, and how far the session got.
 */
data class DocumentName(
    val recordId: Long,
    val documentId: String,
    val updatedTimestamp: Long,
    val name: String?,
    val overallStatus: DocumentStatus,
    val progression: SessionProgression
)
