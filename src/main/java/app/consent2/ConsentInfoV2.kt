/*
 * Holds a document's consent identifiers, formatted consent text and optional owner email.
 */
package app.consent2

data class ConsentInfoV2(
    val documentId: String,
    val fieldInviteId: String,
    val consentId: String,
    val consentText: String,
    val ownerEmail: String?
)
