/*
 * A result that carries one page element of any instrument kind.
 */
package document.actions

import app.editor.field.Instrument
import app.editor.field.PageElement

class ElementWrapper(val element: PageElement<out Instrument>) : ElementResult
