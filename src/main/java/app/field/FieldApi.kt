/*
 * Declares fetching checkmark-field entities by a list of ids and deleting one such entity.
 */
package app.field

import app.field.entity.CheckmarkFieldTemporaryEntity
import io.reactivex.Single
import io.reactivex.Completable

interface FieldApi {
    fun fetchFieldsByIds(ids: List<String>): Single<List<CheckmarkFieldTemporaryEntity>>
    fun deleteField(field: CheckmarkFieldTemporaryEntity): Completable
}
