/*
 * Shows the action sheet for a document row with the given actions, after telling the view model
 * which document is selected. The sheet's header data depends on group membership. A plain
 * document shows its link preview, its resolved name and its update time. A grouped one shows the
 * group's thumbnail, name, update time and document count.
 */
package app.dialog2

import app.navigation.TextResolver
import app.picker.SheetAction2
import document3.DocumentContent
import brasatec.DocumentActionSheet
import brasatec.DocumentActionSheet.SheetData

internal class DocumentActionSheetPresenter(private val document: DocumentContent, private val fragment: BaseDocumentsFragment) : Function1<List<SheetAction2>, Unit> {
    override fun invoke(list: List<SheetAction2>) {
        showDocumentActionSheet(list)
    }

    fun showDocumentActionSheet(list: List<SheetAction2>) {
        val data: SheetData =
            if (this.document.getDocumentGroupContent() == null) SheetData.DocumentData(
                this.document.getLinkPreview(), TextResolver.resolve(this.document.getName(),
                    this.fragment.requireContext()), this.document.getUpdated()
            )
            else {
                val documentGroupContent = this.document.getDocumentGroupContent()
                // The not-null assertions depend on the null check above. The count is the size of
                // the group's document id list.
                SheetData.DocumentGroupData(documentGroupContent!!.getThumbnailUrl(),
                    this.document.getDocumentGroupContent()!!.getName(), this.document.getDocumentGroupContent()!!.getUpdated(), this.document.getDocumentGroupContent()!!.getDocumentIds().size
                )
            }
        // The cast throws ClassCastException unless the view model is a SystemFolderViewModel.
        val viewModel = this.fragment.viewModel as SystemFolderViewModel
        viewModel.onDocumentSelected(this.document)
        DocumentActionSheet.newInstance("76gsdxc11", data, list).show(this.fragment.getChildFragmentManager(), "DocumentActionSheet")
    }
}
