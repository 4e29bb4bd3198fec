package tracking

import analytics2.AmplitudeTracker
import io.reactivex.Completable

/**
 * The analytics side of a logout: the analytics user that sign-in sets (SignInInteractor) is
 * cleared, so later events are no longer tied to the signed-out user.
 */
class AmplitudeAnalytics(private val amplitudeTracker: AmplitudeTracker) : Analytics {
    override fun trackLogout(): Completable = Completable.fromAction { amplitudeTracker.setUserId("") }
}
