/*
 * Watches the key provider's tracked flag and, for each false value, records the folder-entry
 * events with current subscription access and then calls markTracked.
 */
package app.events3

import analytics3.AnalyticsEvents
import app.keys.DefaultKeyProvider
import app.subscription3.SubscriptionAccess
import app.util2.subscribeOnIoMainScheduler
import io.reactivex.Observable

/**
 * Tracks folder entry analytics events.
 */
class ProxyTracker(
    private val defaultKeyProvider: DefaultKeyProvider,
    private val analytics: AnalyticsEvents
) {

    fun startTracking() {
        val decision = defaultKeyProvider.observeTracked()
        decision.flatMap(this::trackIfNeeded).subscribeOnIoMainScheduler()
    }

    /**
     * A true value yields an empty stream, so nothing is recorded or marked for it.
     */
    private fun trackIfNeeded(hasPremium: Boolean): Observable<Unit> {
        return if (hasPremium) {
            Observable.empty()
        } else {
            analytics.trackFolderMainEntered()
            SubscriptionAccess.observeAccess().toObservable()
                .map(analytics::trackAndroidFolderEntered)
                .flatMap { defaultKeyProvider.markTracked() }
        }
    }
}
