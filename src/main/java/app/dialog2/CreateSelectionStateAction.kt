/*
 * Builds a one-item move request for a document's group and passes it to the fragment's static
 * sign-request sender.
 */
package app.dialog2

import app.move.Destination
import app.moving.items.MovingItemsData
import document3.DocumentContent

internal class CreateSelectionStateAction(private val document: DocumentContent, private val fragment: BaseDocumentsFragment) : Function0<Unit> {
    override fun invoke() {
        // A document with no group content yields an empty id, so the list still holds one entry.
        val docGroupId: String = this.document.getDocumentGroupContent()?.getId() ?: ""
        // Template groups go to the shared recents destination. Non-template and group-less
        // documents get a new SimpleDestination.
        val destination: Destination =
            if (this.document.getDocumentGroupContent()?.isTemplate() == true)
                Destination.RecentsDestination.instance
            else Destination.SimpleDestination()
        val data = MovingItemsData(listOf(docGroupId), destination)
        BaseDocumentsFragment.sendSignRequestStatic(fragment, data)
    }
}
