/*
 * Attaches electronic consents to a document before handing the document on. attachConsent first
 * loads the current user and acts only when the document supports electronic consent for that
 * user's primary email. It then creates one consent per field invite through createConsent, which
 * chains updateConsent when the API reports the consent as not given. The consent ids are
 * collected and then dropped, so the returned Single emits the same document once every call has
 * succeeded, and it fails if any call fails.
 */
package consent

import com.meltadex.network.responses.document.Document
import app.folders3.DocumentRepository
import io.reactivex.Single
import app.util2.toObservable
import app.network.api.ApiService
import app.session2.UserRepository

class ConsentVerifier(
    private val electronicConsentApi: ApiService,
    private val documentRepository: DocumentRepository,
    private val userApi: UserRepository
) {
    private fun createConsent(documentId: String, inviteId: String): Single<String> {
        return electronicConsentApi.createElectronicConsent(documentId, inviteId).flatMap { response ->
            val consentId = response.consentId
            // A consent reported as not given is updated to given
            if (response.consentStatus == false) {
                // Here the Single emits the status from the update response, not the consentId.
                updateConsent(documentId, inviteId, consentId, true)
            } else {
                // Both a null status and true end up here, so the created id is emitted unchanged.
                Single.just(consentId)
            }
        }
    }

    private fun updateConsent(
        documentId: String, inviteId: String, consentId: String, consentStatus: Boolean
    ): Single<String> {
        return electronicConsentApi.updateConsent(
            documentId, inviteId, consentId, consentStatus
        ).map { it.status!! }
    }

    fun attachConsent(document: Document): Single<Document> {
        return userApi.getUserOrDefault().flatMap { user ->
            if (document.hasElectronicConsentSupport(user.primaryEmail)) {
                val documentId = document.id
                // Creates a consent for every field invite, then emits the document itself
                document.fieldInvites?.let { fieldInvites ->
                    fieldInvites.map { it.id }.toObservable()
                        .flatMapSingle { inviteId -> createConsent(documentId, inviteId) }
                        .toList()
                        .map { document }

                } ?: Single.just(document)
            } else {
                Single.just(document)
            }
        }
    }
}
