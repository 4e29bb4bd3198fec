/*
 * Declares fetching text-field entities by a list of ids and deleting one such entity, as Rx
 * results.
 */
package app.field

import app.field.entity.TextFieldTemporaryEntity
import io.reactivex.Single
import io.reactivex.Completable

interface FolderApi {
    fun fetchFoldersByIds(ids: List<String>): Single<List<TextFieldTemporaryEntity>>
    fun deleteFolder(folder: TextFieldTemporaryEntity): Completable
}
