package consent

import com.meltadex.network.responses.document.Document
import app.folders3.DocumentRepository
import f90.z
import app.util2.j
import network.ApiService
import app.session2.UserRepository

class ConsentVerifier(
    private val electronicConsentApi: ApiService,
    private val signerConsentApi: DocumentRepository,
    private val userApi: UserRepository
) {
    private fun createConsent(documentId: String, inviteId: String): z<String> {
        return electronicConsentApi.createElectronicConsent(documentId, inviteId).y { response ->
            val consentId = response.consentId
            // A consent reported as not given is updated to given
            if (response.consentStatus == false) {
                updateConsent(documentId, inviteId, consentId, true)
            } else {
                z.F(consentId)
            }
        }
    }

    private fun updateConsent(
        documentId: String, inviteId: String, consentId: String, consentStatus: Boolean
    ): z<String> {
        return electronicConsentApi.updateElectronicConsent(
            documentId, inviteId, consentId, consentStatus
        ).G { it.status }
    }

    fun attachConsent(document: Document): z<Document> {
        return userApi.userOrDefault().y { user ->
            if (document.hasElectronicConsentSupport(user.primaryEmail)) {
                val documentId = document.id
                // Creates a consent for every field invite, then emits the document itself
                document.fieldInvites?.let { fieldInvites ->
                    fieldInvites.map { it.id }.j()
                        .V { inviteId -> createConsent(documentId, inviteId) }
                        .L0()
                        .G { document }

                } ?: z.F(document)
            } else {
                z.F(document)
            }
        }
    }
}
