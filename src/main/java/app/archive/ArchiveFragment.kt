/*
 * Lists the archive folder's documents and turns the item sheet's actions into view-model calls or
 * base-fragment helpers. newInstance stores the folder id and search flag in the arguments. The
 * view model is built by Koin from folderId and upgradeState, so upgradeState must be ready before
 * the view model is first touched. createRequest chooses between the search state and a sort
 * request. Unarchiving goes through sendWithRetry before it reaches the view model.
 */
package app.archive

import android.os.Bundle
import app.createfolder.FolderIntents
import app.dialog2.AddFolderDialog
import app.dialog2.BaseDocumentsFragment
import app.dialog2.ListRequest
import app.document.actions.NotificationTarget
import document3.DocumentContent
import app.documents4.FolderType
import app.folder2.SortSettings
import app.folder2.SortSettingsDefaults
import app.folders2.SystemFolderSettings
import app.folders3.DocumentId
import app.navigation.Text2
import app.picker.SheetAction2
import app.picker.ToggleItem
import app.signing2.sendWithRetry
import com.meltadex.app.actions.SheetAction as CommonSheetAction
import app.paywall2.Feature as ActionRequest
import app.document.actions.DocumentOpener
import org.koin.android.ext.android.inject
import app.sync.FilesDownloadingMode
import app.util2.subscribeSingle
import com.meltadex.android.R
import com.meltadex.app.actions.SheetAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ArchiveFragment : BaseDocumentsFragment<ArchiveFragmentViewModel>(), AddFolderDialog {
    companion object {
        /**
         * Stores the folder id under "args_folder_id" and the flag under "IS_SEARCH_MODE".
         * isSearchMode defaults to false, so a caller that leaves it out gets the plain sorted
         * listing.
         */
        fun newInstance(folderId: String, isSearchMode: Boolean = false): ArchiveFragment =
            ArchiveFragment().apply {
                arguments = Bundle().apply {
                    putString("args_folder_id", folderId)
                    putBoolean("IS_SEARCH_MODE", isSearchMode)
                }
            }
    }

    override val folderType: FolderType
        get() = FolderType.ARCHIVE

    /**
     * parametersOf supplies, in order, the first two constructor parameters of
     * ArchiveFragmentViewModel (folderId, settings). The third, moveDocGroupUseCase, is not passed
     * here.
     */
    override val viewModel: ArchiveFragmentViewModel by viewModel { parametersOf(folderId, upgradeState) }

    /**
     * Starts at the defaults and is replaced only by applySort. createRequest reads it whenever
     * search mode is off.
     */
    override var sortOrder: SortSettings = SortSettingsDefaults.getDefault()

    override fun onAddButtonClick() {
        // 7842 is the request code for the folder creation screen
        startActivityForResult(FolderIntents.createIntent(requireContext(), folderId), 7842)
    }

    /**
     * A copy of the inherited settings with isAvailableBannerUpgrade forced on. Because it is
     * lazy, it is built once, on first access, which may be the view model's creation.
     */
    override val upgradeState: SystemFolderSettings by lazy { super.upgradeState.copy(isAvailableBannerUpgrade = true) }

    override fun applySort(sortSettings: SortSettings) {
        sortOrder = sortSettings
    }

    private val offlineStatusHelper: DocumentOpener by inject()

    /**
     * Handles actions from both SheetAction and its CommonSheetAction alias.
     * MAKE_AVAILABLE_OFFLINE expects the action to be a ToggleItem and passes its toggled state as
     * the starred flag. Any action not listed throws a RuntimeException that names it.
     */
    override val onDocumentActionClick: (SheetAction2, DocumentContent) -> Unit = { action, document ->
        when (action.action) {
            SheetAction.VIEW_DOCUMENT -> showDocument(document)
            SheetAction.EMAIL_TO_COPY -> viewModel.sendEmailCopy(document)
            SheetAction.UN_ARCHIVE -> unarchive(document)
            CommonSheetAction.DELETE -> deleteDocument(document)
            SheetAction.RENAME -> renameItem(document)
            SheetAction.MAKE_AVAILABLE_OFFLINE -> viewModel.setDocumentStarred(document.id, (action as ToggleItem).toggled)
            SheetAction.MOVE -> moveDocument(document)
            SheetAction.PRINT -> viewModel.printDocument(document)
            SheetAction.DUPLICATE -> duplicateDocument(document)
            else -> throw RuntimeException("Unknown ${action.action} was selected")
        }
    }

    /**
     * In search mode the current searchState is returned unchanged. Otherwise sortOrder is sent
     * with file downloading disabled.
     */
    override fun createRequest(): ListRequest =
        if (upgradeState.isSearchMode) searchState else ListRequest.SortRequest(sortOrder, FilesDownloadingMode.FILES_DOWNLOADING_DISABLED)

    /**
     * A document with group content is moved by its group id, or by an empty string if that id is
     * null. Any other document is moved by its own id. Either call runs only through sendWithRetry
     * with the UNARCHIVE feature.
     */
    private fun unarchive(document: DocumentContent) {
        sendWithRetry(baseActivity, ActionRequest.UNARCHIVE) {
            if (document.hasDocumentGroupContent()) {
                viewModel.unArchiveDocGroup(document.documentGroupContent?.id.orEmpty())
            } else {
                viewModel.unArchiveDocument(document.id)
            }
        }
    }

    override fun showDownloadError() {
        showMessage(Text2.StringRes(R.string.connection_error_archived_documents))
    }

    /**
     * The document is opened only from the download callback. openFlow gets a deep-link target
     * built from the item id, and the emitted result is passed to routeTo.
     */
    private fun showDocument(item: DocumentContent) {
        viewModel.downloadDocumentAction(item) {
            offlineStatusHelper.openFlow(NotificationTarget.DeepLinkDataTarget(item.id)).subscribeSingle(
                { routeTo(it) }
            )
        }
    }
}
