/*
 * Result row pairing an id with its Long updated value.
 */
package app.docstore

data class GetDocumentUpdates(
  val id: String,
  val updated: Long,
)
