/*
 * Defines the storage operations for highlight records: batch save, marking as unhighlighted,
 * deleting by document id, and reading all records.
 */
package document2

import io.reactivex.Completable
import io.reactivex.Observable

interface HighlightDataSource {
  fun saveHighlights(highlights: List<DocumentHighlightData>): Observable<Unit>
  fun unhighlightDocuments(documentIds: List<String>): Completable
  fun unhighlightDocument(documentId: String): Observable<Unit>
  fun deleteHighlights(documentIds: List<String>): Observable<Unit>
  fun getHighlights(): Observable<List<DocumentHighlightData>>
}
