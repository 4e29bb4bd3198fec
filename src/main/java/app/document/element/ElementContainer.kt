/*
 * Keeps a document's tool items; elements returns a copy, and addElement matches only existing
 * items that have a field id equal to the new element's.
 */
package app.document.element

import app.util2.RxListUtils

class ElementContainer(list: List<ToolItem> = emptyList()) {

    private val items = list.toMutableList()

    val elements: List<ToolItem>
        get() = items.toList()

    fun addElement(element: ToolItem) {
        RxListUtils.replaceOrAddFirstMatch(items, element) { item ->
            item.hasFieldId && item.fieldId == element.fieldId
        }
    }
}
