/*
 * Keeps page elements and their views on an overlay host in step, keyed by instrument id. setItems
 * compares the incoming list with the stored elements. It removes vanished ids and detaches their
 * views, creates views for new ids, and rebinds changed elements. items and views are only ever
 * changed together, so both always hold the same keys.
 */
package app.overlay

import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.touch.PressStateListener
import app.editor.view.ElementView
import app.render.ElementListener

class OverlayElementManager(
    private val host: OverlayHost,
    materialIconLoader: ElementListener,
    colorProvider: PressStateListener
) : ViewCreator {
    /**
     * Insertion-ordered, so elements keep the order in which they were first added.
     */
    private val items =
        LinkedHashMap<String, PageElement<out Instrument>>()
    private val views = LinkedHashMap<String, ElementView<out Instrument>>()
    private val renderer = ItemViewFactory(materialIconLoader, colorProvider, host)

    private fun updateItems(
        ids: Set<String>,
        itemsMap: Map<String, PageElement<out Instrument>>
    ) {
        ids.forEach { id ->
            val oldItem = items.getValue(id)
            val newItem = itemsMap.getValue(id)
            val view = views.getValue(id)
            // Unchanged elements leave their view untouched; only a differing element is stored
            // and reattached.
            if (newItem != oldItem) {
                items[id] = newItem
                bindView(view, newItem)
            }
        }
    }

    private fun addItems(
        ids: Set<String>,
        itemsMap: Map<String, PageElement<out Instrument>>
    ) {
        itemsMap.forEach(ids) { item ->
            items[item.instrumentId] = item
            views[item.instrumentId] = renderer.createView(item)
        }
    }

    private fun removeItems(ids: Set<String>) {
        ids.forEach {
            items.remove(it)
            views.remove(it)?.detach(host.hostView)
        }
    }

    private fun Map<String, PageElement<out Instrument>>.forEach(ids: Set<String>, action: (PageElement<out Instrument>) -> Unit) {
        for (id in ids)
            action(getValue(id))
    }

    private fun bindView(
        it: ElementView<*>,
        item: PageElement<out Instrument>
    ) {
        when (val instrument = item.instrument) {
            is Field<*> -> (it as ElementView<Instrument>).attach(item as PageElement<Instrument>, host.hostView)
            is Tool<*> -> (it as ElementView<Instrument>).attach(item as PageElement<Instrument>, host.hostView)
        }
    }

    /**
     * Throws if the id was not added through setItems.
     */
    override fun createView(id: String): ElementView<out Instrument> {
        return views.getValue(id)
    }

    fun setItems(list: List<PageElement<out Instrument>>) {
        // Duplicate instrument ids in the list collapse to the last element with that id.
        val newItems = list.associateBy { it.instrumentId }
        val oldIds = items.keys.toSet()
        val newIds = newItems.keys.toSet()
        // Example: stored {a,b} and incoming {b,c} remove a, add c, and rebind b only if it
        // changed.
        removeItems(oldIds - newIds)
        addItems(newIds - oldIds, newItems)
        updateItems(newIds.intersect(oldIds), newItems)
    }
}
