package document.actions

import app.editor.field.Instrument
import app.editor.field.PageElement

/**
 * A result that wraps a single element.
 */
class ElementAction(val element: PageElement<out Instrument>) : ElementResult
