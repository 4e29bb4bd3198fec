/*
 * Revokes the push token and then cancels all shown notifications.
 */
package app.pushnotify

import app.pushtoken.PushTokenStorage
import io.reactivex.Observable
import notifications.NotificationPresenter

class SessionCleaner(
    private val sessionManager: NotificationPresenter,
    private val pushTokenStorage: PushTokenStorage
) {

    fun cleanSession(): Observable<Unit> {
        // A revoke failure is replaced by a single Unit, so cancelAll still runs and the returned
        // stream does not error.
        return pushTokenStorage.revokeToken()
            .onErrorResumeNext { _: Throwable ->
                Observable.just(Unit)
            }
            .map {
                sessionManager.cancelAll()
            }

    }
}
