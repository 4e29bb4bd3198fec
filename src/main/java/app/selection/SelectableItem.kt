package app.selection

/**
 * An option row of an options sheet, as the settings view model names it.
 */
typealias SelectableItem = adapter.SelectableItem
