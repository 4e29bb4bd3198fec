/*
 * Translates folder-screen callbacks into calls on two analytics interfaces, and most of them are
 * one-to-one forwards to the older AnalyticsEvents. Document content is first classified into a
 * DocGroupType, so bottom-sheet and sheet-action events carry the kind of item they concern.
 * Invite intentions split by content: a single document is judged synchronously from its own
 * fields, while a document group needs a suspend lookup over its members, run through rxSingle and
 * kept in disposables. Popup actions are handed to SheetActionTracker with the folder as the
 * export source.
 */
package folder.tracking

import app.action.ActionType as CommonAction
import app.analytics2.AnalyticsEvents
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.document7.DocumentDownloadHandler
import app.events.DocGroupType
import app.events.EditorEvent
import app.events.FormKind
import app.picker.ActionDescriptor
import io.reactivex.disposables.CompositeDisposable
import com.meltadex.app.actions.SheetAction
import document3.DocumentContent
import app.exporting.DocumentAction
import app.exporting.ExportSource
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.rx2.rxSingle
import upload.source.UploadSource

/**
 * Funnel + analytics for folder screen.
 */
class FolderAnalyticsTrackerImpl(
    private val analytics: AnalyticsEvents,
    private val sheetActionTracker: SheetActionTracker,
    private val eventTracker: analytics3.AnalyticsEvents,
    private val consentService: ConsentService
) : FolderAnalyticsTracker {

    /**
     * Collects the subscription of each asynchronous group invite lookup started by
     * trackInviteIntentionForGroup.
     */
    private val disposables = CompositeDisposable()

    /**
     * Classifies the content as a document group template, a document group, a template
     * or a plain document.
     */
    private fun resolveInvitePropertyType(documentContent: DocumentContent): DocGroupType {
        // Order matters here: the group-template check must run before the plain group check, or a
        // template group would fall into the second branch and be reported as DocGroup. The
        // content's own isTemplate flag is read only when there is no group content.
        return when {
            documentContent.hasDocumentGroupContent() && documentContent.documentGroupContent?.isTemplate == true ->
                DocGroupType.DocGroupTemplate()
            documentContent.hasDocumentGroupContent() ->
                DocGroupType.DocGroup()
            documentContent.isTemplate ->
                DocGroupType.Template()
            else ->
                DocGroupType.Document()
        }
    }

    /**
     * Determines the form kind for an invitation of a document group from the metadata of its documents.
     * Returns [FormKind.WithFields] if any document has fields, [FormKind.FreeForm] otherwise.
     */
    private suspend fun getInvitePropertyTypeForDocumentGroup(documentContent: DocumentContent): FormKind {
        // A null group or a missing ID list becomes an empty list, so merge receives no flows,
        // toList yields an empty list and the result is FreeForm.
        val documentIds = documentContent.documentGroupContent?.documentIds.orEmpty()
        val metadataExportFormats = listOf(ExportFormat.METADATA)
        // Builds one flow per document ID in which only Failed sync states pass, and each Failed
        // state contributes its error object, whose fields list is checked below.
        val metadataFlows = documentIds.map { id ->
            consentService.observeSyncState(id, metadataExportFormats, false)
                .unpackResult()
                .filterIsInstance<SyncState.Failed>()
                .map { it.error }
        }
        // toList suspends until every merged flow completes, so the answer exists only after all
        // documents' observations end. One non-empty fields list is enough: with three documents
        // where only the second has fields, the result is WithFields.
        val hasFounds = merge(*metadataFlows.toTypedArray())
            .toList()
            .any { it.fields.isNotEmpty() }

        return if (hasFounds) {
            FormKind.WithFields()
        } else {
            FormKind.FreeForm()
        }
    }

    private fun trackSigningLinkCreated(documentContent: DocumentContent) {
        val folder = EditorEvent.Folder()
        // Unlike the group path, a single document is classified directly from its own hasFields
        // flag, with no service lookup.
        val form = if (documentContent.hasFields)
            FormKind.WithFields()
        else
            FormKind.FreeForm()
        eventTracker.trackInviteToSignIntention(form, folder)
    }

    private fun trackInviteIntentionForGroup(documentContent: DocumentContent) {
        // rxSingle wraps the suspend lookup in an Rx Single, and the group invite event is sent
        // from the subscriber. The event therefore arrives after the lookup finishes, not when
        // this method returns.
        val disposable = rxSingle {
            getInvitePropertyTypeForDocumentGroup(documentContent)
        }.subscribe { form ->
            eventTracker.trackDocGroupInviteToSignIntention(form, EditorEvent.Folder())
        }
        disposables.add(disposable)
    }

    override fun trackInviteToSignIntention(documentContent: DocumentContent) {
        // Group content decides the path: groups go through the asynchronous member lookup, and
        // everything else is reported immediately.
        if (documentContent.hasDocumentGroupContent()) {
            trackInviteIntentionForGroup(documentContent)
        } else {
            trackSigningLinkCreated(documentContent)
        }
    }

    override fun trackWntsDialogOpened() {
        analytics.onWntsDialogShowed()
        analytics.onProxyPageOpened()
    }

    override fun trackFolderState(documentContent: DocumentContent) {
        val propertyType = resolveInvitePropertyType(documentContent)
        analytics.onDocumentsBottomSheetOpened(propertyType)

        // Besides the generic bottom-sheet event sent above, each of the four DocGroupType results
        // adds exactly one more event. DocGroup and DocGroupTemplate go to
        // onDgFolderBottomSheetOpened, and Document and Template go to
        // onDocumentsFolderBottomSheetOpened.
        when {
            propertyType is DocGroupType.DocGroup || propertyType is DocGroupType.DocGroupTemplate ->
                analytics.onDgFolderBottomSheetOpened(propertyType)
            propertyType is DocGroupType.Document || propertyType is DocGroupType.Template ->
                analytics.onDocumentsFolderBottomSheetOpened(propertyType)
        }
    }

    override fun trackCreate() {
        analytics.onKioskIntention()
    }

    override fun trackSelectionChanged(count: Int) {
        analytics.onSyncDialogApproved(count)
    }

    override fun trackFilesAdded() {
        analytics.onDocFromFilesUploaded()
        analytics.onDocUploaded(UploadSource.FILES)
    }

    override fun trackDismiss() {
        analytics.onSyncDialogDiscarded()
    }

    override fun trackCameraAdded() {
        analytics.onDocFromCameraUploaded()
        analytics.onDocUploaded(UploadSource.CAMERA)
    }

    override fun trackCountChanged(count: Int) {
        analytics.onOfflineDocsSynced(count)
    }

    override fun trackOpen() {
        analytics.onInvitesActionIntention()
    }

    override fun trackCloudAdded() {
        analytics.onDocFromCloudUploaded()
        analytics.onDocUploaded(UploadSource.CLOUD)
    }

    override fun trackSearch() {
        analytics.onSearchIntention()
    }

    override fun trackRefresh() {
        analytics.onInvitesActionSelected()
    }

    override fun trackSort() {
        analytics.onDocumentImported()
    }

    override fun trackSheetAction(action: ActionDescriptor, documentContent: DocumentContent) {
        val propertyType = resolveInvitePropertyType(documentContent)
        // Matches by equality against SheetAction constants plus the shared CommonAction.DELETE.
        // Paired constants such as SIGN_DOCUMENT and SIGN_TEMPLATE report the same event, and any
        // other action, such as SHARE, sends nothing.
        when (action) {
            SheetAction.OPEN_IN_EDITOR -> analytics.onOpenInEditorActionSelected(propertyType)
            SheetAction.SIGN_DOCUMENT, SheetAction.SIGN_TEMPLATE -> analytics.onSignActionSelected(propertyType)
            SheetAction.VIEW_DOCUMENT -> analytics.onViewActionSelected(propertyType)
            SheetAction.INVITE_TO_SIGN, SheetAction.INVITE_TO_SIGN_NEW -> analytics.onInviteToSignActionSelected(propertyType)
            SheetAction.MOVE -> analytics.onMoveActionSelected(propertyType)
            SheetAction.INVITES -> analytics.onInvitesActionSelectedWithEntity(propertyType)
            SheetAction.ARCHIVE -> analytics.onArchiveActionSelected(propertyType)
            SheetAction.MAKE_TEMPLATE -> analytics.onMakeTemplateActionSelected(propertyType)
            SheetAction.RENAME -> analytics.onRenameActionSelected(propertyType)
            SheetAction.DUPLICATE -> analytics.onDuplicateActionSelected(propertyType)
            CommonAction.DELETE -> analytics.onDeleteActionSelected(propertyType)
            SheetAction.SIGNING_LINK -> analytics.onSigningLinkActionSelected(propertyType)
            SheetAction.KIOSK_MODE -> analytics.onKioskActionSelected(propertyType)
            else -> {}
        }
    }

    override fun trackSelectAll() {
        analytics.onSyncDialogDisplayed()
    }

    override fun trackNavigateBack() {
        analytics.onDgInfoActionIntention()
    }

    override fun trackPopupAction(action: ActionDescriptor, isDocumentGroup: Boolean) {
        // Export-style tracking lives in SheetActionTracker; this call only fixes the source to
        // FOLDER and passes the group flag through.
        sheetActionTracker.track(action, ExportSource.FOLDER, isDocumentGroup)
    }

    override fun trackMore() {
        analytics.onFolderEmptyStateSelfSignTapped()
    }

    override fun trackDownloadAction(downloadRequest: DocumentDownloadHandler.DownloadRequest) {
        // A single-document download reports both the generic export event and the ID-specific
        // one. A group download has no ID variant and sends only the group event, and other
        // download types send nothing.
        when (downloadRequest.type) {
            DocumentDownloadHandler.DownloadType.DOCUMENT -> {
                eventTracker.trackDocumentExported(DocumentAction.DOWNLOAD)
                eventTracker.trackDocumentExportedById(DocumentAction.DOWNLOAD, downloadRequest.documentId)
            }
            DocumentDownloadHandler.DownloadType.DOCUMENT_GROUP -> {
                eventTracker.trackDocGroupExported(DocumentAction.DOWNLOAD)
            }

            else -> {}
        }
    }

    override fun trackExport() {
        analytics.onFolderEmptyStateInviteTapped()
    }
}
