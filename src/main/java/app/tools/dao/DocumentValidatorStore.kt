package app.tools.dao

import app.tool.AttachmentToolTemporaryEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface DocumentValidatorStore {
  /**
   * Writes one attachment-tool entity; fetches are scoped by document id.
   */
  fun saveValidator(validator: AttachmentToolTemporaryEntity): Completable

  fun fetchValidators(documentIds: List<String>): Single<List<AttachmentToolTemporaryEntity>>
}
