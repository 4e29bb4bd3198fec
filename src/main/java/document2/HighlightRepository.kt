package document2

import app.session2.UserRepository
import document3.DocumentContent
import f90.b_2
import f90.s

class HighlightRepository(
  private val dataSource: HighlightDataSource,
  private val userProvider: UserRepository
) {
  private fun fetchHighlights(): s<List<DocumentHighlightData>> = dataSource.getHighlights()

  fun applyHighlightState(list: List<DocumentContent>): s<List<DocumentContent>> =
    fetchHighlights().h0 { highlights ->
      list.map {
        // A document counts as highlighted only if a record exists and the user has not cleared
        // it.
        val h = highlights.firstOrNull { h -> h.documentId == it.id && !h.isUnHighlightedByUser }
        // Documents with no matching record, including when no highlights are stored, come out
        // disabled.
        it.copy(isEnabled = h != null)
      }
    }

  /**
   * Records new highlights for documents awaiting the current user, then returns the input list
   * unchanged.
   */
  fun syncWaitingForMe(list: List<DocumentContent>): s<List<DocumentContent>> =
    userProvider.loadUser().M { highlighter ->
      list.filter { (it.signingStatus == "Waiting for me" || it.signingStatus == "Waiting for me: View") && it.updated >= 1586466000L }
        .map { d -> DocumentHighlightData(documentId = d.id, isUnHighlightedByUser = false, userId = highlighter.id) }
        .let { dataSource.saveHighlights(it) }
    }.h0 { list }

  fun deleteHighlights(documentIds: List<String>) = dataSource.deleteHighlights(documentIds)

  fun unhighlightDocument(documentId: String): s<Unit> = dataSource.unhighlightDocument(documentId)

  fun unhighlightDocuments(documentIds: List<String>): b_2 = dataSource.unhighlightDocuments(documentIds)
}
