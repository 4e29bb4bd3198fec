// A stand-in for the app's REST server (not part of this repository): area E, document groups.
package server

import com.meltadex.network.responses.IdResponse
import com.meltadex.network.responses.d_groups.DocumentForSingleGroup
import com.meltadex.network.responses.d_groups.Group as GroupReply
import com.meltadex.network.responses.d_groups.GroupDocument
import com.meltadex.network.responses.d_groups.Action
import com.meltadex.network.responses.d_groups.DocumentGroupInvites
import com.meltadex.network.responses.d_groups.GroupInvite
import com.meltadex.network.responses.d_groups.Step
import com.meltadex.network.responses.d_groups.SingleGroup
import com.meltadex.network.responses.d_groups.ValmeLix

/**
 * Document groups per account: a group is made from documents of the account (POST documentgroup
 * with their ids), listed (GET user/valmelix), read (GET documentgroup/{id}) and deleted
 * (DELETE documentgroup/{id}). The documents stay the account's documents (FolderCalls). A group's
 * invite (POST documentgroup/{id}/groupinvite) keeps its steps of actions and mails the first
 * step's signers (AuthCalls' outbox, kind "group invite"); it can be cancelled, or its pending
 * signers mailed again.
 */
class GroupCalls : Area() {
    class Group(val id: String, var name: String, val owner: AuthCalls.Account, val documents: List<FolderCalls.Doc>) {
        var updated: Long = System.currentTimeMillis() / 1000
        var inviteId: String? = null
        /** The group's invite: its steps in order, each with its actions (GroupInvite's shape). */
        var invite: GroupInvite? = null
    }

    val groups = mutableListOf<Group>()

    private val folders get() = StandIn.area<FolderCalls>()

    /** The account's group of this id; refuses any other. */
    fun group(account: AuthCalls.Account, id: String): Group =
        groups.firstOrNull { it.id == id && it.owner === account } ?: refuse(404, 404, "Document group not found.")

    /** Makes a group of the account's documents, as POST documentgroup does (tests start with one this way). */
    fun create(account: AuthCalls.Account, name: String, documentIds: List<String>): Group {
        if (name.isBlank()) refuse(422, 65582, "The document group name is required.")
        if (documentIds.isEmpty()) refuse(422, 65583, "A document group needs documents.")
        val docs = documentIds.map { folders.document(account, it) }
        return Group(newId(), name.trim(), account, docs).also { groups += it }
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

    override fun routes(r: Routes) {
        r.get("user/valmelix") { call ->
            val account = call.account
            val mine = groups.filter { it.owner === account }.sortedByDescending { it.updated }
            val limit = call.query("limit")?.toIntOrNull() ?: mine.size
            json(ValmeLix(mine.size, mine.take(limit).map(::listed), emptyList()))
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
            json(IdResponse(create(account, body.get("group_name")?.takeIf { !it.isJsonNull }?.asString.orEmpty(), ids).id))
        }
        r.get("documentgroup/{groupId}") { call -> json(single(group(call.account, call.param("groupId")))) }
        // An invite of the group's documents in steps: the first step's signers are mailed at
        // once (the outbox), the later steps wait ("created") until the step before is signed.
        r.post("documentgroup/{groupId}/groupinvite") { call ->
            val group = group(call.account, call.param("groupId"))
            if (group.invite != null) refuse(400, 65600, "The document group is already invited.")
            val steps = call.jsonObject.getAsJsonArray("invite_steps")?.map { it.asJsonObject }.orEmpty()
            if (steps.isEmpty() || steps.any { it.getAsJsonArray("invite_actions")?.size() ?: 0 == 0 }) refuse(422, 65601, "Every step needs an action.")
            val invite = GroupInvite(newId(), "pending", steps.sortedBy { it.get("order").asInt }.mapIndexed { i, step ->
                val status = if (i == 0) "pending" else "created"
                Step(step.getAsJsonArray("invite_actions").map { it.asJsonObject }.map { a ->
                    val docId = a.get("document_id").asString
                    val doc = group.documents.firstOrNull { it.id == docId } ?: refuse(422, 65602, "The document is not in the group.")
                    Action(a.get("action").asString, docId, doc.data.documentName, a.get("email").asString,
                        a.get("role_name")?.takeIf { !it.isJsonNull }?.asString, null, status)
                }, newId(), step.get("order").asInt, status)
            })
            group.invite = invite
            group.inviteId = invite.id
            group.updated = System.currentTimeMillis() / 1000
            invite.steps!!.first().actions!!.map { it.email!! }.distinct().forEach {
                StandIn.area<AuthCalls>().outbox += AuthCalls.Mail(it, "group invite", "${group.id}/${invite.id}")
            }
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
            StandIn.area<AuthCalls>().outbox += AuthCalls.Mail(email!!, "group invite", "${group.id}/${invite.id}")
            ok()
        }
        r.delete("documentgroup/{groupId}") { call ->
            groups -= group(call.account, call.param("groupId"))
            ok()
        }
    }
}
