/*
 * Returns the data of a text tool to reuse for a text field. Tools are indexed by id, and matching
 * text fields are traced to their linked tools. The tool with the largest client timestamp wins,
 * and a flag read from the session settings sits alongside the lookup.
 */
package app.document9

import app.editor.field.TextField
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.instrument.InstrumentSource
import app.sheet.session.SessionSettingsStore

internal class ActionRouteResolver(
    private val instrumentSource: InstrumentSource,
    private val sessionSettingsStore: SessionSettingsStore,
) {

    /**
     * Finds the text source of the newest text tool that belongs to a field
     * with the same label and type as [field].
     */
    fun resolve(field: TextField): ResolveResult {
        val fieldKey = field.label
        // An empty label never matches, so the lookup ends before reading any instruments.
        if (fieldKey.isEmpty()) return ResolveResult.NotFound

        // Text tools are keyed by id so that each matching field can reach its linked tool
        // directly.
        val toolById = instrumentSource.getTools()
            .filter { it.instrument.toolDetails is TextTool }
            .map { it.instrument }
            .associateBy { it.id }
        if (toolById.isEmpty()) return ResolveResult.NotFound

        // Example: if two matching fields link to tools stamped 5 and 9, the tool stamped 9 is
        // used; no match at all gives NotFound.
        val latest = instrumentSource.getFields()
            .filter { it.instrument.fieldDetails is TextField }
            .map { it.instrument }
            .filter { newField ->
                val sameType = (newField.fieldDetails as TextField).validatorId == field.validatorId
                val sameLabel = newField.fieldDetails.label == fieldKey
                newField.hasToolId && sameLabel && sameType
            }
            .map { toolById.getValue(it.toolId!!) }
            .maxByOrNull { it.clientTimestamp }
            ?: return ResolveResult.NotFound

        val sourceValue = (latest.toolDetails as TextTool).data
        return ResolveResult.StyleValue(sourceValue)
    }

    /**
     * This is read from the store on every access rather than cached.
     */
    val isEnabled: Boolean get() = sessionSettingsStore.getSettings().autoFill

    sealed interface ResolveResult {
        object NotFound : ResolveResult
        class StyleValue(val source: TextSource) : ResolveResult
    }
}
