/*
 * Declares fetching dropdown fields paired with their options by a list of ids, and deleting one
 * dropdown field, as Rx results.
 */
package app.field

import app.field.entity.DropdownFieldWithOptionTemporary
import app.field.entity.DropdownFieldTemporaryEntity
import io.reactivex.Single
import io.reactivex.Completable

interface RecipientApi {
    fun fetchRecipientsByIds(ids: List<String>): Single<List<DropdownFieldWithOptionTemporary>>
    fun deleteRecipient(recipient: DropdownFieldTemporaryEntity): Completable
}
