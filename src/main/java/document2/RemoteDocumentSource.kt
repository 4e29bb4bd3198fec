package document2

import app.data.dao.DocumentHighlightDao
import app.session2.UserRepository
import f90.b_2
import f90.s

class RemoteDocumentSource(
  private val api: DocumentHighlightDao,
  private val userProvider: UserRepository
) : HighlightDataSource {

  /**
   * Inserts the given records as they are, with no user lookup, so each record keeps its own
   * userId.
   */
  override fun saveHighlights(highlights: List<DocumentHighlightData>): s<Unit> = s.Y {
      api.insertHighlights(highlights)
    }

  /**
   * Each id becomes a record flagged as unhighlighted for the loaded user; the result only reports
   * completion.
   */
  override fun unhighlightDocuments(documentIds: List<String>): b_2 =
    userProvider.loadUser().C { highlighter ->
      documentIds.map { DocumentHighlightData(it, true, highlighter.id) }.let {
        api.updateHighlights(it)
      }
    }.a0()

  override fun unhighlightDocument(documentId: String): s<Unit> =
    userProvider.loadUser().C { highlighter ->
      DocumentHighlightData(documentId, true, highlighter.id).let { api.updateHighlights(arrayListOf(it)) }
    }.h0 { Unit }

  /**
   * Deletion is limited to records belonging to the loaded user.
   */
  override fun deleteHighlights(documentIds: List<String>): s<Unit> = userProvider.loadUser().C { highlighter ->
      api.deleteHighlights(documentIds, highlighter.id)
    }.h0 { Unit }

  /**
   * Returns only the loaded user's records.
   */
  override fun getHighlights(): s<List<DocumentHighlightData>> =
    userProvider.loadUser().V { api.getHighlights(it.id) }
}
