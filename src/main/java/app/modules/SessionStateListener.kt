package app.modules

import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import ea0.a_2
import f90.s

/**
 * Registered once per installer and shared by all sessions; each caller filters by session id.
 */
class SessionStateListener : SplitInstallStateUpdatedListener {

    private val stateSubject = a_2.X0<SplitInstallSessionState>()

    override fun onStateUpdate(state: SplitInstallSessionState) {
        stateSubject.d(state)
    }

    fun observeSession(sessionId: Int): s<SplitInstallSessionState> {
        // Only updates for this session pass; updates for other sessions are dropped.
        return stateSubject.J { it.sessionId() == sessionId }
    }
}
