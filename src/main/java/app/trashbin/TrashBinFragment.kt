/*
 * Shows the trash-bin folder's document list on top of BaseDocumentsFragment and turns
 * per-document sheet actions, bulk add-sheet actions and the toolbar's empty-trash item into
 * confirm dialogs. A positive answer calls TrashBinViewModel to move, delete, empty or otherwise
 * process the documents. Each action first runs through sendWithRetry with its Feature, and the
 * dialog is shown only from that block. The sort choice lives in a local field that createRequest
 * reads whenever it is not in search mode. The empty-trash listener is bound again after every
 * content change and adapter mode change.
 */
package app.trashbin

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.abtest.DocSyncConfig
import app.dialog2.BaseDocumentsFragment
import app.dialog2.ListRequest
import app.dialog3.DialogButton
import app.documents4.FolderType
import app.events2.DocumentMovedFromTrashBin
import app.folder2.SortSettings
import app.folder2.SortSettingsDefaults
import app.folders2.SystemFolderSettings
import app.move.Destination
import app.moves.DocumentAction.ExternalDocumentAction
import app.moving.items.MovingItemsData
import app.navigation.Text2
import app.navigation.route.MoveItemRoute
import app.paywall2.Feature
import app.picker.SheetAction2
import app.signing2.sendWithRetry
import app.sync.FilesDownloadingMode
import app.util2.observeLiveData
import com.meltadex.android.R
import com.meltadex.app.actions.SheetAction
import document3.DocumentContent
import document3.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.resources.ViewIds

class TrashBinFragment : BaseDocumentsFragment<TrashBinViewModel>(),
    TrashBinDialogHost {

    override val folderType = FolderType.TRASH_BIN

    /**
     * Starts from the defaults and is replaced only through applySort, so sortOrder and later
     * requests follow the user's last choice.
     */
    private var filter: SortSettings = SortSettingsDefaults.getDefault()

    /**
     * Reads super.upgradeState, because the override below returns this same lazy value and would
     * re-enter its own initializer.
     */
    private val listConfig: SystemFolderSettings by lazy {
        super.upgradeState.copy(
            showFabAdd = false,
            showOfflineIndicator = true,
            isAvailableBannerUpgrade = true,
        )
    }

    /**
     * Only restore, restore-to and permanent delete are valid here; any other action throws
     * IllegalArgumentException.
     */
    override val onDocumentActionClick: (SheetAction2, DocumentContent) -> Unit =
        { sheetAction: SheetAction2, document: DocumentContent ->
            when (sheetAction.action) {
                SheetAction.RESTORE -> sendWithRetry(baseActivity, Feature.RESTORE) {
                    showRestoreConfirm(document)
                }
                SheetAction.RESTORE_TO -> sendWithRetry(baseActivity, Feature.RESTORE_TO) {
                    showMoveToDialog(document)
                }
                SheetAction.DELETE_PERMANENTLY -> sendWithRetry(baseActivity, Feature.DELETE_FROM_TRASH) {
                    showDeleteConfirm(document)
                }
                else -> throw IllegalArgumentException("Action ${sheetAction.action} not used in this sheet")
            }
        }

    /**
     * The Koin parameters include upgradeState, so the first access also builds listConfig.
     */
    private val trashBinViewModel: TrashBinViewModel by viewModel {
        parametersOf(folderId, upgradeState)
    }

    override val sortOrder: SortSettings
        get() = filter

    override fun applySort(sortSettings: SortSettings) {
        this.filter = sortSettings
    }

    override val upgradeState: SystemFolderSettings
        get() = listConfig

    override val viewModel: TrashBinViewModel
        get() = trashBinViewModel

    /**
     * Search mode reuses searchState as it is; otherwise the request sorts by the current filter
     * with file downloading disabled.
     */
    override fun createRequest(): ListRequest {
        return if (upgradeState.isSearchMode) {
            searchState
        } else {
            ListRequest.SortRequest(
                order = sortOrder,
                downloadMode = FilesDownloadingMode.FILES_DOWNLOADING_DISABLED
            )
        }
    }

    /**
     * Bulk actions over the adapter's selection; actions not handled here fall back to the base
     * listener.
     */
    override fun createAddActionListener(): (SheetAction2) -> Unit = { sheetAction: SheetAction2 ->
        when (sheetAction.action) {
            SheetAction.RESTORE ->
                sendWithRetry(baseActivity, Feature.RESTORE) {
                    showRestoreAllConfirm()
                }
            SheetAction.DELETE_PERMANENTLY ->
                sendWithRetry(baseActivity, Feature.DELETE_FROM_TRASH) {
                    observeLiveData(getDeleteAllResult()) { dialogButton ->
                        when (dialogButton) {
                            // The selected ids are read when the user confirms, not when the sheet
                            // action was tapped.
                            DialogButton.POSITIVE -> viewModel.deleteDocs(
                                adapter.getSelectedFolderIds(),
                                getString(R.string.trash_bin_delete_docs_loading_message)
                            )
                            else -> Unit
                        }
                    }
                }
            else -> super.createAddActionListener().invoke(sheetAction)
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()
        setupToolbarMenu()
        bindEmptyTrashMenu()
    }

    override fun updateUiAfterAdapterModeChanged(state: ViewState) {
        super.updateUiAfterAdapterModeChanged(state)
        bindEmptyTrashMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty trashedItems list publishes DocumentMovedFromTrashBin for this folder instead
        // of resetting the adapter.
        observeLiveData(viewModel.trashedItems) { ids ->
            if (ids.isEmpty()) {
                viewModel.publishEvent(DocumentMovedFromTrashBin(folderId))
            } else {
                resetAdapter(ids)
            }
        }
        // The trash-bin sync is enqueued only for the search-mode instance.
        if (upgradeState.isSearchMode) {
            DocSyncConfig.enqueueTrashbin()
        }
    }

    private fun showMoveToDialog(document: DocumentContent) {
        // The destination depends on group and template flags, with group content checked first: a
        // group whose content is a template gets EmptyDestination, any other group
        // SearchDestination, a template document without a group SettingsDestination, and anything
        // else AboutDestination.
        val destination = when {
            document.hasDocumentGroupContent() -> {
                val documentGroupContent = document.documentGroupContent
                if (documentGroupContent?.isTemplate == true) {
                    Destination.EmptyDestination
                } else {
                    Destination.SearchDestination
                }
            }
            document.isTemplate -> Destination.SettingsDestination
            else -> Destination.AboutDestination
        }
        // A document inside a group moves as its group, so the group id wins over the document id.
        val itemId = document.documentGroupContent?.id ?: document.id
        val data = MovingItemsData(listOf(itemId), destination)
        routeTo(MoveItemRoute(ExternalDocumentAction(folderId, data), 1111))
    }

    private fun bindEmptyTrashMenu() {
        // Does nothing when the view, toolbar, menu or empty-trash item is not present, so it can
        // run before the menu is inflated.
        view?.findViewById<Toolbar>(ViewIds.toolbar)?.menu?.findItem(R.id.action_empty_trash)?.apply {
            setOnMenuItemClickListener(::onEmptyTrashMenuClick)
        }
    }

    private fun onEmptyTrashMenuClick(item: MenuItem): Boolean {
        sendWithRetry(baseActivity, Feature.EMPTY_TRASH) {
            showEmptyTrashConfirm()
        }
        // Returning true marks the menu click as handled.
        return true
    }

    private fun showEmptyTrashConfirm() {
        observeLiveData(getEmptyTrashResult()) { dialogButton ->
            when (dialogButton) {
                DialogButton.POSITIVE -> ifInternetAvailableDo({
                    // Skips the call when the list is empty, even after the user confirmed.
                    if (adapter.itemCount != 0) {
                        viewModel.emptyTrash()
                    }
                })
                else -> Unit
            }
        }
    }

    private fun showDeleteConfirm(document: DocumentContent) {
        val documentGroupContent = document.documentGroupContent
        val isTemplate = documentGroupContent?.isTemplate == true
        val title = Text2.FormatRes(
            R.string.trash_bin_delete_doc_title,
            requireContext().getString(
                when {
                    // Order matters: a document whose group is not a template but which is itself
                    // a template falls through to the template label, not the group label.
                    document.hasDocumentGroupContent() && isTemplate ->
                        R.string.trash_bin_delete_file_type_dgt
                    document.isTemplate ->
                        R.string.trash_bin_delete_file_type_template
                    document.hasDocumentGroupContent() ->
                        R.string.trash_bin_delete_file_type_doc_group
                    else ->
                        R.string.trash_bin_delete_file_type_doc
                }
            )
        )
        val message = Text2.FormatRes(
            R.string.trash_bin_delete_doc_message,
            document.documentGroupContent?.name ?: document.name
        )
        observeLiveData(getDeleteResult(document, title, message)) { dialogButton ->
            when (dialogButton) {
                DialogButton.POSITIVE -> {
                    when {
                        // Group content is deleted as one group by its id; a plain document goes
                        // through deleteDocs as a one-item list, with a template-specific loading
                        // text.
                        document.hasDocumentGroupContent() ->
                            viewModel.deleteDocGroupPermanently(document.documentGroupContent?.id.orEmpty())
                        else -> viewModel.deleteDocs(
                            listOf(document.id),
                            getString(
                                if (document.isTemplate)
                                    R.string.trash_bin_delete_loading_message_template
                                else
                                    R.string.trash_bin_delete_loading_message
                            )
                        )
                    }
                }
                else -> Unit
            }
        }
    }

    private fun showRestoreAllConfirm() {
        observeLiveData(getRestoreAllResult()) { dialogButton ->
            when (dialogButton) {
                // Sends the documents selected at confirmation time, not at the moment the sheet
                // action was tapped.
                DialogButton.POSITIVE -> viewModel.restoreDocs(
                    adapter.getSelectedDocuments(),
                    getString(R.string.trash_bin_restore_docs_loading_message)
                )
                else -> Unit
            }
        }
    }

    private fun showRestoreConfirm(document: DocumentContent) {
        observeLiveData(getRestoreResult(document)) { dialogButton ->
            when (dialogButton) {
                // Passes the single document id, the restore loading text and the document itself.
                DialogButton.POSITIVE -> viewModel.deleteDocsByRole(
                    documentIds = listOf(document.id),
                    loadingTitle = getString(R.string.trash_bin_restore_loading_message),
                    document = document
                )
                else -> Unit
            }
        }
    }

    companion object {

        /**
         * Stores the folder id and the search flag in the fragment arguments; search mode is off
         * unless requested.
         */
        fun newInstance(folderId: String, isSearchMode: Boolean = false) =
            TrashBinFragment().apply {
                arguments = Bundle().apply {
                    putString("args_folder_id", folderId)
                    putBoolean("IS_SEARCH_MODE", isSearchMode)
                }
            }
    }
}
