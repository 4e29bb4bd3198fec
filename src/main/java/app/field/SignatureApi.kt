/*
 * Declares fetching formula-field entities by a list of ids and deleting one such entity, as Rx
 * results.
 */
package app.field

import app.field.entity.FormulaFieldTemporaryEntity
import io.reactivex.Single
import io.reactivex.Completable

interface SignatureApi {
    fun fetchSignaturesByIds(ids: List<String>): Single<List<FormulaFieldTemporaryEntity>>
    fun deleteSignature(signature: FormulaFieldTemporaryEntity): Completable
}
