/*
 * Holds one user's highlight record for a document, with an opt-out flag.
 */
package document2

data class DocumentHighlightData(
  val documentId: String,
  val isUnHighlightedByUser: Boolean,
  val userId: String
) {
  companion object {
  }
}
