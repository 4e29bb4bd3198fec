/*
 * Declares tracking calls for an account-delete tap and a successful deletion, each annotated with
 * an event name sent only via Amplitude.
 */
package analytics4

import app.analytics.AnalyticsDispatcher
import analytics3.TrackEvent

interface AccountDeletionAnalytics {
    @TrackEvent(eventName = "sn-app-account-deleted-tap", dispatchers = [AnalyticsDispatcher.Amplitude])
    fun trackAccountDeleteTap()

    @TrackEvent(eventName = "sn-app-account-delete-successful", dispatchers = [AnalyticsDispatcher.Amplitude])
    fun trackAccountDeleteSuccess()
}
