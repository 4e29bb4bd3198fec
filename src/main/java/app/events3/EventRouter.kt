/*
 * Turns events posted to the resource dispatcher into analytics calls and a few side effects, once
 * subscribeEvents has registered its listener. Each incoming event is matched by type in one large
 * when. Its branch calls one or more of these collaborators: the main analytics events, the editor
 * content sink, the subscription tracker, the session handler, the document-flow analytics or the
 * proxy tracker. Several branches pass the user's current subscription access as a Boolean through
 * emitFlag, so those calls read SubscriptionAccess at the moment the event arrives. The
 * first-launch and onboarding branches read or write preferences, so their effect carries over to
 * later events, while events matching no branch fall to the final else and are dropped.
 */
package app.events3

import analytics3.AnalyticsEvents
import analytics3.SessionEvent
import analytics3.SessionEventHandler
import app.analytics.EditorEvents
import app.analytics3.SubscriptionTracker
import app.analytics4.AuthEvents
import app.editor.proxy.ProxyState
import app.event.AppEvent
import app.events.Origin.CameraOrigin
import app.events.Origin.CreateFolderOrigin
import app.events.FormKind
import app.events.Origin.GalleryOrigin
import app.events.Origin.LoadFromCloudOrigin
import app.events.Origin.MakeTemplateOrigin
import app.events.Origin.SampleDocumentOrigin
import app.invite.DocumentRef
import app.media.ResourceDispatcher
import app.paywall2.FeatureGroup
import app.prefs.AppPreferences
import app.routes.invite.DocumentSignerArgs
import app.routes.invite.EmptyInviteArgs
import app.routes.invite.EmptyInviteRoute
import app.routes.invite.SignerEditArgs
import app.subscription3.SubscriptionAccess
import app.transfer.CloudProvider
import auth.GenericSignInWarning
import auth.RecentSignInWarning
import sources.SourceOption
import com.meltadex.app.actions.SheetAction
import rateus.state.RateUsController
import tracking.ActionChosenEvent
import tracking.ActionSource
import tracking.BannerTappedEvent
import tracking.DocCreationStartedEvent
import tracking.DocGroupCreatedEvent
import tracking.EditorProxyTrackingEvent
import tracking.EmailVerifiedEvent
import tracking.FirstLaunchEvent
import tracking.KioskErrorEvent
import tracking.KioskSignedEvent
import tracking.NoOpEvent
import tracking.PdfFillerSuccessEvent
import tracking.RootFolderRequest
import tracking.Scan2FillEvent
import tracking.SidebarAccountEvent
import tracking.SidebarDocgroupsEvent
import tracking.SidebarOpenedEvent
import tracking.SigningLinkCopiedEvent
import tracking.SigningLinkNativeEvent
import tracking.SigningLinkOpenedEvent
import tracking.TeamCreatedEvent
import tracking.TeamsEnteredEvent
import tracking.TemplateCreatedEvent
import tracking.TemplatesEnteredEvent
import tracking.TfaScreenOpenedEvent
import tracking.TrialBannerTappedEvent
import paywall.FeatureGroupEvent

/**
 * Holds only collaborators and has no mutable fields, so everything it does depends on the
 * registered listener and on the preferences and subscription access it reads per event.
 */
class EventRouter(
    private val editorProxy: ProxyTracker,
    private val appPreferences: AppPreferences,
    private val rateUsController: RateUsController,
    private val analytics: AnalyticsEvents,
    private val contentSink: EditorEvents,
    private val cacheManager: AuthEvents,
    private val resourceDispatcher: ResourceDispatcher,
    private val navigator: SubscriptionTracker,
    private val sessionEventHandler: SessionEventHandler,
    private val documentFlow: app.analytics2.AnalyticsEvents
) {

    /**
     * Hands SubscriptionAccess.hasAnyAccess() to the given tracker. Any Exception, whether from
     * reading access or from the tracker, is swallowed, so the rest of the branch still runs. If
     * reading access fails, the tracker is not called at all.
     */
    private fun emitFlag(consumer: (Boolean) -> Unit) {
        try {
            consumer(SubscriptionAccess.hasAnyAccess())
        } catch (e: Exception) {
        }
    }

    /**
     * Branch order matters because Kotlin takes the first matching is-check, so the AppEvent
     * branch near the end only receives AppEvents that no earlier type caught.
     */
    fun subscribeEvents() {
        resourceDispatcher.addListener { event ->
            when (event) {
                is FirstLaunchEvent -> {
                    // The preference works as a one-shot gate: first launch is tracked only while
                    // it is true and is then cleared, so a later FirstLaunchEvent does nothing as
                    // long as the stored value stays false.
                    if (appPreferences.isNotificationsEnabled()) {
                        analytics.trackFirstLaunch()
                        appPreferences.setNotificationsEnabled(false)
                    }
                }
                is PdfFillerSuccessEvent -> {
                    analytics.trackDrataVoIntegrationSuccessful()
                }
                is Scan2FillEvent -> {
                    analytics.trackScan2FillIntegrationSuccessful()
                }
                is TfaScreenOpenedEvent -> {
                    analytics.trackTfaScreenOpened()
                }
                is RecentSignInWarning -> {
                    // Marks onboarding as shown without any analytics call; apart from the
                    // first-launch branch, this is the only branch that writes preferences.
                    appPreferences.setOnboardingShown(true)
                }
                is EmailVerifiedEvent -> {
                    analytics.trackEmailVerified()
                }
                is EmptyInviteArgs -> {
                    analytics.trackInviteEntered()
                }
                is EmptyInviteRoute -> {
                    // An empty invite route sends only the access-flagged event, whereas empty
                    // invite args above record an invite entry without the flag.
                    emitFlag(analytics::trackAndroidTemplateInvited)
                }
                is GenericSignInWarning -> {
                    analytics.trackWelcomeEntered()
                }
                is SigningLinkOpenedEvent -> {
                    val isTemplate = event.isTemplate
                    // Exactly one of the two trackers fires, chosen by isTemplate; the same split
                    // repeats for the native-share and copy events below.
                    if (isTemplate) analytics.trackSigningLinkOpenedTemp() else analytics.trackSigningLinkOpenedDoc()
                }
                is SigningLinkNativeEvent -> {
                    val isTemplate = event.isTemplate
                    val documentId = event.shareItemId
                    if (isTemplate) analytics.trackSigningLinkNativeTemp() else analytics.trackSigningLinkNativeDoc()
                    // Native sharing and link copying report the same SigningLinkShared session
                    // event, so the session handler gets the template flag and shared item id but
                    // cannot tell which way the link was shared.
                    sessionEventHandler.handleEvent(SessionEvent.SigningLinkShared(isTemplate, documentId))
                }
                is SigningLinkCopiedEvent -> {
                    val isTemplate = event.isTemplate
                    val documentId = event.shareItemId
                    if (isTemplate) analytics.trackSigningLinkCopiedTemp() else analytics.trackSigningLinkCopiedDoc()
                    sessionEventHandler.handleEvent(SessionEvent.SigningLinkShared(isTemplate, documentId))
                }
                is EditorProxyTrackingEvent -> {
                    // Only starts the proxy tracker; whether anything is recorded is decided
                    // asynchronously inside ProxyTracker.
                    editorProxy.startTracking()
                }
                is DocCreationStartedEvent -> {
                    // The plus-tap event carries the access flag while the create-document event
                    // does not, and the flagged one is sent first.
                    emitFlag(analytics::trackAndroidUserTappedPlus)
                    analytics.trackAndroidCreateDocumentTapped()
                }
                is TemplateCreatedEvent -> {
                    analytics.trackTemplateCreated()
                    emitFlag(analytics::trackAndroidTemplateCreated)
                }
                is TemplatesEnteredEvent -> {
                    analytics.trackTemplatesEntered()
                }
                is TeamsEnteredEvent -> {
                    analytics.trackTeamsEntered()
                }
                is SidebarOpenedEvent -> {
                    analytics.trackSidebarOpened()
                }
                is SidebarDocgroupsEvent -> {
                    analytics.trackSidebarDocgroupsTapped()
                }
                is SidebarAccountEvent -> {
                    analytics.trackSidebarAccountTapped()
                }
                is DocumentSignerArgs -> {
                    // The entity type picks the branch: a multi-document ref records one doc-group
                    // invite, while a single ref records the typed invite, the freeform counters,
                    // the flagged Android event and the per-document invite.
                    when (event.entityType) {
                        is DocumentRef.MultiDocumentRef -> {
                            // Freeform invites always report position 1, whereas field invites
                            // below pass event.position.
                            analytics.trackDocGroupInviteSent(FormKind.FreeForm(), event.document, 1)
                        }
                        is DocumentRef.SingleDocumentRef -> {
                            analytics.trackInviteSentByType(FormKind.FreeForm(), event.document, 1)
                            analytics.trackFreeformSent()
                            analytics.trackFreeFormInvite()
                            emitFlag(analytics::trackAndroidFreeFormSent)
                            // This branch already matched SingleDocumentRef, so the cast reads
                            // that ref's documentId, which is sent together with the event's own
                            // documentId.
                            val ref = event.entityType as DocumentRef.SingleDocumentRef
                            analytics.trackInviteSentByDocument(ref.documentId, event.documentId)
                        }
                    }
                }
                is SignerEditArgs -> {
                    when (event.entityType) {
                        is DocumentRef.MultiDocumentRef -> {
                            analytics.trackDocGroupInviteSent(FormKind.WithFields(), event.document, event.position)
                        }
                        is DocumentRef.SingleDocumentRef -> {
                            // Follows the same order as the freeform case, but with
                            // FormKind.WithFields, the event's position and only the field-invite
                            // counter.
                            analytics.trackInviteSentByType(FormKind.WithFields(), event.document, event.position)
                            analytics.trackFieldInvite()
                            emitFlag(analytics::trackAndroidFieldInviteSent)
                            val ref = event.entityType
                            analytics.trackInviteSentByDocument(ref.documentId, event.documentId)
                        }
                    }
                }
                is DocGroupCreatedEvent -> {
                    emitFlag(analytics::trackAndroidDocGroupCreated)
                }
                is RootFolderRequest -> {
                    emitFlag(analytics::trackAndroidDocGroupReceived)
                }
                is TeamCreatedEvent -> {
                    emitFlag(analytics::trackAndroidTeamCreated)
                }
                is KioskSignedEvent -> {
                    emitFlag(analytics::trackAndroidKioskSigned)
                    // On success the content sink gets the id and name after the flagged analytics
                    // event, and then all-documents-signed is recorded; on failure below, the sink
                    // gets only the id and no analytics is sent.
                    contentSink.onKioskDocumentUploaded(event.documentId, event.documentName)
                    analytics.trackAllDocumentsSigned()
                }
                is KioskErrorEvent -> {
                    contentSink.onKioskDocumentUploadFailed(event.documentId)
                }
                is ProxyState -> {
                    // Maps the proxy state to the button the user chose: InitialState counts as
                    // the close button, ErrorState as myself-and-others and ReadyState as myself.
                    // Only the latter two also carry the access flag and notify documentFlow.
                    when (event) {
                        is ProxyState.InitialState -> {
                            analytics.trackAndroidWntsCloseButton()
                        }
                        is ProxyState.ErrorState -> {
                            emitFlag(analytics::trackAndroidEditorProxyMyselfOthers)
                            analytics.trackAndroidWntsMyselfAndOthersButton()
                            documentFlow.onProxyPageOthersSelected()
                        }
                        is ProxyState.ReadyState -> {
                            emitFlag(analytics::trackAndroidEditorProxyMyself)
                            analytics.trackAndroidWntsMyselfButton()
                            documentFlow.onProxyPageMyselfSelected()
                        }
                    }
                }
                is BannerTappedEvent -> {
                    analytics.trackBannerTapped()
                }
                is TrialBannerTappedEvent -> {
                    analytics.trackTrialBannerTapped()
                }
                is NoOpEvent -> {
                    // no-op
                }
                is FeatureGroupEvent -> {
                    // Each feature group selects exactly one subscription tracker call; for
                    // example, FeatureGroup.KIOSK leads only to trackPurchasedKiosk.
                    when (event.group) {
                        FeatureGroup.TEMPLATES -> {
                            navigator.trackPurchaseInitiationBusinessMonthly()
                        }
                        FeatureGroup.TEAMS -> {
                            navigator.trackPurchasedTemplates()
                        }
                        FeatureGroup.EDITOR -> {
                            navigator.trackPurchasedEditor()
                        }
                        FeatureGroup.FOLDER -> {
                            navigator.trackPurchasedFolder()
                        }
                        FeatureGroup.DOC_GROUP -> {
                            navigator.trackPurchasedDocgroups()
                        }
                        FeatureGroup.KIOSK -> {
                            navigator.trackPurchasedKiosk()
                        }
                        FeatureGroup.INVITES -> {
                            navigator.trackPurchasedInvites()
                        }
                    }
                }
                is AppEvent -> {
                    // Any AppEvent that did not match an earlier branch is forwarded to
                    // rateUsController.
                    rateUsController.handleEvent(event)
                }
                is ActionSource -> {
                    // Document-action sources are handed to applyDocumentAction, which always logs
                    // the menu origin and adds a second event for camera or gallery.
                    applyDocumentAction(event)
                }
                is ActionChosenEvent -> {
                    // Dispatches the analytics event based on the user's source selection.
                    // Maps the chosen source option (camera, gallery, sample document, cloud providers)
                    // to its corresponding event tracking method.
                    //
                    // Routes events based on the chosen source:
                    // - CAMERA: Tracks camera document addition event.
                    // - LOAD_FROM_GALLERY: Tracks device/gallery document addition event.
                    // - SAMPLE_DOCUMENT: Tracks sample document addition event.
                    // - GOOGLE_DRIVE, BOX, DROPBOX, ONE_DRIVE: Tracks specific cloud provider addition events.
                    val descriptor = event.descriptor
                    // The descriptor is compared by equality against constants of three different
                    // types: SheetAction, SourceOption and CloudProvider. A descriptor equal to
                    // none of them falls through without tracking.
                    when (descriptor) {
                        SheetAction.SAMPLE_DOCUMENT -> {
                            analytics.trackSampleAddDocAndroid()
                        }
                        SourceOption.CAMERA -> {
                            analytics.trackCameraAddDocAndroid()
                        }
                        SourceOption.LOAD_FROM_GALLERY -> {
                            analytics.trackDeviceAddDocAndroid()
                        }
                        CloudProvider.GOOGLE_DRIVE -> {
                            analytics.trackGoogleDriveAddDocAndroid()
                        }
                        CloudProvider.BOX -> {
                            analytics.trackBoxAddDocAndroid()
                        }
                        CloudProvider.DROPBOX -> {
                            analytics.trackDropboxAddDocAndroid()
                        }
                        CloudProvider.ONE_DRIVE -> {
                            analytics.trackOneDriveAddDocAndroid()
                        }
                    }
                }
                else -> {
                    // Other events are not tracked here.
                }
            }
        }
    }

    /**
     * The origin when lists all six ActionSource cases with no else, so it is exhaustive, and a
     * new ActionSource subtype must be given an origin there before the code compiles.
     */
    private fun applyDocumentAction(event: ActionSource) {
        // Logs analytics event for document action based on the document origin type,
        // and triggers specific analytics for camera or gallery source actions.
        val originString = when (event) {
            is ActionSource.SampleDocumentSource -> SampleDocumentOrigin.value
            is ActionSource.GallerySource -> GalleryOrigin.value
            is ActionSource.CreateFolderSource -> CreateFolderOrigin.value
            is ActionSource.MakeTemplateSource -> MakeTemplateOrigin.value
            is ActionSource.LoadFromCloudSource -> LoadFromCloudOrigin.value
            is ActionSource.CameraSource -> CameraOrigin.value
        }
        // For example, a CameraSource sends CameraOrigin.value here and then triggers
        // trackAndroidCreateDocumentCameraTapped below, while a MakeTemplateSource sends only this
        // call.
        analytics.trackAndroidCreateDocumentMenuTapped(originString)

        // Unlike the origin mapping, this when has an else, so any new source gets only the menu
        // event.
        when (event) {
            is ActionSource.CameraSource -> {
                analytics.trackAndroidCreateDocumentCameraTapped()
            }
            is ActionSource.GallerySource -> {
                analytics.trackAndroidCreateDocumentGalleryTapped()
            }
            else -> {
                // no-op
            }
        }
    }
}
