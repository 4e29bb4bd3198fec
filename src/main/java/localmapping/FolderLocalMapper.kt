/*
 * Converts folder-info responses into FolderLocal entities. toFolderLocals can flatten nested
 * sub-folders into a single list, depth-first, with each folder followed by its descendants. Each
 * child records its parent folder's id as parentId.
 */
package localmapping

import com.meltadex.app.data.entity.FolderLocal
import com.meltadex.network.responses.folders.InnerFolderInfo

class FolderLocalMapper {
    fun toFolderLocal(folder: InnerFolderInfo, parentId: String, isRoot: Boolean, ownerEmail: String): FolderLocal {
        // The stored count adds documents and templates, so 3 documents plus 2 templates give 5.
        return FolderLocal(
            folder.id,
            folder.created,
            folder.name,
            ownerEmail,
            folder.userId,
            parentId,
            isRoot,
            folder.shared,
            folder.teamName,
            folder.teamId,
            folder.teamType,
            folder.documentCount + folder.templateCount
        )
    }

    fun toFolderLocals(folders: List<InnerFolderInfo>?, parentId: String, isRoot: Boolean, ownerEmail: String, includeSubFolders: Boolean): MutableList<FolderLocal> {
        val result = ArrayList<FolderLocal>()
        // Null input returns an empty mutable list, not null.
        if (folders == null) return result
        for (innerFolderInfo in folders) {
            result.add(toFolderLocal(innerFolderInfo, parentId, isRoot, ownerEmail))
            // Example: root A with child B gives A (the given parentId and isRoot), then B
            // (parentId A.id, isRoot false). Recursion depth equals nesting depth.
            if (includeSubFolders && innerFolderInfo.subFolders != null) {
                result.addAll(toFolderLocals(innerFolderInfo.subFolders, innerFolderInfo.id, false, ownerEmail, includeSubFolders))
            }
        }
        return result
    }
}
