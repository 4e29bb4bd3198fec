/*
 * Declares insert, update, delete and read of highlight data. Deletes are scoped by both an id
 * list and a user id.
 */
package app.data.dao

import document2.DocumentHighlightData
import io.reactivex.Single

interface DocumentHighlightDao {

    fun insertHighlights(data: List<DocumentHighlightData>)

    fun updateHighlights(data: List<DocumentHighlightData>)

    fun deleteHighlights(ids: List<String>, userId: String)

    fun getHighlights(userId: String): Single<List<DocumentHighlightData>>

}
