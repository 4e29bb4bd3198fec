/*
 * Represents a checkmark on a document: once bound to a field id it offers no actions, otherwise
 * Remove and Resize.
 */
package app.document.element

import app.document.draft.FieldType2 as FieldType
import app.selvavan.fields.InstrumentAction

class CheckElement(toolAttributes: ToolAttributes, name: String) : ToolItem(toolAttributes, name) {

    override val state: FieldType = FieldType.Checkmark

    /**
     * Toggling a field-bound checkmark asks the listener, if one is set, to remove it; an unbound
     * one runs the inherited invalidate callback.
     */
    private val onToggle: () -> Unit = {
        if (this@CheckElement.hasFieldId) {
            getListener()?.invoke(InstrumentAction.Remove())
        } else {
            super.invalidateAction.invoke()
        }
    }

    override val actions: List<InstrumentAction> by lazy {
        when (hasFieldId) {
            true -> emptyList()
            false -> listOf(
                InstrumentAction.Remove(),
                InstrumentAction.Resize
            )
        }
    }
}
