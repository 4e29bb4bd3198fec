/*
 * Builds a new ActionBundle by appending list to items, list1 to footerItems and list2 to
 * headerItems; omitted lists default to empty.
 */
package document.actions

import app.editor.field.EditorDataState
import app.editor.field.Instrument

fun appendFields(
    bundle: ActionBundle,
    list: List<EditorDataState<out Instrument>> = emptyList(),
    list1: List<EditorDataState<out Instrument>> = emptyList(),
    list2: List<EditorDataState<out Instrument>> = emptyList(),
): ActionBundle {
    return ActionBundle(
        bundle.items + list,
        bundle.footerItems + list1,
        bundle.headerItems + list2
    )
}
