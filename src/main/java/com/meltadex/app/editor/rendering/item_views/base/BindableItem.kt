/*
 * Contract for views that render an editor state holding a tool.
 */
package com.meltadex.app.editor.rendering.item_views.base

import model.EditorDataState
import app.editor.field.Tool
import app.editor.field.ToolDetails

interface BindableItem<TD : ToolDetails> {
    fun bind(state: EditorDataState<Tool<TD>>)
}
