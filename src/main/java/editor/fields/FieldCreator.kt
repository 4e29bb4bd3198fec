/*
 * Builds a new editor field from a placement request. createField first loads a role for the
 * document. Inside that role Single it computes the field's position from the kind's default size
 * and the layout, generates a name and a fresh UUID id, and asks FieldTypeDispatcher for the
 * kind-specific content. Nothing is built if loading the role fails.
 */
package editor.fields

import android.util.Size
import app.document.draft.FieldKind
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.Position
import app.editor.field.Role2
import app.editor.navigation.EditorRolesManager
import app.editor.navigation.FieldNameCache
import app.fieldmodel.FieldLayout
import app.fieldmodel.FieldSizeDefaults
import app.fieldmodel.PositionCalculator
import app.folders3.DocumentId
import io.reactivex.Single
import os.ZoomStateHolder

class FieldCreator(
    private val fieldNameGenerator: FieldNameGenerator,
    private val editorRolesManager: EditorRolesManager,
    private val layoutCalculator: PositionCalculator,
    private val fieldFactory: FieldTypeDispatcher,
    private val sizeProvider: FieldSizeDefaults
) {

    fun createField(
        request: FieldSpec,
    ): Single<Field<DomainField>> {

        // A document id from ZoomStateHolder takes precedence over the one in the request.
        val documentId = ZoomStateHolder.current()
            ?.documentId
            ?: request.documentId

        return loadRoles(DocumentId(documentId).value)
            .map { role ->

                val position = resolveDetails(request)

                // Name, id and content are made only once a role arrives, inside map.
                val fieldName = fieldNameGenerator.nextName(request.type)

                val isEditable = isEditable(request.type)
                val newFieldId = FieldTypes.generateId()

                // Factories get the device-space x and y from the computed position, and the
                // request's placement as the scale factor.
                val params = DetailsParams(
                    position.deviceMetrics.x,
                    position.deviceMetrics.y,
                    request.details.placement,
                    request.type,
                    newFieldId,
                    request.pageSize
                )

                val field = createContent(params)

                Field(
                    newFieldId,
                    position,
                    null,
                    fieldName,
                    isEditable,
                    role,
                    field,
                    null,
                    true
                )
            }
    }

    /**
     * Turns the selected role into a Role2 with its colour index.
     */
    private fun loadRoles(documentId: String): Single<Role2> {
        return editorRolesManager.getRoles(documentId)
            .map { FieldNameCache.findField(it) }
            .map { role ->
                Role2(
                    role.id,
                    role.name,
                    role.getColorIndex()
                )
            }
    }

    private fun resolveDetails(request: FieldSpec): Position {
        val size = sizeProvider.sizeOf(request.type)
        // The kind's default size is placed on the page by the layout calculator.
        return layoutCalculator.place(request.details, size, request.pageSize)
    }

    private fun createContent(params: DetailsParams): DomainField {
        return fieldFactory.createField(params)
    }

    /**
     * Checkmark fields are created non-editable; every other kind, for example TEXT, is editable.
     */
    private fun isEditable(
        type: FieldKind,
    ): Boolean {
        return type != FieldKind.CHECKMARK
    }

    /**
     * Input for createField: target document, layout, kind and page size.
     */
    class FieldSpec(
        val documentId: String,
        val details: FieldLayout,
        val type: FieldKind,
        val pageSize: Size,
    )
}
