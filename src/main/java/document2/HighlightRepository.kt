/*
 * Marks documents as highlighted using the stored highlight records, and records new highlights
 * for documents waiting on the current user. Reads go through the data source, and the loaded user
 * supplies the id stamped on new records. Deletion and unhighlighting are passed straight to the
 * data source.
 */
package document2

import app.session2.UserRepository
import document3.DocumentContent
import io.reactivex.Completable
import io.reactivex.Observable

class HighlightRepository internal constructor(
  private val dataSource: HighlightDataSource,
  private val userProvider: UserRepository
) {
  private fun fetchHighlights(): Observable<List<DocumentHighlightData>> = dataSource.getHighlights()

  fun applyHighlightState(list: List<DocumentContent>): Observable<List<DocumentContent>> =
    fetchHighlights().map { highlights ->
      list.map {
        // If several records share an id, any one not flagged by the user makes the document
        // highlighted, so id 7 with one flagged and one unflagged record still comes out
        // highlighted.
        val h = highlights.firstOrNull { h -> h.documentId == it.id && !h.isUnHighlightedByUser }
        // Documents with no matching record, including when no highlights are stored, come out
        // not highlighted.
        it.copy(isHighlighted = h != null)
      }
    }

  /**
   * Saves a new unflagged record for each document whose status is one of the two waiting values
   * and whose updated time is at or after the fixed cutoff, then emits the input list unchanged. A
   * document updated exactly at the cutoff qualifies, but one a second earlier does not.
   */
  fun syncWaitingForMe(list: List<DocumentContent>): Observable<List<DocumentContent>> =
    userProvider.loadUser().flatMap { highlighter ->
      list.filter { (it.signingStatus == "Waiting for me" || it.signingStatus == "Waiting for me: View") && it.updated >= 1586466000L }
        .map { d -> DocumentHighlightData(documentId = d.id, isUnHighlightedByUser = false, userId = highlighter.id) }
        .let { dataSource.saveHighlights(it) }
    }.map { list }

  fun deleteHighlights(documentIds: List<String>) = dataSource.deleteHighlights(documentIds)

  fun unhighlightDocument(documentId: String): Observable<Unit> = dataSource.unhighlightDocument(documentId)

  fun unhighlightDocuments(documentIds: List<String>): Completable = dataSource.unhighlightDocuments(documentIds)
}
