/*
 * Fetches whether maintenance mode is on for Android; the Response wrapper lets callers read the
 * HTTP status as well as the is_turned_on flag.
 */
package app.network.api

import com.google.gson.annotations.SerializedName

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.GET

interface MaintenanceApi {

    @GET("/mobile/maintenance/android")
    fun getMaintenanceStatus(): Single<Response<MaintenanceStatus>>

    class MaintenanceStatus constructor(
        @SerializedName("is_turned_on")
        val isTurnedOn: Boolean
    )
}
