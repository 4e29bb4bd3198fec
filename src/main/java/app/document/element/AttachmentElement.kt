/*
 * Models an attachment on a document page as a ToolItem of the Attachment type; whether fileName
 * is set decides both its actions and how toModel reports it.
 */
package app.document.element

import app.document7.AttachmentViewDetails
import app.document.draft.FieldType2 as FieldType
import app.selvavan.fields.InstrumentAction

class AttachmentElement(
    toolAttributes: ToolAttributes,
    val originalName: String,
    val fileName: String? = null,
    val roleId: String? = null,
    val label: String? = null,
    val lineHeight: Float = 13.8f,
    name: String
) : ToolItem(toolAttributes, name) {

    override val state: FieldType = FieldType.Attachment
    /**
     * Text after the last dot, or the whole name when it has no dot.
     */
    private val baseName = originalName.split(".").last()

    /**
     * Evaluated once on first access: with a file name only View is offered; otherwise View is
     * appended to a copy of the inherited actions.
     */
    override val actions: List<InstrumentAction> by lazy {
        if (hasFileName()) {
            listOf(InstrumentAction.View)
        } else {
            super.actions.toMutableList().apply {
                add(InstrumentAction.View)
            }
        }
    }

    fun hasFileName(): Boolean = fileName != null

    /**
     * isFulfilledFromServer mirrors hasFileName, so it is true exactly when fileName is set.
     */
    fun toModel(): AttachmentViewDetails =
        AttachmentViewDetails(
            attachmentId = toolId,
            isFulfilledFromServer = hasFileName(),
            originalAttachmentName = originalName,
            realPath = null
        )
}
