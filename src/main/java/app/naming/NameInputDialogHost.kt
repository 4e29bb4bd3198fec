package app.naming

import android.text.InputFilter
import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.dialog3.observeTextResult
import app.navigation.Text2
import com.meltadex.android.R

/**
 * Asks for a new name of a document, template, document group or folder; the returned LiveData
 * gets the name the user entered.
 */
interface NameInputDialogHost : DialogShower {

    fun showDocumentNameDialog(
        filters: ArrayList<InputFilter>,
        isTemplate: Boolean,
        name: String,
        isDocumentGroup: Boolean
    ): LiveData<String> {
        val title = when {
            isDocumentGroup -> R.string.rename_document_group_dialog_title
            isTemplate -> R.string.rename_template_dialog_title
            else -> R.string.rename_document_dialog_title
        }
        return showNameDialog(Text2.StringRes(title), name, filters, "document_name_dialog")
    }

    fun showFolderNameDialog(name: String, filters: ArrayList<InputFilter>): LiveData<String> =
        showNameDialog(Text2.StringRes(R.string.rename_folder_dialog_title), name, filters, "folder_name_dialog")

    /** Asks for the name of the document made from a template; the name offered is the template's. */
    fun getFolderTitle(name: String): LiveData<String> =
        showNameDialog(Text2.StringRes(R.string.new_document_name_dialog_title), name, arrayListOf(), "new_document_name_dialog")

    private fun showNameDialog(
        title: Text2,
        name: String,
        filters: ArrayList<InputFilter>,
        requestKey: String
    ): LiveData<String> {
        // Registered before the dialog shows, under the same key, so the entered name is not missed.
        val result = observeTextResult(requestKey)
        show(
            DialogConfig.InputConfig(
                title = title,
                hint = R.string.rename_dialog_hint,
                positiveBtnText = R.string.sheet_action_rename,
                initialValue = name,
                inputFilters = filters,
                requestKey = requestKey
            ),
            fm
        )
        return result
    }
}
