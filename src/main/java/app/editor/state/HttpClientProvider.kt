package app.editor.state

import app.dependency.ConditionalFieldResolver
import app.editor.field.CheckmarkField
import app.editor.field.CheckmarkTool
import app.editor.field.DomainField
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.FontProperties
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.RadioGroupTool
import app.editor.field.TextField
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails

/**
 * Places the tool for a conditional field that became available, when its value allows one.
 */
class HttpClientProvider {
    /** Null when the field needs no tool. */
    fun createFreeformAction(field: PageElement<Field<DomainField>>): FreeformAction? {
        val instrument = field.instrument
        // A field that already holds a real tool keeps it; no tool id or the mock one gets a new
        // tool when the field's own value can fill it.
        if (instrument.toolId != null && instrument.toolId != ConditionalFieldResolver.MOCK_TOOL_ID) return null
        val details: ToolDetails = toolDetailsOf(instrument.fieldDetails) ?: return null
        val tool = Tool(position = instrument.position, toolDetails = details, fieldId = instrument.id)
        return FreeformAction(
            action = PageElement(field.documentId, field.page, tool, field.editorState),
            updatedField = field.copy(instrument = instrument.copy(toolId = tool.id)),
        )
    }

    private fun toolDetailsOf(details: DomainField): ToolDetails? = when (details) {
        is TextField -> details.prefilledValue.takeIf { it.isNotBlank() }?.let { value ->
            // A date-validated value keeps its timestamp, other values stay plain text.
            val text = if (details.isValid) TextSource.DateText(details.getParsedTimestamp(), value) else TextSource.PlainText(value)
            TextTool(details.fontProperties, details.isLockedToSigningDate, text, details.validatorId)
        }
        is DropdownField -> details.prefilledValue.takeIf { it.isNotBlank() }?.let { value ->
            TextTool(FontProperties(), false, TextSource.PlainText(value), TextTool.defaultId)
        }
        is CheckmarkField -> if (details.isChecked) CheckmarkTool() else null
        is RadioGroupField -> details.radioItems.firstOrNull()?.takeIf { details.radioItems.any { it.isSelected } }
            ?.let { first -> RadioGroupTool(first.groupId, details.radioItems) }
        else -> null
    }
}
