/*
 * Declares one Completable call deleting any number of radio-item entities.
 */
package app.field

import app.field.entity.RadioItemFieldTemporaryEntity
import io.reactivex.Completable

interface BulkDeleteApi {
    fun deleteAllItems(vararg items: RadioItemFieldTemporaryEntity): Completable
}
