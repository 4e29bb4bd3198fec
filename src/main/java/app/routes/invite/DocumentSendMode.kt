/*
 * Four document-level send options, each pairing a key string with an integer rank from
 * InviteStrings through SendModeOption.
 */
package app.routes.invite

import app.di3.InviteStrings

enum class DocumentSendMode(override val key: String, override val rank: Int) : SendModeOption {
    SendDocAndAttachmentsToAll("", InviteStrings.SEND_DOC_AND_ATTACHMENTS_TO_ALL),
    SendDocToAll("no_document_file_attachments", InviteStrings.SEND_DOC_TO_ALL),
    SendDocAndAttachmentsToSigner("document_attachment_only_for_signer", InviteStrings.SEND_DOC_AND_ATTACHMENTS_TO_SIGNER),
    SendNothing("no_document_attachment", InviteStrings.SEND_NOTHING)
}
