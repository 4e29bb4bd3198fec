/*
 * Drives sign-in: it checks typed credentials, and it exchanges a social provider token for an
 * access token and then a user. The token path runs socialLogin, then fetchUser, then the terms
 * check, which only a RegisterViewModel subclass performs, then routeAfterSignIn. routeAfterSignIn
 * either publishes RecentSignInWarning and reverts the pending action, or applies it, and only
 * then is loginSucceeded posted. applyAction and revertAction come from the ActionHandler
 * delegate, and error display goes through BaseViewModel's errorState.
 */
package auth

import app.auth3.AuthService
import editor.actions.ActionHandler
import androidx.lifecycle.MutableLiveData
import app.network.api.ApiService
import app.errors2.ApiError
import app.errors2.ErrorWrapper
import app.navigation.Text2
import app.network.api.AuthRepository
import app.biometric.BiometricAuth
import callbacks.BooleanCallback
import callbacks.StringHolder
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.body.auth.AuthProvider
import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.user.User
import errors.EmptyCredentialsException
import errors.EmptyLoginException
import errors.EmptyPasswordException
import errors.InvalidLoginException
import loading.Loading
import reactive.Flow
import reactive.Single
import app.register.RegisterViewModel
import app.settings2.ServerUrlsFactory
import time.DateConverter
import tos.TosAgreementInteractor
import util.Validators

open class SignInViewModel(
    protected val authService: AuthRepository,
    protected val userCache: ApiService,
    protected val userService: AuthService,
    protected val analytics: BiometricAuth,
    protected val resultHandler: BooleanCallback,
    protected val navigator: StringHolder,
    protected val config: ServerUrlsFactory,
    private val tosAgreementInteractor: TosAgreementInteractor,
    delegate: ActionHandler,
) : BaseViewModel(), ActionHandler by delegate {

    /**
     * Posted once for each user the sign-in chain emits, after routing has run.
     */
    val loginSucceeded = MutableLiveData<Unit>()
    /**
     * Set only when every check in validateCredentials passes.
     */
    val validationPassed = MutableLiveData<Unit>()

    private fun fetchUserWithRefresh(user: User): Flow<User> =
        Flow.just(user).flatMap {
            // Only a RegisterViewModel must first accept the terms agreement; the agreement result
            // is dropped and the same user is passed on.
            when (this) {
                is RegisterViewModel -> tosAgreementInteractor.ensureAgreementAccepted().map { user }
                else -> Flow.just(user)
            }
        }

    private fun signInWithToken(single: Single<AccessToken>, method: AuthMethod) {
        // Routing runs in doOnNext, so the warning or applied action happens before onNext posts
        // loginSucceeded.
        bySubscribeComposeLoading(single.flatMapObservable { userService.fetchUser(it) }
            .flatMap { user -> fetchUserWithRefresh(user).map { user } }
            .doOnNext { routeAfterSignIn(method, it) },
                onNext = { loginSucceeded.postValue(Unit) },
                text = Loading.WithMessage(AuthText.loadingMessage).message,
            )
    }

    private fun routeAfterSignIn(method: AuthMethod, user: User) {
        val displayTime = System.currentTimeMillis()
        val creationTime = DateConverter.toMillis(DateConverter.fromTimestamp(user.created))

        // Accounts created less than three minutes ago get the warning.
        val shouldShowWarning = displayTime - creationTime < 180_000L
        if (shouldShowWarning) {
            publishEvent(RecentSignInWarning())
            // revertAction is called in place of applyAction for this sign-in method.
            revertAction(method)
        } else {
            applyAction(method)
        }
    }

    /**
     * Shows [text] to the user through the error state.
     */
    protected fun postError(text: Text2) {
        errorState.postValue(ErrorWrapper(text))
    }

    /**
     * Runs [source] off the main thread. The app's typed errors keep their handling (handleError:
     * the PIN screen when a code is required, the no-account question ...); any other failure is
     * shown as [errorRes].
     */
    protected fun <T> subscribe(source: Flow<T>, onSuccess: (T) -> Unit, errorRes: Text2) {
        // Only ApiError reaches handleError; any other throwable loses its own message and shows
        // errorRes instead.
        bySubscribeCompose(source, onSuccess, { if (it is ApiError) handleError(it) else postError(errorRes) })
    }

    fun signInWith(provider: AuthProvider, token: String) {
        // The provider is turned into the AuthMethod that later decides which action is applied or
        // reverted.
        signInWithToken(authService.socialLogin(provider, token), provider.toAuthMethod())
    }

    fun validateCredentials(login: String, pass: String) {
        // The order of checks decides which error is reported: login "x" with a blank password
        // fails the login format check first and gives InvalidLoginException, not
        // EmptyPasswordException.
        Flow.fromCallable {
            if (login.isBlank() && pass.isBlank()) {
                throw EmptyCredentialsException()
            }
            if (login.isBlank()) {
                throw EmptyLoginException()
            }
            if (!Validators.isValidLogin(login)) {
                throw InvalidLoginException()
            }
            if (pass.isBlank()) {
                throw EmptyPasswordException()
            }
        }.subscribeObservable(onSuccess = { validationPassed.value = Unit })
    }
}
