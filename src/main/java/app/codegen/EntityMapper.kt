/*
 * Saves an editor tool in two steps. wrapEntity writes the shared tool record, and then one hook,
 * picked by the tool's details type, writes the rest. andThen runs the details step only after the
 * base record completes. Subclasses supply wrapEntity and the five hooks, and every hook receives
 * the tool id and the owner key.
 */
package app.codegen

import app.editor.field.AlwaysValidField
import app.editor.field.AttachmentTool
import app.editor.field.RadioGroupTool
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import io.reactivex.Completable
abstract class EntityMapper {
    protected abstract fun mapLabel(toolKey: String, docKey: String): Completable
    protected abstract fun mapBook(tool: AttachmentTool, toolKey: String, docKey: String): Completable
    protected abstract fun mapNote(tool: RadioGroupTool, toolKey: String, docKey: String): Completable
    protected abstract fun mapAttachment(tool: TextTool, toolKey: String, docKey: String): Completable
    protected abstract fun mapLink(tool: SignatureTool, toolKey: String, docKey: String): Completable
    protected abstract fun wrapEntity(entity: Tool<*>, ownerKey: String, page: Int): Completable

    fun mapEntity(entity: Tool<*>, ownerKey: String, page: Int): Completable {
        val baseCompletable = wrapEntity(entity, ownerKey, page)
        // This when has no else branch, so it compiles only while these five cases cover every
        // ToolDetails subtype. A new subtype needs a branch and a hook. The AlwaysValidField case
        // passes only the ids, with no details.
        val detailsCompletable = when (val details: ToolDetails = entity.toolDetails) {
            is AlwaysValidField -> mapLabel(entity.id, ownerKey)
            is TextTool -> mapAttachment(details, entity.id, ownerKey)
            is RadioGroupTool -> mapNote(details, entity.id, ownerKey)
            is AttachmentTool -> mapBook(details, entity.id, ownerKey)
            is SignatureTool -> mapLink(details, entity.id, ownerKey)
        }
        return baseCompletable.andThen(detailsCompletable)
    }
}
