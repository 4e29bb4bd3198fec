package document.actions

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails

/**
 * Binds a field element and a tool element to an action item.
 */
class ActionBinding(
	private val source: PageElement<out Field<out DomainField>>,
	private val layout: PageElement<out Tool<out ToolDetails>>,
	private val element: ActionItem
) : ElementResult {

	/**
	 * Getter names do not match their fields. getLayout returns the field element passed as
	 * source, and getElement returns the tool element passed as layout.
	 */
	fun getItem(): ActionItem = element

	fun getLayout(): PageElement<out Field<out DomainField>> = source

	fun getElement(): PageElement<out Tool<out ToolDetails>> = layout
}
