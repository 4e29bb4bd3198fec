package document.actions

import app.editor.field.PageElement
import app.editor.field.TextTool
import app.editor.field.Tool

/**
 * Pairs a text tool element with its RadioGroup2 result.
 */
class ActionResult(val element: PageElement<Tool<TextTool>>, val result: RadioGroup2) : ElementResult
