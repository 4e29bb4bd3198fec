/*
 * Relays every split-install state update into a BehaviorSubject so that callers can observe one
 * session by its id. A new subscriber first receives the latest stored state, and the filter
 * passes it only if it belongs to that session.
 */
package app.modules

import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

class SessionStateListener : SplitInstallStateUpdatedListener {

    private val stateSubject = BehaviorSubject.create<SplitInstallSessionState>()

    override fun onStateUpdate(state: SplitInstallSessionState) {
        stateSubject.onNext(state)
    }

    fun observeSession(sessionId: Int): Observable<SplitInstallSessionState> {
        return stateSubject.filter { it.sessionId() == sessionId }
    }
}
