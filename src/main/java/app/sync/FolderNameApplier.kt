/*
 * Returns a new list holding a copy of each model with folderId set to the given folder name;
 * empty input yields an empty list.
 */
package app.sync

import app.documents3.DocumentModel

internal class FolderNameApplier(
    private val folderName: String,
) : (List<DocumentModel>) -> List<DocumentModel> {
    override fun invoke(list: List<DocumentModel>): List<DocumentModel> {
        return list.map { it.copy(folderId = folderName) }
    }
}
