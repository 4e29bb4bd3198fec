/*
 * Declares suspending lookups around documents: listing templates, reading an envelope or signing
 * link as ElectronicConsentModel, fetching access data as KeyedPayload, and switching visibility
 * on a path.
 */
package app.folder

import folder.responses.ElectronicConsentModel
import validators.ValidatorModel

interface DocumentQueryApi {

    suspend fun setVisibility(id: String, enabled: Boolean, path: String)

    suspend fun listTemplates(): List<ValidatorModel>

    suspend fun getEnvelope(fileId: String, token: String): ElectronicConsentModel

    suspend fun getDocumentAccess(id: String): KeyedPayload

    suspend fun getSigningLink(documentId: String, fieldInviteId: String, eConsentId: String): ElectronicConsentModel
}
