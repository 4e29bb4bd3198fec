/*
 * Shows the confirmation, warning and input dialogs of the document screens as default methods of
 * a DialogShower interface. Each method builds an AlertConfig or InputConfig from Text2 resources
 * and registers a result observer under a fixed request key. It then hands the config to show with
 * fm and returns the observer's LiveData, so the caller reacts to the user's choice. No two
 * methods share a key, and showCannotDeleteDocumentDialog is the one method with no key and no
 * result.
 */
package app.dialog2

import android.content.Context
import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.DialogConfig.AlertConfig
import app.dialog3.DialogConfig.InputConfig
import app.dialog3.observeButtonResult
import app.dialog3.observeTextResult
import app.navigation.Text2
import com.meltadex.android.R
import confirmation.ConfirmationRequest

/**
 * Confirmation dialogs for document screens, built on DialogShower; each method shows one dialog
 * through fm and returns the LiveData that carries the user's answer.
 */
interface DocumentDialogHost : DialogShower {

    /**
     * Each dialog method registers its result observer before calling show, so a result delivered
     * under the request key cannot arrive before anyone listens; the string passed to
     * observeButtonResult must match the requestKey in the config or the returned LiveData never emits.
     */
    fun showOfflineChangesDialog(): LiveData<DialogButton> {
        val liveData = observeButtonResult("offline_changes_dialog")
        show(
            DialogConfig.AlertConfig(
                title = Text2.StringRes(R.string.unsynced_changes_dialog_title),
                message = Text2.StringRes(R.string.unsynced_changes_dialog_msg),
                imageRes = R.drawable.network_indicator_image,
                positiveBtnText = R.string.sync,
                negativeBtnText = R.string.cancel,
                requestKey = "offline_changes_dialog"
            ),
            fm
        )
        return liveData
    }

    /**
     * Single-document delete prompt; only the positive Delete text is passed, with no negative
     * button text given here.
     */
    fun showDeleteDocumentDialog(): LiveData<DialogButton> {
        val liveData = observeButtonResult("delete_doc_dialog")
        show(
            AlertConfig(
                title = Text2.StringRes(R.string.dialog_delete_document_prompt_title),
                message = Text2.StringRes(R.string.dialog_delete_document_prompt_message),
                positiveBtnText = R.string.delete,
                requestKey = "delete_doc_dialog"
            ),
            fm
        )
        return liveData
    }

    /**
     * Same shape as the document prompt but with the folder strings and its own key, so folder and
     * document answers arrive on separate LiveData.
     */
    fun showDeleteFolderDialog(): LiveData<DialogButton> {
        val liveData = observeButtonResult("delete_folder_dialog")
        show(
            AlertConfig(
                title = Text2.StringRes(R.string.dialog_delete_folder_prompt_title),
                message = Text2.StringRes(R.string.dialog_delete_folder_prompt_message),
                positiveBtnText = R.string.delete,
                requestKey = "delete_folder_dialog"
            ),
            fm
        )
        return liveData
    }

    /**
     * Title and message come ready-made from the ConfirmationRequest, so the caller decides the
     * wording; this method fixes only the Delete button and the key.
     */
    fun showDocGroupDeletionDialog(action: ConfirmationRequest): LiveData<DialogButton> {
        val liveData = observeButtonResult("doc_group_deletion_confirmation_dialog")
        show(
            AlertConfig(
                title = action.dialogTitle,
                message = action.dialogText,
                positiveBtnText = R.string.delete,
                requestKey = "doc_group_deletion_confirmation_dialog"
            ),
            fm
        )
        return liveData
    }

    /**
     * Picks the message by count: with docsCount 3 the plural format string receives 3, while 1, 0
     * or a negative count fall back to the single-document message. The title stays the
     * single-document title in both cases, and the key differs from showDeleteDocumentDialog's.
     */
    fun showDocumentDeletionWarningDialog(docsCount: Int): LiveData<DialogButton> {
        val liveData = observeButtonResult("document_deletion_warning_dialog")
        show(
            AlertConfig(
                title = Text2.StringRes(R.string.dialog_delete_document_prompt_title),
                message = if (docsCount > 1) {
                    Text2.FormatRes(
                        R.string.dialog_delete_multi_document_prompt_message,
                        docsCount
                    )
                } else {
                    Text2.StringRes(R.string.dialog_delete_document_prompt_message)
                },
                positiveBtnText = R.string.delete,
                requestKey = "document_deletion_warning_dialog"
            ),
            fm
        )
        return liveData
    }

    /**
     * Unlike the others this uses an input dialog, and its LiveData carries the entered text rather than
     * a button.
     */
    fun showDuplicateDialog(
        documentName: String,
        duplicateName: String
    ): LiveData<String> {
        // The input field starts filled with duplicateName, and both title and message embed
        // documentName through format strings.
        val liveData = observeTextResult("duplicate_dialog")
        show(
            InputConfig(
                title = Text2.FormatRes(
                    R.string.duplicate_as_dialog_title,
                    documentName
                ),
                message = Text2.FormatRes(
                    R.string.duplicate_dialog_message,
                    documentName
                ),
                hint = R.string.save_as_hint,
                positiveBtnText = R.string.duplicate_as_dialog_positive_button,
                initialValue = duplicateName,
                requestKey = "duplicate_dialog"
            ),
            fm
        )
        return liveData
    }

    /**
     * Informational only: no request key and no observer, so it returns nothing and the caller
     * cannot learn how it was closed.
     */
    fun showCannotDeleteDocumentDialog() {
        show(
            AlertConfig(
                title = Text2.StringRes(R.string.can_con_delete_this_document),
                message = Text2.StringRes(R.string.can_not_delete_document_that_last_in_dg)
            ),
            fm
        )
    }

    /**
     * Uses the template strings and its own key; otherwise it matches the document delete prompt.
     */
    fun showDeleteTemplateDialog(): LiveData<DialogButton> {
        val liveData = observeButtonResult("template_deletion_warning_dialog")
        show(
            AlertConfig(
                title = Text2.StringRes(R.string.dialog_delete_template_prompt_title),
                message = Text2.StringRes(R.string.dialog_delete_template_prompt_message),
                positiveBtnText = R.string.delete,
                requestKey = "template_deletion_warning_dialog"
            ),
            fm
        )
        return liveData
    }

    fun showUninviteWarningDialog(
        documentNames: List<String>,
        context: Context,
    ): LiveData<DialogButton> {
        val liveData = observeButtonResult("uninvite_warning_dialog")
        // The message is resolved to a plain string here because names must be appended. For
        // example, names [A, B] give the header text followed by A and B, each name ending in a
        // newline, while an empty list gives the single-document invite message.
        val message: String = if (documentNames.isNotEmpty()) {
            val builder = StringBuilder(context.getString(R.string.dialog_delete_document_prompt_message_docs_have_invites))
            documentNames.forEach { name ->
                builder.append("$name\n")
            }
            builder.toString()
        } else {
            context.getString(R.string.dialog_delete_document_prompt_message_doc_has_invites)
        }
        // Wrapped as Text2.Literal since the text is already resolved; the positive button reads
        // Proceed rather than Delete.
        show(
            AlertConfig(
                title = Text2.StringRes(R.string.dialog_delete_document_prompt_title),
                message = Text2.Literal(message),
                positiveBtnText = R.string.proceed,
                requestKey = "uninvite_warning_dialog"
            ),
            fm
        )
        return liveData
    }

    /** Upgrade prompt for document groups; the positive button asks for the upgrade. */
    fun observeUpgrade(): LiveData<DialogButton> {
        // Passes both an upgrade button and a Cancel button; the caller's observer decides what a
        // positive answer does.
        val liveData = observeButtonResult("document_group_upgrade_dialog")
        show(
            AlertConfig(
                title = Text2.StringRes(R.string.document_group_upgrade_dialog_title),
                message = Text2.StringRes(R.string.document_group_upgrade_dialog_message),
                positiveBtnText = R.string.document_group_upgrade_dialog_positive,
                negativeBtnText = R.string.cancel,
                requestKey = "document_group_upgrade_dialog"
            ),
            fm
        )
        return liveData
    }

    fun showUnderDevelopmentDialog(): LiveData<DialogButton> {
        val liveData = observeButtonResult("under_development_dialog")
        // Passes null for the negative text explicitly and adds the development image.
        show(
            AlertConfig(
                title = Text2.StringRes(R.string.under_development_dialog_title),
                message = Text2.StringRes(R.string.under_development_dialog_message),
                imageRes = R.drawable.ic_development,
                positiveBtnText = R.string.under_development_dialog_positive,
                negativeBtnText = null,
                requestKey = "under_development_dialog"
            ),
            fm
        )
        return liveData
    }
}
