/*
 * Immutable value that links a consent text and its accepted flag to a document, consent and
 * fieldInviteId.
 */
package doc.storage

data class LocalConsentInfo(
    val documentId: String,
    val consentId: String,
    val fieldInviteId: String,
    val consentText: String,
    val isAccepted: Boolean
)
