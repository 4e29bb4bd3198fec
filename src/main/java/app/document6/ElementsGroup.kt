/*
 * Pairs a root page element with the item actions attached to it. The tool variant also carries a
 * RadioItem, while the plain variant adds nothing. Because the class is sealed, a when over a
 * group can cover both cases without an else.
 */
package app.document6

import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.RadioItem
import document.actions.ActionItem.ItemAction


sealed class ElementsGroup(
    val root: PageElement<out Instrument>,
    val items: List<ItemAction>
) {
    class ToolElementsGroup(
        root: PageElement<out Instrument>,
        items: List<ItemAction>,
        val tool: RadioItem,
    ) : ElementsGroup(root, items)

    class PlainElementsGroup(
        root: PageElement<out Instrument>,
        items: List<ItemAction>
    ) : ElementsGroup(root, items)
}
