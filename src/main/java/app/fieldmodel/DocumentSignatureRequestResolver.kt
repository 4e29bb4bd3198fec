/*
 * Looks up the signature request id the current user holds on a document. The document is loaded
 * first; then, for each user the user repository emits, the id for that user's primary email is
 * read from the raw document. Each id found is emitted as RequestState.Found.
 */
package app.fieldmodel

import androidx.room.EmptyResultSetException
import com.meltadex.app.editor.edit.instrument_creation.DocumentNotFound
import com.meltadex.app.editor.edit.instrument_creation.SignatureRequestIdNotFound
import io.reactivex.Observable
import io.reactivex.Single
import app.folders3.DocumentRepository
import app.session2.UserRepository

class DocumentSignatureRequestResolver(
    private val userRepository: UserRepository,
    private val repository: DocumentRepository,
) {

    /**
     * Missing document or missing signature request id both end as RequestState.Empty instead of
     * an error; any other failure still propagates.
     */
    fun resolveSignatureRequestId(documentId: String): Observable<RequestState> {

        // loads document
        val documentSingle = repository.findById(documentId)
            .onErrorResumeNext {
                // Room's EmptyResultSetException for a missing row becomes DocumentNotFound, so
                // the final handler can map it to Empty; other errors pass through unchanged.
                when (it) {
                    is EmptyResultSetException -> Single.error(DocumentNotFound)
                    else -> Single.error(it)
                }
            }

        val requestIdSource = documentSingle
            .flatMapObservable { document ->
                userRepository.loadUser().map<RequestState> { user ->
                    document.getRaw().getSignatureRequestId(user.primaryEmail)?.let {
                        RequestState.Found(it)
                    } ?: throw SignatureRequestIdNotFound
                }
            }

        return requestIdSource
            .onErrorResumeNext { it: Throwable ->
                when (it) {
                    is SignatureRequestIdNotFound,
                    is DocumentNotFound -> Observable.just(RequestState.Empty)
                    else -> Observable.error(it)
                }
            }
    }
}
