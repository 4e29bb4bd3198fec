/*
 * FolderState holding a named collection; count is stored as given, not derived from the list
 * sizes.
 */
package document.actions

import app.editor.field.EditorDataState

class ValueCollection(
    val name: String,
    val count: Int,
    items: List<EditorDataState<*>>,
    options: List<EditorDataState<*>>
) : FolderState {
    val items: List<EditorDataState<*>> = items
    val options: List<EditorDataState<*>> = options
}
