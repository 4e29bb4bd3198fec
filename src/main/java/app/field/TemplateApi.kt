/*
 * Declares fetching attachment-field entities by a list of ids and deleting one such entity, as Rx
 * results.
 */
package app.field

import app.field.entity.AttachmentFieldTemporaryEntity
import io.reactivex.Single
import io.reactivex.Completable

interface TemplateApi {
    fun fetchTemplatesByIds(ids: List<String>): Single<List<AttachmentFieldTemporaryEntity>>
    fun deleteTemplate(template: AttachmentFieldTemporaryEntity): Completable
}
