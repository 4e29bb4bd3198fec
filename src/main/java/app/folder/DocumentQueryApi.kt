package app.folder

import folder.responses.ElectronicConsent
import validators.ValidatorModel

/**
 * Suspend queries for visibility, templates, envelopes, access and signing links.
 */
interface DocumentQueryApi {

    suspend fun setVisibility(id: String, enabled: Boolean, visibilityKey: String)

    suspend fun listTemplates(): List<ValidatorModel>

    suspend fun getEnvelope(fileId: String, token: String): ElectronicConsent

    /**
     * Returns a document paired with a key.
     */
    suspend fun getDocumentAccess(id: String): KeyedPayload

    suspend fun getSigningLink(id: String, email: String, role: String): ElectronicConsent
}
