/*
 * Keeps the device's push token registered with the backend. storeToken saves a token, then runs
 * syncTokenWithBackend, which first wipes a legacy preferences file, needs a current user, reads
 * the saved token and registers it with a value read from the token flow. revokeToken pairs the
 * current user with that token-flow value and calls getDeviceInfo. Both paths turn
 * NoUserFoundException into success, so having no user is not an error.
 */
package app.pushtoken

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.auth2.TokenFlowProvider
import app.fcm.TokenRepository
import app.logging.Log2
import app.network.api.ApiService
import app.session2.UserRepository
import app.util2.lazyNone
import app.util2.subscribeCompletableOnIoMain
import com.meltadex.core.exceptions.NoUserFoundException
import com.meltadex.network.responses.user.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class PushTokenStorage(
    private val context: Context,
    private val api: ApiService,
    private val userSource: UserRepository,
    private val tokenSource: TokenFlowProvider,
    private val tokenRepository: TokenRepository
) {

    /**
     * Opened on first access through getPreferences, not at construction.
     */
    private val preferences: Lazy<SharedPreferences> =
        lazyNone { context.getSharedPreferences("asdtknxfbdg5", Context.MODE_PRIVATE) }

    fun syncTokenWithBackend(): Completable {
        // The legacy wipe finishes before the user lookup; any error other than
        // NoUserFoundException from any step reaches the subscriber.
        return clearLegacyPrefsAsync()
            .andThen(userSource.getUserOrDefault())
            .flatMapCompletable {
                tokenRepository.token.flatMapCompletable { notifyBackend(it) }
            }
            .onErrorResumeNext { e: Throwable ->
                if (e is NoUserFoundException) Completable.complete() else Completable.error(e)
            }
    }

    // Revokes the push token of the current user; a missing user is not treated as an error.
    fun revokeToken(): Observable<Unit> {
        // The user only gates the call and is dropped by the zip; blockingGet inside fromCallable
        // blocks the subscribing thread.
        return userSource
            .getUserOrDefault()
            .zipWith(Single.fromCallable { tokenSource.tokenFlow.blockingGet() }) { _: User, token: String -> token }
            .flatMapObservable(api::getDeviceInfo)
            .map { }
            .onErrorResumeNext { obj: Throwable ->
                return@onErrorResumeNext if (obj is NoUserFoundException) Observable.just(Unit) else Observable.error(obj)
            }
    }

    private fun notifyBackend(token: String): Completable {
        // Empty or whitespace-only tokens skip registration and complete at once.
        if (token.isBlank()) return Completable.complete()

        return Single.fromCallable { tokenSource.tokenFlow.blockingGet() }.flatMapCompletable { uuid ->
            api.registerDevice(token, uuid)
        }
    }

    fun storeToken(token: String) {
        // Result is only logged, so callers never learn whether the sync succeeded.
        subscribeCompletableOnIoMain(tokenRepository.saveToken(token).andThen(syncTokenWithBackend()),
            {
                Log2.debug(Log2.simpleNameOf(this), "pn token stored") }) {
                e -> Log2.error(Log2.simpleNameOf(this),
                "pn token has not been stored",
                e) }
    }

    private fun getPreferences(): SharedPreferences = preferences.value

    /**
     * fromAction defers the wipe until subscription; commit writes synchronously, hence the
     * suppressed lint.
     */
    @SuppressLint("ApplySharedPref")
    private fun clearLegacyPrefsAsync(): Completable =
        Completable.fromAction(::clearLegacyPrefs)

    // Wipes the whole preferences file once it holds the token key.
    private fun clearLegacyPrefs() {
        if (getPreferences()
                .contains("adftokensfyys3")) {
            getPreferences().edit().clear().commit()
        }
    }
}
