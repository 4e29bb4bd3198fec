/*
 * Returns the first item of a Loaded state whose status is Loading or Active, or null for other
 * states or when none matches.
 */
package app.editor.navigation

import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem

fun findFirstIdleItem(state: ItemsState): InstrumentBarItem? {
    val items = (state as? ItemsState.Loaded)?.items ?: return null
    return items.firstOrNull { item ->
        item.status is InstrumentBarItem.Status.Loading ||
                item.status is InstrumentBarItem.Status.Active
    }
}
