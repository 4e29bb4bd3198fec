/*
 * Single-method interface, so a lambda can implement it, that deletes any number of radio-item
 * entities as one Completable.
 */
package app.tools.dao

import app.tool.RadioItemToolTemporaryEntity
import io.reactivex.Completable

fun interface ValidatorBatchRemover {
  fun deleteValidators(vararg validators: RadioItemToolTemporaryEntity): Completable
}
