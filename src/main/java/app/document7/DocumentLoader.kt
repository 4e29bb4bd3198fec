/*
 * Turns a list of documents into one DocumentVerifierResult carrying all their ids plus a flag or
 * name list chosen from the documents' properties. loadForUser waits for the user repository, then
 * checks the documents in a fixed order and builds the result. Only the pending-upload case goes
 * through fetchDocuments, which re-reads and writes back each document before it emits.
 */
package app.document7

import document3.DocumentContent
import app.folders3.DocumentRepository
import app.session2.UserRepository
import io.reactivex.Observable

class DocumentLoader(
    private val documentsApi: DocumentRepository,
    private val userRepository: UserRepository
) {

    /**
     * Each id is looked up and written back one document at a time. toList makes the single result
     * wait until every update has finished, and any failed lookup or update fails the whole
     * stream. With an empty list it still emits one result with both flags true.
     */
    private fun fetchDocuments(ids: List<String>): Observable<DocumentVerifierResult> {
        return Observable.fromIterable(ids)
            .flatMapSingle { documentsApi.findDocument(it) }
            .flatMap { doc -> Observable.fromCallable { documentsApi.updateMany(listOf(doc)) } }
            .toList()
            .map { _ ->
                DocumentVerifierResult(
                    documentIds = ids,
                    shouldShowDeleteDialog = true,
                    containsOfflineCreatedDocs = true
                )
            }.toObservable()
    }

    fun loadForUser(documents: List<DocumentContent>): Observable<DocumentVerifierResult> {
        // The branch below runs again for every user the repository emits, and that user value
        // itself is not read.
        return userRepository.loadUserWithDefault().flatMap {
            val ids = documents.map(DocumentContent::id)
            val isTemplateDetected = documents.any(DocumentContent::isTemplate)

            // This list holds the names of the documents still to be signed.
            val signableIds = documents.filter(DocumentContent::isSignableByMe).map(DocumentContent::name)
            val isNotSignable = signableIds.isNotEmpty()

            val pendingUploadExists =
                documents.filter(DocumentContent::isPendingUpload).isNotEmpty()

            // The first true case wins. For example, a batch with one signable document and one
            // template returns only the names with invites, and the template flag stays unset.
            when {
                isNotSignable -> Observable.just(
                    DocumentVerifierResult(
                        documentIds = ids,
                        documentNamesWithInvites = signableIds
                    )
                )
                isTemplateDetected -> Observable.just(
                    DocumentVerifierResult(
                        documentIds = ids,
                        shouldShowDeleteTemplateDialog = true
                    )
                )
                // Only this branch refetches documents, and it also marks them as created offline.
                pendingUploadExists -> fetchDocuments(ids)
                else -> Observable.just(
                    DocumentVerifierResult(
                        documentIds = ids,
                        shouldShowDeleteDialog = true
                    )
                )
            }
        }
    }
}
