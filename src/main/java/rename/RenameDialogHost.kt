/*
 * Default methods on a DialogShower host that open a text-input rename dialog and return LiveData
 * for the entered text. Each method first registers the result LiveData under a fixed request key.
 * It then builds an InputConfig prefilled with the current name, a header formatted from that name
 * and the caller's input filters, and dispatches it with fm. The document variant picks its
 * description from the two flags, while the folder variant always uses the folder-name text.
 */
package rename

import android.text.InputFilter
import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogConfig.InputConfig
import app.dialog3.observeTextResult
import app.navigation.Text2
import mb.RenameRes

interface RenameDialogHost: DialogShower {

    fun renameDocumentDialog(
        documentName: ArrayList<InputFilter>,
        isDocument: Boolean,
        name: String,
        isFolder: Boolean
    ): LiveData<String> {
        val fragmentManager = fm

        // This key must match requestKey in the dispatched InputConfig so the returned LiveData
        // receives this dialog's text.
        val liveData = observeTextResult(this, "rename_doc_dialog")

        // isDocument is checked first, so when both flags are true the document title wins.
        val title = when {
            isDocument -> RenameRes.DOCUMENT_TITLE
            isFolder -> RenameRes.FOLDER_TITLE
            else -> RenameRes.GROUP_TITLE
        }

        dispatch(
            InputConfig(
                header = Text2.FormatRes(RenameRes.TITLE_FORMAT, name),
                description = Text2.StringRes(title),
                positive = RenameRes.DOC_POSITIVE,
                hint = RenameRes.HINT,
                currentText = name,
                inputFilters = documentName,
                requestKey = "rename_doc_dialog"
            ), fragmentManager
        )
        return liveData
    }

    fun renameFolderDialog(
        name: String,
        folderNameFilter: ArrayList<InputFilter>
    ): LiveData<String> {
        val fragmentManager = fm
        val liveData = observeTextResult(this, "rename_folder_dialog")
        dispatch(
            InputConfig(
                header = Text2.FormatRes(RenameRes.TITLE_FORMAT, name),
                description = Text2.StringRes(RenameRes.FOLDER_NAME_TITLE),
                positive = RenameRes.FOLDER_POSITIVE,
                hint = RenameRes.HINT,
                currentText = name,
                inputFilters = folderNameFilter,
                requestKey = "rename_folder_dialog"
            ), fragmentManager
        )
        return liveData
    }
}
