/*
 * Immutable record whose equality, hashCode and copy come from being a data class.
 */
package app.docstore

data class EditorRoles(
  val id: String,
  val name: String,
  val colorIndex: Long,
  val documentId: String,
  val signingOrder: Long,
  val isViewer: Boolean,
)
