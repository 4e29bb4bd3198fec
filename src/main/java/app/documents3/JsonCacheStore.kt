/*
 * Turns network Document objects into DocumentModel items. Each document counts as downloaded when
 * its id is among the unsynced local documents' ids. Signing status and draft presence are derived
 * from the loaded user's primary email.
 */
package app.documents3

import app.folders3.DocumentRepository
import app.session2.UserRepository
import com.google.gson.Gson
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import io.reactivex.Observable

class JsonCacheStore(
    private val documentsApi: DocumentRepository,
    private val gson: Gson,
    private val userRepository: UserRepository
) {

    /**
     * Output keeps input order and size. With local ids [B] and documents A and B, A gets
     * downloaded false, and B gets downloaded and availableOffline true. downloadErrorCode is set
     * to -1 and createdOffline to false.
     */
    fun fetchDocumentItems(documents: List<Document>): Observable<List<DocumentModel>> =
        documentsApi.getUnsynced()
            .map(DocumentLocalIdMapper)
            .flatMap { userDocumentIds ->
                userRepository.loadUserWithDefault().map { user ->
                    documents.map { doc ->
                        val raw = gson.toJson(doc)
                        val id = doc.id
                        val downloaded = userDocumentIds.contains(id)
                        val status = doc.getSigningStatusV2(user.primaryEmail)
                        val hasDraft = doc.isDraftAvailable(user.primaryEmail)
                        DocumentModel(
                            id,
                            doc.documentName,
                            raw,
                            doc.folderId,
                            doc.updated,
                            doc.created,
                            downloaded,
                            -1,
                            false,
                            status,
                            draftExists = hasDraft,
                            availableOffline = downloaded
                        )
                    }
                }
            }

    /**
     * Reduces local entities to their ids, keeping order and duplicates.
     */
    object DocumentLocalIdMapper : (List<DocumentLocal>) -> List<String> {

        override fun invoke(localDocuments: List<DocumentLocal>): List<String> =
            localDocuments.map { it.id }
    }
}
