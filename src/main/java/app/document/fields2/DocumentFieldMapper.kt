/*
 * Turns a fetched document's field metadata into editor page elements, one per field, in the order
 * the document lists them. mapFields builds a role lookup by id and a map of conditional-field
 * names once per call, then passes both to every field it converts. Each field gets a layout from
 * its attribute bounds, a type from the composite builder and an optional condition, and is then
 * wrapped with the document id, its page number and the editor mode.
 */
package app.document.fields2

import app.dependency.ConditionalFieldMapper
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Position
import app.editor.field.Role2
import app.editor.field.ViewMetrics
import app.editor.navigation.RoleRecord
import app.folders3.DocumentId
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.fields.FieldAttributes
import com.meltadex.network.responses.document.fields.FieldMetadata
import editor.feature.EditorMode
import fields2.CompositeFieldBuilder

class DocumentFieldMapper internal constructor(
    private val conditionalFieldMapper: ConditionalFieldMapper,
    private val fieldTypeResolver: CompositeFieldBuilder,
) {
    fun mapFields(
        document: Document,
        roles: List<RoleRecord>,
        editorMode: EditorMode,
    ): List<PageElement<Field<DomainField>>> {
        // A document whose field list is null yields an empty result, not an error.
        val documentFields = document.fields.orEmpty()
        // getValue below throws NoSuchElementException when a field's roleId has no matching
        // record, so every role the document's fields refer to must be in roles.
        val responseRoles = mapRolesById(roles)
        // The name map is computed once here and shared by every field, so each dependency lookup
        // sees the same document-wide view.
        val conditionalFieldDependencyInfo = ConditionalFieldMapper.mapDependencies(document)
        return documentFields.map { field ->
            createField(
                document = document,
                role = responseRoles.getValue(field.roleId),
                fieldDetails = field,
                conditionalFieldDependencyInfo = conditionalFieldDependencyInfo,
                editorMode = editorMode,
            )
        }
    }

    private fun createField(
        document: Document,
        role: Role2,
        fieldDetails: FieldMetadata,
        conditionalFieldDependencyInfo: Map<String, String>,
        editorMode: EditorMode,
    ): PageElement<Field<DomainField>> {
        val fieldItem = createFieldItem(
            document = document,
            role = role,
            fieldDetails = fieldDetails,
            conditionalFieldDependencyInfo = conditionalFieldDependencyInfo,
            editorMode = editorMode
        )
        return PageElement(
            documentId = DocumentId(document.id),
            page = fieldDetails.jsonAttributes.pageNumber,
            instrument = fieldItem,
            editorState = editorMode
        )
    }

    private fun mapRolesById(
        roles: List<RoleRecord>
    ): Map<String, Role2> {
        // If two records share an id, associateBy keeps the last one.
        return roles
            .map {
                Role2(
                    id = it.id,
                    name = it.name,
                    colorIndex = it.getColorIndex()
                )
            }
            .associateBy {
                it.id.value
            }
    }

    private fun createFieldItem(
        document: Document,
        role: Role2,
        fieldDetails: FieldMetadata,
        conditionalFieldDependencyInfo: Map<String, String>,
        editorMode: EditorMode,
    ): Field<DomainField> {
        val layout = createFieldLayout(fieldDetails)
        // The resolved type becomes the Field's fieldDetails.
        val type = fieldTypeResolver.build(document = document, metadata = fieldDetails)
        val fieldItem = fieldTypeResolver.build(document = document, metadata = fieldDetails)
        // A condition is built only when the attributes carry a dependency; its names are resolved
        // through the document-wide map.
        val dependency = fieldDetails.jsonAttributes.dependency?.let {
            conditionalFieldMapper.buildDependency(
                dependency = it,
                uniqueNameMap = conditionalFieldDependencyInfo
            )
        }
        // The name falls back to the metadata id when uniqueName is null. For example, a field
        // with a dependency is unavailable in SIGN mode and available in any other mode, while a
        // field without one is always available.
        return Field(
            id = fieldDetails.uniqueId,
            position = layout,
            toolId = fieldDetails.elementId,
            name = fieldDetails.jsonAttributes.uniqueName ?: fieldDetails.id,
            isRequired = fieldDetails.isRequiredAtAll(),
            role = role,
            fieldDetails = type,
            condition = dependency,
            // Conditional fields start hidden while signing
            isAvailable = dependency == null || editorMode != EditorMode.SIGN
        )
    }

    private fun createFieldLayout(fieldDetails: FieldMetadata) =
        Position(
            documentMetrics = createBounds(attributes = fieldDetails.jsonAttributes),
        )

    /**
     * The attribute values are copied unchanged apart from the conversion to Float.
     */
    private fun createBounds(
        attributes: FieldAttributes
    ): ViewMetrics = ViewMetrics(
        x = attributes.x.toFloat(),
        y = attributes.y.toFloat(),
        width = attributes.width.toFloat(),
        height = attributes.height.toFloat(),
    )
}
