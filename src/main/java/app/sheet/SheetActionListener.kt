package app.sheet

import app.picker.SheetAction2

/**
 * Interface definition for a callback to be invoked when a [SheetAction2] is selected.
 */
fun interface SheetActionListener {

    /**
     * Called once for the action the user picks from the popup.
     */
    fun onSheetAction(action: SheetAction2)
}
