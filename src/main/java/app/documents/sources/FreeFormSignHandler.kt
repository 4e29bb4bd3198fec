/*
 * Signs a free-form group invite for a set of documents. Each id is first resolved through consent
 * info and has its tools synced. The first resulting document then supplies the group and invite
 * ids for the sign call, and afterwards every id is fetched again.
 */
package app.documents.sources

import app.consent2.ConsentRepository
import app.document.draft.ToolsSyncRepository
import app.document9.DocumentSyncHandler
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.media.DateFormatter
import app.network.api.MeltaDexApiService
import app.util2.mapAndZipMaybes
import io.reactivex.Single

class FreeFormSignHandler(private val documentRepository: DocumentRepository,
        private val toolsSender: ToolsSyncRepository,
        private val documentFetcher: DocumentSyncHandler,
        private val consentRepository: ConsentRepository,
        private val meltaDexApiService: MeltaDexApiService) : ActionHandler {

    override fun execute(documentIds: List<DocumentId>): Single<List<DocumentId>> {
        // Results that come back null are dropped before signing, so fewer ids can reach
        // signInvite than were passed in.
        return documentIds.mapAndZipMaybes { documentId ->
            consentRepository.loadConsentInfo(documentId.value).flatMap { localDocId ->
                toolsSender.syncToolsForDocumentId(localDocId.value)
            }
        }.flatMap { localDocs -> signInvite(localDocs.filterNotNull()) }
    }

    private fun signInvite(documentIds: List<DocumentId>): Single<List<DocumentId>> {
        // Only the first id's document supplies the group and invite ids. An empty list makes
        // first() throw while the chain is being built, rather than inside the Single.
        return documentRepository.findById(documentIds.first().value)
                .map { it.getRaw() }
                .flatMap { document ->
                    val invite = document.documentGroupInfo?.freeformInvite
                    // When the group info or the invite is absent, orEmpty turns the missing
                    // values into empty strings rather than null.
                    val inviteId = invite?.inviteId.orEmpty()
                    val groupId = document.documentGroupInfo?.docGroupId.orEmpty()
                    val now = DateFormatter.nowSeconds()

                    meltaDexApiService.signFreeFormInvite(
                            groupId,
                            inviteId,
                            now)
                            .flatMap {
                                // The response of the sign call is not used. The output is
                                // whatever fetchDocumentById yields for each id, zipped in the
                                // same way as in execute.
                                documentIds.mapAndZipMaybes { documentId ->
                                    documentFetcher.fetchDocumentById(documentId)
                                }
                            }
                }
    }
}
