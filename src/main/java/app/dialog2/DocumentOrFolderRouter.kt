/*
 * Routes a list item by its runtime type: documents open sharing, folders go to the folder action
 * handler, and any other item type does nothing.
 */
package app.dialog2

import document3.DocumentContent
import document3.FolderContent
import document3.ListItem

internal class DocumentOrFolderRouter(private val item: ListItem, private val fragment: BaseDocumentsFragment) : Function0<Unit> {
    override fun invoke() {
        if (this.item is DocumentContent) {
            BaseDocumentsFragment.showSharingStatic(this.fragment, this.item)
        } else if (this.item is FolderContent) {
            BaseDocumentsFragment.handleFolderActionStatic(this.fragment, this.item)
        }
    }
}
