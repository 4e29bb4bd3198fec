package app.field

import app.field.entity.TextFieldTemporaryEntity
import f90.z
import f90.b_2

/**
 * Fetches text field entities for the given ids in a single request.
 */
interface FolderApi {
    fun fetchFoldersByIds(ids: List<String>): z<List<TextFieldTemporaryEntity>>
    fun deleteFolder(folder: TextFieldTemporaryEntity): b_2
}
