// A stand-in for the app's REST server (not part of this repository): area E, invites, signing links, recipients and templates.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.meltadex.network.body.document.RoutingDetailBody
import com.meltadex.network.body.invites.DocumentFreeFormInvitesBody
import com.meltadex.network.responses.signing_link.Link
import com.meltadex.network.body.invites.v2.InviteSignersBodyV2
import com.meltadex.network.body.invites.v2.SignerBody
import com.meltadex.network.responses.IdResponse
import com.meltadex.network.responses.RecentEmailsResponse
import com.meltadex.network.responses.document.CreateTemplateResponse
import com.meltadex.network.responses.document.FieldInvite
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.invite.FieldInviteStatus
import com.meltadex.network.responses.document.invite.DeliveryType
import com.meltadex.network.responses.document.invite.Request
import com.meltadex.network.responses.document.routings.RoutingData
import com.meltadex.network.responses.document.routings.RoutingDetail
import com.meltadex.network.responses.user.Notification

/**
 * Invites live on the documents FolderCalls keeps: a role-based invite adds one field invite per
 * signer (the first signing step pending, later steps created until the steps before them are
 * done), a free-form invite adds a request per address. Each invite mails its signer a link
 * (AuthCalls' outbox). The document settings an invite sets are kept per document.
 */
class InviteCalls : Area() {
    /** The document settings turned on, by document id, as the setting call names them. */
    val settings = mutableMapOf<String, MutableSet<String>>()

    private val folders get() = StandIn.area<FolderCalls>()
    private val outbox get() = StandIn.area<AuthCalls>().outbox

    /** The stored document with this id, wherever it is filed. */
    fun document(id: String): FolderCalls.Doc? = folders.folders.flatMap { it.documents }.firstOrNull { it.id == id }

    /** The document with this id that the account owns or is invited to; refuses any other. */
    fun document(account: AuthCalls.Account, id: String): FolderCalls.Doc {
        val doc = document(id) ?: refuse(404, 404, "Document not found.")
        if (doc.data.userId != account.id && !isSigner(doc.data, account.email)) refuse(403, 403, "Access to the document is denied.")
        return doc
    }

    fun isSigner(doc: Document, email: String): Boolean =
        doc.fieldInvites.orEmpty().any { it.email.equals(email, true) } || doc.requests.orEmpty().any { it.signerEmail.equals(email, true) }

    /** Changes the stored document's data. */
    fun update(doc: FolderCalls.Doc, change: (Document) -> Document): Document = change(doc.data).also { doc.data = it }

    /**
     * Mails the signer the link to sign, on the web app's host: a field invite's link (belnezo_id)
     * or a free-form request's (dispatch, request_id), with an access token of the deep-link scope when the
     * signer has an account here.
     */
    private fun mailInvite(to: String, documentId: String, inviteId: String, fieldInvite: Boolean) {
        val auth = StandIn.area<AuthCalls>()
        val token = auth.account(to)?.let { signer ->
            newId().also { auth.accessTokens[it] = AuthCalls.Token(it, signer, System.currentTimeMillis() + 30 * 86400_000L, "deep_link") }
        }
        // A signer with an account finds the document in its Documents folder (as FolderCalls.invite files it).
        auth.account(to)?.let { signer -> document(documentId)?.let { doc -> if (folders.documents(signer).none { it === doc }) folders.systemFolder(signer, "Documents").documents += doc } }
        val link = if (fieldInvite) "https://app.docsign.example/signing-invite/field-invite?belnezo_id=$inviteId" else "https://app.docsign.example/dispatch?request_id=$inviteId"
        outbox += AuthCalls.Mail(to, "invite", "$link&document_id=$documentId" + (token?.let { "&access_token=$it" } ?: ""))
    }

    /** What opens a protected invite, by invite id: its password, or the PIN last sent by SMS. */
    val secrets = mutableMapOf<String, String>()

    /** The protected invites not yet unlocked, by signer: what the user's notifications list. */
    val locked = mutableMapOf<AuthCalls.Account, MutableList<Notification>>()

    /**
     * Asks [email] (an account here) to sign [doc] behind a [password] (type "password") or behind a
     * PIN sent by SMS on request (type "phone"): the signer is told by a notification, and finds
     * the document in its Documents folder only once unlocked.
     */
    fun inviteProtected(doc: FolderCalls.Doc, email: String, type: String, password: String? = null): FieldInvite {
        val signer = StandIn.area<AuthCalls>().account(email) ?: error("no account $email")
        val invite = folders.invite(doc, email).copy(passwordProtected = "1", passwordType = type)
        update(doc) { d -> d.copy(fieldInvites = d.fieldInvites.orEmpty().map { if (it.id == invite.id) invite else it }) }
        folders.folders.forEach { f -> if (f.owner === signer) f.documents.removeAll { it === doc } }
        password?.let { secrets[invite.id] = it }
        val url = "https://${StandIn.url!!.substringAfter("://").trimEnd('/')}/document?authentication_type=$type" +
            "&document_name=${java.net.URLEncoder.encode(doc.data.documentName, "UTF-8")}&document_id=${doc.id}&request_id=${invite.id}"
        locked.getOrPut(signer) { mutableListOf() } +=
            Notification("Protected document", null, url, doc.data.documentName, doc.data.ownerEmail, Notification.TYPE_PROTECTED_DOCUMENT_INVITE, System.currentTimeMillis() / 1000)
        return invite
    }

    /** The caller's protected invite of the document the call names (belnezo_id of the body). */
    private fun protectedInvite(call: Call): Pair<FolderCalls.Doc, FieldInvite> {
        val doc = document(call.param("docId")) ?: refuse(404, 404, "Document not found.")
        val invite = doc.data.fieldInvites.orEmpty().firstOrNull { it.id == call.field("belnezo_id") && it.email.equals(call.account.email, true) }
            ?: refuse(403, 403, "Access to the document is denied.")
        return doc to invite
    }

    /** Signing links by id: the document anyone with the link may sign. */
    val links = mutableMapOf<String, String>()

    /** A role invite's body; the app's other role invite (DocumentInviteBody, the kiosk's copy) names a signer's step signing_order. */
    private fun rolesBody(call: Call): InviteSignersBodyV2 {
        call.jsonObject.getAsJsonArray("to").map { it.asJsonObject }
            .filter { !it.has("order") && it.has("signing_order") }.forEach { it.add("order", it.get("signing_order")) }
        return call.body()
    }

    /** Role-based invite: one field invite per signer, in signing steps; a signer needs an e-mail or a phone. */
    fun inviteRoles(account: AuthCalls.Account, doc: Document, body: InviteSignersBodyV2): Document {
        if (body.to.isEmpty()) refuse(400, 65582, "The invite has no signers.")
        val firstStep = body.to.minOf { it.step.toIntOrNull() ?: 1 }
        val invites = body.to.map { signer -> fieldInvite(doc, signer, (signer.step.toIntOrNull() ?: 1) == firstStep) }
        invites.filter { it.status == FieldInviteStatus.PENDING.statusTitle }.forEach { mailInvite(it.email, doc.id, it.id, true) }
        return assignFields(doc.copy(fieldInvites = doc.fieldInvites.orEmpty() + invites, updated = System.currentTimeMillis() / 1000))
    }

    /** The field invite of [signer] for its role of [doc]: pending (sent) or created (waiting for an earlier step). */
    private fun fieldInvite(doc: Document, signer: SignerBody, sent: Boolean): FieldInvite {
        val now = System.currentTimeMillis() / 1000
        val email = signer.email?.trim().orEmpty()
        if (email.isEmpty() && signer.phoneNumber.isNullOrBlank()) refuse(400, 65582, "A signer needs an e-mail address.")
        val role = doc.roles.orEmpty().firstOrNull { it.roleId == signer.roleId || it.name == signer.role }
            ?: refuse(400, 65582, "The document has no role ${signer.role}.")
        val step = signer.step.toIntOrNull() ?: 1
        return FieldInvite(
            newId(), if (sent) FieldInviteStatus.PENDING.statusTitle else FieldInviteStatus.CREATED.statusTitle,
            null, signer.password?.let { "1" }, signer.authenticationType, signer.authenticationMethod,
            signer.allowForwarding == "1", if (signer.declineBySignature == "1") 1 else 0, "0", "0", now, email,
            role.name, signer.reminder.toString(), now, now + signer.expirationDays * 86400L, role.roleId,
            // A document tagged for electronic consent asks each signer's consent first.
            null, null, null, null, if (doc.tags.orEmpty().any { it == com.meltadex.network.responses.document.Tag.Tags.ELECTRONIC_CONSENT_SUPPORT }) 1 else 0, null, null, null, null, emptyList(), false, null,
            if (email.isEmpty()) DeliveryType.PHONE else DeliveryType.EMAIL, signer.phoneNumber,
        ).also { if (signer.step != "1" || role.signingOrder.isEmpty()) role.signingOrder = step.toString() }
    }

    /** Gives each role's fields to the signer of its invite (fulfiller), under that invite (field_request_id). */
    private fun assignFields(doc: Document): Document = doc.copy(
        fields = doc.fields?.map { field ->
            doc.fieldInvites.orEmpty().lastOrNull { it.roleId == field.roleId }
                ?.let { field.copy(fulfiller = it.email, fieldRequestId = it.id) } ?: field.copy(fulfiller = null, fieldRequestId = null)
        },
    )

    /** The account's document holding the field invite [id], and the invite; refuses any other. */
    private fun ownedInvite(account: AuthCalls.Account, id: String): Pair<FolderCalls.Doc, FieldInvite> =
        folders.documents(account).filter { it.data.userId == account.id }
            .firstNotNullOfOrNull { doc -> doc.data.fieldInvites.orEmpty().firstOrNull { it.id == id }?.let { doc to it } }
            ?: refuse(404, 404, "Field invite not found.")

    /** Free-form invite: one request for the address. */
    private fun inviteFreeForm(account: AuthCalls.Account, doc: Document, body: DocumentFreeFormInvitesBody): Document {
        val to = body.to.trim()
        if (!to.contains('@')) refuse(400, 65582, "The signer's e-mail is not valid.")
        val request = Request(newId(), to, account.email, null)
        mailInvite(to, doc.id, request.id, false)
        return doc.copy(requests = doc.requests.orEmpty() + request, updated = System.currentTimeMillis() / 1000)
    }

    /** A copy of [source] (its file, fields and roles, no invites) named [name] in [into]: a template or a document made from one. */
    fun copy(account: AuthCalls.Account, source: FolderCalls.Doc, name: String, into: FolderCalls.Folder, template: Boolean): FolderCalls.Doc =
        folders.addDocument(account, name, source.file, into).also { doc ->
            update(doc) { it.copy(template = template, originDocumentId = source.id, fields = source.data.fields, roles = source.data.roles) }
        }

    /** The addresses the account has invited, the latest first. */
    fun recentEmails(account: AuthCalls.Account): List<String> = folders.folders.filter { it.owner === account }
        .flatMap { it.documents }.map { it.data }.sortedByDescending { it.updated }
        .flatMap { doc -> doc.fieldInvites.orEmpty().sortedByDescending { it.created }.map { it.email } + doc.requests.orEmpty().reversed().map { it.signerEmail } }
        .filter { it.isNotEmpty() }.distinct()

    override fun routes(r: Routes) {
        r.post("document/{docId}/invite/requestpin") { call ->
            // A new PIN for a phone-protected invite, sent by SMS (kept in the outbox).
            val (_, invite) = protectedInvite(call)
            if (invite.passwordType != "phone") refuse(400, 65582, "The invite is not protected by a PIN.")
            val pin = (100000..999999).random().toString().also { secrets[invite.id] = it }
            outbox += AuthCalls.Mail(invite.email, "pin", pin)
            ok()
        }
        r.post("document/{docId}/invite/unlock") { call ->
            // The right password (or PIN) files the document in the signer's Documents folder.
            val account = call.account
            val (doc, invite) = protectedInvite(call)
            val secret = secrets[invite.id]
            if (secret == null || call.field("password") != secret) refuse(400, 65599, "The password is wrong.")
            locked[account]?.removeAll { "request_id=${invite.id}" in it.url.orEmpty() }
            if (folders.documents(account).none { it === doc }) folders.systemFolder(account, "Documents").documents += doc
            ok()
        }
        r.get("recent/email") { call -> json(RecentEmailsResponse(recentEmails(call.account))) }
        r.post("document/{id}/invite") { call ->
            val account = call.account
            val doc = document(account, call.param("id"))
            if (doc.data.userId != account.id) refuse(403, 403, "Only the owner invites signers.")
            update(doc) {
                if (call.jsonObject.get("to")?.isJsonArray == true) inviteRoles(account, it, rolesBody(call))
                else inviteFreeForm(account, it, call.body())
            }
            ok()
        }
        r.delete("field_invite/{id}") { call ->
            val (doc, invite) = ownedInvite(call.account, call.param("id"))
            if (invite.status == FieldInviteStatus.FULFILLED.statusTitle) refuse(400, 400, "The signer has signed already.")
            update(doc) { assignFields(it.copy(fieldInvites = it.fieldInvites.orEmpty().filter { i -> i.id != invite.id })) }
            ok()
        }
        r.post("field_invite") { call ->
            val account = call.account
            val signer = call.body<SignerBody>()
            // The role names the document: a role belongs to one document.
            val doc = folders.documents(account).firstOrNull { d -> d.data.userId == account.id && d.data.roles.orEmpty().any { it.roleId == signer.roleId } }
                ?: refuse(404, 404, "Document not found.")
            update(doc) { assignFields(it.copy(fieldInvites = it.fieldInvites.orEmpty() + fieldInvite(it, signer, sent = false))) }
            ok()
        }
        r.post("document/{id}/trigger_belnezo") { call ->
            val account = call.account
            val doc = document(account, call.param("id"))
            if (doc.data.userId != account.id) refuse(403, 403, "Only the owner sends the invites.")
            // The first step with a signer yet to sign is sent: its invites not sent yet go out now.
            val order = doc.data.roles.orEmpty().associate { it.roleId to (it.signingOrder.toIntOrNull() ?: 1) }
            val open = doc.data.fieldInvites.orEmpty().filter { it.status == FieldInviteStatus.CREATED.statusTitle || it.status == FieldInviteStatus.PENDING.statusTitle }
            val step = open.minOfOrNull { order[it.roleId] ?: 1 }
            val sent = open.filter { it.status == FieldInviteStatus.CREATED.statusTitle && (order[it.roleId] ?: 1) == step }.map { it.id }.toSet()
            update(doc) { d -> d.copy(fieldInvites = d.fieldInvites.orEmpty().map { if (it.id in sent) it.copy(status = FieldInviteStatus.PENDING.statusTitle) else it }) }
            doc.data.fieldInvites.orEmpty().filter { it.id in sent }.forEach { mailInvite(it.email, doc.id, it.id, true) }
            ok()
        }
        r.put("belnezo/{id}/resend") { call ->
            val (doc, invite) = ownedInvite(call.account, call.param("id"))
            if (invite.status != FieldInviteStatus.PENDING.statusTitle) refuse(400, 400, "The invite is not waiting for its signer.")
            mailInvite(invite.email, doc.id, invite.id, true)
            ok()
        }
        r.post("link") { call ->
            val account = call.account
            val doc = document(account, call.field("document_id") ?: refuse(422, 65582, "The document id is required."))
            if (doc.data.userId != account.id) refuse(403, 403, "Only the owner makes a signing link.")
            val id = newId().also { links[it] = doc.id }
            json(Link("${StandIn.url}s/$id", "${StandIn.url}s/$id?nosignup=1"))
        }
        r.put("document/{id}/template/routing/detail") { call ->
            val account = call.account
            val doc = document(account, call.param("id"))
            val steps = call.body<RoutingDetailBody>().templateData.map { RoutingData(it.roleId, it.name, it.signingOrder, null) }
            update(doc) { it.copy(routingDetails = listOf(RoutingDetail(newId(), steps))) }
            ok()
        }
        r.post("template") { call ->
            val account = call.account
            val source = document(account, call.field("document_id") ?: refuse(422, 65582, "The document id is required."))
            if (source.data.userId != account.id) refuse(403, 403, "Only the owner makes a template of a document.")
            val into = call.field("folder_id")?.let { folders.folder(account, it) } ?: folders.systemFolder(account, "Templates")
            json(IdResponse(copy(account, source, call.field("document_name") ?: source.data.documentName, into, template = true).id))
        }
        r.post("template/{id}/copy") { call ->
            val account = call.account
            val template = document(account, call.param("id"))
            if (!template.data.template) refuse(400, 400, "The document is not a template.")
            val into = call.field("folder_id")?.let { folders.folder(account, it) } ?: folders.systemFolder(account, "Documents")
            json(CreateTemplateResponse(copy(account, template, call.field("document_name") ?: template.data.documentName, into, template = false).id))
        }
        r.post("document/{id}/setting") { call ->
            val account = call.account
            val doc = document(account, call.param("id"))
            // The call names the setting to turn on ("no_document_file_attachments" ...) in either field.
            settings[doc.id] = listOfNotNull(call.field("setting"), call.field("setting_file_attachments")).filter { it.isNotEmpty() }.toMutableSet()
            ok()
        }
    }
}

/**
 * Completes a document's JSON (FolderCalls.documentJson) with the keys of its invites that the
 * app's kotlinx reader requires and its Gson shape lacks.
 */
fun inviteKeys(json: JsonObject, doc: Document) {
    val auth = StandIn.area<AuthCalls>()
    StandIn.area<InviteCalls>().settings[doc.id]?.forEach { json.getAsJsonObject("settings")?.addProperty(it, true) }
    // The server keeps a routing detail for a document's roles: its signing steps in order.
    if (doc.routingDetails.isNullOrEmpty() && !doc.roles.isNullOrEmpty()) {
        val steps = doc.roles.sortedBy { it.signingOrder.toIntOrNull() ?: 1 }
            .map { RoutingData(it.roleId, it.name, it.signingOrder.toIntOrNull() ?: 1, null) }
        json.add("routing_details", StandIn.gson.toJsonTree(listOf(RoutingDetail(doc.id, steps))))
    }
    (json.get("routing_details") as? JsonArray)?.forEach { detail ->
        detail.asJsonObject.apply {
            if (!has("created")) addProperty("created", doc.created)
            (get("data") as? JsonArray)?.forEach { step ->
                step.asJsonObject.apply {
                    if (!has("inviter_role")) addProperty("inviter_role", false)
                    if (!has("default_email")) addProperty("default_email", "")
                }
            }
        }
    }
    (json.get("field_invites") as? JsonArray)?.forEach { invite ->
        invite.asJsonObject.apply {
            addProperty("signer_user_id", auth.account(get("email").asString)?.id ?: "")
            listOf("is_full_declined", "is_embedded", "is_draft_exists", "is_document_locked").forEach { if (!has(it)) addProperty(it, false) }
        }
    }
    (json.get("requests") as? JsonArray)?.forEach { request ->
        request.asJsonObject.apply {
            addProperty("unique_id", get("id").asString)
            addProperty("user_id", doc.userId)
            addProperty("created", doc.updated)
            addProperty("signer_user_id", auth.account(get("signer_email").asString)?.id ?: "")
        }
    }
}
