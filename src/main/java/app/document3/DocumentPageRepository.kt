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
import f90.z

class DocumentPageRepository(
    private val api: PageRepository,
    private val store: DualSourceLoader,
    private val mapper: DocumentRepository,
    private val cache: PermissionsRepository,
) {

    // Falls back to the document's own page count when the loaded count is zero.
    private fun fetchPageCount(document: Document): z<Int> =
        api.getPageCount(document.id).G { count ->
            val integerValue = document.pageCount.toIntOrNull()
            // An unparsable or missing stored count becomes 0, so both sources empty give 0 pages.
            val expectedCount = integerValue ?: 0
            // A loaded count of 5 wins; 0 falls back to the stored count, e.g. "3" gives 3.
            if (count != 0) count else expectedCount
        }

    private fun fetchPages(document: Document, mode: EditorMode): z<FieldGroup> {
        val documentId = DocumentId(document.id)
        return fetchPageCount(document).f0(
            store.load(documentId, mode),
        ) { count, pair ->
            FieldGroup(
                pageCount = count,
                id = documentId,
                instruments = FieldGroup.Entries(pair.firstItems.associateBy { it.instrumentId }.toMap()),
                tools = FieldGroup.Entries(pair.secondItems.associateBy { it.instrumentId }.toMap()),
            )
        }
    }

    fun loadDocumentPages(
        list: List<DocumentId>,
    ): z<List<FieldGroup>> = cache.loadMode(list.first().value).y { mode ->
        z.l(list.map { fId ->
            mapper.findDocument(fId.value)
                .G(DocumentLocal::getRaw)
                .y { fetchPages(it, mode) }
        }).D()
    }
}
