package app.network.api

import com.meltadex.network.responses.app_updates.AvailableVersionsResponse

import f90.z

import retrofit2.http.GET

interface PlatformVersionApi {

    /**
     * Lists the versions the backend offers for the Android platform.
     */
    @GET("/v2/platforms/android")
    fun getAvailableVersions(): z<AvailableVersionsResponse>
}
