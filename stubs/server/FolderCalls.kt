// A stand-in for the app's REST server (not part of this repository): area B, folders (the documents helper extends it).
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.meltadex.network.responses.document.FieldInvite
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.DuplicateResponse
import com.meltadex.network.responses.IdResponse
import com.meltadex.network.responses.document.invite.DeliveryType
import com.meltadex.network.responses.document.Role
import com.meltadex.network.responses.document.Thumbnail
import com.meltadex.network.responses.history.HistoryEvent
import com.meltadex.network.responses.folders.Folder as FolderReply
import com.meltadex.network.responses.folders.InnerFolderInfo
import com.meltadex.network.responses.folders.SharedFolders

/**
 * Folders per account: each account's root holds the system folders Documents, Templates, Archive
 * and Trash Bin (made on the account's first folder call), and the folders and documents put there.
 */
class FolderCalls : Area() {
    class Folder(
        val id: String,
        var name: String,
        var parentId: String,
        val owner: AuthCalls.Account,
        val system: Boolean,
        val created: Long = System.currentTimeMillis() / 1000,
    ) {
        var shared = false
        /** The team whose folder this is (TeamCalls), "" for the account's own. */
        var teamId = ""
        var teamName = ""
        /** The documents filed here. */
        val documents = mutableListOf<Doc>()
    }

    /** A copy of a document the server would mail (POST email2): to whom, subject, message and the attached file. */
    class CopyMail(val to: String, val subject: String, val message: String, val fileName: String, val file: ByteArray)

    /** The copies mailed so far (nothing is sent). */
    val copies = mutableListOf<CopyMail>()

    /** A document: the app's own response shape, the file it was made from, and its history. */
    class Doc(var data: Document, var file: ByteArray) {
        val id: String get() = data.id
        val history = mutableListOf<HistoryEvent>()
    }

    /**
     * Asks [email] to sign [doc] as the next signer (a test's way to give a document its signers):
     * a field invite, [status] "pending" until signed ("fulfilled"), with a role of its own; a
     * signer with an account finds the document in its Documents folder.
     */
    fun invite(doc: Doc, email: String, status: String = "pending"): FieldInvite {
        val now = System.currentTimeMillis() / 1000
        val order = doc.data.fieldInvites.orEmpty().size + 1
        val role = Role(newId(), order.toString(), "Signer $order")
        val invite = FieldInvite(
            id = newId(), status = status, isDocumentLocked = "0", passwordProtected = "0", passwordType = null,
            passwordMethod = null, reassign = false, canBeDeclined = 0, idVerificationRequired = "0", idVerified = "0",
            created = now, email = email, role = role.name, reminder = "0", updated = now, expirationTime = null,
            roleId = role.roleId, prefillSignatureName = null, forceNewSignature = "0", signingInstructions = null,
            requiredPresetSignatureName = "0", fieldInvitePaymentRequest = null, declineMessages = emptyList(), embedded = false,
            isDraftExist = "0", deliveryType = DeliveryType.EMAIL, phoneNumber = null,
        )
        doc.data = doc.data.copy(fieldInvites = doc.data.fieldInvites.orEmpty() + invite, roles = doc.data.roles.orEmpty() + role)
        val signer = StandIn.area<AuthCalls>().account(email)
        if (signer != null && documents(signer).none { it === doc }) systemFolder(signer, "Documents").documents += doc
        return invite
    }

    /**
     * The document's signing status for [account], in the values of the folder filter
     * "signing-status": waiting-for-me, waiting-for-others or signed; null with no invites.
     */
    fun signingStatus(doc: Doc, account: AuthCalls.Account): String? {
        val invites = doc.data.fieldInvites.orEmpty()
        val pending = invites.filter { it.status == "pending" || it.status == "created" }
        return when {
            pending.any { it.email.equals(account.email, true) } -> "waiting-for-me"
            pending.isNotEmpty() -> "waiting-for-others"
            invites.isNotEmpty() && invites.all { it.status == "fulfilled" } -> "signed"
            else -> null
        }
    }

    val folders = mutableListOf<Folder>()

    /** The names of the system folders under each root, as the app's FolderType labels them. */
    private val systemNames = listOf("Documents", "Templates", "Archive", "Trash Bin")

    /** The account's root folder (made with its system folders on first use). */
    fun root(account: AuthCalls.Account): Folder =
        folders.firstOrNull { it.owner === account && it.parentId == "" } ?: Folder(newId(), "Root", "", account, true).also { root ->
            folders += root
            systemNames.forEach { folders += Folder(newId(), it, root.id, account, true) }
        }

    /** The system folder of the account with the given name ("Documents", "Trash Bin" ...). */
    fun systemFolder(account: AuthCalls.Account, name: String): Folder =
        children(root(account)).first { it.system && it.name == name }

    /** Makes a folder of the account named [name] under [parent] (its Documents folder by default). */
    fun addFolder(account: AuthCalls.Account, name: String, parent: Folder = systemFolder(account, "Documents")): Folder =
        Folder(newId(), name, parent.id, account, false).also { folders += it }

    fun children(folder: Folder): List<Folder> = folders.filter { it.parentId == folder.id }

    /** The account's folder with this id; refuses a folder it can't see. */
    fun folder(account: AuthCalls.Account, id: String): Folder {
        root(account)
        return folders.firstOrNull { it.id == id && sees(account, it) }
            ?: refuse(404, 404, "Folder not found.")
    }

    /** Whether the account sees the folder: its own, a shared one, or a folder of a team it is an active member of. */
    fun sees(account: AuthCalls.Account, folder: Folder): Boolean = folder.owner === account || folder.shared ||
        folder.teamId.isNotEmpty() && StandIn.area<TeamCalls>().teams.any { it.id == folder.teamId && it.member(account)?.status == "active" }

    fun documentCount(account: AuthCalls.Account, since: Long = 0): Int =
        folders.filter { it.owner === account }.sumOf { f -> f.documents.count { it.data.created >= since } }

    private fun info(folder: Folder): InnerFolderInfo {
        val subs = children(folder)
        return InnerFolderInfo(
            id = folder.id, userId = folder.owner.id, name = folder.name, created = folder.created,
            shared = folder.shared, systemFolder = folder.system,
            documentCount = folder.documents.count { !it.data.template }, templateCount = folder.documents.count { it.data.template },
            folderCount = subs.size, teamName = folder.teamName, teamId = folder.teamId, teamType = "", subFolders = subs.map { info(it) },
        )
    }

    /** A folder's listing: its subfolders and one page of its documents, newest first. */
    fun listing(folder: Folder, call: Call): JsonObject {
        val offset = call.query("offset")?.toIntOrNull() ?: 0
        val limit = call.query("limit")?.toIntOrNull() ?: Int.MAX_VALUE
        val account = call.account
        // Filtered by signing status ("pending": waiting for anyone), sorted as asked (by default
        // recently updated first).
        val status = call.query("filter-values")?.takeIf { call.query("filters") == "signing-status" }
        val shown = folder.documents.filter { doc ->
            val own = signingStatus(doc, account)
            status == null || own == status || (status == "pending" && own?.startsWith("waiting") == true)
        }
        val key: (Doc) -> Comparable<*> = when (call.query("sortby")) {
            "document-name" -> { doc -> doc.data.documentName.lowercase() }
            "created" -> { doc -> doc.data.created }
            else -> { doc -> doc.data.updated }
        }
        @Suppress("UNCHECKED_CAST")
        val byKey = compareBy<Doc> { key(it) as Comparable<Any> }
        val docs = shown.sortedWith(if (call.query("order") == "asc") byKey else byKey.reversed())
        val reply = FolderReply(
            id = folder.id, created = folder.created, name = folder.name, userId = folder.owner.id,
            parentId = folder.parentId, systemFolder = folder.system, shared = folder.shared,
            folders = children(folder).map { info(it) },
            documents = emptyList(),
            totalDocuments = docs.size,
        )
        return (StandIn.gson.toJsonTree(reply) as JsonObject).also { json ->
            json.add("documents", JsonArray().apply { docs.drop(offset).take(limit).forEach { add(documentJson(it)) } })
            if (offset == 0) StandIn.area<GroupCalls>().entities(folder).forEach { json.getAsJsonArray("documents").add(it) }
        }
    }

    /** Every document of the account, wherever it is filed. */
    fun documents(account: AuthCalls.Account): List<Doc> =
        folders.filter { it.owner === account }.flatMap { it.documents }

    /** The folder a document is filed in. */
    fun folderOf(doc: Doc): Folder = folders.first { doc in it.documents }

    /**
     * Mails a copy of the caller's document to the request's e-mails, with its subject and message:
     * the document's file attached, or a zip holding it when the call asks for "zip".
     */
    private fun emailCopy(call: Call, zip: Boolean): Reply {
        val doc = document(call.account, call.param("id"))
        val body = call.jsonObject
        val emails = body.getAsJsonArray("emails")?.map { it.asString.trim() }.orEmpty()
        if (emails.isEmpty()) refuse(422, 422, "The emails are required.")
        emails.forEach { if (!TeamCalls.EMAIL.matches(it)) refuse(422, 422, "The email $it is not a valid email address.") }
        val subject = body.get("subject")?.asString.orEmpty()
        val message = body.get("message")?.asString.orEmpty()
        val pdfName = "${doc.data.documentName}.pdf"
        val (name, file) = if (!zip) pdfName to doc.file else "${doc.data.documentName}.zip" to
            java.io.ByteArrayOutputStream().also { out ->
                java.util.zip.ZipOutputStream(out).use { z -> z.putNextEntry(java.util.zip.ZipEntry(pdfName)); z.write(doc.file); z.closeEntry() }
            }.toByteArray()
        emails.forEach { copies += CopyMail(it, subject, message, name, file) }
        return ok()
    }

    /** The account's document with this id (or one in a folder shared with it); refuses others. */
    fun document(account: AuthCalls.Account, id: String): Doc {
        root(account)
        return folders.filter { sees(account, it) }.flatMap { it.documents }.firstOrNull { it.id == id }
            ?: refuse(404, 404, "Document not found.")
    }

    /**
     * Files a new document made from [file] (a PDF) in [folder], the account's Documents folder by
     * default: what an upload does, and what tests call to give an account a document.
     */
    fun addDocument(
        account: AuthCalls.Account,
        name: String,
        file: ByteArray,
        folder: Folder = systemFolder(account, "Documents"),
        fileName: String = "$name.pdf",
    ): Doc {
        val now = System.currentTimeMillis() / 1000
        val id = newId()
        val data = Document(
            id = id, userId = account.id, documentName = name, pageCount = pdfPages(file).toString(),
            created = now, updated = now, originalFilename = fileName, originDocumentId = null,
            ownerEmail = account.email, originUserId = account.id,
            thumbnail = Thumbnail("", "", ""),
            signatures = emptyList(), texts = emptyList(), checks = emptyList(), tags = emptyList(),
            fields = emptyList(), requests = emptyList(), roles = emptyList(), viewerRoles = emptyList(),
            fieldInvites = emptyList(), versionTime = now, enumerationOptions = emptyList(),
            attachments = emptyList(), routingDetails = emptyList(), integrations = emptyList(),
            radioButtons = emptyList(), fieldValidators = emptyList(), settings = null,
            template = false, folderId = folder.id,
        )
        return Doc(data, file).also {
            folder.documents += it
            it.history += event(it, account, "created_document")
        }
    }

    /** An event of a document's history, as the server records it. */
    fun event(doc: Doc, account: AuthCalls.Account, event: String): HistoryEvent = HistoryEvent(
        uniqueId = newId(), clientTimestamp = null, clientAppName = "MeltaDex", elementId = null,
        userId = account.id, documentId = doc.id, event = event,
        created = (System.currentTimeMillis() / 1000).toString(), email = account.email,
    )

    /** The pages of a PDF: its page objects ("/Type /Page", not "/Pages"). */
    private fun pdfPages(file: ByteArray): Int =
        Regex("/Type\\s*/Page(?![a-zA-Z])").findAll(String(file, Charsets.ISO_8859_1)).count().coerceAtLeast(1)

    /**
     * A document as the server sends it: the app's Gson shape, plus the keys its other reader (the
     * kotlinx DocumentModel of folder listings and GET /document) requires.
     */
    fun documentJson(doc: Doc): JsonObject = (StandIn.gson.toJsonTree(doc.data) as JsonObject).apply {
        // The keys the kotlinx reader requires of a field invite beyond the Gson shape's.
        getAsJsonArray("field_invites")?.forEach { element ->
            val invite = element.asJsonObject
            val signer = StandIn.area<AuthCalls>().account(invite.get("email").asString)
            if (!invite.has("signer_user_id")) invite.addProperty("signer_user_id", signer?.id ?: "")
            if (!invite.has("is_full_declined")) invite.addProperty("is_full_declined", invite.get("status").asString == "declined")
            if (!invite.has("is_embedded")) invite.addProperty("is_embedded", false)
            if (!invite.has("is_draft_exists")) invite.addProperty("is_draft_exists", "0")
            if (!invite.has("is_document_locked")) invite.addProperty("is_document_locked", "0")
            // A payment request's currency under both its keys, its creation time as a number.
            invite.getAsJsonObject("payment_request")?.let { payment ->
                if (!payment.has("currency")) payment.add("currency", payment.get("currency_name"))
                payment.get("created")?.asString?.toLongOrNull()?.let { payment.addProperty("created", it) }
            }
        }
        addProperty("page_count", doc.data.pageCount.toInt())
        addProperty("entity_type", if (doc.data.template) "template" else "document")
        addProperty("version_time", doc.data.versionTime)
        addProperty("recently_used", doc.data.updated)
        if (!has("settings")) add("settings", JsonObject())
        StandIn.area<GroupCalls>().info(doc)?.let { add("document_group_info", it) }
        if (!has("document_group_info")) add("document_group_info", JsonObject().apply { add("freeform_invite", JsonObject()) })
        inviteKeys(this, doc.data)
    }

    /** The folder and, when [deep], the folders under it. */
    private fun tree(folder: Folder, deep: Boolean): List<Folder> =
        listOf(folder) + if (deep) children(folder).flatMap { tree(it, true) } else emptyList()

    /**
     * GET search: the documents (of a folder and its subfolders, or of the whole account) whose
     * name, signers' or inviter's e-mail (as search_by lists) holds the search key, newest first.
     */
    private fun search(call: Call): JsonObject {
        val account = call.account
        val key = call.query("search_key").orEmpty().trim()
        val by = call.query("search_by").orEmpty().split(',').map { it.trim() }.toSet()
        val deep = call.query("consider_document_subfolder") != "false"
        val scope = call.query("folder_id")?.let { tree(folder(account, it), deep).flatMap { f -> f.documents } } ?: documents(account)
        fun String.has() = contains(key, ignoreCase = true)
        val found = scope.distinct().filter { doc ->
            key.isNotEmpty() && (("document-name" in by && doc.data.documentName.has()) ||
                ("signer-email" in by && doc.data.fieldInvites.orEmpty().any { it.email.has() }) ||
                ("inviter-email" in by && doc.data.ownerEmail.has()))
        }.sortedByDescending { it.data.updated }
        val offset = call.query("offset")?.toIntOrNull() ?: 0
        val limit = call.query("limit")?.toIntOrNull() ?: Int.MAX_VALUE
        return JsonObject().apply {
            add("documents", JsonArray().apply { found.drop(offset).take(limit).forEach { add(documentJson(it)) } })
            addProperty("total_documents", found.size)
        }
    }

    /** POST /folder and /user/folder: a new folder of the caller's, named as asked, under parent_id. */
    private fun create(call: Call): Folder {
        val account = call.account
        val parent = folder(account, call.field("parent_id") ?: refuse(400, 65536, "parent_id is required."))
        val name = call.field("name")?.trim().orEmpty()
        if (name.isEmpty()) refuse(400, 65536, "name is required.")
        if (children(parent).any { it.name == name }) refuse(400, 65582, "Folder with this name already exists.")
        return addFolder(account, name, parent)
    }

    override fun routes(r: Routes) {
        r.post("folder") { call -> json(mapOf("id" to create(call).id)) }
        r.post("user/folder") { call -> json(mapOf("id" to create(call).id)) }
        r.put("folder/{id}/documents") { call ->
            // Moves the listed documents ([{"unique_id": ...}]) of the caller's into the folder.
            val account = call.account
            val target = folder(account, call.param("id"))
            call.json.asJsonArray.map { document(account, it.asJsonObject.get("unique_id").asString) }.forEach { doc ->
                folderOf(doc).documents -= doc
                target.documents += doc
                doc.data = doc.data.copy(folderId = target.id)
            }
            ok()
        }
        r.get("search") { call -> json(search(call)) }
        r.get("folder") { call -> json(listing(root(call.account), call)) }
        r.get("folder/{id}") { call -> json(listing(folder(call.account, call.param("id")), call)) }
        r.get("v1/folder/{id}") { call -> json(listing(folder(call.account, call.param("id")), call)) }
        r.get("user/{userId}/shared_with_me") { call ->
            val account = call.account
            json(SharedFolders(folders.filter { it.owner !== account && sees(account, it) }.map { info(it) }))
        }
        r.get("document/{id}") { call -> json(documentJson(document(call.account, call.param("id")))) }
        r.get("document/{id}/download") { call ->
            val doc = document(call.account, call.param("id"))
            bytes(doc.file, "application/pdf")
        }
        r.post("document/{id}/email2") { call -> emailCopy(call, zip = false) }
        r.post("document/{id}/email2/{format}") { call -> emailCopy(call, zip = call.param("format") == "zip") }
        r.get("document/{id}/history") { call -> json(document(call.account, call.param("id")).history) }
        r.post("v2/document/{id}/copy") { call ->
            // A copy of the caller's document under the name asked (document_name), filed beside it.
            val account = call.account
            val doc = document(account, call.param("id"))
            val name = call.field("document_name")?.trim().orEmpty().ifEmpty { doc.data.documentName }
            val copy = addDocument(account, name, doc.file, folderOf(doc), doc.data.originalFilename)
            json(DuplicateResponse(IdResponse(copy.id)))
        }
        r.delete("documents") { call ->
            val account = call.account
            // The body lists the documents by unique_id: the owner's documents go to the Trash Bin;
            // those already there leave every folder for good.
            val docs = call.json.asJsonArray.map { document(account, it.asJsonObject.get("unique_id").asString) }
            if (docs.any { it.data.userId != account.id }) refuse(403, 403, "Only the owner deletes a document.")
            val trash = systemFolder(account, "Trash Bin")
            docs.forEach { doc ->
                val wasTrashed = folderOf(doc) === trash
                folders.forEach { f -> f.documents.removeAll { it === doc } }
                if (!wasTrashed) trash.documents += doc.also { it.data = it.data.copy(folderId = trash.id) }
            }
            ok()
        }
        r.put("v2/documents/{id}") { call ->
            // Renames the caller's own document (document_name).
            val account = call.account
            val doc = document(account, call.param("id"))
            if (doc.data.userId != account.id) refuse(403, 403, "Only the owner renames a document.")
            val name = call.field("document_name")?.trim().orEmpty()
            if (name.isEmpty()) refuse(400, 65536, "document_name is required.")
            doc.data = doc.data.copy(documentName = name, updated = System.currentTimeMillis() / 1000)
            ok()
        }
        r.put("user/folder/{id}") { call ->
            // Renames the caller's own folder (name); a system folder keeps its name, and a
            // folder's name is unique beside its siblings.
            val account = call.account
            val folder = folder(account, call.param("id"))
            if (folder.owner !== account || folder.system) refuse(403, 403, "This folder can't be renamed.")
            val name = call.field("name")?.trim().orEmpty()
            if (name.isEmpty()) refuse(400, 65536, "name is required.")
            if (folders.any { it !== folder && it.parentId == folder.parentId && it.name == name })
                refuse(400, 65582, "Folder with this name already exists.")
            folder.name = name
            json(IdResponse(folder.id))
        }
        r.delete("folder/{id}") { call ->
            // Deletes the caller's own folder with the folders and documents under it; a system
            // folder stays.
            val account = call.account
            val folder = folder(account, call.param("id"))
            if (folder.owner !== account || folder.system) refuse(403, 403, "This folder can't be deleted.")
            folders -= tree(folder, true).toSet()
            ok()
        }
        r.delete("v2/trash") { call ->
            // Empties the caller's Trash Bin.
            systemFolder(call.account, "Trash Bin").documents.clear()
            ok()
        }
    }
}
