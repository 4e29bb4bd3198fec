/*
 * View model behind the sign-in screen. It passes all its dependencies to BaseAuthViewModel and
 * adds four LiveData events that SignInActivity2 observes. Password login chains a token request
 * into a user fetch; on each user it stores the credentials, clears the saved email value and
 * applies the Credentials auth method before posting loginSucceeded. Biometric success feeds the
 * returned pair back into that same login path. InternalError and NotFoundError are redirected to
 * errorEvent so the activity can handle them, while all other errors keep the base handling.
 */
package app.signin

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import auth.AuthMethod
import app.auth.AuthStrings
import app.auth.BaseAuthViewModel
import app.auth3.AuthService
import app.biometric.BiometricAuth
import callbacks.BooleanCallback
import callbacks.StringHolder
import editor.actions.ActionHandler
import app.errors2.InternalError
import app.errors2.NotFoundError
import app.navigation.Text2
import app.network.api.ApiService
import app.network.api.AuthRepository
import app.route2.OpenBrowserRoute
import app.settings2.ServerUrlsFactory
import app.util2.TextFileUtils
import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.user.User
import tos.TosAgreementInteractor

class SignInViewModel(
    authRepository: AuthRepository,
    apiService: ApiService,
    authService: AuthService,
    authStateHolder: BiometricAuth,
    sessionStorage: BooleanCallback,
    emailStorage: StringHolder,
    serverUrls: ServerUrlsFactory,
    tosInteractor: TosAgreementInteractor,
    actionHandler: ActionHandler,
) : BaseAuthViewModel(
    authRepository,
    apiService,
    authService,
    authStateHolder,
    sessionStorage,
    emailStorage,
    serverUrls,
    tosInteractor,
    actionHandler,
) {
    val resetEvent: MutableLiveData<Unit> = MutableLiveData()

    val biometricErrorEvent: MutableLiveData<String> = MutableLiveData()

    val prefillEmailEvent: MutableLiveData<String> = MutableLiveData()

    val errorEvent: MutableLiveData<Throwable> = MutableLiveData()

    /**
     * Returns whatever navigator holds; after a successful login it holds an empty string.
     */
    fun getSavedEmail(): String? = this.navigator.getValue()

    /**
     * resetEvent is posted only when analytics reports ready, which makes the activity offer and
     * start biometric sign-in.
     */
    fun emitFinishIfLoggedIn() {
        if (this.analytics.isReady()) {
            this.resetEvent.postValue(Unit)
        }
    }

    /**
     * Only the email sent to loginWithPassword is trimmed; the password is passed unchanged.
     */
    fun login(email: String, password: String) {
        val source = this.authService
            .loginWithPassword(email.trim(), password)
            .flatMapObservable { token: AccessToken -> this.userService.fetchUser(token) }
        // The doOnNext side effects run for each emitted User before onSuccess. The email given to
        // storeEncryptedValue is the untrimmed argument.
        subscribe(
            source = source.doOnNext { _: User ->
                this.analytics.storeEncryptedValue(email, password)
                this.resultHandler.onChanged(false)
                this.navigator.setValue("")
                this.applyAction(AuthMethod.Credentials)
            },
            onSuccess = { _: User ->
                this.loginSucceeded.postValue(Unit)
            },
            errorRes = Text2.StringRes(resId = AuthStrings.loginFailed)
        )
    }

    fun onEmailSubmitted(email: String) {
        if (TextFileUtils.isEmailAddress(email)) {
            // Only the part before the first "@" goes into the URI, so "name@host" yields "name".
            val localPart = email.substringBefore(delimiter = "@")
            val uri: Uri = this.config.create().buildUri(localPart)
            this.postMessage(OpenBrowserRoute(uri))
        } else {
            this.postError(Text2.StringRes(resId = AuthStrings.invalidEmail))
        }
    }

    fun checkEmailAvailable(email: String) {
        val trimmedEmail = email.trim()
        // A successful check is reported through postError with the emailAvailable text. The
        // failure text is passed as errorRes.
        subscribe(
            source = this.userCache.checkEmailRegistered(trimmedEmail),
            onSuccess = { _ ->
                this.postError(Text2.StringRes(resId = AuthStrings.emailAvailable))
            },
            errorRes = Text2.StringRes(resId = AuthStrings.emailCheckFailed)
        )
    }

    fun authenticateBiometric(activity: AppCompatActivity) {
        val login: (String, String) -> Unit
        val errorString: (String) -> Unit

        // Biometric success returns an email and password that go through the same login flow as
        // typed credentials. On failure, the email string is posted to biometricErrorEvent, and
        // the activity uses it to refill the field and focus the password.
        login = this::login
        errorString = this.biometricErrorEvent::postValue

        this.analytics.authenticate(
            activity = activity,
            onSuccess = login,
            onError = errorString
        )
    }

    override fun handleError(e: Throwable) {
        // These two types become errorEvent, which the activity turns into the dialog check or the
        // PIN route.
        if (e is InternalError || e is NotFoundError) {
            this.errorEvent.postValue(e)
        } else {
            super.handleError(e)
        }
    }
}
