/*
 * Sets out the reactive store of saved page states, with pages keyed by numeric id and grouped by
 * document id. Each write is returned as a Completable and each read as a Single.
 */
package app.pages2

import io.reactivex.Completable
import io.reactivex.Single

interface PageDataSource {

    fun insertPageStates(vararg pageStates: PageState) : Completable

    fun deletePages(vararg pageIds: Long): Completable

    fun getPages(documentId: String): Single<List<PageState>>

    fun deleteDocuments(documentIds: List<String>) : Completable

    fun getPageCount(documentId: String): Single<Int>

    fun clearAll() : Completable
}
