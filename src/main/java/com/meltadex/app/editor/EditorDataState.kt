package com.meltadex.app.editor

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

/**
 * Each state carries the editor page element; only WithField also holds a field element, which
 * its consumers read from it.
 */
sealed interface EditorDataState {
	val editorState: PageElement<out Tool<out ToolDetails>>

	class Loaded(override val editorState: PageElement<out Tool<out ToolDetails>>) : EditorDataState
	class Refreshed(override val editorState: PageElement<out Tool<out ToolDetails>>) : EditorDataState
	class WithField(override val editorState: PageElement<out Tool<out ToolDetails>>, val field: PageElement<out Field<out DomainField>>) : EditorDataState
}
