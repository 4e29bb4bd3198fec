/*
 * Turns a user's documents from the DAO into consent records. Each record is titled by the
 * document id and required when the document has a signing tool. Its freeform invites become steps
 * through one shared RequestMapper.
 */
package app.consent3

import storage.entities.document.LocalTool
import app.documents2.RequestMapper
import doc.storage.DocumentDao
import doc.storage.LocalDocument

class LocalDocumentFromGroupStatusDataProvider(private val remote: DocumentDao) : ConsentSource {

    private val mapper=RequestMapper()

    // A document counts as signable when any of its tools is a signature, initials or stamp
    private fun hasSignatureFields(doc: LocalDocument): Boolean {
        // A null tools list counts as no tools, so that document is not required.
        return (doc.tools ?: emptyList()).any { t ->
            t.type == LocalTool.LocalToolType.SIGNATURE ||
                    t.type == LocalTool.LocalToolType.INITIALS ||
                    t.type == LocalTool.LocalToolType.STAMP
        }
    }

    override suspend fun fetchConsents(userId: String): List<ConsentRecord> {
        val docs = remote.getDocumentsByUser(userId)

        // Yields one record per document in the DAO's order, and an empty list when the user has
        // none.
        return docs.map { doc ->
            ConsentRecord(
                title = doc.id,
                required = hasSignatureFields(doc),
                steps = doc.freeformInvites.map { mapper.mapRequest(it) }
            )

        }
    }
}
