/*
 * Saves one attachment-tool entity as a Completable and fetches those entities for several
 * document ids as a Single.
 */
package app.tools.dao

import app.tool.AttachmentToolTemporaryEntity
import io.reactivex.Completable
import io.reactivex.Single

interface DocumentValidatorStore {
  fun saveValidator(validator: AttachmentToolTemporaryEntity): Completable

  fun fetchValidators(documentIds: List<String>): Single<List<AttachmentToolTemporaryEntity>>
}
