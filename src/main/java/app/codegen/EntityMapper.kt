package app.codegen

import app.editor.field.AlwaysValidField
import app.editor.field.AttachmentTool
import app.editor.field.RadioGroupTool
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.Tool
import f90.b_2

abstract class EntityMapper {
    protected abstract fun mapLabel(toolKey: String, docKey: String): b_2
    protected abstract fun mapBook(tool: AttachmentTool, toolKey: String, docKey: String): b_2
    protected abstract fun mapNote(tool: RadioGroupTool, toolKey: String, docKey: String): b_2
    protected abstract fun mapAttachment(tool: TextTool, toolKey: String, docKey: String): b_2
    protected abstract fun mapLink(tool: SignatureTool, toolKey: String, docKey: String): b_2
    protected abstract fun wrapEntity(entity: Tool<*>, ownerKey: String, page: Int): b_2

    /**
     * The base tool record is saved before the detail record, which starts only once the base
     * completes.
     */
    fun mapEntity(entity: Tool<*>, ownerKey: String, page: Int): b_2 {
        val baseCompletable = wrapEntity(entity, ownerKey, page)
        // Every detail type needs a branch, since the when is used as an expression without else.
        val detailsCompletable = when (val details = entity.getToolDetails()) {
            is AlwaysValidField -> mapLabel(entity.getId(), ownerKey)
            is TextTool -> mapAttachment(details, entity.getId(), ownerKey)
            is RadioGroupTool -> mapNote(details, entity.getId(), ownerKey)
            is AttachmentTool -> mapBook(details, entity.getId(), ownerKey)
            is SignatureTool -> mapLink(details, entity.getId(), ownerKey)
        }
        return baseCompletable.d(detailsCompletable)
    }
}
