/*
 * Declares the app's analytics events as interface methods. EventTrackerFactory.createProxy turns
 * this interface into a proxy whose EventInvocationHandler reads the called method's @TrackEvent
 * to get the event name and dispatcher types. It reads each parameter's @ParamName to get the key
 * its argument is stored under. A call builds a key-to-value map from the arguments and, while
 * appConfig.isLocked is true, hands the event to every configured dispatcher whose type is listed.
 * Several methods share an event name but differ in dispatchers and keys, so each method is a
 * separate event definition.
 */
package analytics3

import app.analytics.AnalyticsDispatcher
import app.events.AccountEditorEvent
import app.events.ActivityFilter
import app.events.EditorEvent
import app.events.FormKind
import app.events.ProviderType
import app.events.ShareKind
import app.exporting.DocumentAction
import app.exporting.ExportSource

@Suppress("unused")
interface AnalyticsEvents {

    /**
     * No dispatchers are given, so TrackEvent's default applies and the event goes to the FB,
     * Firebase and Amplitude dispatchers; the same holds for every other upper-case event name
     * here.
     */
    @TrackEvent(eventName = "SIGNINGLINK_NATIVE_TEMP")
    fun trackSigningLinkNativeTemp()

    /**
     * The Boolean is stored under "sn-android-paid-user", so trackAndroidTeamCreated(true) sends
     * {"sn-android-paid-user": true} only to Amplitude dispatchers; every hasTier2Plan method
     * below uses this same key.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-team-created")
    fun trackAndroidTeamCreated(
        @ParamName("sn-android-paid-user") hasTier2Plan: Boolean
    )

    /**
     * With no arguments the handler sends this event with an empty parameter map.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-tap-create-document")
    fun trackAndroidCreateDocumentTapped()

    /**
     * menuItem is sent unchanged under "doc_create_button_menu"; the handler puts no check on its
     * content, so an empty string is sent as is.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-create-document-menu-tapped")
    fun trackAndroidCreateDocumentMenuTapped(
        @ParamName("doc_create_button_menu") menuItem: String
    )

    /**
     * Listed only for ABTest, so Amplitude dispatchers never receive this tap, unlike
     * trackAndroidCreateDocumentTapped above.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-android-app-create-document-gallery-tapped")
    fun trackAndroidCreateDocumentGalleryTapped()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-android-app-create-document-camera-tapped")
    fun trackAndroidCreateDocumentCameraTapped()

    @TrackEvent(eventName = "SIGNINGLINK_OPENED_DOC")
    fun trackSigningLinkOpenedDoc()

    @TrackEvent(eventName = "DEVICE_ADDDOC_ANDROID")
    fun trackDeviceAddDocAndroid()

    /**
     * Spreading the annotation over several lines changes nothing; the handler reads only its
     * eventName and dispatchers values at runtime.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-pn-tap-old"
    )
    fun trackPushNotificationTapOld()

    /**
     * Refused and declined are two separate event names, both sent only to Amplitude dispatchers;
     * callers choose which one to record.
     */
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "notification_permission_refused"
    )
    fun trackNotificationPermissionRefused()

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "notification_permission_declined"
    )
    fun trackNotificationPermissionDeclined()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-template-created")
    fun trackAndroidTemplateCreated(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-field-invite-sent")
    fun trackAndroidFieldInviteSent(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    /**
     * With two types listed, every configured dispatcher whose type is Amplitude or ABTest gets
     * the same name and parameters, in the order of the configured dispatcher list rather than
     * this array.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude, AnalyticsDispatcher.ABTest], eventName = "sn-android-app-wnts-close-button")
    fun trackAndroidWntsCloseButton()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude, AnalyticsDispatcher.ABTest], eventName = "sn-app-teams-member-invited")
    fun trackTeamMemberInvited()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-wnts-myself-and-others-button")
    fun trackAndroidWntsMyselfAndOthersButton()

    /**
     * enabled is sent as a Boolean under "enabled", so trackTeamsSwitched(false) yields
     * {"enabled": false}.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude, AnalyticsDispatcher.ABTest], eventName = "sn-app-teams-docs-switched")
    fun trackTeamsSwitched(
        @ParamName("enabled") enabled: Boolean
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-free-form-invite")
    fun trackFreeFormInvite()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-field-invite-signed")
    fun trackFieldInviteSigned()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-doc-in-person-signed")
    fun trackAndroidDocInPersonSigned(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-doc-group-created")
    fun trackAndroidDocGroupCreated(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    /**
     * securityErrorType is free text under "security_error_type"; this signature does not restrict
     * which values callers pass.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-device-security-error")
    fun trackAndroidDeviceSecurityError(
        @ParamName("security_error_type") securityErrorType: String
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-doc-tool-signed")
    fun trackAndroidDocToolSigned(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-first-launch")
    fun trackFirstLaunch()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-doc-signed-self-invite")
    fun trackAndroidDocSignedSelfInvite(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude, AnalyticsDispatcher.ABTest], eventName = "sn-app-teams-docs-tab-selected")
    fun trackTeamsDocsTabSelected()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude, AnalyticsDispatcher.ABTest], eventName = "sn-app-teams-member-invite-initiated")
    fun trackTeamMemberInviteInitiated()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-android-folder-entered")
    fun trackAndroidFolderEntered(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-user-tapped-plus")
    fun trackAndroidUserTappedPlus(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.Amplitude],
        eventName = "sn-app-user-inactive",
    )
    /**
     * inactivity is sent as the ActivityFilter object itself unless it is a ValueHolder, in which
     * case the handler sends its value; a null value is left out.
     */
    fun trackUserInactive(
        @ParamName(paramName = "inactivity") inactivity: ActivityFilter
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-editor-proxy-myself-others")
    fun trackAndroidEditorProxyMyselfOthers(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    /**
     * Both arguments are stored, giving a map with keys "action" and "source", each unwrapped
     * first if it is a ValueHolder.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude, AnalyticsDispatcher.ABTest], eventName = "sn-app-dg-export-intention")
    fun trackDocGroupExportIntention(
        @ParamName("action") action: DocumentAction,
        @ParamName("source") source: ExportSource
    )

    /**
     * Same keys and dispatchers as the document-group variant above, but a different event name,
     * so the two events stay distinct.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude, AnalyticsDispatcher.ABTest], eventName = "sn-app-document-export-intention")
    fun trackDocumentExportIntention(
        @ParamName("action") action: DocumentAction,
        @ParamName("source") source: ExportSource
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-invite")
    fun trackInvite(
        @ParamName("invite_made") type: ShareKind
    )

    /**
     * Shares the name "sn-app-document-exported" with trackDocumentExportedById. This method goes
     * to Amplitude and ABTest with only "action", while that one goes to Segmentation with a
     * document id; calling one never sends the other.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude, AnalyticsDispatcher.ABTest], eventName = "sn-app-document-exported")
    fun trackDocumentExported(
        @ParamName("action") action: DocumentAction
    )

    /**
     * The type string arrives under the key "logout".
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-user-logout")
    fun trackUserLogout(
        @ParamName("logout") type: String
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-doc-group-received")
    fun trackAndroidDocGroupReceived(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    /**
     * trackSignature and trackInitials take the same AccountEditorEvent type but store it under
     * "signature" and "initials" respectively.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-signature")
    fun trackSignature(
        @ParamName("signature") event: AccountEditorEvent
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-editor-proxy-myself")
    fun trackAndroidEditorProxyMyself(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-kiosk-signed")
    fun trackAndroidKioskSigned(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-field-invite")
    fun trackFieldInvite()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-initials")
    fun trackInitials(
        @ParamName("initials") event: AccountEditorEvent
    )

    /**
     * description is stored under the key "type".
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-android-document-conversion")
    fun trackAndroidDocumentConversion(
        @ParamName("type") description: String
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-template-invited")
    fun trackAndroidTemplateInvited(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-field-invite-signed")
    fun trackAndroidFieldInviteSigned(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-free-form-signed")
    fun trackFreeFormSigned()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-wnts-myself-button")
    fun trackAndroidWntsMyselfButton()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-sample-uploaded")
    fun trackSampleUploaded()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-free-form-sent")
    fun trackAndroidFreeFormSent(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-android-app-kiosk-launched")
    fun trackAndroidKioskLaunched(
        @ParamName(paramName = "sn-android-paid-user") hasTier2Plan: Boolean
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-trial-banner-tapped")
    fun trackTrialBannerTapped()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-banner-tapped")
    fun trackBannerTapped()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-welcome-entered")
    fun trackWelcomeEntered()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-teams-entered")
    fun trackTeamsEntered()

    /**
     * source may be null, and a null argument is dropped from the map, so
     * trackInviteSentByType(kind, null, 3) sends {"type": kind, "steps-amount": 3}, with kind
     * unwrapped if it is a ValueHolder. trackInviteSentByDocument sends the same event name to
     * Segmentation with different keys.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest, AnalyticsDispatcher.Amplitude], eventName = "sn-app-invite-sent")
    fun trackInviteSentByType(
        @ParamName(paramName = "type") type: FormKind,
        @ParamName(paramName = "source") source: ProviderType?,
        @ParamName(paramName = "steps-amount") stepsAmount: Int
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-template-created")
    fun trackTemplateCreated()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-sidebar-opened")
    fun trackSidebarOpened()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-freeform-sent")
    fun trackFreeformSent()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-sidebar-docgroups-tapped")
    fun trackSidebarDocgroupsTapped()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-folder-main-entered")
    fun trackFolderMainEntered()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-sidebar-account-tapped")
    fun trackSidebarAccountTapped()

    /**
     * Unlike the nullable source of trackInviteSentByType, this source is non-nullable, so Kotlin
     * callers cannot pass null for it.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-invite-screen-entered")
    fun trackInviteScreenEntered(@ParamName(paramName = "source") source: ProviderType)

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-invite-entered")
    fun trackInviteEntered()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-templates-entered")
    fun trackTemplatesEntered()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-all-documents-signed")
    fun trackAllDocumentsSigned()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-all-documents-uploaded")
    fun trackAllDocumentsUploaded()

    /**
     * Mirrors trackInviteSentByType for document groups, with the same keys and null handling, but
     * goes only to ABTest dispatchers.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-dg-invite-sent")
    fun trackDocGroupInviteSent(
        @ParamName(paramName = "type") type: FormKind,
        @ParamName(paramName = "source") source: ProviderType?,
        @ParamName(paramName = "steps-amount") stepsAmount: Int
    )

    /**
     * Reuses the key "source" for an EditorEvent, whereas the invite-sent events put a
     * ProviderType under that key.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-dg-invite-to-sign-intention")
    fun trackDocGroupInviteToSignIntention(
        @ParamName(paramName = "type") type: FormKind,
        @ParamName(paramName = "source") source: EditorEvent
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-invite-screen-entered-from-editor")
    fun trackInviteScreenEnteredFromEditor()

    /**
     * Single-document counterpart of trackDocGroupInviteToSignIntention, with the same keys and
     * dispatcher.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-invite-to-sign-intention")
    fun trackInviteToSignIntention(
        @ParamName(paramName = "type") type: FormKind,
        @ParamName(paramName = "source") source: EditorEvent
    )

    /**
     * The localization events from here through trackLocalizationDialogChangeTapped take no
     * arguments and go only to ABTest dispatchers.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-localization-dialog-showed")
    fun trackLocalizationDialogShown()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-localization-settings-locale-changed")
    fun trackLocalizationLocaleChanged()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-localization-dialog-cancel-tapped")
    fun trackLocalizationDialogCancelTapped()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-localization-settings-opened")
    fun trackLocalizationSettingsOpened()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-localization-dialog-change-tapped")
    fun trackLocalizationDialogChangeTapped()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-email-verified")
    fun trackEmailVerified()

    /**
     * documentIds is one String sent unchanged under "document_id". templateId is dropped when
     * null, so a call without a template sends only the document key, and only to Segmentation
     * dispatchers.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Segmentation], eventName = "sn-app-invite-sent")
    fun trackInviteSentByDocument(
        @ParamName(paramName = "document_id") documentIds: String,
        @ParamName(paramName = "template_id") templateId: String?
    )

    /**
     * action and documentIds become "action" and "document_id", sent to Segmentation dispatchers
     * only.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Segmentation], eventName = "sn-app-document-exported")
    fun trackDocumentExportedById(
        @ParamName("action") action: DocumentAction,
        @ParamName("document_id") documentIds: String
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude, AnalyticsDispatcher.ABTest], eventName = "sn-app-teams-template-tab-selected")
    fun trackTeamsTemplateTabSelected()

    /**
     * Uploads go only to Segmentation, with the id under "document_id".
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Segmentation], eventName = "sn-app-document-uploaded")
    fun trackDocumentUploaded(
        @ParamName(paramName = "document_id") documentId: String
    )

    @TrackEvent(eventName = "GDRIVE_ADDDOC_ANDROID")
    fun trackGoogleDriveAddDocAndroid()

    @TrackEvent(eventName = "SAMPLE_ADDDOC_ANDROID")
    fun trackSampleAddDocAndroid()

    @TrackEvent(eventName = "TFA_SCREEN_OPENED")
    fun trackTfaScreenOpened()

    /**
     * The signing-link events come in DOC and TEMP pairs (native, opened, copied) with separate
     * names; each method sends exactly one of them.
     */
    @TrackEvent(eventName = "SIGNINGLINK_NATIVE_DOC")
    fun trackSigningLinkNativeDoc()

    @TrackEvent(eventName = "BOX_ADDDOC_ANDROID")
    fun trackBoxAddDocAndroid()

    @TrackEvent(eventName = "DROPBOX_ADDDOC_ANDROID")
    fun trackDropboxAddDocAndroid()

    @TrackEvent(eventName = "ONEDRIVE_ADDDOC_ANDROID")
    fun trackOneDriveAddDocAndroid()

    @TrackEvent(eventName = "CAMERA_ADDDOC_ANDROID")
    fun trackCameraAddDocAndroid()

    @TrackEvent(eventName = "ANDROID_DRATAVO_INTEGRATION_SUCCESSFUL")
    fun trackDrataVoIntegrationSuccessful()

    @TrackEvent(eventName = "ANDROID_SCAN2FILL_INTEGRATION_SUCCESSFUL")
    fun trackScan2FillIntegrationSuccessful()

    @TrackEvent(eventName = "SIGNINGLINK_OPENED_TEMP")
    fun trackSigningLinkOpenedTemp()

    @TrackEvent(eventName = "SIGNINGLINK_COPIED_TEMP")
    fun trackSigningLinkCopiedTemp()

    @TrackEvent(eventName = "SIGNINGLINK_COPIED_DOC")
    fun trackSigningLinkCopiedDoc()

    /**
     * Document-group counterpart of trackDocumentExported: the same dispatchers and single
     * "action" key, under a different event name.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude, AnalyticsDispatcher.ABTest], eventName = "sn-app-dg-exported")
    fun trackDocGroupExported(@ParamName("action") action: DocumentAction)
}
