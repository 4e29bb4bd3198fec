// A stand-in for the app's REST server (not part of this repository): area D, what a signer does on a document (attachments, decline, forward).
package server

import com.meltadex.network.body.invites.DeclineInviteBody
import com.meltadex.network.body.invites.ForwardInviteRequestBody
import com.meltadex.network.responses.document.Attachment
import com.meltadex.network.responses.document.FieldInvite
import com.meltadex.network.responses.document.DeclineMessage

/**
 * Files attached to documents' attachment fields: an upload keeps the file with the document and
 * adds the attachment to the document's "attachments"; the attachment's metadata and its file are
 * read back by its id (the unique id, the tool id or the server's file name). A signer declines
 * their field invite with a message (kept on the invite as the server lists it) or forwards it to
 * another e-mail address (the invite then belongs to that address), where the invite allows it.
 */
class SigningCalls : Area() {
    class Stored(val documentId: String, val attachment: Attachment, val bytes: ByteArray)

    val attachments = mutableListOf<Stored>()

    private fun stored(call: Call): Stored {
        val doc = StandIn.area<FolderCalls>().document(call.account, call.param("docId"))
        val id = call.param("attachmentId")
        return attachments.firstOrNull { s ->
            s.documentId == doc.id && (s.attachment.attachmentUniqueId == id || s.attachment.id == id || s.attachment.fileNameGeneratedByServer == id)
        } ?: refuse(404, 404, "Attachment not found.")
    }

    /** Decline messages by field invite id, as the signers sent them. */
    val declines = mutableMapOf<String, String>()

    /** The document (wherever it is filed) and the calling signer's field invite [inviteId]. */
    private fun signerInvite(call: Call, documentId: String, inviteId: String): Pair<FolderCalls.Doc, FieldInvite> {
        val account = call.account
        val doc = StandIn.area<FolderCalls>().folders.flatMap { it.documents }.firstOrNull { it.id == documentId }
            ?: refuse(404, 404, "Document not found.")
        val invite = doc.data.fieldInvites.orEmpty().firstOrNull { it.id == inviteId && it.email.equals(account.email, true) }
            ?: refuse(404, 404, "Invite not found.")
        return doc to invite
    }

    private fun replace(doc: FolderCalls.Doc, invite: FieldInvite, changed: FieldInvite) {
        doc.data = doc.data.copy(fieldInvites = doc.data.fieldInvites.orEmpty().map { if (it === invite) changed else it })
    }

    /**
     * Hands the invite over to [email]: that signer finds the document; the one who forwarded it
     * keeps it and reads it again (the app fetches it once the invite is forwarded).
     */
    private fun reassign(doc: FolderCalls.Doc, invite: FieldInvite, email: String) {
        val folders = StandIn.area<FolderCalls>()
        replace(doc, invite, invite.copy(email = email, updated = System.currentTimeMillis() / 1000))
        StandIn.area<AuthCalls>().account(email)?.let { signer ->
            if (folders.documents(signer).none { it === doc }) folders.systemFolder(signer, "Documents").documents += doc
        }
    }

    override fun routes(r: Routes) {
        r.post("document/{document_id}/invite/decline/{invite_id}") { call ->
            val (doc, invite) = signerInvite(call, call.param("document_id"), call.param("invite_id"))
            val body = call.body<DeclineInviteBody>()
            val now = System.currentTimeMillis() / 1000
            replace(doc, invite, invite.copy(status = "declined", declineMessages = invite.declineMessages.orEmpty() + DeclineMessage(body.message), updated = now))
            declines[invite.id] = body.message
            doc.history += StandIn.area<FolderCalls>().event(doc, call.account, "declined")
            ok()
        }
        r.put("document/{document_id}/invite/reassign/{invite_id}") { call ->
            val (doc, invite) = signerInvite(call, call.param("document_id"), call.param("invite_id"))
            val body = call.body<ForwardInviteRequestBody>()
            if (invite.reassign == false) refuse(403, 403, "This invite can't be forwarded.")
            if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(body.email)) refuse(422, 65580, "The email must be a valid email address.")
            if (body.email.equals(call.account.email, true)) refuse(422, 65580, "The invite is already sent to this email.")
            reassign(doc, invite, body.email)
            doc.history += StandIn.area<FolderCalls>().event(doc, call.account, "reassigned")
            ok()
        }
        r.post("document/{id}/attachment") { call ->
            val account = call.account
            val doc = StandIn.area<FolderCalls>().document(account, call.param("id"))
            val file = call.part("file") ?: refuse(422, 65580, "The file field is required.")
            fun number(name: String) = call.part(name)?.text?.toDoubleOrNull()
            val now = System.currentTimeMillis() / 1000
            val name = file.fileName ?: "attachment"
            val attachment = Attachment(
                id = newId(), userId = account.id, pageNumber = number("page_number")?.toInt() ?: 0,
                width = number("width")?.toInt() ?: 0, height = number("height")?.toInt() ?: 0,
                x = number("x")?.toInt() ?: 0, y = number("y")?.toInt() ?: 0, lineHeight = number("line_height") ?: 0.0,
                created = now, originalAttachmentName = name, fileNameGeneratedByServer = newId() + "." + name.substringAfterLast('.', "bin"),
                fileType = name.substringAfterLast('.', ""), mimeType = file.contentType, fileSize = file.bytes.size.toLong(),
                label = call.part("field_id")?.text, roleId = call.part("role_id")?.text, attachmentUniqueId = newId(),
                clientTimestamp = now, email = account.email,
            )
            attachments += Stored(doc.id, attachment, file.bytes)
            doc.data = doc.data.copy(attachments = doc.data.attachments.orEmpty() + attachment)
            json(attachment)
        }
        r.get("document/{docId}/attachment/{attachmentId}") { call -> json(listOf(stored(call).attachment)) }
        r.get("document/{docId}/attachment/{attachmentId}/download") { call ->
            val s = stored(call)
            bytes(s.bytes, s.attachment.mimeType ?: "application/octet-stream")
        }
    }
}
