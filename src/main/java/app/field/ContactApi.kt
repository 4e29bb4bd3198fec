/*
 * Declares fetching signature-field entities by a list of ids and deleting one such entity, as Rx
 * results.
 */
package app.field

import app.field.entity.SignatureFieldTemporaryEntity
import io.reactivex.Single
import io.reactivex.Completable

interface ContactApi {
    fun fetchContactsByIds(ids: List<String>): Single<List<SignatureFieldTemporaryEntity>>
    fun deleteContact(contact: SignatureFieldTemporaryEntity): Completable
}
