// A stand-in for the app's REST server (not part of this repository): area E, invites, signing links, recipients and templates.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.meltadex.network.body.invites.DocumentFreeFormInvitesBody
import com.meltadex.network.body.invites.v2.InviteSignersBodyV2
import com.meltadex.network.responses.RecentEmailsResponse
import com.meltadex.network.responses.document.BelneZo
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.invite.BelneZoStatus
import com.meltadex.network.responses.document.invite.DeliveryType
import com.meltadex.network.responses.document.invite.Request

/**
 * Invites live on the documents FolderCalls keeps: a role-based invite adds one field invite per
 * signer (the first signing step pending, later steps created until the steps before them are
 * done), a free-form invite adds a request per address. Each invite mails its signer a link
 * (AuthCalls' outbox). The document settings an invite sets are kept per document.
 */
class InviteCalls : Area() {
    /** Document settings by document id (setting name to value), as the setting call sets them. */
    val settings = mutableMapOf<String, MutableMap<String, String>>()

    private val folders get() = StandIn.area<FolderCalls>()
    private val outbox get() = StandIn.area<AuthCalls>().outbox

    /** The folder holding the document with this id, if any. */
    fun folderOf(id: String): FolderCalls.Folder? = folders.folders.firstOrNull { f -> f.documents.any { it.id == id } }

    fun document(id: String): Document? = folderOf(id)?.documents?.first { it.id == id }

    /** The document with this id that the account owns or is invited to; refuses any other. */
    fun document(account: AuthCalls.Account, id: String): Document {
        val doc = document(id) ?: refuse(404, 404, "Document not found.")
        if (doc.userId != account.id && !isSigner(doc, account.email)) refuse(403, 403, "Access to the document is denied.")
        return doc
    }

    fun isSigner(doc: Document, email: String): Boolean =
        doc.fieldInvites.orEmpty().any { it.email.equals(email, true) } || doc.requests.orEmpty().any { it.signerEmail.equals(email, true) }

    /** Puts the changed document in the place of the stored one. */
    fun update(id: String, change: (Document) -> Document): Document {
        val list = folderOf(id)?.documents ?: refuse(404, 404, "Document not found.")
        val i = list.indexOfFirst { it.id == id }
        return change(list[i]).also { list[i] = it }
    }

    /** The document as the app's readers take it: its Gson shape and the keys the Ktor models require. */
    fun documentJson(doc: Document): JsonObject = StandIn.gson.toJsonTree(doc).asJsonObject.apply {
        addProperty("version_time", doc.versionTime)
        addProperty("page_count", doc.pageCount.toIntOrNull() ?: 1)
        if (doc.thumbnail == null) add("thumbnail", JsonObject().apply { listOf("small", "medium", "large").forEach { addProperty(it, "") } })
        if (!has("settings")) add("settings", JsonObject())
        if (!has("document_group_info")) add("document_group_info", JsonObject().apply { add("freeform_invite", JsonObject()) })
        (get("field_invites") as? JsonArray)?.forEach { invite ->
            invite.asJsonObject.apply {
                val signer = StandIn.area<AuthCalls>().account(get("email").asString)
                addProperty("signer_user_id", signer?.id ?: "")
                listOf("is_full_declined", "is_embedded", "is_draft_exists", "is_document_locked").forEach { if (!has(it)) addProperty(it, false) }
            }
        }
        (get("requests") as? JsonArray)?.forEach { request ->
            request.asJsonObject.apply {
                val signer = StandIn.area<AuthCalls>().account(get("signer_email").asString)
                addProperty("unique_id", get("id").asString)
                addProperty("user_id", doc.userId)
                addProperty("created", doc.updated)
                addProperty("signer_user_id", signer?.id ?: "")
            }
        }
    }

    /** Mails the signer a link to sign the document. */
    private fun mailInvite(to: String, documentId: String) {
        outbox += AuthCalls.Mail(to, "invite", "${StandIn.url}document/$documentId/invite?email=${to}")
    }

    /** Role-based invite: one field invite per signer, in signing steps; a signer needs an e-mail or a phone. */
    private fun inviteRoles(account: AuthCalls.Account, doc: Document, body: InviteSignersBodyV2): Document {
        if (body.to.isEmpty()) refuse(400, 65582, "The invite has no signers.")
        val now = System.currentTimeMillis() / 1000
        val firstStep = body.to.minOf { it.step.toIntOrNull() ?: 1 }
        val invites = body.to.map { signer ->
            val email = signer.email?.trim().orEmpty()
            if (email.isEmpty() && signer.phoneNumber.isNullOrBlank()) refuse(400, 65582, "A signer needs an e-mail address.")
            val role = doc.roles.orEmpty().firstOrNull { it.roleId == signer.roleId || it.name == signer.role }
                ?: refuse(400, 65582, "The document has no role ${signer.role}.")
            val step = signer.step.toIntOrNull() ?: 1
            BelneZo(
                newId(), if (step == firstStep) BelneZoStatus.PENDING.statusTitle else BelneZoStatus.CREATED.statusTitle,
                null, signer.password?.let { "1" }, signer.authenticationType, signer.authenticationMethod,
                signer.allowForwarding == "1", if (signer.declineBySignature == "1") 1 else 0, "0", "0", now, email,
                role.name, signer.reminder.toString(), now, now + signer.expirationDays * 86400L, role.roleId,
                null, null, null, null, 0, null, null, null, null, emptyList(), false, null,
                if (email.isEmpty()) DeliveryType.PHONE else DeliveryType.EMAIL, signer.phoneNumber,
            ).also { role.signingOrder = step.toString() }
        }
        invites.filter { it.status == BelneZoStatus.PENDING.statusTitle }.forEach { mailInvite(it.email, doc.id) }
        return doc.copy(fieldInvites = doc.fieldInvites.orEmpty() + invites, updated = now)
    }

    /** Free-form invite: one request for the address. */
    private fun inviteFreeForm(account: AuthCalls.Account, doc: Document, body: DocumentFreeFormInvitesBody): Document {
        val to = body.to.trim()
        if (!to.contains('@')) refuse(400, 65582, "The signer's e-mail is not valid.")
        mailInvite(to, doc.id)
        return doc.copy(requests = doc.requests.orEmpty() + Request(newId(), to, account.email, null), updated = System.currentTimeMillis() / 1000)
    }

    /** The addresses the account has invited, the latest first. */
    fun recentEmails(account: AuthCalls.Account): List<String> = folders.folders.filter { it.owner === account }
        .flatMap { it.documents }.sortedByDescending { it.updated }
        .flatMap { doc -> doc.fieldInvites.orEmpty().sortedByDescending { it.created }.map { it.email } + doc.requests.orEmpty().reversed().map { it.signerEmail } }
        .filter { it.isNotEmpty() }.distinct()

    override fun routes(r: Routes) {
        r.get("recent/email") { call -> json(RecentEmailsResponse(recentEmails(call.account))) }
        r.get("document/{id}") { call -> json(documentJson(document(call.account, call.param("id")))) }
        r.post("document/{id}/invite") { call ->
            val account = call.account
            val doc = document(account, call.param("id"))
            if (doc.userId != account.id) refuse(403, 403, "Only the owner invites signers.")
            update(doc.id) {
                if (call.jsonObject.get("to")?.isJsonArray == true) inviteRoles(account, it, call.body())
                else inviteFreeForm(account, it, call.body())
            }
            ok()
        }
        r.post("document/{id}/setting") { call ->
            val account = call.account
            val doc = document(account, call.param("id"))
            settings.getOrPut(doc.id) { mutableMapOf() }.putAll(call.form.filterValues { it.isNotEmpty() })
            ok()
        }
    }
}
