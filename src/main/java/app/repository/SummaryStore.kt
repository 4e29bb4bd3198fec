/*
 * Declares saving one text tool entity, and finding text tool entities by a list of ids.
 */
package app.repository

import app.tool.TextToolPersistentEntity
import io.reactivex.Completable
import io.reactivex.Single

interface SummaryStore {

    fun saveSummary(entity: TextToolPersistentEntity): Completable

    fun findSummaries(ids: List<String>): Single<List<TextToolPersistentEntity>>
}
