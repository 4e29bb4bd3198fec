/*
 * Three signer-level send options. Same-named entries in DocumentSendMode use different keys,
 * except SendDocAndAttachmentsToSigner, and this enum has no SendDocToAll.
 */
package app.routes.invite

import app.di3.InviteStrings

enum class SignerSendMode(override val key: String, override val rank: Int) : SendModeOption {
    SendDocAndAttachmentsToAll("document_and_attachments", InviteStrings.SEND_DOC_AND_ATTACHMENTS_TO_ALL),
    SendDocAndAttachmentsToSigner("document_attachment_only_for_signer", InviteStrings.SEND_DOC_AND_ATTACHMENTS_TO_SIGNER),
    SendNothing("none", InviteStrings.SEND_NOTHING);

    companion object
}
