package app.tools.dao

import app.tool.SignatureToolTemporaryEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface FieldTemplateStore {
  fun saveFieldTemplate(template: SignatureToolTemporaryEntity): Completable

  /**
   * Results cover all listed document ids in one query.
   */
  fun fetchFieldTemplates(documentIds: List<String>): Single<List<SignatureToolTemporaryEntity>>
}
