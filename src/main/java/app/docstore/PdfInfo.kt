/*
 * Row holding an id, relative PDF path, updated value and optional blueprint path.
 */
package app.docstore

data class PdfInfo(
  val id: String,
  val relativePdfPath: String,
  val updated: Long,
  val blueprintPath: String?,
)
