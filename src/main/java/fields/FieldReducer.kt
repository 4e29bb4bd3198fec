/*
 * Turns a Change into an ActionBundle. It first builds a working field and tool state, then
 * alternates two passes on it. In one pass the condition resolver adds, removes or rewrites
 * elements, and in the other the sheet calculator recomputes cells. Both passes write into the
 * same FieldState, so each pass sees the other's latest output. Every diff and result is also
 * recorded in a FieldRegistry keyed by instrumentId, where later writes replace earlier ones.
 */
package fields

import document.actions.ActionBundle
import app.dependency.ConditionBranch
import app.dependency.ConditionResult
import app.dependency.ConditionalFieldResolver
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.clearToolId
import app.editor.field.withFieldId
import app.editor.field.withToolId
import eval.FormulaResult
import eval.SheetFormulaCalculator
import eval.SheetInput

class FieldReducer internal constructor(
    private val conditionalFieldResolver: ConditionalFieldResolver,
    private val sheetFormulaCalculator: SheetFormulaCalculator
) {

    fun run(change: Change): ActionBundle {
        val fieldState = applyChange(change)
        val totalAmount = fieldState.size()
        // The registry maps are presized to the starting element count, but they can still grow
        // past it.
        val registry = FieldRegistry(totalAmount)

        // Repeat until the formula pass no longer updates any cells
        while (true) {
            val diff = computeDiff(change, fieldState)
            fieldState.applyDiff(diff)

            val result = runService(fieldState)
            fieldState.applyResult(result)

            recordDiff(registry, diff)
            recordResult(registry, result)

            // Only updatedCells decides this; a pass that yields only formulas or calculated cells
            // still ends the loop.
            if (result.updatedCells.isEmpty()) break
        }

        return registry.build()
    }

    private fun FieldState.applyDiff(result: ConditionResult) {
        result.addedTools.forEach { tools[it.instrumentId] = it }
        result.removedTools.forEach { tools.remove(it.instrumentId) }
        result.updatedFields.forEach { fields[it.instrumentId] = it }
    }

    private fun FieldState.applyResult(result: FormulaResult) {
        result.updatedCells.forEach { tools[it.instrumentId] = it }
        result.calculatedCells.forEach { tools[it.instrumentId] = it }
        result.formulas.forEach { fields[it.instrumentId] = it }
    }

    /**
     * associateBy keeps the last element for a repeated key, so duplicate instrumentIds collapse
     * to one entry.
     */
    private fun <K, V> List<V>.indexBy(keySelector: (V) -> K): MutableMap<K, V> =
        associateBy(keySelector).toMutableMap()

    private fun <I : Instrument> List<PageElement<I>>.indexByName() =
        indexBy { it.instrumentId }

    private fun applyChange(change: Change): FieldState {
        return when (change) {

            is Change.InitialSetup -> {
                FieldState(
                    fields = change.fields.indexByName(),
                    tools = change.tools.indexByName()
                )
            }

            is Change.FieldUpdated -> {
                val fields = change.initialFields.indexByName()
                val tools = change.initialTools.indexByName()

                // Links both sides: the field records the tool's id and the tool records the
                // field's id, and then each overwrites its entry in the maps built from the
                // initial lists.
                val updatedField = change.field.withToolId(change.tool.instrumentId)
                val updatedTool = change.tool.withFieldId(change.field.instrumentId)

                fields[updatedField.instrumentId] = updatedField
                tools[updatedTool.instrumentId] = updatedTool

                FieldState(fields, tools)
            }

            is Change.FieldCleared -> {
                val fields = change.initialFields.indexByName()
                val tools = change.initialTools.indexByName()

                val clearedField = change.field.clearToolId()

                fields[clearedField.instrumentId] = clearedField
                // Only the tool is dropped from state; the field stays, with its tool id cleared.
                tools.remove(change.tool.instrumentId)

                FieldState(fields, tools)
            }
        }
    }

    private fun computeDiff(
        change: Change,
        state: FieldState
    ): ConditionResult {

        // Initial setup gets a PartialConditionBranch. Both field changes get a
        // FullConditionBranch whose default is the change's field as passed in, not the relinked
        // copy held in state.
        val branch = when (change) {
            is Change.InitialSetup -> ConditionBranch.PartialConditionBranch(
                fieldsById = state.fields,
                toolsById = state.tools
            )

            is Change.FieldChange -> ConditionBranch.FullConditionBranch(
                fieldsById = state.fields,
                toolsById = state.tools,
                defaultField = change.field
            )
        }

        return conditionalFieldResolver.compute(branch = branch)
    }

    private fun runService(state: FieldState): FormulaResult {
        val sheet = SheetInput(
                cells = state.getFieldsByName(),
                values = state.tools
            )
        return sheetFormulaCalculator.calculate(sheet)
    }

    private fun recordDiff(
        registry: FieldRegistry,
        result: ConditionResult
    ) {
        result.addedTools.forEach { registry.fields[it.instrumentId] = it }
        // A removed tool goes to registry.tools and is dropped from both field maps, so it is
        // reported only as a removal.
        result.removedTools.forEach {
            registry.tools[it.instrumentId] = it
            registry.fields.remove(it.instrumentId)
            registry.otherFields.remove(it.instrumentId)
        }
        result.updatedFields.forEach { registry.otherFields[it.instrumentId] = it }
    }

    private fun recordResult(
        registry: FieldRegistry,
        result: FormulaResult
    ) {
        result.updatedCells.forEach { registry.fields[it.instrumentId] = it }
        result.formulas.forEach { registry.otherFields[it.instrumentId] = it }
        // Calculated cells update state.tools but are reported under otherFields, not fields.
        result.calculatedCells.forEach { registry.otherFields[it.instrumentId] = it }
    }
}
