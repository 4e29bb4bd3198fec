/*
 * Builds the editor's field group for a document opened in edit mode by supplying the loadDocument
 * step of BaseDocumentInstrumentsLoader. Two Singles run side by side: a permission check that
 * decides whether the caller's prefilled fields are kept, and a page-count lookup. They are zipped
 * into one call to buildDocumentInstruments, and no tools are ever passed.
 */
package app.editor.instruments

import app.document.fields2.DocumentFieldMapper
import app.document.fields2.FieldGroup
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.navigation.EditorRolesManager
import app.editor.navigation.RoleRecord
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.pages2.PageRepository
import com.meltadex.network.responses.document.Document
import editor.feature.EditorMode
import editor.feature.EditorOpenReason
import io.reactivex.Single
import ui.AccessScopeSource

class EditPrefillUseCase(
    documentRepository: DocumentRepository,
    editorRolesManager: EditorRolesManager,
    documentFieldMapper: DocumentFieldMapper,

    private val accessScopeSource: AccessScopeSource,
    private val pageRepository: PageRepository,
) : BaseDocumentInstrumentsLoader(
    editorRolesManager,
    documentRepository,
    documentFieldMapper,
) {

    override val mode: EditorMode = EditorMode.EDIT

    override fun loadDocument(
        document: Document,
        roles: List<RoleRecord>,
        prefilledInstruments: List<PageElement<Field<DomainField>>>,
    ): Single<FieldGroup> {

        // Falls back to the page count stored on the document when the repository reports none
        val pageCount = pageRepository.getPageCount(document.id)
            .map { if (it == 0) document.pageCount.toIntOrNull() ?: 0 else it }
        // The id is built once, outside the Singles, and is captured by the zip lambda below.
        val documentId = DocumentId.of(DocumentId.validate(document.id))

        // Without ADD_FIELDS permission the prefilled fields are swapped for an empty list, so the
        // editor opens with no fields.
        val fields = accessScopeSource.hasPermissions(EditorOpenReason.ADD_FIELDS)
            .map { addMode -> if (addMode) prefilledInstruments else emptyList() }

        // zipWith emits only after both Singles emit, and fails if either fails. For example, if
        // the repository reports 0 pages and document.pageCount is "3", count is 3. If pageCount
        // is "abc", count is 0.
        return fields.zipWith(pageCount) { fields, count: Int ->
            buildDocumentInstruments(
                documentId,
                count,
                fields,
                emptyList()
            )
        }
    }
}
