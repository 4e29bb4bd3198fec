/*
 * Maps each editor tool-details class to the ToolType that is stored with a tool row.
 */
package quaveren

import app.editor.field.AlwaysValidField
import app.editor.field.AttachmentTool
import app.editor.field.RadioGroupTool
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.ToolDetails
import app.tool.ToolType

class FieldKindMapper {
    /**
     * The when has no else branch, so every ToolDetails subtype needs its own branch here.
     * AlwaysValidField stands for CHECKMARK.
     */
    fun toFieldKind(details: ToolDetails): ToolType =
        when (details) {
            is AttachmentTool -> ToolType.ATTACHMENT
            is AlwaysValidField -> ToolType.CHECKMARK
            is RadioGroupTool -> ToolType.RADIOGROUP
            is SignatureTool -> ToolType.SIGN
            is TextTool -> ToolType.TEXT
        }
}
