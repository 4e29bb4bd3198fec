/*
 * Result type of SheetActionsResolver. Every variant except the two data objects carries the
 * SheetAction2 it was resolved from, so callers can branch on the variant and still reach the
 * action.
 */
package app.editor.sheet

import app.picker.SheetAction2

sealed class SheetActionOutcome(private val action: SheetAction2? = null) {
    class CreateAction(val action: SheetAction2) : SheetActionOutcome(action)
    class MakeTemplateAction(val action: SheetAction2) : SheetActionOutcome(action)
    class EditAction(val action: SheetAction2) : SheetActionOutcome(action)
    class SaveAction(val action: SheetAction2) : SheetActionOutcome(action)
    class ExportToCloudsAction(val action: SheetAction2) : SheetActionOutcome(action)
    class DefaultAction(val action: SheetAction2) : SheetActionOutcome(action)
    class UnavailableAction(val action: SheetAction2) : SheetActionOutcome(action)
    data object CloseAction : SheetActionOutcome()
    data object FocusNextField : SheetActionOutcome()
}
