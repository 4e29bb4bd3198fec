/*
 * Converts a network Attachment into an editor PageElement that wraps a Tool with AttachmentTool
 * details. map is the only public entry point. It derives a Position from the attachment's
 * coordinates and builds the attachment details. It then passes both to createItem along with the
 * caller's field id, document id, page number and editor mode.
 */
package app.attachment

import editor.feature.EditorMode
import app.editor.field.AttachmentTool
import app.editor.field.PageElement
import app.editor.field.Position
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.field.ViewMetrics
import app.signing.role.RoleId
import app.folders3.DocumentId
import com.meltadex.network.responses.document.Attachment
import java.util.UUID

internal class AttachmentMapper {
    /**
     * Widens the attachment's x, y, width and height to Float, in that order, for ViewMetrics.
     */
    private fun toPosition(item: Attachment): Position {
        return Position(
            ViewMetrics(
                item.x.toFloat(),
                item.y.toFloat(),
                item.width.toFloat(),
                item.height.toFloat(),
            )
        )
    }

    /**
     * Null names and a null role id become empty strings, so the result holds no nulls; the third
     * argument is always empty.
     */
    private fun toFileData(item: Attachment): AttachmentTool {
        return AttachmentTool(
            item.originalAttachmentName.orEmpty(),
            item.fileNameGeneratedByServer.orEmpty(),
            "",
            RoleId(item.roleId.orEmpty())
        )
    }

    private fun <D : ToolDetails> createItem(
        id: String,
        fieldId: String?,
        position: Position,
        data: D,
        documentId: String,
        pageNumber: Int,
        editorMode: EditorMode
    ): PageElement<Tool<D>> {
        return PageElement(
            DocumentId(documentId),
            pageNumber,
            Tool(
                id,
                position,
                data,
                fieldId
            ),
            editorMode
        )
    }

    fun map(
        item: Attachment,
        fieldId: String?,
        documentId: String,
        editorMode: EditorMode
    ): PageElement<Tool<AttachmentTool>> {
        val position = toPosition(item)
        val data = toFileData(item)
        // An attachment without an id gets a fresh random UUID, so mapping the same id-less
        // attachment twice yields two different ids.
        return createItem(
            item.id ?: UUID.randomUUID().toString(),
            fieldId,
            position,
            data,
            documentId,
            item.pageNumber,
            editorMode
        )
    }
}
