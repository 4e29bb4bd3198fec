package app.dialog2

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
import app.actions.Action
import app.actions.ActionResult
import app.actions.common.CommonAction
import app.analytics.DocumentsScreenOpened
import app.analytics.TrialBannerClicked
import app.analytics.UpgradeBannerClicked
import app.paywall2.Feature
import app.transfer.CloudProvider
import app.core.R as CoreR
import app.deletion.DeleteRequest
import app.dialog3.DialogButton
import app.documentactions.DocumentActionHandler
import app.document.actions.KioskOfflineError
import app.document.actions.OfflineDraftError
import app.documents.Document
import app.documents.Folder
import app.documents.FolderRoute
import document3.ListItem
import app.documents.ProtectedDocumentsItem
import app.documents.SelectionState
import app.documents.SignModePreferences
import app.documents.SyncEvent
import app.documents.SyncManager
import app.documents5.SheetActionProvider
import app.effects.ViewEffect
import app.events2.FilterSelected
import app.events2.FolderRefreshed
import app.events2.OfflineFolderUpdated
import app.events2.SearchQuerySet
import app.events2.SystemFolderStarted
import app.events2.UpdateFolderState
import app.features.OfflineFeature
import app.features.SyncFeature
import app.documents4.FileNameFilters
import app.folders.FolderOperations
import app.documents4.FolderType
import app.items.ItemClickListener
import app.logging.Logger
import app.main.MainNavigator
import app.main.MainViewModel
import app.move.MoveFolderPicker
import app.moving.items.MovingItemsData
import app.naming.NameInputDialogHost
import app.navigation.route.ActionsSheetRoute
import app.navigation.route.DocumentInfoRoute
import app.navigation.route.FolderPickerRoute
import app.navigation.route.SearchRoute
import app.network.ConnectionState
import app.paywall.featureAccess
import app.paywall.runWithFeature
import app.prompts.ConfirmationPrompt
import app.reporting.ErrorReporter
import app.screenconfig.ScreenConfig
import app.pelledex.SelectDocumentsIntents
import app.pelledex.SelectFolderAim
import app.signoptions.SignOption
import app.snackbar.SnackbarAction
import app.sorting.SortOption
import app.sorting.SortOptions
import app.sorting.SortingSheet
import app.subscription.SubscriptionSource
import app.route2.SubscriptionsRoute
import app.systemfolders.SystemFolderIds
import app.text.UiText
import app.text.asString
import app.tracing.PerfTraces
import app.tracing.stop
import app.transfer.CloudProviderMapper
import app.transfer.CloudSource
import app.transfer.TransferRequest
import app.transfer.TransferResult
import app.ui.InsetsMode
import app.ui.applyBottomInsets
import app.ui.applyTopInsets
import app.ui.setSheetResultListener
import app.upgrade.DefaultUpgradeStateProvider
import app.upgrade.UpgradeBannerState
import app.util.animateVisibility
import app.util.colorCompat
import app.util.drawableCompat
import app.util.gone
import app.util.isOnline
import app.util.observe
import app.util.safeSubscribe
import app.util.setMargins
import app.util.setTextOrGone
import app.util.subscribeAndForget
import app.util.subscribeOnce
import app.util.subscribeSafely
import app.util.visible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.daimajia.androidanimations.library.Techniques
import com.google.android.material.appbar.AppBarLayout
import com.meltadex.android.R
import com.meltadex.android.databinding.FragmentDocumentsBinding
import com.meltadex.app.actions.ActionsAvailabilityChecker
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.app.screen_serach_documents.v2.SearchDocuments
import com.meltadex.app.utils.SnLinearLayoutManager
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Base fragment with common Documents screen functionality
 */
abstract class BaseDocumentsFragment<VM : SystemFolderViewModel>(
    @LayoutRes layoutRes: Int = R.layout.fragment_documents
) : BaseFolderFragment<VM>(layoutRes), ItemClickListener, DocumentDialogHost, NameInputDialogHost {

    protected val viewBinding: FragmentDocumentsBinding by viewBinding(FragmentDocumentsBinding::bind)

    open val screenConfig: ScreenConfig by lazy {
        ScreenConfig(isSearchMode = arguments?.getBoolean("IS_SEARCH_MODE", false) ?: false)
    }

    private val errorReporter: ErrorReporter by inject()

    private val actionsAvailabilityChecker: ActionsAvailabilityChecker by inject()

    protected val documentActionHandler: DocumentActionHandler by inject()

    protected var searchState = DocumentsSearch.State("")
        private set

    private val onAddActionSelected: (SheetAction) -> Unit = {
        Logger.warn(
            "onAddActionSelected",
            "This is base function it need to be override for your folder type:$folderType"
        )
    }

    // Blocks actions that cannot run offline or while a sync is in progress
    private val onDocumentActionSelected: (ActionResult, Document) -> Unit = { result, document ->
        val notAvailableOffline = !actionsAvailabilityChecker.isAvailableOffline(result.action)
        val isOffline = !requireContext().isOnline()
        val blockedOffline = notAvailableOffline && isOffline
        val isSyncing = viewModel.isRefreshing.value ?: false
        val blockedBySync = !actionsAvailabilityChecker.isAvailableWithSync(result.action, isSyncing)
        if (blockedOffline) {
            showOfflineActionError(result.action)
        } else if (blockedBySync) {
            showError(UiText.Resource(R.string.toast_for_push_notification))
            errorReporter.recordException(
                ActionBlockedException(
                    UiText.Plain("Cant proceed with action " + result.action + " due to sync in progress")
                )
            )
        } else {
            onDocumentActionClick(result, document)
        }
    }

    open val onDocumentActionClick: (ActionResult, Document) -> Unit = { _, _ ->
        Logger.warn(
            "onDocumentActionClick",
            "This is base function it need to be override for your folder type:$folderType"
        )
    }

    private val folderOperations: FolderOperations by inject()

    private val mainViewModel: MainViewModel by activityViewModel()

    val sheetActionProvider: SheetActionProvider by inject()

    private val syncManager: SyncManager by inject()

    protected val signModePreferences: SignModePreferences by inject()

    /**
     * Starts enabled so the first back press in selection mode is caught; re-enabled whenever
     * selection starts again.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Leaving selection mode takes priority over leaving the screen.
            if (adapter.selectionState is SelectionState.Selecting) {
                adapter.exitSelectionMode()
            } else {
                // Disables itself before re-dispatching so the dispatcher passes this press to the
                // next callback instead of looping back here.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // Offline refreshes are refused and the spinner reset by hand, since no load will run to
        // clear it.
        if (requireContext().isOnline()) {
            viewModel.loadContent(listRequest)
        } else {
            showError(UiText.Resource(R.string.no_internet_exception))
            viewBinding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Local-only deletions skip the server request and the progress dialog and drop the rows
     * straight from the list.
     */
    private fun requestDeletion(documentIds: List<String>, progressMessage: String, removeLocally: Boolean) {
        if (removeLocally) {
            removeDocuments(documentIds)
            return
        }
        viewModel.deleteDocumentsWithProgress(documentIds, progressMessage)
    }

    private fun updateNavigationIcon(state: SelectionState) {
        if (state.isActive) {
            showCloseNavigationIcon()
        } else {
            view?.findViewById<Toolbar>(CoreR.id.toolbar)?.navigationIcon = null
        }
        setupToolbarMenu()
    }

    private fun showCloseNavigationIcon() {
        val context = context
        if (context != null) {
            val color = context.colorCompat(R.color.text_primary)
            val toolbar = view?.findViewById<Toolbar>(CoreR.id.toolbar)
            if (toolbar != null) {
                val drawable = context.drawableCompat(R.drawable.ic_action_close_document_blue)
                drawable?.setTintList(ColorStateList.valueOf(color))
                toolbar.navigationIcon = drawable
            }
        }
        // The click listener is set even when no context or toolbar was found for the icon, so the
        // close action stays bound when a toolbar exists.
        view?.findViewById<Toolbar>(CoreR.id.toolbar)?.setNavigationOnClickListener {
            adapter.exitSelectionMode()
        }
    }

    private fun moveDocumentGroup(document: Document) {
        runWithFeature(featureChecker, Feature.MOVE_DOCUMENT) {
            viewModel.moveDocumentGroup(document)
        }
    }

    private fun moveDocuments(documentIds: List<String>) {
        runWithFeature(featureChecker, Feature.MOVE_DOCUMENT) {
            viewModel.moveDocuments(documentIds)
        }
    }

    private fun syncOfflineDocument(document: Document) {
        if (document.needsSync) {
            viewModel.updateOfflineDocument(document)
            adapter.updateItem(document)
        }
    }

    private fun observeViewModel() {
        observe(mainViewModel.bannerRefreshEvents) { refreshUpgradeBanner() }
        observe(viewModel.deleteRequests) { request -> onDeleteRequested(request) }
        observe(viewModel.removedDocuments) { ids -> removeDocuments(ids) }
        observe(viewModel.upgradeStateChanged) { refreshUpgradeBanner() }
        observe(viewModel.folderToOpen) { folderId ->
            (activity as? MainNavigator)?.navigateTo(FolderRoute.Folder(folderId))
        }
        observe(viewModel.title) { title -> updateTitle(title) }
        observe(viewModel.progressVisible) { visible -> setProgressVisible(visible) }
        observe(viewModel.isRefreshing) { refreshing -> viewBinding.swipeRefresh.isRefreshing = refreshing }
        observe(viewModel.movingItems) { items -> openMovePicker(items) }
    }

    private fun refreshUpgradeBanner() {
        viewBinding.upgradeBanner.refresh()
    }

    private fun setSelectionMode(isSelecting: Boolean) {
        if (screenConfig.showAddButton) {
            viewBinding.addButton.visibility = if (!isSelecting) View.VISIBLE else View.GONE
        }
        viewBinding.selectionToolbar.animateVisibility(isSelecting, Techniques.SlideInUp, Techniques.SlideOutDown)
    }

    private fun openPdf(uri: Uri) {
        val intent = Intent("android.intent.action.VIEW")
        intent.setDataAndType(uri, "application/pdf")
        // Sets FLAG_ACTIVITY_NEW_TASK together with FLAG_GRANT_READ_URI_PERMISSION, so the viewer
        // can read the uri.
        intent.flags = 67108865
        // Checks for a handler first so devices with no PDF viewer get a message instead of an
        // ActivityNotFoundException.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            val chooser = Intent.createChooser(
                intent,
                requireContext().getString(R.string.intent_chooser_pdf_viewer_title)
            )
            requireActivity().startActivity(chooser)
        } else {
            showError(UiText.Resource(R.string.exception_no_pdf_viewer_app_found))
        }
    }

    private fun setupViews(
        folderType: FolderType,
        onAddAction: (ActionResult) -> Unit,
        onConnectionStateChange: (ConnectionState) -> Unit
    ) {
        val binding = viewBinding
        binding.upgradeBanner.setUpgradeStateProvider(
            if (!screenConfig.showUpgradeBanner) null else DefaultUpgradeStateProvider()
        )
        binding.upgradeBanner.setUpgradeBannerOnClick { state ->
            if (state is UpgradeBannerState.Trial) {
                viewModel.trackEvent(TrialBannerClicked())
            }
            viewModel.trackEvent(UpgradeBannerClicked())
            navigate(SubscriptionsRoute(source = SubscriptionSource.UpgradeBanner))
        }
        val swipeRefresh = binding.swipeRefresh
        swipeRefresh.setOnRefreshListener(refreshListener)
        swipeRefresh.setColorSchemeColors(swipeRefresh.context.colorCompat(R.color.main_blue))
        val recyclerView = binding.recyclerView
        // A vertical list that is not reversed.
        recyclerView.layoutManager = SnLinearLayoutManager(activity, 1, false)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        setupRecyclerView(recyclerView)
        // Add-button actions depend on the folder type and arrive asynchronously; the button keeps
        // its previous actions until they do.
        get<SheetActionProvider>().addActions(folderType).safeSubscribe({ actions ->
            binding.addButton.setActions(actions, onAddAction)
        })
        binding.addButton.setOnClickListener { onAddButtonClick() }
        binding.connectionStateView.setOnConnectionStateChange(onConnectionStateChange)
        if (screenConfig.showConnectionState) {
            binding.connectionStateView.start()
        }
    }

    private fun openProtectedDocuments() {
        (activity as? MainNavigator)?.navigateTo(FolderRoute.ProtectedDocuments)
    }

    private fun setupSearchMode() {
        adapter.disableSelection()
        setProgressVisible(false)
        // The header only shows outside search mode.
        viewBinding.folderHeader.root.visibility = if (!screenConfig.isSearchMode) View.VISIBLE else View.GONE
        view?.setBackgroundColor(requireContext().colorCompat(R.color.sn_background_color_light))
        viewBinding.recyclerView.setMargins(0, 0, 0, 0)
        viewBinding.connectionStateView.gone()
    }

    private fun updateEmptyState(state: DocumentsSearch.State) {
        val binding = viewBinding
        // Scrolling is turned off while the list has no items, so an empty list cannot be dragged.
        updateScrolling(binding)
        val isSearchMode = screenConfig.isSearchMode
        if (!isSearchMode) {
            if (OfflineFeature.isEnabled()) {
                setProgressVisible(false)
            }
            // With a non-default sort the sign actions are left as they are, whether the list is
            // empty or not.
            if (sortOption != SortOptions.default()) {
                return
            }
            // Floating sign actions and the sign bar are exclusive; whichever is used shows only
            // when the list is empty.
            if (signModePreferences.useFloatingActions(folderId)) {
                binding.signActionsView.visibility = if (!isListEmpty()) View.GONE else View.VISIBLE
            } else {
                viewBinding.signActionsView.gone()
                binding.signActionsBar.visibility = if (!isListEmpty()) View.GONE else View.VISIBLE
            }
        } else if (state.query.isEmpty()) {
            binding.recyclerView.gone()
            binding.emptyLayout.root.gone()
        } else if (isListEmpty()) {
            binding.emptyLayout.message.setTextOrGone(getString(R.string.empty_layout_message, state.query))
            binding.emptyLayout.root.visible()
            binding.recyclerView.gone()
        } else {
            binding.emptyLayout.root.gone()
            binding.recyclerView.visible()
        }
    }

    private fun updateScrolling(binding: FragmentDocumentsBinding) {
        val manager = binding.recyclerView.layoutManager as? SnLinearLayoutManager
        val itemCount = manager?.itemCount ?: 0
        manager?.setScrollEnabled(itemCount > 0)
    }

    private fun showSelectedCount(count: Int) {
        val quantityString = resources.getQuantityString(R.plurals.numberOfSelectedItems, count, count)
        viewBinding.selectionToolbar.setMiddleText(quantityString)
    }

    private fun setProgressVisible(visible: Boolean) {
        viewBinding.progressOverlay.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setupFolderContent() {
        viewModel.setFolderType(folderType)
        if (signModePreferences.useFloatingActions(folderId)) {
            viewBinding.signActionsView.visible()
        } else {
            viewBinding.signActionsBar.bind(folderType)
        }
        setupSignActions()
        viewModel.loadItems(listRequest, adapter.itemFilter)
    }

    private fun onDeleteRequested(request: DeleteRequest) {
        // Checks run in priority order; blocked documents win over template, restricted and group
        // handling.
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
     * The progress message is a plural chosen by the number of documents being deleted.
     */
    private fun confirmDelete(request: DeleteRequest) {
        observe(showDeleteConfirmation()) { button ->
            if (button == DialogButton.POSITIVE) {
                val message = requireContext().resources
                    .getQuantityString(R.plurals.deleting_documents, request.documentIds.size)
                requestDeletion(request.documentIds, message, request.deleteLocally)
            }
        }
    }

    private fun confirmFolderDelete(id: String) {
        observe(showDeleteFolderConfirmation()) { button ->
            if (button == DialogButton.POSITIVE) {
                viewModel.deleteFolder(id)
            }
        }
    }

    private fun confirmGroupDelete(request: DeleteRequest) {
        observe(showDeleteGroupConfirmation(request.documentIds.size)) { button ->
            if (button == DialogButton.POSITIVE) {
                val message = requireContext().resources
                    .getQuantityString(R.plurals.deleting_documents, request.documentIds.size)
                requestDeletion(request.documentIds, message, request.deleteLocally)
            }
        }
    }

    private fun showConfirmationPrompt(prompt: ConfirmationPrompt) {
        observe(showPromptConfirmation(prompt)) { button ->
            if (button == DialogButton.POSITIVE) {
                viewModel.confirmPrompt(prompt)
            }
        }
    }

    private fun onDeleteRestricted() {
        showDeleteRestrictedDialog()
    }

    /**
     * Marks the prompt as shown before the dialog opens. Dismissing it with neither button keeps
     * the pending changes.
     */
    private fun onPendingChanges(count: Int) {
        viewModel.onPendingChangesShown()
        observe(showPendingChangesConfirmation()) { button ->
            if (button == DialogButton.POSITIVE) {
                viewModel.applyPendingChanges(count)
                // Triggers the same path as a swipe refresh, so when offline only the error shows
                // and no reload runs.
                refreshListener.onRefresh()
            }
            if (button == DialogButton.NEGATIVE) {
                viewModel.discardPendingChanges()
                syncManager.discardChanges().subscribeAndForget()
            }
        }
    }

    private fun onMoveResult(intent: Intent?) {
        // With offline support the whole folder is reloaded rather than patched by moved ids, and
        // selection mode is left once the move finishes.
        if (OfflineFeature.isEnabled()) {
            viewModel.loadContent(listRequest)
            if (intent != null && intent.getStringArrayListExtra("aksjnk5f") != null &&
                adapter.selectionState is SelectionState.Selecting
            ) {
                adapter.exitSelectionMode()
            }
        } else {
            // Without offline support the moved ids are removed locally and the folder state event
            // is tracked for the target folder id.
            val movedIds = intent?.getStringArrayListExtra("aksjnk5f")
            if (movedIds != null) {
                viewModel.onDocumentsMoved(movedIds)
            }
            val folderId = intent?.getStringExtra("pok8fj")
            if (folderId != null) {
                viewModel.trackEvent(UpdateFolderState(folderId))
            }
        }
    }

    private fun showOfflineActionError(action: Action) {
        val title = action.title.asString(requireContext())
        showMessage(UiText.FormattedResource(R.string.offline_actions_error, title))
    }

    private fun onFolderActionSelected(result: ActionResult, folder: Folder) {
        val id = folder.id
        val action = result.action
        if (action == SheetAction.OPEN_FOLDER) {
            val route = folderType.routeFor(id)
            if (route != null) {
                (activity as? MainNavigator)?.navigateTo(route)
            }
        } else if (action == SheetAction.RENAME) {
            renameItem(folder)
        } else {
            // Any action other than open, rename or delete throws, so a new folder sheet action
            // must be handled here first.
            if (action != CommonAction.DELETE) {
                throw RuntimeException("Unknown Folder Action")
            }
            confirmFolderDelete(id)
        }
    }

    private fun showRenameDialog(document: Document) {
        // For a document group the template flag and name come from the group, falling back to
        // false and an empty name when the group is null.
        val isTemplate = if (document.isDocumentGroup) {
            document.group?.isTemplate ?: false
        } else {
            document.isTemplate
        }
        val name = if (document.isDocumentGroup) {
            document.group?.name ?: ""
        } else {
            document.title.asString(requireContext())
        }
        observe(
            showDocumentNameDialog(FileNameFilters.documentName(), isTemplate, name, document.isDocumentGroup)
        ) { newName ->
            viewModel.renameDocument(document, newName, name)
        }
    }

    private fun showRenameFolderDialog(folder: Folder) {
        observe(
            showFolderNameDialog(folder.name.asString(requireContext()), FileNameFilters.folderName())
        ) { newName ->
            viewModel.renameFolder(newName, folder.name.asString(requireContext()), folder.id, folderId)
        }
    }

    private fun confirmTemplateDelete(request: DeleteRequest) {
        observe(showDeleteTemplateConfirmation()) { button ->
            if (button == DialogButton.POSITIVE) {
                val message = requireContext().getString(R.string.deleting_template)
                requestDeletion(request.documentIds, message, request.deleteLocally)
            }
        }
    }

    private fun onMenuItemClick(item: MenuItem?): Boolean {
        val itemId = item?.itemId
        // Only search and filter are handled; returning false leaves the click open to other
        // handlers.
        if (itemId == null || itemId != R.id.action_search) {
            if (itemId != null && itemId == R.id.action_filter) {
                showSortingSheet()
            }
        } else {
            viewModel.onSearchOpened()
            navigate(SearchRoute(SearchDocuments.Params(folderId, folderType)))
        }
        return false
    }

    private fun confirmBlockedDelete(request: DeleteRequest) {
        observe(showDeleteBlockedConfirmation(request.documentIds, requireContext())) { button ->
            if (button == DialogButton.POSITIVE) {
                val message = requireContext().resources
                    .getQuantityString(R.plurals.deleting_documents, request.documentIds.size)
                requestDeletion(request.documentIds, message, request.deleteLocally)
            }
        }
    }

    private fun setupSignActions() {
        viewBinding.signActionsView.setListener { option ->
            val mode = when (option) {
                SignOption.SIGN_MYSELF -> SignModePreferences.SignMode.SIGN_MYSELF
                SignOption.INVITE_TO_SIGN -> SignModePreferences.SignMode.INVITE_TO_SIGN
            }
            signModePreferences.saveSignMode(mode)
            onSignOptionSelected(option)
        }
    }

    private fun updateTitle(title: UiText) {
        view?.findViewById<Toolbar>(CoreR.id.toolbar)?.title = title.asString(requireContext())
        setupToolbarMenu()
        view?.findViewById<AppBarLayout>(CoreR.id.app_bar)?.setExpanded(true, true)
    }

    private fun setupUi() {
        setupViews(folderType, createAddActionListener()) { state -> onConnectionStateChanged(state) }
        if (screenConfig.isSearchMode) {
            setupSearchMode()
        }
    }

    private fun openMovePicker(items: MovingItemsData) {
        val args = MoveFolderPicker.Args(folderId, items)
        // 1111 is the request code matched in onActivityResult to route the result to
        // onMoveResult.
        navigate(FolderPickerRoute(args, 1111))
    }

    private fun cloudFeatureAccess(provider: CloudProvider): f90.s<Unit> {
        return when (provider) {
            CloudProvider.GOOGLE_DRIVE -> featureAccess(Feature.GOOGLE_DRIVE_INTEGRATION)
            CloudProvider.DROPBOX -> featureAccess(Feature.DROPBOX_INTEGRATION)
            CloudProvider.ONEDRIVE -> featureAccess(Feature.ONE_DRIVE_INTEGRATION)
            CloudProvider.BOX -> featureAccess(Feature.BOX_INTEGRATION)
            else -> throw RuntimeException("Unknown Cloud Action")
        }
    }

    private fun isListEmpty(): Boolean {
        // A list that is still loading does not count as empty, so empty states do not flash
        // during a load.
        return adapter.itemCount == 0 && !adapter.isLoading
    }

    override fun onItemChecked(item: ListItem) {
        super.onItemChecked(item)
        if (item is Document && OfflineFeature.isEnabled()) {
            syncOfflineDocument(item)
        }
    }

    protected fun showOfflineChangesMessage() {
        showMessage(UiText.Resource(R.string.confirm_offline_changes_message))
    }

    open fun onAddButtonClick() {}

    protected open fun onDocumentClick(document: Document) {
        // The result key must match the key given to the sheet route below, or the chosen action
        // is never delivered.
        setSheetResultListener("76gsdxc11") { result: ActionResult? ->
            if (result != null) {
                onDocumentActionSelected(result, document)
            }
        }
        // Group documents get their own action set.
        val actions = if (document.group == null) {
            sheetActionProvider.documentActions(document, folderType)
        } else {
            sheetActionProvider.groupDocumentActions(document, folderType)
        }
        actions.subscribeSafely({ sheetActions ->
            navigate(ActionsSheetRoute("76gsdxc11", sheetActions))
        })
        // Opening a document also starts a sync of any local offline changes.
        if (OfflineFeature.isEnabled()) {
            syncOfflineDocument(document)
        }
    }

    protected open fun onSignOptionSelected(option: SignOption) {}

    protected fun openFolder(folder: Folder) {
        // Navigation is refused during a refresh to keep the list and route consistent.
        if (!viewBinding.swipeRefresh.isRefreshing) {
            if (adapter.selectionState is SelectionState.Selecting) {
                adapter.exitSelectionMode()
            }
            val route = folderType.routeFor(folder.id)
            if (route != null) {
                (activity as? MainNavigator)?.navigateTo(route)
            }
        } else {
            showError(UiText.Resource(R.string.please_wait))
        }
    }

    protected fun showFolderActions(folder: Folder) {
        // Registered before navigation so the result listener exists when the sheet returns.
        setSheetResultListener("jbnm7hdkjf") { result: ActionResult? ->
            if (result != null) {
                onFolderActionSelected(result, folder)
            }
        }
        sheetActionProvider.folderActions().subscribeOnce({ sheetActions ->
            navigate(ActionsSheetRoute("jbnm7hdkjf", sheetActions))
        })
    }

    protected open fun onConnectionStateChanged(state: ConnectionState) {
        // With sync on, only the fragment whose folder matches the visible one reacts, so hidden
        // fragments do not reload on every connection change.
        val currentFragment = (activity as? MainNavigator)?.currentFragment
        val currentFolderId = (currentFragment as? BaseDocumentsFragment<*>)?.folderId
        if (!SyncFeature.isEnabled()) {
            viewModel.handleConnectionState(state, listRequest)
        } else if (folderId == currentFolderId) {
            viewModel.handleConnectionState(state, listRequest)
        }
    }

    override fun onItemLongClick(item: ListItem): Boolean {
        if (item is Folder) {
            showFolderActions(item)
        }
        return true
    }

    protected fun observeSyncEvents() {
        syncManager.events.subscribeSafely({ event ->
            if (event is SyncEvent.PendingChanges) {
                onPendingChanges(event.count)
            }
        })
    }

    protected open fun createAddActionListener(): (ActionResult) -> Unit = { result ->
        ifInternetAvailableDo({ viewModel.handleAddAction(result.action, folderId) })
    }

    fun showSortingSheet() {
        val sheet = SortingSheet()
        sheet.setup(folderType, sortOption) { option ->
            applySortOption(option)
            viewModel.loadItems(listRequest, adapter.itemFilter)
            viewModel.trackEvent(FilterSelected(folderId))
        }
        sheet.show(childFragmentManager, "SortingSheet")
    }

    override fun onContentLoaded() {
        updateEmptyState(searchState)
        viewModel.loadItems(listRequest, adapter.itemFilter)
        // The load trace stops only for the main documents folder outside search.
        if (!screenConfig.isSearchMode && folderId == SystemFolderIds.documentsFolderId()) {
            PerfTraces.documentsLoad().stop()
        }
    }

    protected fun renameItem(item: ListItem) {
        runWithFeature(featureChecker, Feature.RENAME_A_DOCUMENT) {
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
     * Emits nothing when the provider's integration is unavailable, so no transfer starts.
     */
    protected fun importFromCloud(source: CloudSource, request: TransferRequest): f90.s<TransferResult> {
        val providers: f90.s<CloudProvider> = f90.s.Y { CloudProviderMapper.toProvider(source) }
        // Passes the provider on only when its integration feature is available
        val allowedProviders: f90.s<CloudProvider> = providers.M { provider: CloudProvider ->
            cloudFeatureAccess(provider).h0 { provider }
        }
        return allowedProviders.M { provider: CloudProvider -> viewModel.transferFromCloud(provider, request) }
    }

    protected fun deleteDocument(document: Document) {
        runWithFeature(featureChecker, Feature.DELETE_DOCUMENT) {
            ifInternetAvailableDo({ viewModel.requestDocumentsDeletion(listOf(document)) })
        }
    }

    protected fun deleteDocuments(documents: List<Document>) {
        runWithFeature(featureChecker, Feature.DELETE_DOCUMENT) {
            ifInternetAvailableDo({ viewModel.requestDocumentsDeletion(documents) })
        }
    }

    protected fun duplicateDocument(document: Document) {
        runWithFeature(featureChecker, Feature.DUPLICATE) {
            ifInternetAvailableDo({ viewModel.duplicateDocument(document) })
        }
    }

    protected fun pelleDexForTemplate(
        sourceFolderId: String,
        targetFolderId: String = SystemFolderIds.templatesFolderId()
    ) {
        runWithFeature(featureChecker, Feature.TEMPLATES_CREATION) {
            val context = context
            if (context != null) {
                val intent = SelectDocumentsIntents.create(
                    context,
                    SelectFolderAim.CreateTemplate(sourceFolderId, targetFolderId)
                )
                if (intent != null) {
                    startActivityForResult(intent, 4438)
                }
            }
        }
    }

    override fun onItemDetailsClick(item: ListItem) {
        val isDocument = item is Document
        if (isDocument && OfflineFeature.isEnabled()) {
            syncOfflineDocument(item as Document)
        }
        val isIdle = adapter.selectionState.isIdle
        if (isDocument && isIdle) {
            // Documents in a group open a confirmation instead of the info screen.
            if ((item as Document).group == null) {
                navigate(DocumentInfoRoute(item.id, folderType))
            } else {
                observe(showDocumentGroupConfirmation()) { button ->
                    if (button == DialogButton.POSITIVE) {
                        viewModel.onGroupDocumentConfirmed()
                    }
                }
            }
        }
    }

    override fun onSelectionStateChanged(state: SelectionState) {
        // Search mode keeps its own toolbar and ignores selection changes.
        if (screenConfig.isSearchMode) {
            return
        }
        updateNavigationIcon(state)
        val isSelecting = state is SelectionState.Selecting
        setSelectionMode(isSelecting)
        if (state is SelectionState.Selecting) {
            showSelectedCount(state.selectedCount)
            // Pull-to-refresh is off while selecting so a reload cannot drop the current
            // selection.
            viewBinding.swipeRefresh.isEnabled = false
            backPressedCallback.isEnabled = true
        } else if (state is SelectionState.Idle) {
            viewBinding.swipeRefresh.isEnabled = true
        }
    }

    override fun handleEffect(effect: ViewEffect) {
        if (effect is OfflineDraftError || effect is KioskOfflineError) {
            val message = effect.message
            if (message != null) {
                showMessage(message)
            }
        } else {
            super.handleEffect(effect)
        }
    }

    protected fun moveDocument(document: Document) {
        if (document.isDocumentGroup) {
            moveDocumentGroup(document)
        } else {
            moveDocuments(listOf(document.id))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // -1 is Activity.RESULT_OK; the cases inside run only on success.
        if (resultCode == -1) {
            when (requestCode) {
                // Folder picker opened by openMovePicker
                1111 -> onMoveResult(data)
                // Document selection started by pelleDexForTemplate
                4438 -> {
                    // Only the first selected document is used to create a template, and only when
                    // a name was returned.
                    val aim = data?.getSerializableExtra("SELECT_FOLDER_AIM") as SelectFolderAim?
                    if (aim is SelectFolderAim.CreateTemplate) {
                        val selectedIds = data?.getStringArrayListExtra("SELECTED_DOCUMENTS_IDS_KEY")
                        if (selectedIds != null) {
                            val documentId = selectedIds.firstOrNull()
                            if (documentId != null) {
                                val templateName = data.getStringExtra("SELECTED_DOCUMENTS_NEW_TEMPLATE_NAME")
                                if (templateName != null) {
                                    viewModel.createTemplate(
                                        documentId,
                                        templateName,
                                        aim.targetFolderId,
                                        aim.sourceFolderId
                                    )
                                }
                            }
                        }
                    }
                }
                7842 -> if (OfflineFeature.isEnabled()) {
                    viewModel.trackEvent(OfflineFolderUpdated(folderId))
                } else {
                    viewModel.trackEvent(UpdateFolderState(folderId))
                }
                8652 -> if (data != null) {
                    val documentId = data.getStringExtra("DOCUMENT_ID_KEY")
                    if (documentId != null) {
                        // The action comes back from the document screen and goes through the same
                        // offline and sync checks as a sheet choice.
                        val result = data.getSerializableExtra("ACTION_WITH_DOCUMENT_KEY") as ActionResult
                        val document = adapter.findDocument(documentId)
                        if (document != null) {
                            onDocumentActionSelected(result, document)
                        }
                    }
                }
            }
        }
        // Handled whatever the result code, so a cancelled import still reloads.
        if (requestCode == 5432) {
            viewModel.reloadAfterImport()
            viewModel.trackEvent(FolderRefreshed(folderId))
        }
        // Without sync the list is refreshed after every returning activity.
        if (!SyncFeature.isEnabled()) {
            viewModel.refreshItems(listRequest, adapter.itemFilter)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        // The add button shows only when idle and the screen config allows it.
        val isIdle = adapter.selectionState == SelectionState.Idle
        viewBinding.addButton.visibility = if (isIdle && screenConfig.showAddButton) View.VISIBLE else View.GONE
        refreshUpgradeBanner()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        if (screenConfig.showProgressInitially) {
            setProgressVisible(true)
        }
        setupUi()
        if (!screenConfig.isSearchMode) {
            setupFolderContent()
            viewModel.trackEvent(SystemFolderStarted(folderId))
            viewModel.trackEvent(DocumentsScreenOpened())
        }
        viewBinding.root.applyTopInsets()
        viewBinding.addButton.applyBottomInsets(InsetsMode.Margin)
        // Tied to the view lifecycle so the callback is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    protected fun ifInternetAvailableDo(action: () -> Unit, onUnavailable: (() -> Unit)? = null) {
        if (context?.isOnline() == true) {
            action()
        } else {
            showError(UiText.Resource(R.string.no_internet_exception))
            onUnavailable?.invoke()
        }
    }

    protected fun setupToolbarMenu() {
        val toolbar = view?.findViewById<Toolbar>(CoreR.id.toolbar)
        if (toolbar != null) {
            // The menu is cleared first; during selection it stays empty.
            toolbar.menu.clear()
            if (adapter.selectionState is SelectionState.Selecting) {
                return
            }
            val menuRes = when (folderType) {
                // An empty trash bin gets an empty menu.
                FolderType.TRASH_BIN -> if (isListEmpty()) R.menu.empty else R.menu.menu_trash_bin
                else -> R.menu.menu_folder
            }
            toolbar.inflateMenu(menuRes)
            toolbar.setOnMenuItemClickListener { item -> onMenuItemClick(item) }
            (activity as? MainActivityMVVM)?.attachToolbar(toolbar)
        }
    }

    override fun onItemClick(item: ListItem) {
        if (item is Document) {
            onDocumentClick(item)
        } else if (item is Folder) {
            openFolder(item)
        } else if (item is ProtectedDocumentsItem) {
            openProtectedDocuments()
        }
    }

    protected fun shareSigningLink(document: Document) {
        runWithFeature(featureChecker, Feature.SIGNING_LINK) {
            viewModel.createSigningLink(document)
        }
    }

    override fun onSearchQueryChanged(query: String) {
        // Only the query changes; other search state is kept.
        searchState = searchState.copy(query = query)
        viewModel.loadItems(listRequest, adapter.itemFilter)
        viewModel.trackEvent(SearchQuerySet(folderId))
    }

    protected fun suggestToOpen(uri: Uri, isGroup: Boolean = false) {
        val action = SnackbarAction(UiText.Resource(R.string.snackbar_document_saved_action)) {
            openPdf(uri)
        }
        val messageRes = if (isGroup) R.string.snackbar_group_saved_msg else R.string.snackbar_document_saved_msg
        showSnackbar(UiText.Resource(messageRes), action)
    }

    abstract fun applySortOption(option: SortOption)

    abstract val folderType: FolderType

    abstract val sortOption: SortOption

    companion object
}
