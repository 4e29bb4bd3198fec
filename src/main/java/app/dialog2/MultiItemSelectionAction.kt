/*
 * Sends the captured item ids as a move request with a new ParamDestination through the fragment's
 * static sign-request sender.
 */
package app.dialog2

import app.move.Destination
import app.moving.items.MovingItemsData

internal class MultiItemSelectionAction(private val list: List<String>, private val fragment: BaseDocumentsFragment) : Function0<Unit> {
    override fun invoke() {
        val data = MovingItemsData(this.list, Destination.ParamDestination())
        BaseDocumentsFragment.sendSignRequestStatic(this.fragment, data)
    }
}
