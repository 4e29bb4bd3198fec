/*
 * Fetches the versions available for the Android platform from an absolute v2 path.
 */
package app.network.api

import com.meltadex.network.responses.app_updates.AvailableVersionsResponse

import io.reactivex.Single

import retrofit2.http.GET

interface PlatformVersionApi {

    @GET("/v2/platforms/android")
    fun getAvailableVersions(): Single<AvailableVersionsResponse>
}
