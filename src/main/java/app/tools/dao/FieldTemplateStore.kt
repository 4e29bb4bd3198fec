/*
 * Saves one signature-tool entity as a Completable and fetches those entities for several document
 * ids as a Single.
 */
package app.tools.dao

import app.tool.SignatureToolTemporaryEntity
import io.reactivex.Completable
import io.reactivex.Single

interface FieldTemplateStore {
  fun saveFieldTemplate(template: SignatureToolTemporaryEntity): Completable

  fun fetchFieldTemplates(documentIds: List<String>): Single<List<SignatureToolTemporaryEntity>>
}
