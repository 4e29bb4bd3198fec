/*
 * Routes editor markers to view actions. dispatch matches each ActionItem subtype, gets the view
 * for its instrument id from the ViewCreator, and then hides, focuses, commits or binds it to an
 * element group. Markers of any other type are ignored.
 */
package app.editor.touch

import app.document6.ElementsGroup
import app.editor.view.BaseElementView
import app.editor.view.TextEditorView
import app.editor.view.ToolElementView
import app.overlay.ViewCreator
import document.actions.ActionItem
import document.actions.Marker

class EditorEventDispatcher(private val controller: ViewCreator) {

    private fun handleFinish(item: ActionItem.ElementItem) {
        val view = controller.createView(item.instrumentId)
        // Views of any other type are left unchanged.
        if (view is BaseElementView) {
            view.hide()
        } else if (view is ToolElementView) {
            view.hide()
        }
    }

    private fun handleReset(resourceItem: ActionItem.ResourceItem) {
        controller.createView(resourceItem.instrumentId).focus()
    }

    private fun handleCommit(
        it: ActionItem.NamedItem,
    ) {
        // The view for this id must be a TextEditorView, or the cast throws.
        val resourceItem = controller.createView(it.instrumentId) as TextEditorView
        resourceItem.focus()
        resourceItem.finishEditing()
    }

    private fun handleUpdate(
        it: ActionItem.LinkedItem,
    ) {
        val createView = controller.createView(it.instrumentId)
        val group = it.group
        // Other group types bind nothing; a view of the wrong class for its group makes the cast
        // throw.
        if (group is ElementsGroup.PlainElementsGroup) {
            (createView as BaseElementView).bindMenu(group)
        } else if (group is ElementsGroup.ToolElementsGroup) {
            (createView as ToolElementView).bindTool(group)
        }
    }

    fun dispatch(it: Marker) {
        // Checks run in order, so a marker matching several subtypes takes the first branch.
        when {
            it is ActionItem.ResourceItem -> handleReset(it)
            it is ActionItem.LinkedItem -> handleUpdate(it)
            it is ActionItem.NamedItem -> handleCommit(it)
            it is ActionItem.ElementItem -> handleFinish(it)
        }
    }
}
