/*
 * Availability states: instrument bar items, an enabled flag, or the single NotAvailable object.
 */
package app.editor.navigation

import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem

sealed interface Availability {
    class ItemsState(val items: List<InstrumentBarItem> = emptyList()) : Availability
    class Flag(val enabled: Boolean) : Availability
    data object NotAvailable : Availability
}
