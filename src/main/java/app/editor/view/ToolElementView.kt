package app.editor.view

import app.document6.ElementsGroup

/**
 * A view of an element made of several tool items (a radio group): besides hiding like any element
 * view, it binds the item menu of the one tool item that a [ElementsGroup.ToolElementsGroup] names.
 */
interface ToolElementView {

    fun hide()

    fun bindTool(group: ElementsGroup.ToolElementsGroup)
}
