package app.tools.dao

import app.tool.TextToolTemporaryEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface TextValidatorStore {
  fun saveTextValidator(validator: TextToolTemporaryEntity): Completable

  /**
   * Fetch takes several document ids at once.
   */
  fun fetchTextValidators(documentIds: List<String>): Single<List<TextToolTemporaryEntity>>
}
