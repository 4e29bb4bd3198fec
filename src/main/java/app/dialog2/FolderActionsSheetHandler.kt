/*
 * Shows an item picker sheet titled with the folder's name and listing the given actions. It is
 * shown in the fragment's child fragment manager under the tag FolderActions, and invoke delegates
 * to showFolderActions.
 */
package app.dialog2

import app.picker.ItemPickerSheet
import app.picker.SheetAction2
import document3.FolderContent

internal class FolderActionsSheetHandler(private val folder: FolderContent, private val fragment: BaseDocumentsFragment<*>) : Function1<List<SheetAction2>, Unit> {
    override fun invoke(list: List<SheetAction2>) {
        showFolderActions(list)
    }

    fun showFolderActions(list: List<SheetAction2>) {
        ItemPickerSheet.create(
            "jbnm7hdkjf", this.folder.name, list
        ).show(this.fragment.childFragmentManager, "FolderActions")
    }
}
