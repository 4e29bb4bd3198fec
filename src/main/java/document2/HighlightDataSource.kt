package document2

import f90.b_2
import f90.s

/**
 * Storage contract for highlight records; the unhighlight calls flag records rather than remove
 * them.
 */
interface HighlightDataSource {
  fun saveHighlights(highlights: List<DocumentHighlightData>): s<Unit>
  fun unhighlightDocuments(documentIds: List<String>): b_2
  fun unhighlightDocument(documentId: String): s<Unit>
  fun deleteHighlights(documentIds: List<String>): s<Unit>
  fun getHighlights(): s<List<DocumentHighlightData>>
}
