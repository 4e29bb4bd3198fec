package app.signers

import app.document8.DocumentListItem
import app.documents.DocumentStatus

/**
 * Implementations return the statuses fed to SignerStatusSelector; an empty list means nothing to
 * show.
 */
interface SignerSource {
    /**
     *     Fetches the document/document_group signer statuses,
     *     based on the document or document group ID and document type.
     *
     */
    suspend fun fetchSigners(document: DocumentListItem, activeTeamId: String): List<DocumentStatus>
}
