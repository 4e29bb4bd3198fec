/*
 * Shows the templates folder and runs the actions a user picks on a template: editing or signing,
 * inviting signers, sharing a link, kiosk mode, delete, move, rename and offline toggling. Picker
 * sheets and the passcode dialog report back through fragment result listeners, while editor and
 * folder screens report through onActivityResult; each outcome becomes a view model event, a
 * navigation to the documents folder or a route. Kiosk mode needs a set order: enterKioskMode
 * stores pendingDocument before the passcode dialog opens, and onCreatedResult later reads that
 * document to open it. Sorting is kept locally in settings, and createRequest reads it.
 */
package app.document

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import com.meltadex.android.R
import com.meltadex.app.actions.SheetAction
import app.paywall2.Feature
import app.events2.EditorSuccessfullyClosed
import app.events2.InviteSentEvent
import app.events2.TemplateEdited
import app.events2.TemplateInviteToSign
import app.events2.TemplateSigned
import app.folders3.DocumentId
import app.folders3.FolderTypes
import app.folders3.toDocumentIds
import app.documents4.FolderType
import app.folder2.SortSettings
import app.folder2.SortSettingsDefaults
import app.folders2.SystemFolderSettings
import app.picker.ActionDescriptor
import app.picker.ItemPickerSheet
import app.picker.SheetAction2
import app.picker.ToggleItem
import com.meltadex.app.actions.SheetAction as CommonSheetAction
import app.ui.setFragmentResultListener
import app.navigation.Text2
import app.navigation.resolve
import app.dashboard.DrawerNavigator
import app.dialog2.BaseDocumentsFragment
import app.dialog2.ListRequest
import app.dialog4.PassCodeDialogFragment
import app.util2.ContextUtils
import app.util2.LiveDataObservers
import app.util2.subscribeObservableOnIoMain
import app.util2.subscribeSingle
import app.document.actions.DocumentOpener
import app.dialog2.DocumentDialogHost as DocumentDialogsHost
import document3.ViewState as ActionRequest
import app.signing2.sendWithRetry
import app.errors2.toWrappedError
import app.routes.invite.InviteSignersRoute
import app.settings2.CallbackHost
import app.invite.DocumentRef
import app.invite.TemplateMode.Default as InviteMode
import app.invite.PayloadHolder
import app.invite.TemplateData
import app.invite.TemplateMode
import app.document.actions.NotificationTarget
import app.document.actions.StampsRequiredError
import app.createfolder.FolderIntents
import tracking.TemplateCreatedEvent
import editor.feature.EditorRoute
import editor.feature.KioskSettingsRoute
import document3.DocumentContent
import document3.NavRoute
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Lists templates and handles actions on them.
 */
open class TemplatesFragment(@LayoutRes layout: Int = R.layout.fragment_documents) :
    BaseDocumentsFragment<DocumentViewModel>(layout), DocumentDialogsHost {

    /**
     * The view model is built with this folder's id and the adjusted upgradeState from below, so
     * the banner flag reaches it.
     */
    override val viewModel: DocumentViewModel by viewModel { parametersOf(folderId, upgradeState) }

    private val analytics: CallbackHost by inject()
    private val offlineStatusHelper: DocumentOpener by inject()
    private var pendingDocument: DocumentContent? = null
    /**
     * Starts with the default sort, is replaced by applySort and is read back through sortOrder
     * whenever a request is built.
     */
    private var settings: SortSettings = SortSettingsDefaults.getDefault()

    /**
     * Lazy copy of the parent settings with the upgrade banner turned on; all other fields stay
     * the same.
     */
    override val upgradeState: SystemFolderSettings by lazy {
        super.upgradeState.copy(isAvailableBannerUpgrade = true)
    }

    /**
     * Subclasses can override this; it only decides whether the empty-folder view shows its add
     * button.
     */
    open val isSearchMode: Boolean = true

    override val folderType = FolderType.TEMPLATES

    override val sortOrder: SortSettings
        get() = settings

    override fun applySort(sort: SortSettings) {
        settings = sort
    }

    /**
     * Search settings take priority: while upgradeState is in search mode the current searchState
     * is sent, otherwise a sort request with the stored settings.
     */
    override fun createRequest() =
            if (upgradeState.isSearchMode) searchState else ListRequest.SortRequest(sortOrder)

    override fun onAddButtonClick() {
        // The listener is registered under the same key that is passed to ItemPickerSheet.create,
        // and before the sheet is shown, so the picked action is delivered here; a null result
        // means nothing was picked and is ignored.
        setFragmentResultListener("YGbjhSdfd3") { result: SheetAction2? ->
            if (result != null) handleSheetAction(result)
        }
        val title = Text2.StringRes(R.string.action_sheet_title_import)
        // Actions load on the IO scheduler, and the sheet is only shown once they arrive on the
        // main thread.
        sheetActionProvider.templateMakeActions().subscribeObservableOnIoMain({ actions ->
            ItemPickerSheet.create("YGbjhSdfd3", title, actions)
            .show(childFragmentManager, "TemplateCreationActions")
        })
    }

    override fun updateUiAfterAdapterModeChanged(state: ActionRequest) {
        super.updateUiAfterAdapterModeChanged(state)
        // The progress bar is visible only while the state is Loading; on entering Loading the
        // toolbar menu is rebuilt, but only if the fragment is resumed.
        viewBinding.pbDocuments.isVisible = state == ActionRequest.Loading
        if (state == ActionRequest.Loading && isResumed) setupToolbarMenu()
    }

    override fun handleInviteToSignResult(holder: PayloadHolder) {
        // Editor payloads move the user to the documents folder after publishing the close and
        // invite events; Secondary holders only publish InviteSentEvent, and any other holder is
        // ignored.
        if (holder.payload is TemplateMode.Editor) {
            viewModel.publishEvent(EditorSuccessfullyClosed(folderId))
            viewModel.publishEvent(TemplateInviteToSign(FolderTypes.documentsFolderName))
            (activity as? DrawerNavigator)?.navigateTo(NavRoute.TaggedRoute(FolderTypes.documentsFolderName))
        } else if (holder is PayloadHolder.Secondary) {
            viewModel.publishEvent(InviteSentEvent(folderId))
        }
    }

    private fun handleSheetAction(event: SheetAction2) {
        when (event.action) {
            SheetAction.CREATE_FOLDER -> {
                startActivityForResult(FolderIntents.createIntent(requireContext(), folderId), 7842)
            }
            SheetAction.MAKE_TEMPLATE -> selectDocumentsForTemplate(FolderTypes.documentsFolderName, folderId)
            else -> throw RuntimeException(
                    "${event.action} is unavailable in TemplatesFragment")
        }
    }

    override val onDocumentActionClick: (SheetAction2, DocumentContent) -> Unit = { request, document ->
        viewModel.trackSheetAction(request.action, document)
        when (request.action) {
            SheetAction.SIGN_TEMPLATE,
            SheetAction.OPEN_IN_EDITOR -> openEditor(document, request.action)
            SheetAction.INVITE_TO_SIGN,
            SheetAction.INVITE_TO_SIGN_NEW -> showInviteSigners(document)
            SheetAction.SIGNING_LINK -> shareSigningLink(document)
            SheetAction.KIOSK_MODE -> enterKioskMode(document)
            CommonSheetAction.DELETE -> deleteDocument(document)
            SheetAction.MOVE -> moveDocument(document)
            SheetAction.RENAME -> renameItem(document)
            // This action must arrive as a ToggleItem, since its toggled state becomes the new
            // starred value; any other type fails the cast.
            SheetAction.MAKE_AVAILABLE_OFFLINE -> viewModel.setDocumentStarred(
                    document.id,
                    (request as ToggleItem).toggled
            )
            else -> throw RuntimeException("Unknown ${request.action} was selected")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped for every request code.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            1133 -> {
                val resultFolderName = data?.getStringExtra("nerfnejl")
                // Only an exact match with the documents folder name counts as signing; a missing
                // name falls through to TemplateEdited.
                if (resultFolderName != null && resultFolderName == FolderTypes.documentsFolderName) {
                    (activity as? DrawerNavigator)?.navigateTo(
                            NavRoute.TaggedRoute(FolderTypes.documentsFolderName))
                    viewModel.publishEvent(TemplateSigned(FolderTypes.documentsFolderName))
                } else {
                    viewModel.publishEvent(TemplateEdited(folderId))
                }
                // The returned file is offered for opening only when the Uri extra is present.
                val file = data?.getParcelableExtra<Uri>("vneljfvbel")
                file?.let {
                    suggestToOpen(it)
                }
                // With no network transport, the user is told that changes were made offline.
                if (!ContextUtils.hasNetworkTransport(requireContext())) {
                    showOfflineChangesDialog()
                }
            }
            3242 -> {
                viewModel.publishEvent(TemplateInviteToSign(FolderTypes.documentsFolderName))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerResultListener()
        // The empty-folder button starts the same add flow as the main add button.
        viewBinding.viewEmptyFolder.setActionButton(isSearchMode, R.string.add_template) {
            onAddButtonClick()
        }
        val model = viewModel
        // A saved single document sends the user to the documents folder and then to the invite
        // route; a missing path is turned into an empty string by orEmpty.
        LiveDataObservers.observe(viewLifecycleOwner, model.savedDocumentLiveData) { event ->
            (activity as? DrawerNavigator)?.navigateTo(NavRoute.TaggedRoute(FolderTypes.documentsFolderName))
            val ref = DocumentRef.SingleDocumentRef(event.path?.value.orEmpty())
            routeTo(InviteSignersRoute(ref, InviteMode(TemplateData(event.fileName.value))))
        }
        LiveDataObservers.observe(viewLifecycleOwner, model.documentGroupLiveData) { event ->
            (activity as? DrawerNavigator)?.navigateTo(NavRoute.TaggedRoute(FolderTypes.documentsFolderName))
            // A saved group is invited as one multi-document ref built from all its document id
            // values, with the group id as template data.
            val ref = DocumentRef.MultiDocumentRef(event.name, event.documents.map { it.value })
            routeTo(InviteSignersRoute(ref, InviteMode(TemplateData(event.groupId))))
        }
    }

    private fun showInviteSigners(document: DocumentContent) {
        // Group templates use the group name as the suggested title; single ones use their
        // resolved display name.
        val title = if (document.hasDocumentGroupContent()) {
            document.documentGroupContent?.name.orEmpty()
        } else {
            document.name.resolve(requireContext())
        }
        // Each folder name the title LiveData emits starts a save, wrapped in the invite-signers
        // feature check.
        LiveDataObservers.observe(this, getFolderTitle(title)) { newFolderName ->
            sendWithRetry(baseActivity, Feature.INVITE_SIGNERS) {
                viewModel.saveDocument(newFolderName, document)
            }
        }
    }

    /**
     * Downloads the document and opens it for the selected action.
     */
    private fun openEditor(document: DocumentContent, action: ActionDescriptor) {
        viewModel.downloadDocumentAction(document) {
            // A group opens all of its member ids together; the !! relies on
            // hasDocumentGroupContent meaning the group content is set.
            val ids = if (document.hasDocumentGroupContent()) {
                document.documentGroupContent!!.documentIds.toDocumentIds()
            } else {
                listOf(DocumentId(document.id))
            }
            val stream = offlineStatusHelper.openDocuments(ids,
                                                           document.hasDocumentGroupContent(),
                                                           action,
                                                           null)
            stream.subscribeSingle(
                                        success = { route ->
                                            viewModel.publishEvent(TemplateCreatedEvent())
                                            routeTo(route)
                                        },
                                        error = { th ->
                                            if (th is StampsRequiredError) {
                                                showMessage(Text2.StringRes(R.string.template_contains_stamp_unavailable_for_kiosk))
                                            } else {
                                                handleException(th.toWrappedError())
                                            }
                                        })
        }
    }

    private fun registerResultListener() {
        // The listener is tied to the view lifecycle, so it is registered again each time the view
        // is created, before any passcode dialog is shown.
        childFragmentManager.setFragmentResultListener("SDAFKJ1asha", viewLifecycleOwner,
                                                       ::onCreatedResult)
    }

    // After a passcode was set, editor routes of the pending document open in kiosk mode.
    private fun onCreatedResult(key: String, result: Bundle) {
        val passCodeResult = result.getParcelable<PassCodeDialogFragment.PassCodeResult>("askdj10AAS")
        // Any result other than a success, including a missing one, leaves the pending document
        // unopened.
        if (passCodeResult != null && passCodeResult is PassCodeDialogFragment.PassCodeResult.SuccessResult) {
            pendingDocument?.let {
                val stream = offlineStatusHelper.openFlow(NotificationTarget.StringFolderTarget(
                        DocumentId(it.id).value))
                        .map { route -> if (route is EditorRoute) KioskSettingsRoute(passCodeResult.passCode, route) else route }
                stream.subscribeSingle(
                                            success = { route -> routeTo(route) },
                                            error = { t -> handleException(t.toWrappedError()) })
            }
        }
    }

    protected fun enterKioskMode(document: DocumentContent) {
        // This is stored before the feature check and the download, so the passcode result can
        // find the document later.
        pendingDocument = document
        sendWithRetry(baseActivity, Feature.KIOSK_MODE) {
            viewModel.downloadDocumentAction(document) {
                // Templates with stamps never reach passcode setup.
                if (document.hasStamps) {
                    showMessage(Text2.StringRes(R.string.template_contains_stamp_unavailable_for_kiosk))
                } else {
                    showAddDialog()
                }
            }
        }
    }

    private fun showAddDialog() {
        // The dialog is hosted by childFragmentManager, the same manager that
        // registerResultListener listens on.
        PassCodeDialogFragment.newSetupInstance().show(childFragmentManager, null)
    }

    companion object {
        /**
         * Packs the folder id and the search flag into the arguments; search mode is off unless
         * requested.
         */
        fun newInstance(folderId: String, isSearchMode: Boolean = false): TemplatesFragment {
            val bundle = Bundle()
            bundle.putString("args_folder_id", folderId)
            bundle.putBoolean("IS_SEARCH_MODE", isSearchMode)
            val fragment = TemplatesFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
