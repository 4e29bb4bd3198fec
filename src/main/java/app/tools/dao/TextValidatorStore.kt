/*
 * Saves one text-tool entity as a Completable and fetches those entities for several document ids
 * as a Single.
 */
package app.tools.dao

import app.tool.TextToolTemporaryEntity
import io.reactivex.Completable
import io.reactivex.Single

interface TextValidatorStore {
  fun saveTextValidator(validator: TextToolTemporaryEntity): Completable

  fun fetchTextValidators(documentIds: List<String>): Single<List<TextToolTemporaryEntity>>
}
