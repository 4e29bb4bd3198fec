package document.actions

import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

/**
 * An action item backed by a tool element; its title and code
 * are taken from that element by default.
 */
interface ElementSource : ActionItem, ElementProvider {

	/**
	 * Title and code default to the element's document id and page.
	 */
	override val element: PageElement<out Tool<out ToolDetails>>

	override val title: String
		get() = element.documentId.value
	override val code: Int
		get() = element.page
}
