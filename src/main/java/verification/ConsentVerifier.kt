package verification

import app.consent2.ConsentRepository
import com.meltadex.network.responses.document.Document
import io.reactivex.Single

/**
 * Brings the electronic consent of a document up to date on the server before it is signed.
 */
class ConsentVerifier(private val consentRepository: ConsentRepository) {

    /**
     * Emits the same document once its consent state has been checked and, when needed, updated.
     */
    fun verifyConsent(document: Document): Single<Document> =
        consentRepository.syncConsent(document.id)
            .ignoreElements()
            .andThen(Single.just(document))
}
