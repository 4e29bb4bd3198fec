/*
 * Asks the fragment's view model, which must be a SystemFolderViewModel, to fetch document groups
 * for the captured list items.
 */
package app.dialog2

import document3.ListItem

internal class ListSelectionUpdater(private val fragment: BaseDocumentsFragment, private val list: List<ListItem>) : Function0<Unit> {
    override fun invoke() {
        val viewModel = fragment.viewModel as SystemFolderViewModel
        viewModel.fetchDocumentGroups(list)
    }
}
