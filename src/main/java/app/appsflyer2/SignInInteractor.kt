/*
 * Runs sign-in, post-sign-in setup and the logged-in check as RxJava chains for AuthService. login
 * looks up the server user for the email and compares it with the stored user and the stored
 * token's scope to decide whether a new-user login must run. It then sets analytics ids, flushes
 * error reports, and fetches experiments and validators, emitting the login decision or result.
 * fetchUser saves the token and then runs sync, push-token, AppsFlyer, experiment, client, flag,
 * validator and key steps before emitting the locally stored user. Both chains call
 * clearUserCaches, which reads the stored user.
 */
package app.appsflyer2

import androidx.room.EmptyResultSetException
import app.abtest.ExperimentCoordinator
import app.auth3.AuthService
import app.bootstrap.BootstrapChain
import app.keys.DefaultKeyProvider
import app.login.NewUserLoginController
import app.mapping.AccessTokenMapper
import app.network.api.MeltaDexApiService
import app.pushtoken.PushTokenStorage
import app.reporting.ErrorReporter
import app.session2.SyncMode
import app.session2.UserRepository
import app.sync.SyncRepository
import app.token.TokenProvider
import app.util2.subscribeSingle
import app.validator.ValidatorRepository
import analytics2.AmplitudeTracker
import analytics2.CustomerIdSetter
import analytics3.SessionEvent
import analytics3.SessionEventHandler
import com.meltadex.core.exceptions.NoUserFoundException
import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.TokenScope
import com.meltadex.network.responses.user.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import signing.RemoteFlags

/**
 * Keeps no mutable state of its own; each call builds a new chain over the injected collaborators,
 * and nothing runs until a caller subscribes.
 */
class SignInInteractor(
    private val meltaDexApi: MeltaDexApiService,
    private val errorReporter: ErrorReporter,
    private val tokenProvider: TokenProvider,
    private val syncRepository: SyncRepository,
    private val pushTokenStorage: PushTokenStorage,
    private val newUserLoginController: NewUserLoginController,
    private val validatorRepository: ValidatorRepository,
    private val remoteFlags: RemoteFlags,
    private val userRepository: UserRepository,
    private val experimentCoordinator: ExperimentCoordinator,
    private val keyProvider: DefaultKeyProvider,
    private val appsFlyerDataSender: AppsFlyerDataSender,
    private val customerIdSetter: CustomerIdSetter,
    private val amplitudeTracker: AmplitudeTracker,
    private val sessionEventHandler: SessionEventHandler,
) : AuthService {
    /**
     * A new-user login runs when the server user's id differs from the stored one, the stored
     * token scope is not the default, or no user is stored. For example, the same id and the
     * default scope give false, which skips loginNewUser, but analytics ids, experiments and
     * validators still run.
     */
    override fun login(
        email: String,
        password: String
    ): Observable<Boolean> = meltaDexApi.getUser(email)
        .flatMap { user ->
            userRepository.loadUser()
                .map { user.id != it.id }
                .flatMap { isOtherUser ->
                    tokenProvider.observeToken()
                        .toObservable()
                        .map { it.scope != TokenScope.DEFAULT.serverValue }
                        .map { isOtherUser || it }
                }
                .onErrorResumeNext { error: Throwable ->
                    if (error is NoUserFoundException || error is EmptyResultSetException) {
                        // User is not logged now, we should do default routine
                        return@onErrorResumeNext Observable.just(true)
                    }
                    // Any other failure while loading the stored user or token ends the whole
                    // login chain with that error.
                    Observable.error(error)
                }
        }
        .flatMap { isOtherUserLogged ->
            if (isOtherUserLogged) {
                // From here on the chain carries the value emitted by loginNewUser rather than the
                // earlier true.
                newUserLoginController.loginNewUser(email, password)
            } else {
                return@flatMap Observable.just(false)
            }
        }
        .flatMap { isOtherUserLogged ->
            clearUserCaches()
                .map { isOtherUserLogged }
        }
        .doOnNext { errorReporter.flush() }
        .flatMap { isOtherUserLogged ->
            experimentCoordinator.branchUpdaters
                .flatMapCompletable { experimentCoordinator.fetchAfterAuth() }
                .andThen(Observable.just(isOtherUserLogged))
        }
        .flatMap { isOtherUserLogged ->
            validatorRepository.fetchValidators()
                .map { isOtherUserLogged }
        }

    /**
     * The token is saved first, so the later steps run after it is stored. Each flatMap waits for
     * the step before it. The validator fetch is only started in doOnNext and is not awaited. The
     * chain ends by emitting the stored user after the key loads.
     */
    override fun fetchUser(accessToken: AccessToken): Observable<User> = Single.just(accessToken)
        .map { tokenProvider.saveToken(AccessTokenMapper.toAuthToken(it)) }
        .flatMapObservable { syncRepository.syncFolders(true) }
        .flatMap { clearUserCaches() }
        .flatMap { pushTokenStorage.syncTokenWithBackend().andThen(Observable.just(Unit)) }
        .doOnNext { appsFlyerDataSender.send(accessToken) }
        .flatMap { experimentCoordinator.branchUpdaters }
        .flatMapSingle { experimentCoordinator.fetchAfterAuth().andThen(createHttpClient()).toSingleDefault(Unit) }
        .doOnNext { remoteFlags.refresh() }
        .doOnNext { validatorRepository.fetchValidators().subscribeSingle() }
        .flatMap { keyProvider.loadKey() }
        .flatMap { userRepository.loadUser(SyncMode.FetchLocal) }
        .doOnNext { sessionEventHandler.handleEvent(SessionEvent.AppSessionStarted) }

    /**
     * Logged in means a locally stored user with a non-blank id. Any load error, such as no stored
     * user, yields false instead of an error.
     */
    override fun isLoggedIn(): Observable<Boolean> = userRepository.loadUser(
        mode = SyncMode.FetchLocal
    ).subscribeOn(Schedulers.io())
        .map { !it.id.isBlank() }
        .onErrorReturnItem(false)

    private fun createHttpClient(): Completable = BootstrapChain().buildChain()

    /**
     * For each loaded user, passes its id to the customer-id setter and the Amplitude tracker,
     * then emits Unit. Callers map that Unit back to their own value.
     */
    private fun clearUserCaches(): Observable<Unit> = userRepository.loadUser()
        .map {
            customerIdSetter.setCustomerId(it.id)
            amplitudeTracker.setUserId(it.id)
        }
}
