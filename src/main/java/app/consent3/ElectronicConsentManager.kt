/*
 * Refreshes the stored electronic-consent state for the current user on one document.
 * updateElectronicConsent reads the document from DocumentDao and the email from the loaded
 * session, then picks a pending field invite for that email. With no document or no such invite,
 * it returns before any remote call. Otherwise it fetches the consent through DocumentQueryApi and
 * writes it with insertOrUpdate.
 */
package app.consent3

import app.documents.DocumentLoader
import app.folder.DocumentQueryApi
import doc.storage.ConsentInfoStorage
import doc.storage.DocumentDao
import doc.storage.LocalConsentInfo
import folder.responses.ElectronicConsentModel as ElectronicConsent
import storage.entities.document.LocalDocumentFieldInvite
import storage.entities.document.LocalFieldInviteStatus

class ElectronicConsentManager(
    private val documents: DocumentQueryApi,
    private val remoteSource: DocumentDao,
    private val localStore: ConsentInfoStorage,
    private val session: DocumentLoader,
) {

    // Loads the consent for the invite, by its consent id when it has one.
    private suspend fun requestDocument(
        documentId: String,
        invite: LocalDocumentFieldInvite,
    ): ElectronicConsent {
        val consentId = invite.electronicConsentId

        return if (consentId == null) {
            documents.getEnvelope(documentId, invite.id)
        } else {
            documents.getSigningLink(
                documentId = documentId,
                fieldInviteId = invite.id,
                eConsentId = consentId,
            )
        }
    }

    private fun findPendingConsent(
        list: List<LocalDocumentFieldInvite>,
        email: String,
    ): LocalDocumentFieldInvite? {
        // The email match uses exact, case-sensitive String equality; when several invites
        // qualify, the first in list order wins.
        return list
            .filter(::isPending)
            .firstOrNull { it.email == email }
    }

    private fun isPending(invite: LocalDocumentFieldInvite): Boolean {
        // CREATED counts as pending as well; an invite with any other status is skipped.
        return invite.status == LocalFieldInviteStatus.PENDING || invite.status == LocalFieldInviteStatus.CREATED
    }

    // Persists the electronic consent state for the invite.
    private suspend fun storeConsent(
        consent: ElectronicConsent,
        documentId: String,
        fieldInviteId: String,
    ) {
        val request = buildConsentRequest(
            consent = consent,
            documentId = documentId,
            fieldInviteId = fieldInviteId,
        )

        localStore.insertOrUpdate(request)
    }

    private fun buildConsentRequest(
        consent: ElectronicConsent,
        documentId: String,
        fieldInviteId: String,
    ): LocalConsentInfo {
        // The arguments are positional, so they must follow LocalConsentInfo's constructor order:
        // document id, consent id, field invite id, text, then the raw status value.
        return LocalConsentInfo(
            documentId,
            consent.consentId,
            fieldInviteId,
            consent.consentText,
            consent.consentStatus.value,
        )
    }

    // Refreshes the electronic-consent state for a document.
    suspend fun updateElectronicConsent(
        documentId: String,
    ) {
        val document = remoteSource.getDocument(documentId)
        // The session is loaded on every call, and its email alone decides which invite is chosen.
        val currentUserEmail = session.load().email

        // A missing document becomes an empty list, so no invite matches and the method returns
        // early without storing anything.
        val pendingConsent = findPendingConsent(
            list = document?.fieldInvites ?: emptyList(),
            email = currentUserEmail,
        ) ?: return

        val consent = requestDocument(
            documentId = documentId,
            invite = pendingConsent,
        )

        storeConsent(
            consent = consent,
            documentId = documentId,
            fieldInviteId = pendingConsent.id,
        )
    }
}
