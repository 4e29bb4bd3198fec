// A stand-in for the app's REST server (not part of this repository): area B, folders (the documents helper extends it).
package server

import com.meltadex.network.responses.document.Document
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
        /** The documents filed here, in the app's own response shape. */
        val documents = mutableListOf<Document>()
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

    fun children(folder: Folder): List<Folder> = folders.filter { it.parentId == folder.id }

    /** The account's folder with this id; refuses a folder it can't see. */
    fun folder(account: AuthCalls.Account, id: String): Folder {
        root(account)
        return folders.firstOrNull { it.id == id && (it.owner === account || it.shared) }
            ?: refuse(404, 404, "Folder not found.")
    }

    fun documentCount(account: AuthCalls.Account, since: Long = 0): Int =
        folders.filter { it.owner === account }.sumOf { f -> f.documents.count { it.created >= since } }

    private fun info(folder: Folder): InnerFolderInfo {
        val subs = children(folder)
        return InnerFolderInfo(
            id = folder.id, userId = folder.owner.id, name = folder.name, created = folder.created,
            shared = folder.shared, systemFolder = folder.system,
            documentCount = folder.documents.count { !it.template }, templateCount = folder.documents.count { it.template },
            folderCount = subs.size, teamName = "", teamId = "", teamType = "", subFolders = subs.map { info(it) },
        )
    }

    /** A folder's listing: its subfolders and one page of its documents, newest first. */
    fun listing(folder: Folder, call: Call): FolderReply {
        val offset = call.query("offset")?.toIntOrNull() ?: 0
        val limit = call.query("limit")?.toIntOrNull() ?: Int.MAX_VALUE
        val docs = folder.documents.sortedByDescending { it.updated }
        return FolderReply(
            id = folder.id, created = folder.created, name = folder.name, userId = folder.owner.id,
            parentId = folder.parentId, systemFolder = folder.system, shared = folder.shared,
            folders = children(folder).map { info(it) },
            documents = docs.drop(offset).take(limit),
            totalDocuments = docs.size,
        )
    }

    override fun routes(r: Routes) {
        r.get("folder") { call -> json(listing(root(call.account), call)) }
        r.get("folder/{id}") { call -> json(listing(folder(call.account, call.param("id")), call)) }
        r.get("user/{userId}/shared_with_me") { call ->
            val account = call.account
            json(SharedFolders(folders.filter { it.shared && it.owner !== account }.map { info(it) }))
        }
    }
}
