/*
 * A result that carries a list of page elements of any type.
 */
package document.actions

import app.editor.field.PageElement

class ElementListAction(val items: List<PageElement<*>>) : ElementResult
