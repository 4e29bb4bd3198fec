/*
 * Loads a user's saved tool placements for a document and turns them into editor page elements. It
 * reads the latest "tools" metadata entry through the DAO and takes the first entry's JSON value.
 * It then hands that JSON to FieldJsonParser along with the document's own fields.
 */
package meltadex.fieldmapping

import app.data.dao.DocumentMetadataDao
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails
import com.meltadex.app.data.entity.DocumentMetadataLocal
import io.reactivex.Single

class DocumentFieldsSource(
    private val documentMetadataDao: DocumentMetadataDao,
    private val parser: FieldJsonParser,
) {
    fun loadFields(
        userId: String,
        docId: String,
        rootFields: List<PageElement<Field<DomainField>>>,
    ): Single<List<PageElement<Tool<ToolDetails>>>> {
        return fetchFields(userId, docId, rootFields)
    }

    private fun fetchFields(
        userId: String,
        documentId: String,
        fields: List<PageElement<Field<DomainField>>>,
    ): Single<List<PageElement<Tool<ToolDetails>>>> {
        // When no metadata row exists the JSON becomes an empty string, and the parser then
        // returns an empty list instead of failing.
        return documentMetadataDao.getLatest(userId, documentId, "tools", true)
            .map { metadata: List<DocumentMetadataLocal> -> metadata.firstOrNull()?.value ?: "" }
            .map { json -> parser.parseFields(documentId, json, fields) }
    }
}
