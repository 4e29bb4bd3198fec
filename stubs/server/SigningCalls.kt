// A stand-in for the app's REST server (not part of this repository): area D, what a signer hands in on a document (attachments).
package server

import com.meltadex.network.responses.document.Attachment

/**
 * Files attached to documents' attachment fields: an upload keeps the file with the document and
 * adds the attachment to the document's "attachments"; the attachment's metadata and its file are
 * read back by its id (the unique id, the tool id or the server's file name).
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

    override fun routes(r: Routes) {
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
