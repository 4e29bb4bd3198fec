/*
 * Saves one radio-group entity as a Completable and fetches, for several document ids, radio
 * groups joined with their items as a Single.
 */
package app.tools.dao

import app.tool.RadioGroupToolTemporaryEntity
import app.tool.RadioGroupToolWithItemTemporary
import io.reactivex.Completable
import io.reactivex.Single

interface ValidatorSetStore {
  fun saveValidatorSet(set: RadioGroupToolTemporaryEntity): Completable

  fun fetchValidatorSets(documentIds: List<String>): Single<List<RadioGroupToolWithItemTemporary>>
}
