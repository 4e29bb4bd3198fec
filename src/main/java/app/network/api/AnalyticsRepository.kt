/*
 * Sends analytics events by passing them straight to AnalyticsApi; the returned Completable
 * completes once the metric-events POST succeeds, with no body read.
 */
package app.network.api

import app.errors3.ErrorMapper
import app.errors3.RetryWrapper
import com.meltadex.network.body.analytics.AnalyticsEvent

import io.reactivex.Completable

class AnalyticsRepository constructor(
    errorMapper: ErrorMapper,
    private val api: AnalyticsApi
) : RetryWrapper(errorMapper) {

    fun sendEvent(event: AnalyticsEvent): Completable {
        return api.sendEvent(event)
    }
}
