/*
 * Provides the shared behaviour of a documents list screen for one folder type. It wires the list,
 * swipe-to-refresh, toolbar menu, selection menu, add button, banners and offline indicator. Taps
 * and long taps open action sheets, and each chosen document action passes offline and sync checks
 * before the subclass's onDocumentActionClick handles it. View-model LiveData drives the title,
 * progress, delete confirmations, moves and empty states, and delete requests go through a dialog
 * and then requestDeletion. onViewCreated starts the observers, builds the views, then loads
 * content and registers the back callback and app-event listener; onDestroyView removes that
 * listener. Activity results are dispatched by request code, and when the sync feature is off
 * every result also refreshes the items.
 */
package app.dialog2

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable
import app.picker.ActionDescriptor as Action
import app.picker.SheetAction2 as ActionResult
import app.action.ActionType as CommonAction
import app.analytics.DocumentsScreenOpened
import app.analytics.TrialBannerClicked
import app.analytics.UpgradeBannerClicked
import app.paywall2.Feature
import app.transfer.CloudProvider
import com.meltadex.android.R as CoreR
import app.deletion.DeleteRequest
import app.dialog3.DialogButton
import app.documentactions.DocumentActionHandler
import app.document.actions.KioskOfflineError
import app.document.actions.OfflineDraftError
import document3.DocumentContent as Document
import document3.FolderContent as Folder
import document3.NavRoute
import document3.ListItem
import document3.ProtectedDocumentsRoute as ProtectedDocumentsItem
import document3.ViewState as SelectionState
import document3.SigningModeHolder as SignModePreferences
import app.documents.SyncEvent
import app.documents.SyncManager
import app.documents5.SheetActionProvider
import app.errors2.ErrorWrapper as ViewEffect
import app.events2.FilterSelected
import app.events2.FolderRefreshed
import app.events2.OfflineFolderUpdated
import app.events2.SearchQuerySet
import app.events2.SystemFolderStarted
import app.events2.UpdateFolderState
import app.abtest.DocSyncConfig as OfflineFeature
import app.abtest.SdlSyncConfig as SyncFeature
import app.documents4.FileNameFilters
import app.folders.FolderOperations
import app.documents4.FolderType
import app.documents.list.DocumentActionListener as ItemClickListener
import app.logging.Log2 as Logger
import app.dashboard.DrawerNavigator as MainNavigator
import app.dashboard.DashboardViewModel as MainViewModel
import app.moves.DocumentAction.ExternalDocumentAction
import app.moving.items.MovingItemsData
import app.naming.NameInputDialogHost
import app.picker.ItemPickerSheet
import app.navigation.route.DocumentInfoRoute
import app.navigation.route.MoveItemRoute as FolderPickerRoute
import app.navigation.route.SearchRoute
import t7.ConnectionState
import app.signing2.sendAll
import app.signing2.sendWithRetry
import confirmation.ConfirmationRequest as ConfirmationPrompt
import app.reporting.ErrorReporter
import app.folders2.SystemFolderSettings as ScreenConfig
import app.pelledex.createIntent
import app.pelledex.SelectFolderAim
import app.signing.state.EmptyStateType as SignOption
import com.meltadex.app.view.DocumentEmptyStateView
import app.snackbar.SnackbarText as SnackbarAction
import app.folder2.SortSettings as SortOption
import app.folder2.SortSettingsDefaults as SortOptions
import app.folder2.FolderFiltersSheet as SortingSheet
import app.route2.Destination
import app.route2.SubscriptionsRoute
import app.folders3.FolderTypes as SystemFolderIds
import app.navigation.Text2 as UiText
import app.navigation.resolve as asString
import app.tracing.PerfTraces
import app.tracing.stop
import app.transfer.TransferRequest
import app.transfer.TransferResult
import app.ui.InsetsMode
import app.ui.applyBottomInsets
import app.ui.applyTopInsets
import app.ui.setFragmentResultListener as setSheetResultListener
import paywall.banner.TrialStateSource as DefaultUpgradeStateProvider
import paywall.banner.UpgradeState as UpgradeBannerState
import app.util2.animateVisibility
import app.util2.getColor as colorCompat
import androidx.core.content.ContextCompat
import extensions.gone
import extensions.isOnline
import app.util2.observeLiveData as observe
import app.util2.subscribeSafely as safeSubscribe
import app.util2.setMargins
import app.util2.subscribeCompletable as subscribeAndForget
import app.util2.subscribeSingle as subscribeOnce
import app.util2.subscribeSingle as subscribeSafely
import extensions.visible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.daimajia.androidanimations.library.Techniques
import com.google.android.material.appbar.AppBarLayout
import com.meltadex.android.R
import app.ui.binding.DocumentListBinding as FragmentDocumentsBinding
import com.meltadex.app.actions.ActionsAvailabilityChecker
import com.meltadex.app.actions.SheetAction
import app.signing.link.SigningLinkDialog
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.app.screen_serach_documents.v2.SearchSource as SearchDocuments
import com.meltadex.app.utils.SnLinearLayoutManager
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.event.AppEvent
import app.media.Resource
import app.media.ResourceDispatcher
import upload.source.UploadSource

/**
 * Base fragment with common Documents screen functionality
 */
abstract class BaseDocumentsFragment<VM : SystemFolderViewModel>(
    @LayoutRes layoutRes: Int = R.layout.fragment_documents
) : BaseFolderFragment<VM>(layoutRes), ItemClickListener, DocumentDialogHost, NameInputDialogHost, app.listener.ResultCallback {

    /**
     * Bound through the delegate to the fragment's view, so it is usable only while that view
     * exists. Every UI helper below reads from it.
     */
    protected val viewBinding: FragmentDocumentsBinding by viewBinding(FragmentDocumentsBinding::bind)

    /**
     * Built once, on first access, from the IS_SEARCH_MODE argument, and missing arguments or key
     * mean false. Its flags (isSearchMode, showFabAdd, showOfflineIndicator, showHorizontalLoading
     * and the banner check) steer setup throughout, and subclasses may override it.
     */
    open val upgradeState: ScreenConfig by lazy {
        ScreenConfig(isSearchMode = arguments?.getBoolean("IS_SEARCH_MODE", false) ?: false)
    }

    /**
     * Records exceptions for actions that were blocked because a sync was running.
     */
    private val errorReporter: ErrorReporter by inject()

    private val actionsAvailabilityChecker: ActionsAvailabilityChecker by inject()

    protected val documentActionHandler: DocumentActionHandler by inject()

    /**
     * Starts with an empty query, and only onResult replaces it, by copying it with the new query.
     * Subclasses can read it but not assign it. onContentChanged passes it to updateEmptyState.
     */
    protected var searchState = ListRequest.Search("")
        private set

    /**
     * Only logs the folder type and does nothing else.
     */
    private val onAddActionSelected: (SheetAction) -> Unit = {
        Logger.debug(
            "onAddActionSelected",
            "This is base function it need to be override for your folder type:$folderType"
        )
    }

    // Blocks actions that cannot run offline or while a sync is in progress
    private val onDocumentActionSelected: (ActionResult, Document) -> Unit = { result, document ->
        val notAvailableOffline = !actionsAvailabilityChecker.isAvailableOffline(result.action)
        val isOffline = !requireContext().isOnline()
        val blockedOffline = notAvailableOffline && isOffline
        val isSyncing = viewModel.getLoadingFlag().value ?: false
        val blockedBySync = !actionsAvailabilityChecker.isAvailableWithSync(result.action, isSyncing)
        if (blockedOffline) {
            // The offline check comes first. An action that needs the network while the device is
            // offline gets the offline error and never reaches the sync check.
            showOfflineActionError(result.action)
        } else if (blockedBySync) {
            // Reached when the action is allowed offline (or the device is online) but is refused
            // while syncing. The loading flag counts as the syncing signal, and null counts as not
            // syncing. The user sees a message, and the refusal is recorded with the action's
            // name.
            showMessage(UiText.StringRes(R.string.toast_for_push_notification))
            errorReporter.recordException(
                ActionBlockedException(
                    UiText.Literal("Cant proceed with action " + result.action + " due to sync in progress")
                )
            )
        } else {
            // Only actions that pass both checks reach the overridable handler, so overrides need
            // not repeat the offline and sync gating.
            onDocumentActionClick(result, document)
        }
    }

    /**
     * The default only logs. Subclasses override it to perform the chosen document action.
     * onDocumentActionSelected calls it, both for sheet choices and for results carried back under
     * request code 8652.
     */
    open val onDocumentActionClick: (ActionResult, Document) -> Unit = { _, _ ->
        Logger.debug(
            "onDocumentActionClick",
            "This is base function it need to be override for your folder type:$folderType"
        )
    }

    /**
     * Injected folder operations helper.
     */
    private val folderOperations: FolderOperations by inject()

    /**
     * Scoped to the host activity, so its refreshSignal is shared by every documents screen in
     * that activity.
     */
    private val mainViewModel: MainViewModel by activityViewModel()

    /**
     * Supplies the action lists shown in the document and folder sheets.
     */
    val sheetActionProvider: SheetActionProvider by inject()

    /**
     * Its event stream feeds observeSyncEvents, and onPendingChanges calls its discardChanges.
     */
    private val syncManager: SyncManager by inject()

    /**
     * App-wide resource stream; appEventListener is attached to it while the view exists.
     */
    private val resourceDispatcher: ResourceDispatcher by inject()

    // One instance, so the same listener is removed again in onDestroyView.
    private val appEventListener: (Resource) -> Unit = { resource ->
        if (resource is AppEvent) onAppEvent(resource)
    }

    /**
     * Decides which empty state a folder gets and stores the signing mode picked from that empty
     * state.
     */
    protected val signModePreferences: SignModePreferences by inject()

    /**
     * Enabled from the start. In multi-select, a back press only returns the adapter to idle.
     * Otherwise the callback disables itself and re-dispatches, so the activity or an earlier
     * callback handles the press. updateUiAfterAdapterModeChanged enables it again when selection
     * begins.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (adapter.getState() is SelectionState.MultiSelect) {
                adapter.resetToIdle()
            } else {
                // The callback must be disabled before re-dispatching. Otherwise the dispatcher
                // would call this same callback again.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Online, it reloads through the view model, and the loading flag later clears the spinner.
     * Offline, it shows a message and stops the spinner itself, because no load will run to clear
     * it. onPendingChanges also calls it directly to force a reload.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        if (requireContext().isOnline()) {
            viewModel.loadContent(createRequest())
        } else {
            showMessage(UiText.StringRes(R.string.no_internet_exception))
            viewBinding.srlSync.isRefreshing = false
        }
    }

    /**
     * When removeLocally is true, the ids are only dropped from the adapter: no view-model
     * deletion and no progress message. Otherwise the view model deletes them and shows the given
     * progress text.
     */
    private fun requestDeletion(documentIds: List<String>, progressMessage: String, removeLocally: Boolean) {
        if (removeLocally) {
            resetAdapter(documentIds)
            return
        }
        viewModel.deleteDocumentsWithProgress(documentIds, progressMessage)
    }

    /**
     * Shows a close icon while selection is active and no icon otherwise. The menu is rebuilt in
     * both cases, because setupToolbarMenu leaves it empty during multi-select and refills it when
     * idle.
     */
    private fun updateNavigationIcon(state: SelectionState) {
        if (state.isSelectionActive()) {
            showCloseNavigationIcon()
        } else {
            view?.findViewById<Toolbar>(CoreR.id.toolbar)?.navigationIcon = null
        }
        setupToolbarMenu()
    }

    /**
     * Tints the close icon with the primary text colour. Tapping it resets the adapter to idle,
     * which comes back through updateUiAfterAdapterModeChanged to restore the toolbar. The click
     * listener is set whenever the view exists, even if no icon could be built.
     */
    private fun showCloseNavigationIcon() {
        val context = context
        if (context != null) {
            val color = context.colorCompat(R.color.text_primary)
            val toolbar = view?.findViewById<Toolbar>(CoreR.id.toolbar)
            if (toolbar != null) {
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_action_close_document_blue)
                drawable?.setTintList(ColorStateList.valueOf(color))
                toolbar.navigationIcon = drawable
            }
        }
        view?.findViewById<Toolbar>(CoreR.id.toolbar)?.setNavigationOnClickListener {
            adapter.resetToIdle()
        }
    }

    /**
     * Moves are wrapped in sendWithRetry for the MOVE_DOCUMENT feature. moveDocument picks this
     * group path or the id-list path below.
     */
    private fun moveDocumentGroup(document: Document) {
        sendWithRetry(baseActivity, Feature.MOVE_DOCUMENT) {
            viewModel.moveDocumentGroup(document)
        }
    }

    private fun moveDocuments(documentIds: List<String>) {
        sendWithRetry(baseActivity, Feature.MOVE_DOCUMENT) {
            viewModel.moveDocuments(documentIds)
        }
    }

    /**
     * Only highlighted documents are pushed to the offline update and redrawn in the adapter;
     * others are ignored. Callers check the offline feature first.
     */
    private fun syncOfflineDocument(document: Document) {
        if (document.isHighlighted) {
            viewModel.updateOfflineDocument(document)
            adapter.updateItem(document)
        }
    }

    /**
     * Connects each view-model stream to its UI handler. The loading flag drives both the progress
     * bar and the swipe spinner. Every delivery of items calls the onDocumentsLoaded hook.
     */
    private fun observeViewModel() {
        observe(mainViewModel.refreshSignal) { refreshUpgradeBanner() }
        observe(viewModel.deleteRequests) { request -> onDeleteRequested(request) }
        observe(viewModel.getDeleteConfirmation()) { prompt -> showConfirmationPrompt(prompt) }
        observe(viewModel.getRemovedItemIds()) { ids -> resetAdapter(ids) }
        observe(mainViewModel.refreshSignal) { refreshUpgradeBanner() }
        // Opening a folder from an event only works when the activity is a MainNavigator;
        // otherwise the event is ignored.
        observe(viewModel.getOpenFolderEvent()) { folderId ->
            (activity as? MainNavigator)?.navigateTo(NavRoute.TaggedRoute(folderId))
        }
        observe(viewModel.getFolderTitle()) { title -> updateTitle(title) }
        observe(viewModel.getLoadingFlag()) { visible -> setProgressVisible(visible) }
        observe(viewModel.getLoadingFlag()) { refreshing -> viewBinding.srlSync.isRefreshing = refreshing }
        // Each movingItems emission opens the folder picker. Its result comes back under request
        // code 1111 to onMoveResult.
        observe(viewModel.movingItems) { items -> openMovePicker(items) }
        observe(viewModel.getItems()) { onDocumentsLoaded() }
    }

    private fun refreshUpgradeBanner() {
        viewBinding.bannersContainer.observeUpgradeState()
    }

    /**
     * The add button is hidden during selection, but only on screens configured to show it. The
     * persistent menu slides in while selecting and out otherwise.
     */
    private fun setSelectionMode(isSelecting: Boolean) {
        if (upgradeState.showFabAdd) {
            viewBinding.fabDocumentsAdd.visibility = if (!isSelecting) View.VISIBLE else View.GONE
        }
        viewBinding.persistentMenu.animateVisibility(isSelecting, Techniques.SlideInUp, Techniques.SlideOutDown)
    }

    /**
     * Builds a view intent for PDF data. If no installed app can handle it, a message is shown and
     * nothing is started. Otherwise a chooser lets the user pick the viewer.
     */
    private fun openPdf(uri: Uri) {
        val intent = Intent("android.intent.action.VIEW")
        intent.setDataAndType(uri, "application/pdf")
        // Sets FLAG_ACTIVITY_CLEAR_TOP together with FLAG_GRANT_READ_URI_PERMISSION, so the viewer
        // can read the uri.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            val chooser = Intent.createChooser(
                intent,
                requireContext().getString(R.string.intent_chooser_pdf_viewer_title)
            )
            requireActivity().startActivity(chooser)
        } else {
            showMessage(UiText.StringRes(R.string.exception_no_pdf_viewer_app_found))
        }
    }

    /**
     * A null upgradeStateProvider turns the upgrade banner off when the config says not to show
     * it. A banner tap publishes the trial event only for TrialState, always publishes the upgrade
     * event, then routes to subscriptions. Change animations are switched off so updated rows
     * redraw in place. The offline indicator listens only when the config enables it.
     */
    private fun setupViews(
        folderType: FolderType,
        onAddAction: (ActionResult) -> Unit,
        onConnectionStateChange: (ConnectionState) -> Unit
    ) {
        val binding = viewBinding
        binding.bannersContainer.upgradeStateProvider =
            if (!upgradeState.shouldShowUpgradeBanner()) null else DefaultUpgradeStateProvider()
        binding.bannersContainer.setUpgradeBannerOnClick { state ->
            if (state is UpgradeBannerState.TrialState) {
                viewModel.publishEvent(TrialBannerClicked())
            }
            viewModel.publishEvent(UpgradeBannerClicked())
            routeTo(SubscriptionsRoute(subscriptionsOpeningType = Destination.Banner))
        }
        val swipeRefresh = binding.srlSync
        swipeRefresh.setOnRefreshListener(refreshListener)
        swipeRefresh.setColorSchemeColors(swipeRefresh.context.colorCompat(R.color.main_blue))
        val recyclerView = binding.rvDocuments
        recyclerView.layoutManager = SnLinearLayoutManager(requireContext(), 1, false)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        attachRecyclerView(recyclerView)
        // The persistent menu receives the two halves of the pair, and every tap on it goes to
        // onAddAction.
        get<SheetActionProvider>().archiveActionsFlow(folderType).safeSubscribe({ actions ->
            binding.persistentMenu.setActions(actions.first, actions.second) { onAddAction(it) }
        })
        binding.fabDocumentsAdd.setOnClickListener { onAddButtonClick() }
        binding.offlineIndicator.onConnectionStateChange = onConnectionStateChange
        if (upgradeState.showOfflineIndicator) {
            binding.offlineIndicator.startListening()
        }
    }

    /**
     * The protected-documents row navigates to ChatListRoute through the MainNavigator.
     */
    private fun openProtectedDocuments() {
        (activity as? MainNavigator)?.navigateTo(NavRoute.ChatListRoute)
    }

    /**
     * Runs only when isSearchMode is true, so the collapsed toolbar line always resolves to GONE
     * here. This runs after setupViews, so the zero margins and the hidden offline indicator win
     * over whatever that setup applied.
     */
    private fun setupSearchMode() {
        adapter.startSearching()
        setProgressVisible(false)
        viewBinding.collapsedToolbarDocuments.root.visibility = if (!upgradeState.isSearchMode) View.VISIBLE else View.GONE
        view?.setBackgroundColor(requireContext().colorCompat(R.color.sn_background_color_light))
        viewBinding.rvDocuments.setMargins(0, 0, 0, 0)
        viewBinding.offlineIndicator.gone()
    }

    /**
     * In folder mode, progress is hidden when the offline feature is on. A non-default sort
     * returns early and leaves the empty views as they were. Sign-mode folders use
     * documentEmptyState, and others use viewEmptyFolder. Search mode is handled by the branches
     * below.
     */
    private fun updateEmptyState(state: ListRequest.Search) {
        val binding = viewBinding
        updateScrolling(binding)
        val isSearchMode = upgradeState.isSearchMode
        if (!isSearchMode) {
            if (OfflineFeature.isEnabled()) {
                setProgressVisible(false)
            }
            // With a non-default sort, the empty-folder views are neither shown nor hidden.
            if (sortOrder != SortOptions.default) {
                return
            }
            if (signModePreferences.matchesStatus(folderId)) {
                binding.documentEmptyState.visibility = if (!isListEmpty()) View.GONE else View.VISIBLE
            } else {
                viewBinding.documentEmptyState.gone()
                binding.viewEmptyFolder.visibility = if (!isListEmpty()) View.GONE else View.VISIBLE
            }
        } else if (state.query.isEmpty()) {
            // An empty query hides both the list and the no-results message, so the area stays
            // blank until the user types.
            binding.rvDocuments.gone()
            binding.searchEmptyLayout.root.gone()
        } else if (isListEmpty()) {
            // For example, a query of tax with no results formats tax into the message, shows it
            // and hides the list.
            binding.searchEmptyLayout.tvEmptyLayoutContent.text = getString(R.string.empty_layout_message, state.query)
            binding.searchEmptyLayout.root.visible()
            binding.rvDocuments.gone()
        } else {
            binding.searchEmptyLayout.root.gone()
            binding.rvDocuments.visible()
        }
    }

    /**
     * Scrolling is turned off when there are no items. If the layout manager is not the custom
     * one, the count falls back to 0 and the call is skipped.
     */
    private fun updateScrolling(binding: FragmentDocumentsBinding) {
        val manager = binding.rvDocuments.layoutManager as? SnLinearLayoutManager
        val itemCount = manager?.itemCount ?: 0
        manager?.setScrollingEnabled(itemCount > 0)
    }

    private fun showSelectedCount(count: Int) {
        // The count is passed twice: once to pick the plural form and once as the format argument.
        // A count of 1 uses the singular form.
        val quantityString = resources.getQuantityString(R.plurals.numberOfSelectedItems, count, count)
        viewBinding.persistentMenu.setMiddleText(quantityString)
    }

    private fun setProgressVisible(visible: Boolean) {
        viewBinding.pbDocuments.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The view model is told the folder type before anything loads. Then the empty state kind is
     * chosen, the sign actions are wired, and items load with the current request and filter.
     */
    private fun setupFolderContent() {
        viewModel.onCreate(folderType)
        if (signModePreferences.matchesStatus(folderId)) {
            viewBinding.documentEmptyState.visible()
        } else {
            viewBinding.viewEmptyFolder.setFolderType(folderType)
        }
        setupSignActions()
        viewModel.loadItems(createRequest(), viewModel.getItemFilter())
    }

    /**
     * The checks run in priority order: blocked documents, then template, restricted, group, and
     * finally a plain delete. For example, a template request that also has blocked documents gets
     * the uninvite warning, not the template dialog.
     */
    private fun onDeleteRequested(request: DeleteRequest) {
        if (request.blockedDocuments.isNotEmpty()) {
            confirmBlockedDelete(request)
        } else if (request.isTemplate) {
            confirmTemplateDelete(request)
        } else if (request.isRestricted) {
            onDeleteRestricted()
        } else if (request.isDocumentGroup) {
            confirmGroupDelete(request)
        } else {
            confirmDelete(request)
        }
    }

    /**
     * Only the positive button deletes. The progress text is pluralised by the number of ids in
     * the request.
     */
    private fun confirmDelete(request: DeleteRequest) {
        observe(showDeleteDocumentDialog()) { button ->
            if (button == DialogButton.POSITIVE) {
                val message = requireContext().resources
                    .getQuantityString(R.plurals.deleting_documents, request.documentIds.size)
                requestDeletion(request.documentIds, message, request.deleteLocally)
            }
        }
    }

    /**
     * Only the positive button deletes the folder; any other button does nothing.
     */
    private fun confirmFolderDelete(id: String) {
        observe(showDeleteFolderDialog()) { button ->
            if (button == DialogButton.POSITIVE) {
                viewModel.deleteFolder(id)
            }
        }
    }

    /**
     * The warning dialog is given the document count. On confirm, the group is deleted like a
     * plain delete.
     */
    private fun confirmGroupDelete(request: DeleteRequest) {
        observe(showDocumentDeletionWarningDialog(request.documentIds.size)) { button ->
            if (button == DialogButton.POSITIVE) {
                val message = requireContext().resources
                    .getQuantityString(R.plurals.deleting_documents, request.documentIds.size)
                requestDeletion(request.documentIds, message, request.deleteLocally)
            }
        }
    }

    /**
     * Only a positive answer confirms the prompt back to the view model.
     */
    private fun showConfirmationPrompt(prompt: ConfirmationPrompt) {
        observe(showDocGroupDeletionDialog(prompt)) { button ->
            if (button == DialogButton.POSITIVE) {
                viewModel.confirmPrompt(prompt)
            }
        }
    }

    private fun onDeleteRestricted() {
        showCannotDeleteDocumentDialog()
    }

    /**
     * The view model is told the prompt was shown before the dialog opens. Positive applies the
     * count of pending changes and then forces a refresh through the swipe listener, which still
     * checks connectivity. Negative discards the changes in both the view model and the sync
     * manager. Other buttons do nothing.
     */
    private fun onPendingChanges(count: Int) {
        viewModel.onPendingChangesShown()
        observe(showOfflineChangesDialog()) { button ->
            if (button == DialogButton.POSITIVE) {
                viewModel.applyPendingChanges(count)
                refreshListener.onRefresh()
            }
            if (button == DialogButton.NEGATIVE) {
                viewModel.discardPendingChanges()
                // The discard completable is started without waiting for its outcome.
                syncManager.discardChanges().subscribeAndForget()
            }
        }
    }

    /**
     * With the offline feature on, the whole list reloads, and the adapter leaves multi-select
     * only when moved ids came back. With it off, the moved ids go to the view model and a
     * folder-state event is published for the returned folder id. Each missing extra is skipped.
     */
    private fun onMoveResult(intent: Intent?) {
        if (OfflineFeature.isEnabled()) {
            viewModel.loadContent(createRequest())
            if (intent != null && intent.getStringArrayListExtra("aksjnk5f") != null &&
                adapter.getState() is SelectionState.MultiSelect
            ) {
                adapter.resetToIdle()
            }
        } else {
            val movedIds = intent?.getStringArrayListExtra("aksjnk5f")
            if (movedIds != null) {
                viewModel.onDocumentsMoved(movedIds)
            }
            val folderId = intent?.getStringExtra("pok8fj")
            if (folderId != null) {
                viewModel.publishEvent(UpdateFolderState(folderId))
            }
        }
    }

    /**
     * The action title is resolved to text and formatted into the offline error message.
     */
    private fun showOfflineActionError(action: Action) {
        val title = action.title.asString(requireContext())
        showMessage(UiText.FormatRes(R.string.offline_actions_error, title))
    }

    /**
     * Open navigates only when folderType maps the id to a route. Rename goes through renameItem.
     * Delete is the only other action accepted, and any other action throws.
     */
    private fun onFolderActionSelected(result: ActionResult, folder: Folder) {
        val id = folder.id
        val action = result.action
        if (action == SheetAction.OPEN_FOLDER) {
            val route = folderType.toFolderItem(id)
            if (route != null) {
                (activity as? MainNavigator)?.navigateTo(route)
            }
        } else if (action == SheetAction.RENAME) {
            renameItem(folder)
        } else {
            if (action != CommonAction.DELETE) {
                throw RuntimeException("Unknown Folder Action")
            }
            confirmFolderDelete(id)
        }
    }

    /**
     * Group documents take their template flag and name from the group content; null content gives
     * false and an empty name. The old name is passed along with the new one to renameDocument.
     */
    private fun showRenameDialog(document: Document) {
        val isTemplate = if (document.hasDocumentGroupContent()) {
            document.documentGroupContent?.isTemplate ?: false
        } else {
            document.isTemplate
        }
        val name = if (document.hasDocumentGroupContent()) {
            document.documentGroupContent?.name ?: ""
        } else {
            document.name.asString(requireContext())
        }
        observe(
            showDocumentNameDialog(FileNameFilters.getFileNameFilters(), isTemplate, name, document.hasDocumentGroupContent())
        ) { newName ->
            viewModel.renameDocument(document, newName, name)
        }
    }

    /**
     * Passes the new name, the old name, the folder's id and the current folder's id to the view
     * model.
     */
    private fun showRenameFolderDialog(folder: Folder) {
        observe(
            showFolderNameDialog(folder.name.asString(requireContext()), FileNameFilters.getFileNameFilters())
        ) { newName ->
            viewModel.renameFolder(newName, folder.name.asString(requireContext()), folder.id, folderId)
        }
    }

    /**
     * Template deletes use a fixed progress text instead of a pluralised one.
     */
    private fun confirmTemplateDelete(request: DeleteRequest) {
        observe(showDeleteTemplateDialog()) { button ->
            if (button == DialogButton.POSITIVE) {
                val message = requireContext().getString(R.string.deleting_template)
                requestDeletion(request.documentIds, message, request.deleteLocally)
            }
        }
    }

    /**
     * Search opens a search route scoped to this folder and type. Filter opens the sort sheet. Any
     * other or null item does nothing. It always returns false, so the click is reported as not
     * handled.
     */
    private fun onMenuItemClick(item: MenuItem?): Boolean {
        val itemId = item?.itemId
        if (itemId == null || itemId != R.id.action_search) {
            if (itemId != null && itemId == R.id.action_filter) {
                showSortingSheet()
            }
        } else {
            viewModel.onSearchOpened()
            routeTo(SearchRoute(SearchDocuments.SystemFolder(folderId, folderType)))
        }
        return false
    }

    /**
     * The warning is built from the ids in the request. Confirming deletes them like the other
     * delete paths.
     */
    private fun confirmBlockedDelete(request: DeleteRequest) {
        observe(showUninviteWarningDialog(request.documentIds, requireContext())) { button ->
            if (button == DialogButton.POSITIVE) {
                val message = requireContext().resources
                    .getQuantityString(R.plurals.deleting_documents, request.documentIds.size)
                requestDeletion(request.documentIds, message, request.deleteLocally)
            }
        }
    }

    /**
     * Each empty-state choice is stored as the signing mode before the subclass hook runs. The
     * when covers both options, so no other mode can be stored.
     */
    private fun setupSignActions() {
        viewBinding.documentEmptyState.listener = DocumentEmptyStateView.Listener { option ->
            val mode = when (option) {
                SignOption.SIGN_MYSELF -> SignModePreferences.SigningMode.SIGN_MYSELF
                SignOption.INVITE_TO_SIGN -> SignModePreferences.SigningMode.INVITE_TO_SIGN
            }
            signModePreferences.setSigningMode(mode)
            onSignOptionSelected(option)
        }
    }

    /**
     * The menu is rebuilt because the trash menu depends on whether the list is empty. The app bar
     * is expanded with animation, so the new title is visible.
     */
    private fun updateTitle(title: UiText) {
        view?.findViewById<Toolbar>(CoreR.id.toolbar)?.title = title.asString(requireContext())
        setupToolbarMenu()
        view?.findViewById<AppBarLayout>(CoreR.id.app_bar)?.setExpanded(true, true)
    }

    /**
     * Search setup runs after the common views, so its visibility and margin changes override
     * theirs.
     */
    private fun setupUi() {
        setupViews(folderType, createAddActionListener()) { state -> onConnectionStateChanged(state) }
        if (upgradeState.isSearchMode) {
            setupSearchMode()
        }
    }

    /**
     * Request code 1111 is what onActivityResult routes to onMoveResult.
     */
    private fun openMovePicker(items: MovingItemsData) {
        val args = ExternalDocumentAction(folderId, items)
        routeTo(FolderPickerRoute(args, 1111))
    }

    /**
     * Each supported provider maps to its feature gate, and any other provider throws.
     * importFromCloud proceeds once for each emission of the gate.
     */
    private fun cloudFeatureAccess(provider: CloudProvider): Observable<Unit> {
        return when (provider) {
            CloudProvider.GOOGLE_DRIVE -> sendAll(Feature.GOOGLE_DRIVE_INTEGRATION)
            CloudProvider.DROPBOX -> sendAll(Feature.DROPBOX_INTEGRATION)
            CloudProvider.ONE_DRIVE -> sendAll(Feature.ONE_DRIVE_INTEGRATION)
            CloudProvider.BOX -> sendAll(Feature.BOX_INTEGRATION)
            else -> throw RuntimeException("Unknown Cloud Action")
        }
    }

    /**
     * The list counts as empty only with zero items and no loading row. For example, 0 items with
     * the loading row showing returns false, so the empty views stay hidden.
     */
    private fun isListEmpty(): Boolean {
        return adapter.itemCount == 0 && !adapter.isLoadingVisible()
    }

    /**
     * Opening a document also syncs it when it is highlighted and the offline feature is on.
     */
    override fun onDocumentOpened(item: ListItem) {
        super.onDocumentOpened(item)
        if (item is Document && OfflineFeature.isEnabled()) {
            syncOfflineDocument(item)
        }
    }

    protected fun showOfflineChangesMessage() {
        showMessage(UiText.StringRes(R.string.confirm_offline_changes_message))
    }

    open fun onAddButtonClick() {}

    /** An upload source was chosen; screens with an upload menu load its options. */
    protected open fun onUploadSourceSelected(source: UploadSource) {}

    /** App-wide events, delivered while the view exists. */
    protected open fun onAppEvent(event: AppEvent) {}

    /** Called each time the list has delivered its items. */
    protected open fun onDocumentsLoaded() {}

    /**
     * The result listener is registered under the same key as the sheet before the sheet is shown,
     * so the picked action returns to onDocumentActionSelected. A null result is ignored. Group
     * documents get repository actions instead of the regular list.
     */
    protected open fun onDocumentClick(document: Document) {
        setSheetResultListener("76gsdxc11") { result: ActionResult? ->
            if (result != null) {
                onDocumentActionSelected(result, document)
            }
        }
        val actions = if (document.documentGroupContent == null) {
            sheetActionProvider.actionsFor(document, folderType)
        } else {
            sheetActionProvider.repositoryActionsFor(document, folderType)
        }
        actions.subscribeSafely({ sheetActions ->
            ItemPickerSheet.create("76gsdxc11", document.name, sheetActions).show(childFragmentManager, "DocumentActions")
        })
        if (OfflineFeature.isEnabled()) {
            syncOfflineDocument(document)
        }
    }

    protected open fun onSignOptionSelected(option: SignOption) {}

    /**
     * Overload that opens the folder by its id.
     */
    protected fun openFolder(folder: Folder) = openFolder(folder.id)

    /**
     * Navigation is refused while a refresh runs, and a wait message is shown instead. Otherwise
     * the adapter leaves multi-select, and the screen navigates only if folderType maps the id to
     * a route.
     */
    protected fun openFolder(folderId: String) {
        if (!viewBinding.srlSync.isRefreshing) {
            if (adapter.getState() is SelectionState.MultiSelect) {
                adapter.resetToIdle()
            }
            val route = folderType.toFolderItem(folderId)
            if (route != null) {
                (activity as? MainNavigator)?.navigateTo(route)
            }
        } else {
            showMessage(UiText.StringRes(R.string.please_wait))
        }
    }

    /**
     * Uses the same key pattern as the document sheet: the listener is registered first, then the
     * sheet is shown under that key, and a null result is ignored.
     */
    protected fun showFolderActions(folder: Folder) {
        setSheetResultListener("jbnm7hdkjf") { result: ActionResult? ->
            if (result != null) {
                onFolderActionSelected(result, folder)
            }
        }
        sheetActionProvider.folderActions().subscribeOnce({ sheetActions ->
            ItemPickerSheet.create("jbnm7hdkjf", folder.name, sheetActions).show(childFragmentManager, "FolderActions")
        })
    }

    /**
     * With the sync feature off, every screen handles connection changes. With it on, only the
     * screen whose folderId matches the documents fragment the MainNavigator is showing handles
     * them, so screens that are not shown skip the reload.
     */
    protected open fun onConnectionStateChanged(state: ConnectionState) {
        val currentFragment = (activity as? MainNavigator)?.fragment
        val currentFolderId = (currentFragment as? BaseDocumentsFragment<*>)?.folderId
        if (!SyncFeature.isEnabled()) {
            viewModel.handleConnectionState(state, createRequest())
        } else if (folderId == currentFolderId) {
            viewModel.handleConnectionState(state, createRequest())
        }
    }

    /**
     * Folders get the action sheet. Documents get nothing here, but the long press is still
     * consumed because the method returns true.
     */
    override fun onDocumentLongClick(item: ListItem): Boolean {
        if (item is Folder) {
            showFolderActions(item)
        }
        return true
    }

    /**
     * Only PendingChanges events are acted on; other sync events pass through.
     */
    protected fun observeSyncEvents() {
        syncManager.events.safeSubscribe({ event ->
            if (event is SyncEvent.PendingChanges) {
                onPendingChanges(event.count)
            }
        })
    }

    /**
     * The default add listener runs only when online, and passes the chosen action and the current
     * folder id to the view model.
     */
    protected open fun createAddActionListener(): (ActionResult) -> Unit = { result ->
        ifInternetAvailableDo({ viewModel.handleAddAction(result.action, folderId) })
    }

    /**
     * On a choice, the subclass's applySort runs before the reload, and the filter event is
     * published after the reload.
     */
    fun showSortingSheet() {
        val sheet = SortingSheet()
        sheet.configure(folderType, sortOrder) { option ->
            applySort(option)
            viewModel.loadItems(createRequest(), viewModel.getItemFilter())
            viewModel.publishEvent(FilterSelected(folderId))
        }
        sheet.show(childFragmentManager, "SortingSheet")
    }

    /**
     * Updates the empty state with the current search, reloads, and stops the folder-loading trace
     * only for the root folder outside search mode.
     */
    override fun onContentChanged() {
        updateEmptyState(searchState)
        viewModel.loadItems(createRequest(), viewModel.getItemFilter())
        if (!upgradeState.isSearchMode && folderId == SystemFolderIds.rootFolderId()) {
            PerfTraces.documentFolderLoading.stop()
        }
    }

    /**
     * The feature gate wraps the connectivity check. Items that are neither a document nor a
     * folder are ignored.
     */
    protected fun renameItem(item: ListItem) {
        sendWithRetry(baseActivity, Feature.RENAME_A_DOCUMENT) {
            ifInternetAvailableDo({
                if (item is Document) {
                    showRenameDialog(item)
                } else if (item is Folder) {
                    showRenameFolderDialog(item)
                }
            })
        }
    }

    /**
     * A single provider emission passes through the feature gate. A transfer starts for each
     * emission the gate produces, mapped back to the provider, and none starts if the gate emits
     * nothing.
     */
    protected fun importFromCloud(source: CloudProvider, request: TransferRequest): Observable<TransferResult> {
        val providers: Observable<CloudProvider> = Observable.fromCallable { source }
        // Passes the provider on only when its integration feature is available
        val allowedProviders: Observable<CloudProvider> = providers.flatMap { provider: CloudProvider ->
            cloudFeatureAccess(provider).map { provider }
        }
        return allowedProviders.flatMap { provider: CloudProvider -> viewModel.transferFromCloud(provider, request, this) }
    }

    /**
     * A single document is handled by DocumentSelectionUpdater; the list variant below hands the
     * documents straight to the view model. Both run only online and behind the DELETE_DOCUMENT
     * gate.
     */
    protected fun deleteDocument(document: Document) {
        sendWithRetry(baseActivity, Feature.DELETE_DOCUMENT) {
            ifInternetAvailableDo(DocumentSelectionUpdater(document, this))
        }
    }

    protected fun deleteDocuments(documents: List<Document>) {
        sendWithRetry(baseActivity, Feature.DELETE_DOCUMENT) {
            ifInternetAvailableDo({ viewModel.requestDocumentsDeletion(documents) })
        }
    }

    /**
     * The duplicate dialog receives the document's resolved name as both arguments, and its result
     * goes to RenameDocumentCallback for this document.
     */
    protected fun duplicateDocument(document: Document) {
        sendWithRetry(baseActivity, Feature.DUPLICATE) {
            ifInternetAvailableDo({ observe(showDuplicateDialog(document.name.asString(requireContext()), document.name.asString(requireContext())), RenameDocumentCallback(this@BaseDocumentsFragment, document)) })
        }
    }

    /**
     * The target folder defaults to the templates folder. A null context or a null intent skips
     * the launch silently. The result comes back under request code 4438.
     */
    protected fun selectDocumentsForTemplate(
        sourceFolderId: String,
        targetFolderId: String = SystemFolderIds.templatesFolderId()
    ) {
        sendWithRetry(baseActivity, Feature.TEMPLATES_CREATION) {
            val context = context
            if (context != null) {
                val intent = createIntent(
                    context,
                    SelectFolderAim.NamedFolder(sourceFolderId, targetFolderId)
                )
                if (intent != null) {
                    startActivityForResult(intent, 4438)
                }
            }
        }
    }

    /**
     * Documents are synced first when the offline feature is on. Details open only when the
     * adapter is idle. Group documents show the under-development dialog instead, and confirming
     * it notifies the view model. Folders do nothing.
     */
    override fun onDocumentMenuClick(item: ListItem) {
        val isDocument = item is Document
        if (isDocument && OfflineFeature.isEnabled()) {
            syncOfflineDocument(item)
        }
        val isIdle = adapter.getState() is SelectionState.Idle
        if (isDocument && isIdle) {
            if (item.documentGroupContent == null) {
                routeTo(DocumentInfoRoute(item.id, folderType))
            } else {
                observe(showUnderDevelopmentDialog()) { button ->
                    if (button == DialogButton.POSITIVE) {
                        viewModel.onGroupDocumentConfirmed()
                    }
                }
            }
        }
    }

    /**
     * Search mode ignores mode changes. Selection shows the count, blocks pull-to-refresh and arms
     * the back callback. Idle re-enables refresh, and any other state leaves the swipe as it was.
     */
    override fun updateUiAfterAdapterModeChanged(state: SelectionState) {
        if (upgradeState.isSearchMode) {
            return
        }
        updateNavigationIcon(state)
        val isSelecting = state is SelectionState.MultiSelect
        setSelectionMode(isSelecting)
        if (state is SelectionState.MultiSelect) {
            showSelectedCount(state.selectedItemsCount)
            viewBinding.srlSync.isEnabled = false
            backPressedCallback.isEnabled = true
        } else if (state is SelectionState.Idle) {
            viewBinding.srlSync.isEnabled = true
        }
    }

    /**
     * Offline draft and kiosk errors show only their own message, and nothing is shown if it is
     * null. All other effects go to the parent handler.
     */
    override fun handleException(effect: ViewEffect) {
        if (effect is OfflineDraftError || effect is KioskOfflineError) {
            val message = effect.error
            if (message != null) {
                showMessage(message)
            }
        } else {
            super.handleException(effect)
        }
    }

    /**
     * Groups move through the group call. Single documents go through the id-list call with one
     * id.
     */
    protected fun moveDocument(document: Document) {
        if (document.hasDocumentGroupContent()) {
            moveDocumentGroup(document)
        } else {
            moveDocuments(listOf(document.id))
        }
    }

    /**
     * Only the when block depends on RESULT_OK. The import reload, the refresh and the parent call
     * run for every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The cases inside run only on success.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Folder picker opened by openMovePicker
                1111 -> onMoveResult(data)
                // Document selection started by selectDocumentsForTemplate
                4438 -> {
                    // Every extra must be present, and only the first selected id is used. For
                    // example, ids a and b create a template from a, with the aim's folder name
                    // and id.
                    val aim = data?.getSerializableExtra("SELECT_FOLDER_AIM") as SelectFolderAim?
                    if (aim is SelectFolderAim.NamedFolder) {
                        val selectedIds = data?.getStringArrayListExtra("SELECTED_DOCUMENTS_IDS_KEY")
                        if (selectedIds != null) {
                            val documentId = selectedIds.firstOrNull()
                            if (documentId != null) {
                                val templateName = data?.getStringExtra("SELECTED_DOCUMENTS_NEW_TEMPLATE_NAME")
                                if (templateName != null) {
                                    viewModel.createTemplate(
                                        documentId,
                                        templateName,
                                        aim.folderName,
                                        aim.folderId
                                    )
                                }
                            }
                        }
                    }
                }
                // Publishes the offline folder event or the folder-state event, depending on the
                // offline feature.
                7842 -> if (OfflineFeature.isEnabled()) {
                    viewModel.publishEvent(OfflineFolderUpdated(folderId))
                } else {
                    viewModel.publishEvent(UpdateFolderState(folderId))
                }
                // An action chosen on another screen re-enters the same offline and sync gating.
                // If the adapter no longer holds the document, the result is dropped.
                8652 -> if (data != null) {
                    val documentId = data.getStringExtra("DOCUMENT_ID_KEY")
                    if (documentId != null) {
                        val result = data.getSerializableExtra("ACTION_WITH_DOCUMENT_KEY") as ActionResult
                        val document = adapter.findDocumentById(documentId)
                        if (document != null) {
                            onDocumentActionSelected(result, document)
                        }
                    }
                }
            }
        }
        // Runs for any result code, so the list reloads after an import even if it was cancelled.
        if (requestCode == 5432) {
            viewModel.reloadAfterImport()
            viewModel.publishEvent(FolderRefreshed(folderId))
        }
        // With the sync feature off, every returning result refreshes the items with the current
        // request and filter.
        if (!SyncFeature.isEnabled()) {
            viewModel.refreshItems(createRequest(), viewModel.getItemFilter())
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The add button shows only when the adapter is idle and the config allows it. The banner is
     * refreshed on every start.
     */
    override fun onStart() {
        super.onStart()
        val isIdle = adapter.getState() == SelectionState.Idle
        viewBinding.fabDocumentsAdd.visibility = if (isIdle && upgradeState.showFabAdd) View.VISIBLE else View.GONE
        refreshUpgradeBanner()
    }

    /**
     * Observers start before the views are set up. Folder content loads and the start events are
     * published only outside search mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        if (upgradeState.showHorizontalLoading) {
            setProgressVisible(true)
        }
        setupUi()
        if (!upgradeState.isSearchMode) {
            setupFolderContent()
            viewModel.publishEvent(SystemFolderStarted(folderId))
            viewModel.publishEvent(DocumentsScreenOpened())
        }
        viewBinding.root.applyTopInsets()
        viewBinding.fabDocumentsAdd.applyBottomInsets(InsetsMode.MarginMode)
        // Tied to the view lifecycle, so the dispatcher drops the callback when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // Added here and removed in onDestroyView, which is why the listener is a single stored
        // instance.
        resourceDispatcher.addListener(appEventListener)
    }

    override fun onDestroyView() {
        resourceDispatcher.removeListener(appEventListener)
        super.onDestroyView()
    }

    /**
     * A missing context counts as offline. onUnavailable runs after the no-internet message.
     */
    protected fun ifInternetAvailableDo(action: () -> Unit, onUnavailable: (() -> Unit)? = null) {
        if (context?.isOnline() == true) {
            action()
        } else {
            showMessage(UiText.StringRes(R.string.no_internet_exception))
            onUnavailable?.invoke()
        }
    }

    /**
     * The menu is cleared first and left empty during multi-select. The trash bin gets the empty
     * menu when the list is empty. The drawer toggle is attached only when the activity is
     * MainActivityMVVM.
     */
    protected fun setupToolbarMenu() {
        val toolbar = view?.findViewById<Toolbar>(CoreR.id.toolbar)
        if (toolbar != null) {
            toolbar.menu.clear()
            if (adapter.getState() is SelectionState.MultiSelect) {
                return
            }
            val menuRes = when (folderType) {
                FolderType.TRASH_BIN -> if (isListEmpty()) R.menu.empty else R.menu.menu_trash_bin
                else -> R.menu.menu_folder
            }
            toolbar.inflateMenu(menuRes)
            toolbar.setOnMenuItemClickListener { item -> onMenuItemClick(item) }
            (activity as? MainActivityMVVM)?.setupDrawerToggle(toolbar)
        }
    }

    /**
     * Documents open the action sheet, folders open the folder, and the protected-documents row
     * opens its route. Other item kinds are ignored.
     */
    override fun onDocumentClick(item: ListItem) {
        if (item is Document) {
            onDocumentClick(item)
        } else if (item is Folder) {
            openFolder(item)
        } else if (item is ProtectedDocumentsItem) {
            openProtectedDocuments()
        }
    }

    /**
     * Launches the signing-link sheet behind the SIGNING_LINK feature gate.
     */
    protected fun shareSigningLink(document: Document) {
        sendWithRetry(baseActivity, Feature.SIGNING_LINK) {
            SigningLinkSheetLauncher(document, this@BaseDocumentsFragment).invoke()
        }
    }

    /**
     * The query is stored before the reload, so the reload runs after searchState already holds
     * it. Then the search event is published.
     */
    override fun onResult(query: String) {
        searchState = searchState.copy(query = query)
        viewModel.loadItems(createRequest(), viewModel.getItemFilter())
        viewModel.publishEvent(SearchQuerySet(folderId))
    }

    /**
     * The snackbar's action opens the saved PDF. The message differs for a group and a single
     * document.
     */
    protected fun suggestToOpen(uri: Uri, isGroup: Boolean = false) {
        val action = SnackbarAction(UiText.StringRes(R.string.snackbar_document_saved_action)) {
            openPdf(uri)
        }
        val messageRes = if (isGroup) R.string.snackbar_group_saved_msg else R.string.snackbar_document_saved_msg
        showSnackbar(UiText.StringRes(messageRes), action)
    }

    /**
     * Subclasses store the chosen sort. The sorting sheet calls this before reloading.
     */
    abstract fun applySort(sortSettings: SortOption)

    /**
     * Chooses the sheet actions, routes, menu and empty-folder view for this screen.
     */
    abstract val folderType: FolderType

    /**
     * The current sort. Any value other than the default stops updateEmptyState from changing the
     * empty-folder views.
     */
    abstract val sortOrder: SortOption

    companion object
}
