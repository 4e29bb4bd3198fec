/*
 * Declares the app's analytics events as bodiless methods of one interface. Each method carries a
 * @TrackEvent annotation that fixes the event's name and the AnalyticsDispatcher targets it goes
 * to. Each method parameter is labelled with the key given by its @ParamName, such as entity,
 * source, document_id or doc_count. Callers only invoke a method. Within this interface the
 * annotations are the only place that names or destinations appear, so renaming an event or
 * changing where it goes means editing the annotation, not the call sites.
 */
package app.analytics2

import analytics3.ParamName
import analytics3.TrackEvent
import app.events.DocGroupType
import app.analytics.dispatch.AnalyticsDispatcher
import upload.source.UploadSource

interface AnalyticsEvents {
    /**
     * The camera, cloud and files uploads each have their own parameterless event sent only to
     * ABTest. onDocUploaded, further down, covers uploads on Amplitude instead and passes the
     * origin as a parameter.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest],
        eventName = "sn-android-app-doc-from-camera-uploaded"
    )
    fun onDocFromCameraUploaded()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest],
        eventName = "sn-android-app-doc-from-cloud-uploaded"
    )
    fun onDocFromCloudUploaded()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest],
        eventName = "sn-android-app-doc-from-files-uploaded"
    )
    fun onDocFromFilesUploaded()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest],
        eventName = "sn-android-app-created-doc-export-clicked"
    )
    fun onDocExportClicked()

    /**
     * entity carries the DocGroupType of the item the action was chosen on. Every DocGroupType
     * parameter in this interface uses this same entity key.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-make-template-action-selected"
    )
    fun onMakeTemplateActionSelected(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest],
        eventName = "sn-android-app-create-document-cloud-tapped"
    )
    fun onCreateDocumentCloudTapped()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest],
        eventName = "sn-app-sidebar-teams-tapped"
    )
    fun onSidebarTeamsTapped()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest],
        eventName = "sn-app-disable-teams-modal-used"
    )
    fun onDisableTeamsModalUsed()

    /**
     * This event and the next three are the only ones in the interface routed to Segmentation.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Segmentation],
        eventName = "sn-app-document-imported"
    )
    fun onDocumentImported()

    /**
     * Both ids are nullable Strings, so a caller may pass null for whichever id does not apply.
     * Each id keeps its own key, document_id or template_id.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Segmentation],
        eventName = "sn-app-signing-link-shared"
    )
    fun onSigningLinkShared(
        @ParamName("document_id") documentId: String?,
        @ParamName("template_id") templateId: String?,
    )

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Segmentation],
        eventName = "sn-app-session-start"
    )
    fun onSessionStart()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Segmentation],
        eventName = "sn-app-active-paid-session-start"
    )
    fun onActivePaidSessionStart()

    /**
     * One call here targets both Amplitude and ABTest.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude, AnalyticsDispatcher.ABTest],
        eventName = "sn-app-wnts-dialog-showed"
    )
    fun onWntsDialogShowed()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-folder-empty-state-invite-tapped"
    )
    fun onFolderEmptyStateInviteTapped()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-folder-empty-state-selfsign-tapped"
    )
    fun onFolderEmptyStateSelfSignTapped()

    /**
     * The intention events here and below go to ABTest and Amplitude together, while the matching
     * action-selected events go only to Amplitude.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest, AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-invites-action-intention"
    )
    fun onInvitesActionIntention()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-invites-action-selected"
    )
    fun onInvitesActionSelected()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest, AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-team-dg-action-intention"
    )
    fun onTeamDgActionIntention()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest, AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-dg-info-action-intention"
    )
    fun onDgInfoActionIntention()

    /**
     * The two folder bottom-sheet events go only to ABTest and tag the DocGroupType.
     * onDocumentsBottomSheetOpened, by contrast, goes to Amplitude.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest],
        eventName = "sn-app-dg-folder-bottom-sheet-opened"
    )
    fun onDgFolderBottomSheetOpened(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest],
        eventName = "sn-app-documents-folder-bottom-sheet-opened"
    )
    fun onDocumentsFolderBottomSheetOpened(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest, AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-uploader-opened"
    )
    fun onUploaderOpened()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-documents-bottom-sheet-opened"
    )
    fun onDocumentsBottomSheetOpened(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest, AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-kiosk-intention"
    )
    fun onKioskIntention()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest, AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-search-intention"
    )
    fun onSearchIntention()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-kiosk-action-selected"
    )
    fun onKioskActionSelected(@ParamName("entity") entity: DocGroupType)

    /**
     * source is an UploadSource sent under the source key. One event thus carries the origin that
     * the three ABTest upload events encode in their names.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-android-app-doc-uploaded"
    )
    fun onDocUploaded(@ParamName("source") source: UploadSource)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-move-action-selected"
    )
    fun onMoveActionSelected(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-delete-action-selected"
    )
    fun onDeleteActionSelected(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-duplicate-action-selected"
    )
    fun onDuplicateActionSelected(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-view-action-selected"
    )
    fun onViewActionSelected(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-rename-action-selected"
    )
    fun onRenameActionSelected(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-archive-action-selected"
    )
    fun onArchiveActionSelected(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-open-in-editor-action-selected"
    )
    fun onOpenInEditorActionSelected(@ParamName("entity") entity: DocGroupType)

    /**
     * Uses the same event name and dispatcher as onInvitesActionSelected. The two differ only in
     * this method's entity parameter.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-invites-action-selected"
    )
    fun onInvitesActionSelectedWithEntity(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-sign-action-selected"
    )
    fun onSignActionSelected(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-invite-to-sign-action-selected"
    )
    fun onInviteToSignActionSelected(@ParamName("entity") entity: DocGroupType)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-signing-link-action-selected"
    )
    fun onSigningLinkActionSelected(@ParamName("entity") entity: DocGroupType)

    /**
     * The three proxy page events are parameterless and Amplitude-only. One marks the page
     * opening, and one each marks myself or others being selected.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-proxy-page-opened"
    )
    fun onProxyPageOpened()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-proxy-page-myself-selected"
    )
    fun onProxyPageMyselfSelected()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-proxy-page-others-selected"
    )
    fun onProxyPageOthersSelected()

    /**
     * docCount is a plain Int with no range check here, sent under doc_count. onSyncDialogApproved
     * uses the same key.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-offline-docs-synced"
    )
    fun onOfflineDocsSynced(@ParamName("doc_count") docCount: Int)

    /**
     * The sync dialog has three events: displayed, approved with a doc_count, and discarded with
     * no parameters.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-sync-dialog-displayed"
    )
    fun onSyncDialogDisplayed()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-sync-dialog-approved"
    )
    fun onSyncDialogApproved(@ParamName("doc_count") docCount: Int)

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-sync-dialog-discarded"
    )
    fun onSyncDialogDiscarded()
}
