/*
 * Turns an incoming Intent, link or file Uri into one navigation event for the app. handleIntent
 * has the interactor parse the intent, lets resolveLinkSingle wait for the A/B start tests when
 * the result's startMode asks for it, and then picks a route from the kind of DeepLinkResult. A
 * document link that needs confirmation is kept in pendingAction and its confirmation text is
 * published on linkStrings. A later openLink call confirms the link through the interactor and
 * then runs that stored action, so handleDeepLinkState must run first. Errors that reach postError
 * are logged and mapped to the start route, a permission request, or the not-supported screen.
 */
package com.dratavo.signnownew.screen_splash.deep_links

import abtest.AbTestLauncher
import analytics.CompatibilityGcpImportFileEvent
import analytics.UnacceptableFileGcpImportEvent
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.u_2
import bn.k_2
import com.dratavo.signnownew.mvvm.routing.DocumentRoute
import com.dratavo.signnownew.mvvm.routing.FileRoute
import com.dratavo.signnownew.mvvm.routing.HomeRoute
import com.dratavo.signnownew.mvvm.routing.ImportItem
import com.dratavo.signnownew.network.exceptions.LoginException
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.deep_links.DeepLinkParsingException
import com.meltadex.deep_links.IntentWrongStateException
import com.meltadex.deep_links.NotSupportedLinkException
import com.meltadex.deep_links.DrataVoImportParsingException
import deeplink.DeepLinkInteractor
import deeplink.DeepLinkResult
import deeplink.StartMode
import deeplink.needsConfirmation
import documents.OpenDocumentManagerV2
import fragments.SettingsPage
import imports.UnacceptableFileRoute
import importsource.ImportSource
import logging.ErrorLogger
import login.LoginManager
import messages.MessageData
import preferences.AppPreferences
import routes.ImportFilesRoute
import routes.NotSupportedLinkRoute
import routes.ResultRoute
import routes.SettingsRoute
import startroute.StartRouteProvider

class DeepLinksViewModel(
    private val interactor: DeepLinkInteractor,
    private val openDocumentManagerV2: OpenDocumentManagerV2,
    override val abTestLauncher: AbTestLauncher,
    override val loginManager: LoginManager,
    override val defaultSharedPreferences: AppPreferences
) : BaseViewModel(), StartRouteProvider {

    /**
     * Gets the confirmation text of a document link that is waiting for the user's answer, set in
     * handleDeepLinkState.
     */
    private val linkStrings = u_2<String>()
    /**
     * Gets the Uri carried by a CheckPermissionException in postError.
     */
    private val permissionUris = u_2<Uri>()
    /**
     * Gets Unit only when the parsed result is DeepLinkResult.Close.
     */
    private val closeSignals = u_2<Unit>()

    // Opens the linked document; run at once or after the user has confirmed.
    private var pendingAction: (() -> Unit)? = null

    fun getPermissionUris(): u_2<Uri> = permissionUris

    fun getLinkStrings(): u_2<String> = linkStrings

    fun getCloseSignals(): u_2<Unit> = closeSignals

    /**
     * The imported file is used only after awaitImportTests finishes, because the lambda maps the
     * wait back to that same file; its path then becomes a FileRoute.
     */
    fun loadFileFromUri(uri: Uri) {
        interactor.importFile(uri)
            .k { file -> abTestLauncher.awaitImportTests().b0 { file } }
            .subscribeSafely(
                { routeToPath(it.path) }
            )
    }

    /**
     * Does nothing after confirmation if no document link has set pendingAction yet. The action is
     * not cleared after it runs, so a second call opens the same document again.
     */
    fun openLink(link: String) {
        interactor
            .confirm(link)
            .subscribeSafely({ pendingAction?.invoke() })
    }

    fun handleIntent(intent: Intent) {
        interactor.parse(intent)
            .J { resolveLinkSingle(it) }
            .subscribeSafely(
                {
                    // ShowStart, Invalid and Empty all go to the start route, and every file-like
                    // result ends as a FileRoute built from its file path.
                    when (it) {
                        is DeepLinkResult.DocumentLink -> handleDeepLinkState(it)
                        is DeepLinkResult.SharedDocumentLink -> openPermissionCheck(it)
                        is DeepLinkResult.GcpCompatibleFile -> {
                            // The analytics event is sent before the route, so it is recorded even
                            // if routing fails.
                            trackGcpCompatibilityEvent()
                            routeToPathFromUri(it)
                        }
                        is DeepLinkResult.FileResult -> routeToPathFromUri(it)
                        is DeepLinkResult.DownloadedFile -> routeToPathFromLink(it)
                        is DeepLinkResult.ScreenResult -> handleUserResult(it)
                        is DeepLinkResult.DocumentResult -> routeToDocument(it)
                        is DeepLinkResult.SignLink -> openSignLink(it)
                        is DeepLinkResult.GcpUnacceptableFile -> {
                            // The event is tracked before the error screen is shown.
                            trackGcpUnacceptableEvent()
                            showUnacceptableFileError(it)
                        }
                        is DeepLinkResult.ShowStart -> routeToLogin()
                        is DeepLinkResult.Invalid -> routeToLogin()
                        is DeepLinkResult.ImportDocument -> routeToImport(it)
                        is DeepLinkResult.Empty -> routeToLogin()
                        is DeepLinkResult.OpenSettings -> routeEvents.m(SettingsRoute())
                        is DeepLinkResult.OpenHome -> routeEvents.m(HomeRoute())
                        is DeepLinkResult.Close -> getCloseSignals().m(Unit)
                    }
                }
            )
    }

    /**
     * Routes to whatever startRoute() yields, not always a login screen, and the work is disposed
     * when the view model is cleared.
     */
    fun routeToLogin() {
        startRoute()
            .D { routeEvents.m(it) }
            .disposeOnCleared()
    }

    private fun showUnacceptableFileError(openDocumentState: DeepLinkResult.GcpUnacceptableFile) {
        // Keeps the file source from the result, but the import source is always ImportSource.Gcp.
        routeEvents.m(UnacceptableFileRoute(openDocumentState.source, ImportSource.Gcp, true))
    }

    /**
     * The document manager decides the final route for this id and flag, and the lambda forwards
     * it to routeEvents.
     */
    private fun openDocumentFromLink(documentId: String, openFlag: Boolean) {
        openDocumentManagerV2
            .openDocument(documentId, openFlag)
            .D { routeEvents.m(it) }
            .disposeOnCleared()
    }

    private fun routeToDocument(openDocumentState: DeepLinkResult.DocumentResult) {
        val routeTarget = DocumentRoute(
            openDocumentState.documentId
        )
        routeEvents.m(routeTarget)
    }

    private fun openSignLink(openDocumentState: DeepLinkResult.SignLink) {
        openDocumentManagerV2
            .openSignLink(openDocumentState.link)
            .D { routeEvents.m(it) }
            .disposeOnCleared()
    }

    private fun handleUserResult(openDocumentState: DeepLinkResult.ScreenResult) {
        // With shouldRestart set, the payload is dropped and the user goes through the start
        // route.
        if (openDocumentState.shouldRestart) {
            routeToLogin()
        } else {
            ResultRoute(openDocumentState.payload)
                .also { routeEvents.m(it) }
        }
    }

    private fun routeToPathFromUri(openDocumentState: DeepLinkResult.FileResult) {
        routeToPath(openDocumentState.file.path)
    }

    private fun routeToPathFromLink(openDocumentState: DeepLinkResult.DownloadedFile) {
        routeToPath(openDocumentState.file.path)
    }

    /**
     * The action is stored before the check so that openLink can run the same call later. For
     * example, a link with id "42" that needs confirmation only publishes its text, and
     * openDocumentFromLink("42", openFlag) runs after openLink succeeds.
     */
    private fun handleDeepLinkState(openDocumentState: DeepLinkResult.DocumentLink) {
        pendingAction = { openDocumentFromLink(openDocumentState.documentId, openDocumentState.openFlag) }
        if (needsConfirmation(openDocumentState)) {
            linkStrings.o(openDocumentState.confirmationText)
        } else {
            pendingAction?.invoke()
        }
    }

    /**
     * The manager checks access to the shared document using the link data, and the route it
     * produces is forwarded through the captured routes reference.
     */
    private fun openPermissionCheck(openDocumentState: DeepLinkResult.SharedDocumentLink) {
        val routes = routeEvents
        openDocumentManagerV2
            .openSharedDocument(openDocumentState.documentId, openDocumentState.linkData)
            .D(routes::m)
            .disposeOnCleared()
    }

    // Waits for the A/B tests first when the result asks for it.
    private fun resolveLinkSingle(openDocumentState: DeepLinkResult) = when (openDocumentState.startMode) {
        // The result is held back until the start tests finish, then passed on unchanged.
        StartMode.AfterAbTests -> abTestLauncher
            .awaitStartTests()
            .b0 { openDocumentState }
        // Immediate passes the result on without any wait.
        StartMode.Immediate -> k_2.a0(openDocumentState)
    }

    /**
     * The single document is wrapped in a one-item import list and shown on the Import page of
     * settings, not opened directly.
     */
    private fun routeToImport(openDocumentState: DeepLinkResult.ImportDocument) {
        val document = ImportItem(openDocumentState.documentId, openDocumentState.documentName)

        val filesRoute = ImportFilesRoute(listOf(document))
        val routeTarget = SettingsRoute(SettingsPage.Import(filesRoute))

        routeEvents.m(routeTarget)
    }

    private fun routeToPath(path: String) {
        val routeTarget = FileRoute(path)

        routeEvents.m(routeTarget)
    }

    /**
     * The same generic message is used for every error that falls back to the start route.
     */
    private fun showError() {
        messageEvents.o(MessageData(R.string.sorry_something_went_wrong))
    }

    override fun postError(throwable: Throwable) {
        ErrorLogger.log(throwable)

        // Only UserLoggedOutException, CheckPermissionException and NotSupportedLinkException skip
        // the generic message. Every other error shows it and then goes to the start route.
        when (throwable) {
            is UserLoggedOutException -> routeToLogin()

            is CheckPermissionException -> permissionUris.o(throwable.uri)

            is LoginException -> {
                showError()
                routeToLogin()
            }

            is NotSupportedLinkException -> routeEvents.m(NotSupportedLinkRoute(throwable.link, true))

            is DeepLinkParsingException, is DrataVoImportParsingException, is IntentWrongStateException -> {
                showError()
                routeToLogin()
            }

            else -> {
                showError()
                routeToLogin()
            }
        }
    }

    /**
     * Sent only for GcpCompatibleFile results.
     */
    private fun trackGcpCompatibilityEvent() {
        dispatchEvent(
            CompatibilityGcpImportFileEvent()
        )
    }

    /**
     * Sent only for GcpUnacceptableFile results.
     */
    private fun trackGcpUnacceptableEvent() {
        dispatchEvent(
            UnacceptableFileGcpImportEvent()
        )
    }
}
