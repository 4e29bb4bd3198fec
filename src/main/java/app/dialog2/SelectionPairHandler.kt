/*
 * Applies a pair to the persistent menu in the list binding, together with the stored callback.
 * The pair's first part is a list of actions and its second a single action.
 */
package app.dialog2

import app.picker.SheetAction2
import app.ui.binding.DocumentListBinding

internal class SelectionPairHandler(private val binding: DocumentListBinding, private val callback: Function1<SheetAction2, Unit>) : Function1<Pair<ArrayList<SheetAction2>, SheetAction2>, Unit> {
    override fun invoke(pair: Pair<ArrayList<SheetAction2>, SheetAction2>) {
        applyPairSelection(pair)
    }

    fun applyPairSelection(pair: Pair<ArrayList<SheetAction2>, SheetAction2>) {
        binding.persistentMenu.setSelection(pair.first, pair.second, this.callback)
    }
}
