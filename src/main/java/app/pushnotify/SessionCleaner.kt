package app.pushnotify

import app.pushtoken.PushTokenStorage
import io.reactivex.Observable
import notifications.NotificationPresenter

class SessionCleaner(
    private val sessionManager: NotificationPresenter,
    private val logoutRepository: PushTokenStorage
) {

    /**
     * Token revocation failures are swallowed so notifications are still cancelled.
     */
    fun cleanSession(): Observable<Unit> {
        return logoutRepository.revokeToken()
            .onErrorResumeNext { _: Throwable ->
                Observable.just(Unit)
            }
            .map {
                sessionManager.cancelAll()
            }

    }
}
