/*
 * Stores highlight records through the DAO, scoping each user-based write and read to the id of
 * the user the user repository loads. Each of these operations reruns its DAO call on every user
 * emission, so a stream that emits twice writes or reads twice.
 */
package document2

import app.data.dao.DocumentHighlightDao
import app.session2.UserRepository
import io.reactivex.Completable
import io.reactivex.Observable

class RemoteDocumentSource(
  private val documentHighlightDao: DocumentHighlightDao,
  private val userProvider: UserRepository
) : HighlightDataSource {

  /**
   * The insert runs lazily, once per subscription, not when this method is called.
   */
  override fun saveHighlights(highlights: List<DocumentHighlightData>): Observable<Unit> = Observable.fromCallable {
      documentHighlightDao.insertHighlights(highlights)
    }

  /**
   * Writes a record flagged as unhighlighted for every id; the Completable ends only when the user
   * stream completes.
   */
  override fun unhighlightDocuments(documentIds: List<String>): Completable =
    userProvider.loadUser().doOnNext { highlighter ->
      documentIds.map { DocumentHighlightData(it, true, highlighter.id) }.let {
        documentHighlightDao.updateHighlights(it)
      }
    }.ignoreElements()

  override fun unhighlightDocument(documentId: String): Observable<Unit> =
    userProvider.loadUser().doOnNext { highlighter ->
      DocumentHighlightData(documentId, true, highlighter.id).let { documentHighlightDao.updateHighlights(arrayListOf(it)) }
    }.map { Unit }

  /**
   * Only the current user's records for these ids are passed for deletion.
   */
  override fun deleteHighlights(documentIds: List<String>): Observable<Unit> = userProvider.loadUser().doOnNext { highlighter ->
      documentHighlightDao.deleteHighlights(documentIds, highlighter.id)
    }.map { Unit }

  /**
   * Each user emission triggers a fresh query for that user's records.
   */
  override fun getHighlights(): Observable<List<DocumentHighlightData>> =
    userProvider.loadUser().flatMapSingle { documentHighlightDao.getHighlights(it.id) }
}
