package app.result

import android.content.ContentResolver
import android.content.Intent
import app.auth.AccountLoader
import app.auth.ConfigSwitcher
import app.auth.ContentLoader
import app.auth.DeepLinkDocumentLoader
import app.auth.DeepLinkFlowHandler
import app.auth.DeepLinkResolver
import app.auth.DocumentDeleter
import app.auth.DocumentGroupLoader
import app.auth.SessionLoader
import app.auth.SignInService
import app.auth.SignInUseCase
import app.auth.StatusLoader
import app.auth.TeamLoader
import app.auth.TokenSignInLoader
import app.auth.TokenUserLoader
import app.importing.DrataVoImportProcessor
import com.meltadex.deep_links.IntentWrongStateException
import com.meltadex.deep_links.NotSupportedLinkException
import deeplink.AuthCommand
import deeplink.DeepLinkData
import deeplink.DeepLinkParser
import io.reactivex.Observable
import tos.TosAgreementInteractor

/**
 * Turns the intent that opened the app into the data of its link and hands that data to the helper
 * for its kind; each helper answers with the result the deep link screen acts on.
 * Encrypted links are not handled: no client in the tree can decrypt them.
 */
class ActionHandler(
    private val tosInteractor: TosAgreementInteractor,
    private val deepLinkActionFactory: DeepLinkFlowHandler,
    private val deepLinkFlowProcessor: DeepLinkResolver,
    private val sessionDataLoader: AccountLoader,
    private val signInUseCase: SignInUseCase,
    private val documentDeleter: DocumentDeleter,
    private val documentGroupManager: DocumentGroupLoader,
    private val tokenSessionDataFetcher: TokenSignInLoader,
    private val statusLoader: StatusLoader,
    private val drataVoImportProcessor: DrataVoImportProcessor,
    private val tokenUserDataFetcher: TokenUserLoader,
    private val teamDataFetcher: TeamLoader,
    private val configSwitcher: ConfigSwitcher,
    private val contentLoader: ContentLoader,
    private val authService: SignInService,
    private val sesseionManager: SessionLoader,
    private val deepLinkDocumentFetcher: DeepLinkDocumentLoader,
) {

    fun acceptAgreement(agreementId: String): Observable<Unit> = tosInteractor.acceptAgreement(agreementId)

    /**
     * A file shared or opened with the app comes as a content or file uri; any other uri is a link.
     */
    fun observeIntent(intent: Intent): Observable<ActionResult> {
        val uri = intent.data
            ?: return Observable.error(IntentWrongStateException("Intent without data: ${intent.action}"))
        val data: Observable<DeepLinkData> = when (uri.scheme) {
            ContentResolver.SCHEME_CONTENT, ContentResolver.SCHEME_FILE -> Observable.just(DeepLinkData.FileData(uri))
            else -> DeepLinkParser.parseUri(uri)
        }
        return data.flatMap { handle(it) }
    }

    private fun handle(data: DeepLinkData): Observable<out ActionResult> = when (data) {
        is DeepLinkData.SigningData -> deepLinkActionFactory.openDocument(data)
        is DeepLinkData.FileData -> deepLinkFlowProcessor.resolveDeepLink(data)
        is DeepLinkData.EmailVerifiedData -> sessionDataLoader.loadAccount(data)
        is DeepLinkData.EmailVerificationData -> signInUseCase.signIn(data)
        is DeepLinkData.ChangeEmailVerificationData -> documentDeleter.deleteDocument(data)
        is DeepLinkData.PendingDocumentGroupData -> documentGroupManager.loadDocumentGroup(data)
        is DeepLinkData.SSOLoginData -> tokenSessionDataFetcher.signInWithToken(data)
        is DeepLinkData.Subscribed -> statusLoader.loadState(data)
        is DeepLinkData.DrataVoData -> drataVoImportProcessor.process(data)
        is DeepLinkData.OpenFolderData -> tokenUserDataFetcher.fetchUserIfTokenPresent(data)
        is DeepLinkData.TeamData -> teamDataFetcher.loadTeams(data)
        is DeepLinkData.PasswordReset -> contentLoader.loadContent(data)
        is DeepLinkData.DocumentViewData -> deepLinkDocumentFetcher.openDocument(data)
        is AuthCommand.Env -> configSwitcher.switchConfig(data)
        is AuthCommand.LogIn -> authService.signInWithCredentials(data)
        is AuthCommand.LogOut -> sesseionManager.load(data)
        is DeepLinkData.EncryptedLink -> Observable.error(NotSupportedLinkException(data.link))
    }
}
