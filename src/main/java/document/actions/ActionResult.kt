package document.actions

import app.editor.field.PageElement
import app.editor.field.TextTool
import app.editor.field.Tool

/**
 * Pairs a text tool element with its FieldResult.
 */
class ActionResult(val element: PageElement<Tool<TextTool>>, val result: FieldResult) : ElementResult
