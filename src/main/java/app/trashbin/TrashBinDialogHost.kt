/*
 * Lets any DialogShower that implements this interface show the trash bin confirmation dialogs and
 * receive the pressed button as LiveData. Each getter delegates to a TrashBinDialogs function.
 * That function first calls observeButtonResult with a tag, then shows an AlertConfig whose
 * requestKey is the same tag in host.fm, so the choice comes back on the returned LiveData. Each
 * dialog kind has its own tag, which keeps the results of different dialogs apart.
 */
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
     * Default bodies mean an implementer gets all five dialogs for free and may override any of
     * them.
     */
    fun getEmptyTrashResult(): LiveData<DialogButton> = TrashBinDialogs.showEmptyTrashDialog(this)

    fun getDeleteAllResult(): LiveData<DialogButton> = TrashBinDialogs.showPermanentDeleteDocsDialog(this)

    fun getDeleteResult(document: DocumentContent, title: Text2, message: Text2): LiveData<DialogButton> =
        TrashBinDialogs.showPermanentDeleteDialog(this, document, title, message)

    fun getRestoreAllResult(): LiveData<DialogButton> = TrashBinDialogs.showMultiRestoreDialog(this)

    fun getRestoreResult(document: DocumentContent): LiveData<DialogButton> = TrashBinDialogs.showRestoreDialog(this, document)


    object TrashBinDialogs {
        // The tag serves both as the observation key and as the dialog's requestKey; the two must
        // match or the returned LiveData never receives the button.
        private const val EMPTY_TRASH_BIN_DIALOG_TAG = "empty_trash_bin_dialog"

        @JvmStatic
        fun showEmptyTrashDialog(host: TrashBinDialogHost): LiveData<DialogButton> {
            // Observation is registered before show in every function here, so the result channel
            // exists by the time the dialog is on screen.
            val result = host.observeButtonResult(EMPTY_TRASH_BIN_DIALOG_TAG)
            host.show(DialogConfig.AlertConfig(Text2.StringRes(R.string.trash_bin_clear_title),
                                                             Text2.StringRes(R.string.trash_bin_clear_description),
                                                             positiveBtnText = R.string.trash_bin_clear_btn,
                                                             requestKey = EMPTY_TRASH_BIN_DIALOG_TAG), host.fm)

            return result
        }

        private const val PERMANENT_DELETE_DIALOG_DOCS = "show_permanent_delete_dialog"
        @JvmStatic
        fun showPermanentDeleteDocsDialog(host: TrashBinDialogHost): LiveData<DialogButton> {
            val result = host.observeButtonResult(PERMANENT_DELETE_DIALOG_DOCS)
            host.show(DialogConfig.AlertConfig(
                Text2.StringRes(R.string.trash_bin_delete_docs_title), Text2.StringRes(R.string.trash_bin_delete_docs_message),
                positiveBtnText = R.string.delete, requestKey = PERMANENT_DELETE_DIALOG_DOCS
            ), host.fm)

            return result
        }

        private const val PERMANENT_DELETE_DIALOG_TAG = "permanent_delete_dialog"
        @JvmStatic
        fun showPermanentDeleteDialog(host: TrashBinDialogHost, document: DocumentContent, title: Text2, message: Text2): LiveData<DialogButton> {
            val result = host.observeButtonResult(PERMANENT_DELETE_DIALOG_TAG)
            // Unlike the other dialogs, the title and message come from the caller; only the
            // delete button text and the key are fixed here.
            host.show(DialogConfig.AlertConfig(title, message, positiveBtnText = R.string.delete,
                                                                   requestKey = PERMANENT_DELETE_DIALOG_TAG),
                                          host.fm)

            return result
        }

        @JvmStatic
        fun showMultiRestoreDialog(host: TrashBinDialogHost) : LiveData<DialogButton> {
            val buttonResult = host.observeButtonResult(MULTI_RESTORE_DIALOG_TAG)

            val title = Text2.StringRes(R.string.trash_bin_restore_docs_title)
            val description = Text2.StringRes(R.string.trash_bin_restore_docs_description)

            val dialog = DialogConfig.AlertConfig(title, description, positiveBtnText = R.string.trash_bin_bottom_sheet_restore,
                                            requestKey = MULTI_RESTORE_DIALOG_TAG)

            host.show(dialog, host.fm)

            return buttonResult
        }

        // These are compile-time constants inlined at each use, so declaring them after the
        // functions that use them is fine.
        private const val MULTI_RESTORE_DIALOG_TAG = "multi_restore_dialog"

        @JvmStatic
        fun showRestoreDialog(host: TrashBinDialogHost, document: DocumentContent): LiveData<DialogButton> {
            val result = host.observeButtonResult(RESTORE_DIALOG_TAG)


            val documentName = document.name
            // Templates name the templates folder and every other document names the documents
            // folder; labelOf may yield null, which orEmpty turns into an empty string.
            val folderName = if (document.isTemplate) FolderType.labelOf(FolderType.TEMPLATES)
            else FolderType.labelOf(FolderType.DOCUMENTS)

            val title = Text2.StringRes(R.string.trash_bin_restore_single_doc_title)
            // Format arguments go in order document name, then folder label. For a template called
            // Lease, that means Lease and the templates label, matching the placeholder order of
            // the string resource.
            val description = Text2.FormatRes(R.string.trash_bin_restore_single_doc_description, documentName, folderName.orEmpty())

            host.show(DialogConfig.AlertConfig(title, description,
                                                             positiveBtnText = R.string.trash_bin_bottom_sheet_restore,
                                                             requestKey = RESTORE_DIALOG_TAG), host.fm)

            return result
        }

        private const val RESTORE_DIALOG_TAG = "restore_dialog"
    }

}
