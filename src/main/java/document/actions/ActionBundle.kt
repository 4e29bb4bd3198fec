package document.actions

import app.editor.field.Instrument
import app.editor.field.PageElement

/**
 * A wrapper over three lists of elements.
 */
data class ActionBundle(
	val items: List<PageElement<out Instrument>> = emptyList(),
	val footerItems: List<PageElement<out Instrument>> = emptyList(),
	val headerItems: List<PageElement<out Instrument>> = emptyList()
): ElementResult
