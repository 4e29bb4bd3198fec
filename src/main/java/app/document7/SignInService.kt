/*
 * Signs a user in through the auth repository in two calls. requestAccessToken trims the email and
 * logs in with the password. signIn takes a token string with the credentials, completes the MFA
 * login and fetches the user.
 */
package app.document7

import app.auth3.AuthService
import app.biometric.BiometricAuth
import app.errors2.UnknownWrappedError
import app.network.api.AuthRepository
import app.prefs.AppPreferences
import app.prefs.FeatureFlagStore
import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.user.User
import io.reactivex.Observable
import io.reactivex.Single

class SignInService(
    private val appPreferences: AppPreferences,
    private val sessionStore: FeatureFlagStore,
    private val userApi: BiometricAuth,
    private val authService: AuthService,
    private val authRepository: AuthRepository
) {
    fun requestAccessToken(email: String, password: String): Single<AccessToken> =
        authRepository.loginWithPassword(email.trim(), password)

    fun signIn(accessToken: String, email: String, password: String): Observable<User> {
        return authRepository.loginWithMfa(accessToken, email, password)
            .flatMapObservable { authService.fetchUser(it) }
            .doOnNext {
                userApi.storeEncryptedValue(email, password)
                sessionStore.setEnabled(false)
                appPreferences.setLastEmail("")
            }
            .onErrorResumeNext { _: Throwable ->
                Observable.error(UnknownWrappedError())
            }
    }
}
