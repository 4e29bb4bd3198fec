package app.document7

import analytics3.AnalyticsEvents
import app.events.ActivityFilter
import app.prefs.InstallAgeProvider
import f90.b_2

class GuideEventHandler(
    private val eventDispatcher: AnalyticsEvents,
    private val stateProvider: InstallAgeProvider
) {
    /**
     * Each activity bucket that is not UserIsActive is reported as inactive before switching to
     * the new-user stream.
     */
    fun handleEvents(): b_2 = stateProvider.observeBuckets().z { filter ->
        if (filter !is ActivityFilter.UserIsActive) {
            eventDispatcher.trackUserInactive(filter)
        }
        stateProvider.observeIsNewUser()
    }
}
