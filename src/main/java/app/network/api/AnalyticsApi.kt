package app.network.api

import com.meltadex.network.body.analytics.AnalyticsEvent

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.POST

interface AnalyticsApi {

    /**
     * Returns a Completable with no response body.
     */
    @POST("v2/metric-events")
    fun sendEvent(@Body event: AnalyticsEvent): Completable
}
