/*
 * Builds the deep-link view model by hand. Seventeen collaborators are either constructed here or
 * fetched from the Koin scope, and all of them are wired into one ActionHandler. That handler
 * becomes the view model's deep-link handler, alongside ten more dependencies from the scope.
 * Helpers constructed here are new on every call and are handed only to the ActionHandler. Helpers
 * fetched with get keep whatever lifetime their own definitions give them. Every local must exist
 * before the ActionHandler line, and the handler must exist before the return; the parameters
 * holder is never read.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.abtest.ExperimentCoordinator
import app.document.actions.DocumentOpener
import app.network.api.AuthRepository
import app.network.api.MeltaDexApiService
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
import app.auth3.AuthService
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import com.meltadex.app.screen_splash.processors.DrataVoImportProcessorImpl
import app.consent3.ConsentService
import app.document7.DocumentVerifier
import app.document7.LogoutManager
import emailchange.EmailChangeInteractor
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import app.localization.LanguageSwitcher
import app.maintenance2.MaintenanceGate
import app.media.ResourceDispatcher
import app.prefs.AppPreferences
import app.result.ActionHandler
import app.result.DeepLinkViewModel
import app.result.SystemSignOut
import analytics3.SessionEventHandler
import signing.RemoteFlags
import app.sync.SyncRepository
import app.team.TeamManager
import app.token.DefaultScopeChecker
import tos.TosAgreementInteractor
import app.documents5.DocumentUploader
import app.session2.UserRepository

/**
 * A singleton object with no fields, so every registration pointing at it shares one instance, and
 * all state lives in the objects each invoke creates.
 */
internal object DocumentFlowFactory : Function2<Scope, ParametersHolder, DeepLinkViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): DeepLinkViewModel {
    // Many helpers below request AuthService separately. Whether they all get one shared instance
    // or separate ones depends on how AuthService is defined in the module, not on this code.
    val localDeepLinkActionFactory: DeepLinkFlowHandler = DeepLinkFlowHandler(authApi = p1.get(AuthService::class, null, null), syncRepository = p1.get(SyncRepository::class, null, null), navigator = p1.get(RemoteFlags::class, null, null), documentLoader = p1.get(DocumentRepository::class, null, null), userRepository = p1.get(UserRepository::class, null, null), consentService = p1.get(ConsentService::class, null, null))
    val localDeepLinkDocumentFetcher: DeepLinkDocumentLoader = DeepLinkDocumentLoader(session = p1.get(AuthService::class, null, null), syncRepository = p1.get(SyncRepository::class, null, null), documentRepository = p1.get(DocumentRepository::class, null, null), defaultScopeChecker = p1.get(DefaultScopeChecker::class, null, null), consentService = p1.get(ConsentService::class, null, null))
    val localDeepLinkFlowProcessor: DeepLinkResolver = DeepLinkResolver(authLogic = p1.get(AuthService::class, null, null), documentUploader = p1.get(DocumentUploader::class, null, null))
    // AccountLoader, StatusLoader and ContentLoader take no constructor arguments, so they need
    // nothing from the scope.
    val localSessionDataLoader: AccountLoader = AccountLoader()
    val localSignInUseCase: SignInUseCase = SignInUseCase(authService = p1.get(AuthRepository::class, null, null), authLogic = p1.get(AuthService::class, null, null), analytics = p1.get(ResourceDispatcher::class, null, null), tosAgreementInteractor = p1.get(TosAgreementInteractor::class, null, null))
    val localUserService: DocumentDeleter = DocumentDeleter(emailChangeInteractor = p1.get(EmailChangeInteractor::class, null, null), logoutManager = p1.get(LogoutManager::class, null, null), settings = p1.get(ExperimentCoordinator::class, null, null))
    val localDocumentGroupManager: DocumentGroupLoader = DocumentGroupLoader(authService = p1.get(AuthService::class, null, null), documentGroupManager = p1.get(DocumentGroupManager::class, null, null))
    val localTokenUserDataFetcher: TokenUserLoader = TokenUserLoader(authService = p1.get(AuthService::class, null, null))
    val localTokenSessionDataFetcher: TokenSignInLoader = TokenSignInLoader(authService = p1.get(AuthService::class, null, null))
    val localSessionStateHolder: StatusLoader = StatusLoader()
    // The import processor needs seven services, including LogoutManager, ConsentService and
    // RemoteFlags, which other helpers here also request. Every one of them must be registered, or
    // construction stops at this line.
    val localDrataVoImportProcessor: DrataVoImportProcessorImpl = DrataVoImportProcessorImpl(authService = p1.get(AuthService::class, null, null), authRepository = p1.get(AuthRepository::class, null, null), meltaDexApi = p1.get(MeltaDexApiService::class, null, null), syncRepository = p1.get(SyncRepository::class, null, null), remoteFlags = p1.get(RemoteFlags::class, null, null), logoutManager = p1.get(LogoutManager::class, null, null), consentService = p1.get(ConsentService::class, null, null))
    val localTeamDataFetcher: TeamLoader = TeamLoader(authService = p1.get(AuthService::class, null, null), teamRepository = p1.get(TeamManager::class, null, null))
    val localMessageProvider: ContentLoader = ContentLoader()
    // The remaining four collaborators are fetched from the scope rather than constructed, so
    // their own definitions decide their lifetime and any state they carry, and they may be shared
    // beyond this view model.
    val localTosAgreementInteractor: TosAgreementInteractor = p1.get(TosAgreementInteractor::class, null, null)
    val localConfigSwitcher: ConfigSwitcher = p1.get(ConfigSwitcher::class, null, null)
    val localAuthService: SignInService = p1.get(SignInService::class, null, null)
    val localSesseionManager: SessionLoader = p1.get(SessionLoader::class, null, null)
    // All seventeen helpers are passed by name, so the argument order need not match the
    // constructor's. Each local is used exactly once, so a helper added above is not used until it
    // is wired in here.
    val localGeneral: ActionHandler = ActionHandler(tosInteractor = localTosAgreementInteractor, deepLinkActionFactory = localDeepLinkActionFactory, deepLinkFlowProcessor = localDeepLinkFlowProcessor, sessionDataLoader = localSessionDataLoader, signInUseCase = localSignInUseCase, documentDeleter = localUserService, documentGroupManager = localDocumentGroupManager, tokenSessionDataFetcher = localTokenSessionDataFetcher, statusLoader = localSessionStateHolder, drataVoImportProcessor = localDrataVoImportProcessor, tokenUserDataFetcher = localTokenUserDataFetcher, teamDataFetcher = localTeamDataFetcher, configSwitcher = localConfigSwitcher, contentLoader = localMessageProvider, authService = localAuthService, sesseionManager = localSesseionManager, deepLinkDocumentFetcher = localDeepLinkDocumentFetcher)
    // Only the handler is passed on from the locals; the view model takes its other ten
    // dependencies straight from the scope. A missing registration for any of them fails the whole
    // call, even though every helper above has already been built.
    return DeepLinkViewModel(deepLinkHandler = localGeneral, linkResolver = p1.get(DocumentVerifier::class, null, null), documentUseCase = p1.get(DocumentOpener::class, null, null), experimentCoordinator = p1.get(ExperimentCoordinator::class, null, null), authService = p1.get(AuthService::class, null, null), analytics = p1.get(AppPreferences::class, null, null), pendingLinks = p1.get(MaintenanceGate::class, null, null), defaultScopeChecker = p1.get(DefaultScopeChecker::class, null, null), sessionCleaner = p1.get(SystemSignOut::class, null, null), navigator = p1.get(SessionEventHandler::class, null, null), languageSwitcher = p1.get(LanguageSwitcher::class, null, null))
  }
}
