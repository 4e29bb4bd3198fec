/*
 * Declares a Completable deletion of any number of dropdown-option entities.
 */
package app.field

import app.field.entity.DropdownOptionTemporaryEntity
import io.reactivex.Completable

interface BatchDeleteApi {
    fun deleteAll(vararg items: DropdownOptionTemporaryEntity): Completable
}
