/*
 * For each activity bucket emitted, reports the user as inactive unless the bucket is
 * UserIsActive, then subscribes to the new-user Completable; completion waits for the bucket
 * stream and every inner Completable.
 */
package app.document7

import analytics3.AnalyticsEvents
import app.events.ActivityFilter
import app.prefs.InstallAgeProvider
import io.reactivex.Completable

class GuideEventHandler internal constructor(
    private val eventDispatcher: AnalyticsEvents,
    private val installAgeProvider: InstallAgeProvider
) {
    fun handleEvents(): Completable = installAgeProvider.observeBuckets().flatMapCompletable { filter ->
        if (filter !is ActivityFilter.UserIsActive) {
            eventDispatcher.trackUserInactive(filter)
        }
        installAgeProvider.observeIsNewUser()
    }
}
