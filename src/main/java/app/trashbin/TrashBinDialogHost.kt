package app.trashbin

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.documents4.FolderType
import app.navigation.Text2
import com.meltadex.android.R
import document3.DocumentContent

interface  TrashBinDialogHost : DialogShower {


    /**
     * Each dialog has its own tag, and the result observer is bound to that tag, so two dialogs of
     * different kinds do not mix up their button results.
     */
    object TrashBinDialogs {
        private const val EMPTY_TRASH_BIN_DIALOG_TAG = "empty_trash_bin_dialog"

        @JvmStatic
        fun showEmptyTrashDialog(host: TrashBinDialogHost): LiveData<DialogButton> {
            // The observer is registered before the dialog is shown, so a quick button press still
            // reaches the returned LiveData.
            val result = observeButtonResult(host, EMPTY_TRASH_BIN_DIALOG_TAG)
            DialogShower.Dispatcher.show2(host,
                                          DialogConfig.Alert(Text2.StringRes(R.string.trash_bin_clear_title),
                                                             Text2.StringRes(R.string.trash_bin_clear_description),
                                                             positiveButtonText = R.string.trash_bin_clear_btn,
                                                             tag = EMPTY_TRASH_BIN_DIALOG_TAG), host.fm)

            return result
        }

        private const val PERMANENT_DELETE_DIALOG_DOCS = "show_permanent_delete_dialog"
        @JvmStatic
        fun showPermanentDeleteDocsDialog(host: TrashBinDialogHost): LiveData<DialogButton> {
            val result = observeButtonResult(host, PERMANENT_DELETE_DIALOG_DOCS)
            DialogShower.Dispatcher.show2(host, DialogConfig.Alert(
                Text2.StringRes(R.string.trash_bin_delete_docs_title), Text2.StringRes(R.string.trash_bin_delete_docs_message),
                positiveButtonText = R.string.delete, tag = PERMANENT_DELETE_DIALOG_DOCS
            ), host.fm)

            return result
        }

        private const val PERMANENT_DELETE_DIALOG_TAG = "permanent_delete_dialog"
        @JvmStatic
        fun showPermanentDeleteDialog(host: TrashBinDialogHost, document: DocumentContent, title: Text2, message: Text2): LiveData<DialogButton> {
            val result = observeButtonResult(host, PERMANENT_DELETE_DIALOG_TAG)
            DialogShower.Dispatcher.show2(host, DialogConfig.Alert(title, message, positiveButtonText = R.string.delete,
                                                                   tag = PERMANENT_DELETE_DIALOG_TAG),
                                          host.fm)

            return result
        }

        @JvmStatic
        fun showMultiRestoreDialog(host: TrashBinDialogHost) : LiveData<DialogButton> {
            val buttonResult = observeButtonResult(host, MULTI_RESTORE_DIALOG_TAG)

            val title = Text2.StringRes(R.string.trash_bin_restore_docs_title)
            val description = Text2.StringRes(R.string.trash_bin_restore_docs_description)

            val dialog = DialogConfig.Alert(title, description, positiveButtonText = R.string.trash_bin_bottom_sheet_restore,
                                            tag = MULTI_RESTORE_DIALOG_TAG)

            DialogShower.Dispatcher.show2(host, dialog, host.fm)

            return buttonResult
        }

        /**
         * Declared after its first use, which is fine for a const inside an object.
         */
        private const val MULTI_RESTORE_DIALOG_TAG = "multi_restore_dialog"

        @JvmStatic
        fun showRestoreDialog(host: TrashBinDialogHost, document: DocumentContent): LiveData<DialogButton> {
            val result = observeButtonResult(host, RESTORE_DIALOG_TAG)


            val documentName = document.name
            // The description names the folder the item returns to: templates for a template,
            // documents otherwise.
            val folderName = if (document.isTemplate) FolderType.codeOf(FolderType.TEMPLATES)
            else FolderType.codeOf(FolderType.DOCUMENTS)

            val title = Text2.StringRes(R.string.trash_bin_restore_single_doc_title)
            // orEmpty keeps the format argument non-null if codeOf yields null.
            val description = Text2.FormatRes(R.string.trash_bin_restore_single_doc_description, documentName, folderName.orEmpty())

            DialogShower.Dispatcher.show2(host,
                                          DialogConfig.Alert(title, description,
                                                             positiveButtonText = R.string.trash_bin_bottom_sheet_restore,
                                                             tag = RESTORE_DIALOG_TAG), host.fm)

            return result
        }

        private const val RESTORE_DIALOG_TAG = "restore_dialog"
    }

}
