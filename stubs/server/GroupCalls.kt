// A stand-in for the app's REST server (not part of this repository): area E, document groups.
package server

import com.google.gson.JsonObject
import com.meltadex.network.responses.IdResponse
import com.meltadex.network.responses.d_groups.DocumentForSingleGroup
import com.meltadex.network.responses.d_groups.Group as GroupReply
import com.meltadex.network.responses.d_groups.GroupDocument
import com.meltadex.network.responses.d_groups.Action
import com.meltadex.network.responses.d_groups.DocumentGroupInvites
import com.meltadex.network.responses.d_groups.GroupInvite
import com.meltadex.network.responses.d_groups.Step
import com.meltadex.network.responses.d_groups.SingleGroup
import com.meltadex.network.responses.d_groups.DocumentGroups
import com.meltadex.network.responses.d_groups.DocumentGroupInviteState
import com.meltadex.network.responses.d_groups.DocumentGroupPendingInvite
import com.meltadex.network.responses.d_groups.DocumentGroupPendingInvitesData
import com.meltadex.network.responses.d_groups.DocumentInDG
import com.meltadex.network.responses.d_groups.PendingGroupData
import com.meltadex.network.responses.d_groups.PendingGroupInfo

/**
 * Document groups per account: a group is made from documents of the account (POST documentgroup
 * with their ids), listed (GET user/valmelix), read (GET documentgroup/{id}) and deleted
 * (DELETE documentgroup/{id}; a group template, DELETE documentgroup/template/{id}). The documents stay the account's documents (FolderCalls). A group's
 * invite (POST documentgroup/{id}/groupinvite) keeps its steps of actions and mails the first
 * step's signers (AuthCalls' outbox, kind "group invite") the link on the web app's host that opens the group; it can be
 * cancelled, or its pending signers mailed again. A signer of the pending step reads the group
 * (GET v2/document-groups/{id}), its own pending actions, and how the group opens: one by one, or
 * merged ([Group.signAsMerged], set on the web) behind the step's password, checked by the unlock call,
 * or behind a code sent by SMS (requestpin, kept in AuthCalls' outbox, kind "pin") to the step's phone.
 */
class GroupCalls : Area() {
    class Group(val id: String, var name: String, val owner: AuthCalls.Account, val documents: List<FolderCalls.Doc>) {
        var updated: Long = System.currentTimeMillis() / 1000
        var inviteId: String? = null
        /** The group's invite: its steps in order, each with its actions (GroupInvite's shape). */
        var invite: GroupInvite? = null
        /** Whether the group's signers sign it as one merged document (a setting of the web app). */
        var signAsMerged = false
        /** The passwords of the invite's steps that ask for one, by step id. */
        val passwords = mutableMapOf<String, String>()
        /** The phones of the steps that ask for a code sent by SMS, by step id; the code last sent stands in [passwords]. */
        val phones = mutableMapOf<String, String>()
        /** The steps unlocked, with the accounts that unlocked them. */
        val unlocked = mutableSetOf<Pair<String, AuthCalls.Account>>()
        /** The folder a group template is filed in (listed there, not among the groups); null for a group. */
        var templateFolder: FolderCalls.Folder? = null
        /** The folder a group is filed in (listed there as a document-group entity); a delete moves it to the Trash Bin. */
        var folder: FolderCalls.Folder? = null
    }

    val groups = mutableListOf<Group>()

    private val folders get() = StandIn.area<FolderCalls>()

    /** The account's group of this id; refuses any other. */
    fun group(account: AuthCalls.Account, id: String): Group =
        groups.firstOrNull { it.id == id && it.owner === account } ?: refuse(404, 404, "Document group not found.")

    /** The pending step's actions of the group's invite. */
    private fun pending(group: Group): List<Action> =
        group.invite?.steps.orEmpty().filter { it.status == "pending" }.flatMap { it.actions.orEmpty() }

    /** The group of this id that the account owns or is a signer of (its invite's pending step); refuses any other. */
    private fun visible(account: AuthCalls.Account, id: String): Group =
        groups.firstOrNull { g -> g.id == id && (g.owner === account || pending(g).any { it.email.equals(account.email, true) }) }
            ?: refuse(404, 404, "Document group not found.")

    /**
     * Mails [email] the link to the group's pending invites, with an access token of the deep-link
     * scope when the signer has an account here; such a signer finds its actions' documents in its
     * Documents folder.
     */
    private fun mailInvite(group: Group, email: String) {
        val auth = StandIn.area<AuthCalls>()
        val signer = auth.account(email)
        val token = signer?.let { s -> newId().also { auth.accessTokens[it] = AuthCalls.Token(it, s, System.currentTimeMillis() + 30 * 86400_000L, "deep_link") } }
        signer?.let { s ->
            pending(group).filter { it.email.equals(email, true) }.mapNotNull { a -> group.documents.firstOrNull { it.id == a.documentId } }
                .forEach { doc -> if (folders.documents(s).none { it === doc }) folders.systemFolder(s, "Documents").documents += doc }
        }
        auth.outbox += AuthCalls.Mail(email, "group invite",
            "https://app.docsign.example/documentgroup/pendinginvites?document_group_id=${group.id}" + (token?.let { "&access_token=$it" } ?: ""))
    }

    /**
     * A sign action asks its signer to fill the document's fields of the action's role: a field
     * invite under that role, as a document's own invite makes (FolderCalls.invite).
     */
    private fun askToSign(group: Group, action: Action) {
        val doc = group.documents.first { it.id == action.documentId }
        val invite = folders.invite(doc, action.email!!)
        val role = doc.data.roles.orEmpty().firstOrNull { it.name == action.roleName } ?: return
        doc.data = doc.data.copy(
            fieldInvites = doc.data.fieldInvites.orEmpty().map { if (it.id == invite.id) it.copy(role = role.name, roleId = role.roleId) else it },
            roles = doc.data.roles.orEmpty().filter { it.roleId != invite.roleId },
            fields = doc.data.fields?.map { if (it.roleId == role.roleId) it.copy(fulfiller = action.email, fieldRequestId = invite.id) else it },
        )
    }

    /** Makes a group of the account's documents, as POST documentgroup does (tests start with one this way). */
    fun create(account: AuthCalls.Account, name: String, documentIds: List<String>, folder: FolderCalls.Folder? = null): Group {
        if (name.isBlank()) refuse(422, 65582, "The document group name is required.")
        if (documentIds.isEmpty()) refuse(422, 65583, "A document group needs documents.")
        val docs = documentIds.map { folders.document(account, it) }
        return Group(newId(), name.trim(), account, docs).also { it.folder = folder; groups += it }
    }

    /** Makes a group template of the account's documents in [folder] (templates are made on the web). */
    fun createTemplate(account: AuthCalls.Account, name: String, documentIds: List<String>, folder: FolderCalls.Folder): Group =
        create(account, name, documentIds).also { it.templateFolder = folder }

    /** The group templates and groups filed in [folder], as entities of its listing (GET v1/folder/{id}). */
    fun entities(folder: FolderCalls.Folder): List<JsonObject> = groups.filter { it.templateFolder === folder || it.folder === folder }.map { g ->
        StandIn.gson.toJsonTree(mapOf(
            "id" to g.id, "document_group_name" to g.name, "user_id" to g.owner.id, "entity_type" to if (g.templateFolder != null) "dgt" else "document-group",
            "pinned" to false, "is_favorite" to false, "created" to g.updated, "updated" to g.updated,
            "recently_used" to g.updated, "owner" to g.owner.email, "freeform_actions" to emptyList<Any>(),
            "invites" to emptyList<Any>(), "own_as_merged" to false, "parent_id" to folder.id,
            "documents" to g.documents.map { mapOf("id" to it.id, "name" to it.data.documentName, "updated" to it.data.updated, "thumbnail" to it.data.thumbnail) },
        )).asJsonObject
    }

    private fun listed(group: Group) = GroupReply(
        documents = group.documents.map { GroupDocument(it.id, it.data.documentName, emptyList(), it.data.thumbnail) },
        groupId = group.id,
        name = group.name,
        inviteId = group.inviteId,
        inviteStatus = null,
        lastUpdated = group.updated.toString(),
    )

    private fun single(group: Group) = SingleGroup(
        id = group.id,
        groupName = group.name,
        inviteId = group.inviteId,
        documents = group.documents.map {
            DocumentForSingleGroup(it.id, it.data.documentName, it.data.originDocumentId, emptyList(), it.data.thumbnail, false, it.data.updated)
        },
        organizationSettings = emptyList(),
    )

    /**
     * Sends the group's invite in [steps] (the invite_steps of POST documentgroup/{id}/groupinvite):
     * the first step's signers are mailed at once (the outbox), the later steps wait ("created")
     * until the step before is signed.
     */
    fun invite(group: Group, steps: List<JsonObject>): GroupInvite {
        if (group.invite != null) refuse(400, 65600, "The document group is already invited.")
        if (steps.isEmpty() || steps.any { it.getAsJsonArray("invite_actions")?.size() ?: 0 == 0 }) refuse(422, 65601, "Every step needs an action.")
        val invite = GroupInvite(newId(), "pending", steps.sortedBy { it.get("order").asInt }.mapIndexed { i, step ->
            val status = if (i == 0) "pending" else "created"
            val stepId = newId()
            // A step whose actions ask for a password keeps it for the unlock call; one that asks
            // for a phone ("phone" or "sms") keeps the phone the code is sent to.
            step.getAsJsonArray("invite_actions").map { it.asJsonObject.get("authentication") }.firstOrNull { it != null && it.isJsonObject }
                ?.asJsonObject?.let { a -> a.get("value")?.takeIf { !it.isJsonNull }?.let {
                    if (a.get("type")?.asString in listOf("phone", "sms")) group.phones[stepId] = it.asString else group.passwords[stepId] = it.asString } }
            Step(step.getAsJsonArray("invite_actions").map { it.asJsonObject }.map { a ->
                val docId = a.get("document_id").asString
                val doc = group.documents.firstOrNull { it.id == docId } ?: refuse(422, 65602, "The document is not in the group.")
                Action(a.get("action").asString, docId, doc.data.documentName, a.get("email").asString,
                    a.get("role_name")?.takeIf { !it.isJsonNull }?.asString, null, status)
            }, stepId, step.get("order").asInt, status)
        })
        group.invite = invite
        group.inviteId = invite.id
        group.updated = System.currentTimeMillis() / 1000
        invite.steps!!.first().actions!!.filter { it.action == "sign" }.forEach { askToSign(group, it) }
        invite.steps!!.first().actions!!.map { it.email!! }.distinct().forEach { mailInvite(group, it) }
        return invite
    }

    /** The document_group_info a document of a group carries in its JSON (FolderCalls.documentJson); null outside a group. */
    fun info(doc: FolderCalls.Doc): JsonObject? = groups.firstOrNull { g -> g.templateFolder == null && g.documents.any { it === doc } }?.let { g ->
        StandIn.gson.toJsonTree(mapOf("document_group_id" to g.id, "document_group_name" to g.name, "invite_id" to g.inviteId,
            "doc_count_in_group" to g.documents.size, "freeform_invite" to JsonObject())).asJsonObject
    }

    override fun routes(r: Routes) {
        // The group's documents as one PDF ("print": their pages in the group's order, merged) or
        // as a zip of their PDFs ("zip").
        r.post("documentgroup/{groupId}/downloadall") { call ->
            val group = group(call.account, call.param("groupId"))
            when (call.field("type")) {
                "print" -> bytes(merge(group.documents.map { it.file }), "application/pdf")
                "zip" -> bytes(java.io.ByteArrayOutputStream().also { out ->
                    java.util.zip.ZipOutputStream(out).use { z -> group.documents.forEach { z.putNextEntry(java.util.zip.ZipEntry(it.data.documentName + ".pdf")); z.write(it.file); z.closeEntry() } }
                }.toByteArray(), "application/zip")
                else -> refuse(422, 65604, "The download type is not supported.")
            }
        }
        r.get("user/valmelix") { call ->
            val account = call.account
            val trash = folders.systemFolder(account, "Trash Bin")
            val mine = groups.filter { it.owner === account && it.templateFolder == null && it.folder !== trash }.sortedByDescending { it.updated }
            val limit = call.query("limit")?.toIntOrNull() ?: mine.size
            json(DocumentGroups(mine.size, mine.take(limit).map(::listed), emptyList()))
        }
        r.post("documentgroup") { call ->
            val account = call.account
            val body = call.jsonObject
            // Plain documents come as ids; a template comes as {document_name, template_id} and
            // gives a new document of that name made from the template.
            val ids = body.getAsJsonArray("document_ids")?.map { id ->
                if (id.isJsonPrimitive) id.asString else {
                    val template = folders.document(account, id.asJsonObject.get("template_id").asString)
                    folders.addDocument(account, id.asJsonObject.get("document_name")?.asString ?: template.data.documentName, template.file).id
                }
            }.orEmpty()
            json(IdResponse(create(account, body.get("group_name")?.takeIf { !it.isJsonNull }?.asString.orEmpty(), ids, folders.systemFolder(account, "Documents")).id))
        }
        // A group made from a group template: a new document of each of its documents, in Documents.
        r.post("/v2/document-group-templates/{id}/document-group") { call ->
            val account = call.account
            val template = group(account, call.param("id")).takeIf { it.templateFolder != null } ?: refuse(404, 404, "Document group template not found.")
            val docs = template.documents.map { folders.addDocument(account, it.data.documentName, it.file).id }
            json(mapOf("data" to mapOf("unique_id" to create(account, call.field("group_name") ?: template.name, docs).id)))
        }
        r.get("documentgroup/{groupId}") { call -> json(single(group(call.account, call.param("groupId")))) }
        // An invite of the group's documents in steps (invite).
        r.post("documentgroup/{groupId}/groupinvite") { call ->
            invite(group(call.account, call.param("groupId")), call.jsonObject.getAsJsonArray("invite_steps")?.map { it.asJsonObject }.orEmpty())
            ok()
        }
        r.get("documentgroup/{groupId}/groupinvite/{inviteId}") { call ->
            val invite = group(call.account, call.param("groupId")).invite?.takeIf { it.id == call.param("inviteId") }
                ?: refuse(404, 404, "Invite not found.")
            json(DocumentGroupInvites(invite))
        }
        // Cancelling ends the group's invite: its pending step goes with it, and nobody is mailed.
        r.post("documentgroup/{groupId}/groupinvite/{inviteId}/cancelinvite") { call ->
            val group = group(call.account, call.param("groupId"))
            if (group.invite?.id != call.param("inviteId")) refuse(404, 404, "Invite not found.")
            group.invite = null
            group.inviteId = null
            group.updated = System.currentTimeMillis() / 1000
            ok()
        }
        // Resending mails a signer of the invite's pending step again (the outbox keeps both mails).
        r.post("documentgroup/{groupId}/groupinvite/{inviteId}/resendinvites") { call ->
            val group = group(call.account, call.param("groupId"))
            val invite = group.invite?.takeIf { it.id == call.param("inviteId") } ?: refuse(404, 404, "Invite not found.")
            val email = call.jsonObject.get("email")?.takeIf { !it.isJsonNull }?.asString
            val pending = invite.steps.orEmpty().filter { it.status == "pending" }.flatMap { it.actions.orEmpty() }
            if (pending.none { it.email == email }) refuse(422, 65603, "The e-mail is not a signer of the pending step.")
            mailInvite(group, email!!)
            ok()
        }
        // A signer's view of the group: its name, invite, state and documents.
        r.get("v2/document-groups/{groupId}") { call ->
            val group = visible(call.account, call.param("groupId"))
            val state = group.invite?.status?.let { s -> DocumentGroupInviteState.values().firstOrNull { it.name.equals(s, true) } }
            val info = StandIn.gson.toJsonTree(PendingGroupInfo(PendingGroupData(group.updated.toInt(), group.inviteId, group.name, state, group.documents.map { DocumentInDG(it.id) }, null))).asJsonObject
            // The owner's reader of the same call (the Ktor service) reads the group's details too.
            val owner = mapOf("email" to group.owner.email, "id" to group.owner.id)
            info.getAsJsonObject("data").apply {
                addProperty("id", group.id); addProperty("group_name", group.name); addProperty("updated", group.updated)
                add("owner", StandIn.gson.toJsonTree(owner))
                add("documents", StandIn.gson.toJsonTree(group.documents.map { mapOf("id" to it.id, "document_name" to it.data.documentName,
                    "page_count" to it.data.pageCount.toInt(), "updated" to it.data.updated, "owner" to owner, "thumbnail" to it.data.thumbnail) }))
            }
            json(info)
        }
        // The caller's actions in the invite's pending step, and whether the group is signed merged.
        r.get("documentgroup/{groupId}/groupinvite/{inviteId}/pendingstepinvites") { call ->
            val account = call.account
            val group = visible(account, call.param("groupId"))
            if (group.inviteId != call.param("inviteId")) refuse(404, 404, "Invite not found.")
            val mine = pending(group).filter { it.email.equals(account.email, true) }.map {
                DocumentGroupPendingInvite(null, it.action, it.documentId, it.documentName, group.owner.email, null, null, it.status, null)
            }
            json(DocumentGroupPendingInvitesData(group.name, mine, group.signAsMerged))
        }
        // How a merged group opens for the signer: the pending step, behind its password or phone if
        // it asks for one, read by the app's MergedDocGroupAuthAdapter (the step, then the type).
        r.get("v2/document-groups/{groupId}/merged/open-signer-mode") { call ->
            val account = call.account
            val group = visible(account, call.param("groupId"))
            val step = group.invite?.steps.orEmpty().firstOrNull { it.status == "pending" }
            val locked = step?.id?.let { (it in group.passwords || it in group.phones) && (it to account) !in group.unlocked } == true
            val type = if (step?.id in group.phones) "phone" else "password"
            json(mapOf("data" to mapOf("mode" to if (locked) "authentication" else "signing",
                "attributes" to listOf(mapOf("name" to "step_id", "value" to step?.id), mapOf("name" to "type", "value" to type)))))
        }
        // A new code for a step that asks for a phone, sent by SMS to the step's phone (kept in the outbox).
        r.post("/v2/document-groups/{groupId}/steps/{stepId}/requestpin") { call ->
            val group = visible(call.account, call.param("groupId"))
            val phone = group.phones[call.param("stepId")] ?: refuse(400, 65582, "The step asks for no phone.")
            val code = (100000..999999).random().toString().also { group.passwords[call.param("stepId")] = it }
            StandIn.area<AuthCalls>().outbox += AuthCalls.Mail(phone, "pin", code)
            ok()
        }
        // The step's password opens it for the caller; a wrong one is refused.
        r.post("/v2/document-groups/{groupId}/steps/{stepId}/unlock") { call ->
            val account = call.account
            val group = visible(account, call.param("groupId"))
            val phone = call.param("stepId") in group.phones
            val secret = group.passwords[call.param("stepId")] ?: if (phone) null else refuse(404, 404, "The step asks for no password.")
            if (secret == null || call.field("password") != secret) refuse(400, 65599, if (phone) "The code is wrong." else "The password is wrong.")
            group.unlocked += call.param("stepId") to account
            ok()
        }
        // Moving files the group in another folder of the account (a delete moves it to the Trash Bin).
        r.post("/v2/document-groups/{groupId}/move") { call ->
            val account = call.account
            group(account, call.param("groupId")).folder = folders.folder(account, call.field("folder_id") ?: "")
            ok()
        }
        // Renaming a group template.
        r.patch("/v2/document-group-templates/{id}") { call ->
            val template = group(call.account, call.param("id")).takeIf { it.templateFolder != null } ?: refuse(404, 404, "Document group template not found.")
            val name = call.field("template_group_name")?.trim().orEmpty()
            if (name.isEmpty()) refuse(422, 65582, "The document group name is required.")
            template.name = name
            template.updated = System.currentTimeMillis() / 1000
            ok()
        }
        // Moving files a group template in another folder of the account (a delete moves it to the Trash Bin).
        r.patch("/v2/document-group-templates/{id}/move") { call ->
            val account = call.account
            val template = group(account, call.param("id")).takeIf { it.templateFolder != null } ?: refuse(404, 404, "Document group template not found.")
            template.templateFolder = folders.folder(account, call.field("folder_id") ?: "")
            ok()
        }
        // Deleting a group template for good (the Trash Bin's Delete permanently).
        r.delete("documentgroup/template/{id}") { call ->
            groups -= group(call.account, call.param("id")).takeIf { it.templateFolder != null } ?: refuse(404, 404, "Document group template not found.")
            ok()
        }
        r.delete("documentgroup/{groupId}") { call ->
            groups -= group(call.account, call.param("groupId"))
            ok()
        }
    }

    /**
     * Merges PDFs written without object streams or compressed cross-references (as the app's and
     * the stand-ins' PDFs are): each file's objects are renumbered after the ones before, its pages
     * hang under one new page tree in file order, its catalog and page tree are dropped.
     */
    private fun merge(files: List<ByteArray>): ByteArray {
        val objects = mutableListOf<String>()
        val pages = mutableListOf<Int>()
        files.forEach { file ->
            val found = Regex("(?s)(\\d+) 0 obj\\s*(.*?)\\s*endobj").findAll(String(file, Charsets.ISO_8859_1)).map { it.groupValues[1].toInt() to it.groupValues[2] }.toList()
            val offset = objects.size + 3 - found.minOf { it.first }
            found.forEach { (number, body) ->
                val dictionary = body.substringBefore("stream")
                var renumbered = Regex("(\\d+) 0 R").replace(dictionary) { "${it.groupValues[1].toInt() + offset} 0 R" } + body.removePrefix(dictionary)
                if (Regex("/Type\\s*/Page(?![a-zA-Z])").containsMatchIn(dictionary)) {
                    pages += number + offset
                    renumbered = Regex("/Parent \\d+ 0 R").replace(renumbered, "/Parent 2 0 R")
                }
                while (objects.size + 3 < number + offset) objects += "null"
                objects += renumbered
            }
        }
        val all = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [${pages.joinToString(" ") { "$it 0 R" }}] /Count ${pages.size} >>") +
            objects.map { if (Regex("/Type\\s*/(Catalog|Pages)\\b").containsMatchIn(it.substringBefore("stream"))) "null" else it }
        return UploadCalls.pdfOf(all)
    }
}
