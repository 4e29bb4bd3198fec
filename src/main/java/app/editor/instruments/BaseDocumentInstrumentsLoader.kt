/*
 * Loads documents by id and turns each one into a FieldGroup for the editor. For every id the
 * document is fetched, then its roles, then DocumentFieldMapper builds fields using the subclass's
 * mode, and the subclass's loadDocument finishes the group, usually through
 * buildDocumentInstruments. Subclasses supply only mode and loadDocument.
 */
package app.editor.instruments

import app.document.fields2.DocumentFieldMapper
import app.document.fields2.FieldGroup
import editor.feature.EditorMode
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.navigation.EditorRolesManager
import app.editor.navigation.RoleRecord
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import com.meltadex.network.responses.document.Document
import io.reactivex.Single
import io.reactivex.rxkotlin.toObservable

abstract class BaseDocumentInstrumentsLoader(
    private val editorRolesManager: EditorRolesManager,
    private val documentStore: DocumentRepository,
    private val documentFieldMapper: DocumentFieldMapper
) {
    protected abstract val mode: EditorMode

    /**
     * Documents are processed concurrently, so the list follows the order in which each chain
     * finishes, not the order of ids. An empty ids list gives an empty list, and any failed fetch
     * fails the whole Single.
     */
    fun loadDocumentsWithRoles(ids: List<DocumentId>): Single<List<FieldGroup>> {
        return ids.toObservable()
            .flatMapSingle(::fetchDocumentAndRoles)
            .flatMapSingle {
                val fields = documentFieldMapper.mapFields(document = it.document, roles = it.roles, editorMode = mode)
                loadDocument(document = it.document, roles = it.roles, list = fields)
            }
            .toList()
    }

    protected abstract fun loadDocument(
        document: Document,
        roles: List<RoleRecord>,
        list: List<PageElement<Field<DomainField>>>
    ): Single<FieldGroup>

    private fun fetchDocumentAndRoles(id: DocumentId): Single<DocumentWithRoles> {
        // The roles request starts only after the document has arrived, and both end up in one
        // DocumentWithRoles.
        return fetchDocument(id.value).flatMap { document ->
                editorRolesManager.getRoles(id.value)
                    .map {
                        DocumentWithRoles(
                            document = document,
                            roles = it
                        )
                    }
            }
    }

    private fun fetchDocument(id: String) = documentStore
        .findDocument(id)
        .map {
            it.raw
        }

    protected fun buildDocumentInstruments(
        documentId: DocumentId,
        pageCount: Int,
        fields: List<PageElement<Field<DomainField>>>,
        attachments: List<PageElement<Tool<ToolDetails>>>
    ): FieldGroup {
        return FieldGroup(
            count = pageCount,
            groupId = documentId,
            fields = FieldGroup.FieldMap(fields.associateBy { it.instrumentId }.toMutableMap()),
            annotations = FieldGroup.FieldMap(attachments.associateBy { it.instrumentId }.toMutableMap())
        )
    }

    private data class DocumentWithRoles(val document: Document, val roles: List<RoleRecord>)
}
