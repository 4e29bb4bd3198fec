/*
 * Holds sixteen Boolean document options. Hand-written equals, hashCode and toString give it the
 * value behaviour of a data class, but without `copy` or `componentN`. Because `Document2` is a
 * data class holding one of these, this equality also decides whether two `Document2` instances
 * compare equal. Any flag added to the constructor has to be added to all three overrides, or
 * equal-looking settings will compare or hash differently.
 */
package app.document8

/**
 * Every flag is a non-null Boolean with no default, so all sixteen must be passed at construction.
 */
class DocumentSettings(
    val noDocumentAttachment: Boolean,
    val noDocumentFileAttachments: Boolean,
    val requireDrawnSignatures: Boolean,
    val inviteCompletionRedirectUrl: Boolean,
    val addSignatureStamp: Boolean,
    val canEditSignedDocument: Boolean,
    val requiresEmailSubject: Boolean,
    val signingRequiresLogin: Boolean,
    val logoutOnSigning: Boolean,
    val userSessionLength: Boolean,
    val requiresSignerName: Boolean,
    val userLockSession: Boolean,
    val signingInvitationsRequireAuthentication: Boolean,
    val electronicConsentRequired: Boolean,
    val documentAndAnyAttachmentsOnlyForSigners: Boolean,
    val isQesNeeded: Boolean
) {


    /**
     * The identity check short-circuits the common same-instance case. `!is` rejects both null and
     * other types. After that, flags are compared in declaration order and the first mismatch
     * returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentSettings) return false

        if (noDocumentAttachment != other.noDocumentAttachment) return false
        if (noDocumentFileAttachments != other.noDocumentFileAttachments) return false
        if (requireDrawnSignatures != other.requireDrawnSignatures) return false
        if (inviteCompletionRedirectUrl != other.inviteCompletionRedirectUrl) return false
        if (addSignatureStamp != other.addSignatureStamp) return false
        if (canEditSignedDocument != other.canEditSignedDocument) return false
        if (requiresEmailSubject != other.requiresEmailSubject) return false
        if (signingRequiresLogin != other.signingRequiresLogin) return false
        if (logoutOnSigning != other.logoutOnSigning) return false
        if (userSessionLength != other.userSessionLength) return false
        if (requiresSignerName != other.requiresSignerName) return false
        if (userLockSession != other.userLockSession) return false
        if (signingInvitationsRequireAuthentication != other.signingInvitationsRequireAuthentication) return false
        if (electronicConsentRequired != other.electronicConsentRequired) return false
        if (documentAndAnyAttachmentsOnlyForSigners != other.documentAndAnyAttachmentsOnlyForSigners) return false
        if (isQesNeeded != other.isQesNeeded) return false

        return true
    }

    /**
     * Builds a polynomial hash with multiplier 31 over each flag's hash, where true hashes to 1231
     * and false to 1237. For example, the first two steps with true then false give 31 × 1231 +
     * 1237 = 39398. Across sixteen steps the Int wraps silently on overflow, which is harmless
     * here because equal settings still produce equal results.
     */
    override fun hashCode(): Int {
        var result = noDocumentAttachment.hashCode()
        result = 31 * result + noDocumentFileAttachments.hashCode()
        result = 31 * result + requireDrawnSignatures.hashCode()
        result = 31 * result + inviteCompletionRedirectUrl.hashCode()
        result = 31 * result + addSignatureStamp.hashCode()
        result = 31 * result + canEditSignedDocument.hashCode()
        result = 31 * result + requiresEmailSubject.hashCode()
        result = 31 * result + signingRequiresLogin.hashCode()
        result = 31 * result + logoutOnSigning.hashCode()
        result = 31 * result + userSessionLength.hashCode()
        result = 31 * result + requiresSignerName.hashCode()
        result = 31 * result + userLockSession.hashCode()
        result = 31 * result + signingInvitationsRequireAuthentication.hashCode()
        result = 31 * result + electronicConsentRequired.hashCode()
        result = 31 * result + documentAndAnyAttachmentsOnlyForSigners.hashCode()
        result = 31 * result + isQesNeeded.hashCode()
        return result
    }

    /**
     * Prints every flag as `name=value` in declaration order, matching the shape a data class
     * would produce.
     */
    override fun toString(): String {
        return "DocumentSettings(noDocumentAttachment=$noDocumentAttachment, " +
                "noDocumentFileAttachments=$noDocumentFileAttachments, " +
                "requireDrawnSignatures=$requireDrawnSignatures, " +
                "inviteCompletionRedirectUrl=$inviteCompletionRedirectUrl, " +
                "addSignatureStamp=$addSignatureStamp, " +
                "canEditSignedDocument=$canEditSignedDocument, " +
                "requiresEmailSubject=$requiresEmailSubject, " +
                "signingRequiresLogin=$signingRequiresLogin, " +
                "logoutOnSigning=$logoutOnSigning, " +
                "userSessionLength=$userSessionLength, " +
                "requiresSignerName=$requiresSignerName, " +
                "userLockSession=$userLockSession, " +
                "signingInvitationsRequireAuthentication=$signingInvitationsRequireAuthentication, " +
                "electronicConsentRequired=$electronicConsentRequired, " +
                "documentAndAnyAttachmentsOnlyForSigners=$documentAndAnyAttachmentsOnlyForSigners, " +
                "isQesNeeded=$isQesNeeded)"
    }
}
