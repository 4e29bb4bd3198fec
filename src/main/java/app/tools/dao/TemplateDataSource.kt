/*
 * Storage contract for temporary tool entities: save several at once, fetch by one document id,
 * and delete, rename or reorder by template id. Reordering takes one list of template ids and a
 * second list of new positions.
 */
package app.tools.dao

import app.tool.ToolEntityTemporary
import io.reactivex.Completable
import io.reactivex.Single

interface TemplateDataSource {
  fun saveTemplates(vararg templates: ToolEntityTemporary): Completable

  fun fetchTemplate(documentId: String): Single<List<ToolEntityTemporary>>

  fun deleteTemplates(templateIds: List<String>): Completable

  fun renameTemplate(templateId: String, templateName: String): Completable

  fun reorderTemplates(
          templateIds: List<String>,
          newPositions: List<Int>
  ): Completable
}
