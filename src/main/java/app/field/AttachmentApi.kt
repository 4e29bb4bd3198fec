/*
 * Declares fetching radio-group fields with their items by a list of ids, and deleting one
 * radio-group field, as Rx results.
 */
package app.field

import app.field.entity.RadioGroupFieldWithItemTemporary
import app.field.entity.RadioGroupFieldTemporaryEntity
import io.reactivex.Single
import io.reactivex.Completable

interface AttachmentApi {
    fun fetchAttachmentsByIds(ids: List<String>): Single<List<RadioGroupFieldWithItemTemporary>>
    fun deleteAttachment(attachment: RadioGroupFieldTemporaryEntity): Completable
}
