/*
 * Chooses the signer-status lookup for a document list item: templates yield an empty list, single
 * documents go to one provider and document groups to another. The secondary constructor builds
 * both providers from one ConsentSource.
 */
package app.signers

import app.consent3.ConsentSource
import app.document8.DocumentListItem
import app.documents.DocumentStatus

class SignerRepository(
    private val documentStatusProvider: DocumentStatusProvider,
    private val documentGroupStatusProvider: DocumentGroupStatusProvider
) : SignerSource {

    override suspend fun fetchSigners(document: DocumentListItem, activeTeamId: String): List<DocumentStatus> {
        return if (document.isTemplate()) {
            emptyList()
        } else {
            // This when is used as a value without an else, so every DocumentListItem subtype
            // needs a branch here.
            when (document) {
                is DocumentListItem.Document2 -> documentStatusProvider.getStatuses(document, activeTeamId)
                is DocumentListItem.DocumentGroup -> documentGroupStatusProvider.getStatuses(document, activeTeamId)
            }
        }
    }

    constructor(consentSource: ConsentSource) : this(
        DocumentStatusProvider(consentSource = consentSource),
        DocumentGroupStatusProvider(consentSource = consentSource)
    )
}
