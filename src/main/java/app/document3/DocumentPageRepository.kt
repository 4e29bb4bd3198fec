/*
 * Builds one FieldGroup per requested document id. The editor mode is loaded once from cache,
 * using the first id. For each id, the local document is found and its raw network Document
 * unwrapped. A page count from api is then zipped with the two item lists loaded from store.
 * Groups come back in the same order as the ids.
 */
package app.document3

import app.document.fields2.FieldGroup
import editor.feature.EditorMode
import app.editor.instrument.PermissionsRepository
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.forms.DualSourceLoader
import app.pages2.PageRepository
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import io.reactivex.Single

class DocumentPageRepository(
    private val api: PageRepository,
    private val store: DualSourceLoader,
    private val mapper: DocumentRepository,
    private val cache: PermissionsRepository,
) {

    // Falls back to the document's own page count when the loaded count is zero.
    private fun fetchPageCount(document: Document): Single<Int> =
        api.getPageCount(document.id).map { count ->
            val integerValue = document.pageCount.toIntOrNull()
            val expectedCount = integerValue ?: 0
            // For example, a loaded count of 0 with pageCount "12" gives 12. If pageCount is "abc"
            // or blank, it gives 0.
            if (count != 0) count else expectedCount
        }

    private fun fetchPages(document: Document, mode: EditorMode): Single<FieldGroup> {
        val documentId = DocumentId(document.id)
        // zipWith subscribes to both sources and emits one FieldGroup only after both succeed;
        // either failing fails the result. In each FieldMap, items that share an instrumentId
        // collapse to the last one.
        return fetchPageCount(document).zipWith(
            store.load(documentId.value, mode),
        ) { count, pair ->
            FieldGroup(
                count = count,
                groupId = documentId,
                fields = FieldGroup.FieldMap(pair.firstItems.associateBy { it.instrumentId }.toMutableMap()),
                annotations = FieldGroup.FieldMap(pair.secondItems.associateBy { it.instrumentId }.toMutableMap()),
            )
        }
    }

    /**
     * The list must be non-empty, since first() throws on an empty list. Every document is loaded
     * with the mode of the first id. Single.concat runs the per-id loads one after another, so
     * toList keeps the input order.
     */
    fun loadDocumentPages(
        list: List<DocumentId>,
    ): Single<List<FieldGroup>> = cache.loadMode(list.first().value).flatMap { mode ->
        Single.concat(list.map { fId ->
            mapper.findById(fId.value)
                .map(DocumentLocal::getRaw)
                .flatMap { fetchPages(it, mode) }
        }).toList()

    }
}
