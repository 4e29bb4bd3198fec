package app.pages2

import f90.b_2
import f90.z

/**
 * Persistence for page states, keyed by pageId and grouped by documentId.
 */
interface PageDataSource {

    fun insertPageStates(vararg pageStates: PageState) : b_2

    fun deletePages(vararg pageIds: Long): b_2

    fun getPages(documentId: String): z<List<PageState>>

    fun deleteDocuments(documentIds: List<String>) : b_2

    fun getPageCount(documentId: String): z<Int>

    fun clearAll() : b_2
}
