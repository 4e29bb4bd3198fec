/*
 * Turns an incoming Intent into navigation. onNewIntent prepares localization first, then
 * processIntent checks maintenance access and has the action handler parse the intent into
 * results. For each result it optionally fetches through subscriptionApi, reports the session
 * start, loads folders for a signed-in user, and dispatches on the result type to a route, an
 * event or a LiveData signal. pendingAction is the state shared between methods:
 * handleDocumentLink stores the document-opening step there, and observeRefresh replays it once
 * the terms agreement is accepted. handleError overrides the base error hook and maps each
 * exception type to an offline signal, a message, the unsupported-link screen or the home route.
 */
package app.result

import app.abtest.ExperimentCoordinator
import app.abtest.SdlSyncConfig
import app.auth3.AuthService
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import auth.route.SetPasswordRoute
import auth.route.SignInRoute
import billing.BillingSource
import app.bootstrap.CrashReporter
import com.meltadex.android.R
import com.meltadex.app.screen_splash.deep_links.UserLoggedOutException
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.deep_links.DeepLinkParsingException
import com.meltadex.deep_links.IntentWrongStateException
import com.meltadex.deep_links.NotSupportedLinkException
import com.meltadex.deep_links.DrataVoImportParsingException
import com.meltadex.network.responses.d_groups.DocumentGroupInviteState
import com.meltadex.screen_maintenance.AppIsOnMaintenanceException
import app.result.ActionResult.AutoTestChangeEnvironmentResult
import app.result.ActionResult.AutoTestLogInResult
import app.result.ActionResult.AutoTestLogOutResult
import app.result.ActionResult.ChangeEmailResult
import app.result.ActionResult.DocumentGroupResult
import app.result.ActionResult.DocumentViewResult
import app.result.ActionResult.EmailVerificationResult
import app.result.ActionResult.FileResult
import app.result.ActionResult.OpenFolderResult
import app.result.ActionResult.DratavoImportResult
import app.result.ActionResult.ResetPasswordResult
import app.result.ActionResult.S2FResult
import app.result.ActionResult.SSOLoginResult
import app.result.ActionResult.SigningLinkResult
import app.result.ActionResult.SubscribedResult
import app.result.ActionResult.TeamInvite as TeamInvite2
import app.document.actions.DocumentOpener
import app.document.actions.NotificationTarget
import app.document.actions.TargetKind
import download.manager.DocumentDownloadManager
import app.errors2.WrappedFailure
import app.errors2.WrappedHttpError
import analytics3.SessionEvent
import analytics3.SessionEventHandler
import io.reactivex.Observable
import io.reactivex.Single
import app.folders3.DocumentId
import app.folders3.FolderTypes
import app.invite.DocumentRef
import app.invite.TemplateMode
import app.maintenance2.MaintenanceGate as PendingLinkStore
import app.localization.LanguageSwitcher
import errors.ApiLoginError
import app.maintenance.MaintenanceNavigation
import app.maintenance.MaintenanceStatusSource as MaintenanceStatus
import app.route2.Route
import io.reactivex.Completable
import app.navigation.route.EmailChangeCongratulation
import app.navigation.route.ImportDocumentRoute
import app.navigation.route.KeyValueRoute
import app.navigation.route.WelcomeRoute
import org.koin.core.component.get
import app.prefs.AppPreferences
import requests.PdfFillerImportRequest
import tracking.RootFolderRequest
import requests.S2FRequest
import app.route2.ExtraActionsWrapper
import app.route2.LinkNotSupportedRoute
import app.route2.MainScreenRoute
import document3.NavRoute
import app.routes.invite.InviteSignersRoute
import app.navigation.Text2
import app.token.DefaultScopeChecker
import app.documents5.DocumentUploader
import app.document7.DocumentVerifier
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class DeepLinkViewModel(
    private val deepLinkHandler: ActionHandler,
    private val linkResolver: DocumentVerifier,
    private val documentUseCase: DocumentOpener,
    private val experimentCoordinator: ExperimentCoordinator,
    private val authService: AuthService,
    private val analytics: AppPreferences,
    private val pendingLinks: PendingLinkStore,
    private val defaultScopeChecker: DefaultScopeChecker,
    private val sessionCleaner: SystemSignOut,
    override val navigator: SessionEventHandler,
    private val languageSwitcher: LanguageSwitcher,
) : BaseViewModel(), BillingSource {

    /**
     * These three BillingSource members return constructor dependencies under the interface's
     * names; processIntent calls billing.isLoggedIn and subscriptionApi.fetchBeforeAuth through
     * them.
     */
    override val authRepository: AppPreferences
        get() = analytics

    override val billing: AuthService
        get() = authService

    override val subscriptionApi: ExperimentCoordinator
        get() = experimentCoordinator

    /**
     * Every navigation in this class goes through this method, which posts the route with
     * postMessage.
     */
    private fun routeTo(route: Route) = postMessage(route)

    /**
     * subscribeEach and subscribeTo have the same body and pass the stream and callback to
     * bySubscribeCompose. subscribeTo defaults to an empty callback, so a chain that does its work
     * in doOnNext, such as routeToHome, can subscribe without one.
     */
    private fun <T> Observable<T>.subscribeEach(success: (T) -> Unit) = bySubscribeCompose(this, success)

    private fun <T> Observable<T>.subscribeTo(success: (T) -> Unit = {}) = bySubscribeCompose(this, success)

    /**
     * The Single and Completable overloads route through the same bySubscribeCompose call, so
     * every subscription here is handled the same way.
     */
    private fun <T> Single<T>.subscribe(success: (T) -> Unit) = bySubscribeCompose(this, success)

    private fun Completable.subscribeUnit(success: () -> Unit) = bySubscribeCompose(this, success)

    /**
     * handleDocumentLink sets the terms-agreement id here synchronously with value. Observers are
     * expected to lead back to observeRefresh once the user accepts.
     */
    val tokenLiveData = MutableLiveData<String>()
    /**
     * Posted only for AutoTestChangeEnvironmentResult.
     */
    val refreshLiveData = MutableLiveData<Unit>()
    /**
     * Posted for WrappedFailure, socket timeouts and unknown-host errors in handleError, with no
     * navigation alongside it.
     */
    val offlineLiveData = MutableLiveData<Unit>()

    /**
     * Stays null until a signing link arrives; once set, it opens that link's document with its
     * viewable flag.
     */
    private var pendingAction: (() -> Unit)? = null

    fun observeRefresh(state: String) {
        // Each emission from acceptAgreement runs the stored document step. If no signing link has
        // set one yet, the emission is ignored.
        deepLinkHandler.acceptAgreement(state).subscribeEach(
            success = { (pendingAction ?: return@subscribeEach)() }
        )
    }

    private fun maintenanceCheck(): Single<MaintenanceStatus.MaintenanceState> =
        pendingLinks.observeAccess().doOnError { error ->
            if (error is AppIsOnMaintenanceException) {
                // doOnError only adds this navigation, and the error still travels downstream.
                // handleError then returns early for this type, so the maintenance screen is the
                // only reaction.
                routeTo(MaintenanceNavigation())
            }
        }

    private fun openScreenWithToken(token: DocumentId) {
        routeTo(ImportDocumentRoute(token))
    }

    /**
     * The folder id is validated into a DocumentId, and the route that openFlow produces is
     * posted.
     */
    private fun openDocumentWithFlag(folderId: String, isViewOnlyAccess: Boolean) {
        documentUseCase.openFlow(
            target = NotificationTarget.DeepLinkTarget(DocumentId.validate(folderId), isViewOnlyAccess)
        ).subscribe(
            success = ::routeTo
        )
    }

    private fun openGroupScreen(data: ChangeEmailResult) {
        // Opens the congratulation screen with the new e-mail address carried by the result.
        routeTo(EmailChangeCongratulation(data.email))
    }

    fun onNewIntent(intent: Intent) {
        // Processing starts only after localization completes, so the screens a link opens are set
        // up after the language is ready.
        languageSwitcher.prepareLocalization().subscribeUnit(
            success = { processIntent(intent) }
        )
    }

    private fun processIntent(intent: Intent) {
        if (!SdlSyncConfig.isEnabled()) {
            // The download manager is started from the Koin container only while SdlSyncConfig is
            // disabled.
            get<DocumentDownloadManager>().start()
        }
        // The maintenance Single gates the whole chain, so a maintenance error stops the intent
        // before it is parsed. Each parsed result then flows through the steps below one at a
        // time.
        maintenanceCheck()
            .flatMapObservable { deepLinkHandler.observeIntent(intent) }
            .flatMapSingle { state ->
                when (state.environment) {
                    // Only the running state activates the subscription API before the result is
                    // passed on; the not-running state forwards it unchanged. Its fetch needs no
                    // signed-in user: a link's own chain may have signed the user out (e-mail change).
                    RunState.RunningState -> subscriptionApi.fetchBeforeAuth()
                        .toSingleDefault(state)

                    RunState.NotRunState -> Single.just(state)
                }
            }.doOnNext {
                // Fires once per result. Afterwards a signed-in user's folders are loaded and
                // mapped back to the same result; for a signed-out user the result passes straight
                // on.
                navigator.handleEvent(SessionEvent.AppSessionStarted)
            }
            .flatMap { result ->
                billing.isLoggedIn().flatMap { isLoggedIn ->
                    if (isLoggedIn) FolderTypes.observeFolders().map { result }
                    else Observable.just(result)
                }
            }
            .subscribeEach(
                success = {
                    when (it) {
                        is SigningLinkResult -> handleDocumentLink(it)
                        is DocumentViewResult -> handleProfileLink(it)
                        is FileResult -> handleTokenLink(it)
                        is EmailVerificationResult -> handleGroupLink(it)
                        is ChangeEmailResult -> openGroupScreen(it)
                        is DocumentGroupResult -> handleResolvedLink(it)
                        is S2FResult -> publishEvent(S2FRequest())
                        is DratavoImportResult -> {
                            // A DrataVo import publishes the import request and then opens signer
                            // invitation for that single document with the DrataVo template,
                            // closing the current screen.
                            publishEvent(PdfFillerImportRequest())
                            routeTo(
                                InviteSignersRoute(
                                    DocumentRef.SingleDocumentRef(it.documentId),
                                    TemplateMode.DrataVoIntegration,
                                    closeCurrentScreen = true
                                )
                            )
                        }

                        is SSOLoginResult,
                        is SubscribedResult -> routeToHome()

                        is TeamInvite2 -> handleSigningLinks(it)

                        is OpenFolderResult -> routeToHome()
                        is ResetPasswordResult -> routeTo(SetPasswordRoute(it.code, WelcomeRoute()))
                        is AutoTestLogInResult -> routeTo(MainScreenRoute())
                        is AutoTestLogOutResult -> routeTo(WelcomeRoute())
                        is AutoTestChangeEnvironmentResult -> refreshLiveData.postValue(Unit)
                    }
                }
            )
    }

    private fun handleGroupLink(data: EmailVerificationResult) {
        // A verified user who is already signed in goes home; otherwise sign-in opens pre-filled
        // with the verified address.
        if (data.loggedIn) {
            routeToHome()
        } else {
            routeTo(SignInRoute(data.email))
        }
    }

    private fun handleResolvedLink(data: DocumentGroupResult) {
        // Only a pending invite publishes the root-folder request, but every state still goes on
        // to verification below.
        if (data.pendingDocumentGroupData.state ==
            DocumentGroupInviteState.PENDING
        ) publishEvent(RootFolderRequest())

        // Verification receives the onboarding flag and the deep-link entry point; whatever route
        // it emits is posted.
        linkResolver.verifyDocuments(
            data = data.pendingDocumentGroupData,
            isUserBeingOnboarded = data.isNewUserLoggedIn,
            entryPoint = DocumentVerifier.EntryPoint.DEEP_LINK
        ).subscribe(
            success = ::routeTo
        )
    }

    private fun handleTokenLink(data: FileResult) {
        // The current session is signed out before the import screen opens with the file's
        // document id.
        sessionCleaner.signOut()
        openScreenWithToken(data.documentId)
    }

    private fun handleSigningLinks(data: TeamInvite2) {
        // The team id and name become one key-value route wrapped as an extra action, anchored on
        // the main screen.
        val actions = ExtraActionsWrapper(
            actions = listOf(
                KeyValueRoute(
                    key = data.teamId,
                    value = data.teamName
                )
            )
        )
        routeTo(MainScreenRoute(NavRoute.AnchoredRoute(actions)))
    }

    private fun handleProfileLink(data: DocumentViewResult) {
        // flag is the inverse of isTokenScopeDefault. For example, a default-scope token (true)
        // opens with flag false; notify is always true here.
        documentUseCase.openFlow(
            NotificationTarget.DeepLinkDataTarget(
                name = DocumentId.validate(data.documentId),
                flag = data.isTokenScopeDefault.not(),
                notify = true,
                type = TargetKind.DEEP_LINK
            )
        ).subscribe(
            success = ::routeTo
        )
    }

    private fun handleDocumentLink(data: SigningLinkResult) {
        // Assigned before the branch choice, so every branch leaves it ready for observeRefresh,
        // and the else branch runs it at once.
        pendingAction = {
            openDocumentWithFlag(data.documentId, data.isViewable)
        }

        when {
            // Branch order matters: the terms check wins over the others, and requireNotNull
            // throws when the agreement id is missing.
            data.hasTosAgreement() -> {
                // Setting value needs the main thread, unlike the postValue calls elsewhere. The
                // agreement id reaches observers before any document opens.
                tokenLiveData.value =
                    requireNotNull(
                        data.tosAgreementId
                    )
            }

            // A document that does not wait for the user's signature opens to view through
            // handleProfileLink, with the default-scope result as the access flag.
            data.isViewable -> defaultScopeChecker.observeDefaultScope().subscribeTo(
                success = {
                    handleProfileLink(
                        DocumentViewResult(
                            documentId = data.documentId,
                            isTokenScopeDefault = it,
                        )
                    )
                }
            )

            // A password-protected invite (and a link that failed) goes to the main screen.
            data.isPasswordProtected == true -> routeTo(MainScreenRoute())

            else -> pendingAction?.invoke()
        }
    }

    fun routeToHome() {
        // Each route emitted by observeState is posted as it arrives. No callback is needed, so
        // the default empty one is used.
        observeState().doOnNext(::routeTo).subscribeTo()
    }

    private fun showGenericError() {
        // Shows the generic apology string through postLoadingRequest; callers pair it with
        // routeToHome.
        postLoadingRequest(
            text = Text2.StringRes(
                R.string.sorry_something_went_wrong
            )
        )
    }

    override fun handleError(error: Throwable) {
        // Maintenance errors were already answered by maintenanceCheck's navigation, so they are
        // neither reported nor routed again.
        if (error is AppIsOnMaintenanceException) {
            return
        }
        // Every other error is recorded before it is classified.
        CrashReporter.recordException(error)

        when {
            // The first matching branch wins. Network-level failures only post the offline signal
            // and leave the current screen in place.
            error is WrappedFailure || error is SocketTimeoutException || error is UnknownHostException -> {
                offlineLiveData.postValue(Unit)
            }

            // A signed-out user goes home without any message.
            error is UserLoggedOutException -> {
                routeToHome()
            }

            error is ApiLoginError -> {
                showGenericError()
                routeToHome()
            }

            // The unsupported link's url is passed to its dedicated screen.
            error is NotSupportedLinkException -> {
                routeTo(LinkNotSupportedRoute(error.url, true))
            }

            error is DrataVoImportParsingException -> {
                showGenericError()
                routeToHome()
            }

            error is IntentWrongStateException -> {
                showGenericError()
                routeToHome()
            }

            error is DeepLinkParsingException -> {
                showGenericError()
                routeToHome()
            }

            error is WrappedHttpError -> {
                // The wrapped error's own message is shown only when present; the user goes home
                // either way.
                error.error?.let { postLoadingRequest(it) }
                routeToHome()
            }

            error is DocumentUploader.UploadError -> {
                // Upload errors follow the same pattern: the optional message is shown, then home.
                error.error?.let { postLoadingRequest(it) }
                routeToHome()
            }

            else -> {
                // Any unlisted error type gets the generic message and goes home.
                showGenericError()
                routeToHome()
            }
        }
    }
}
