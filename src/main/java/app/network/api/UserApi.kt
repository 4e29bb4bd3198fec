/*
 * Declares account endpoints for registration, password reset and recovery, email verification and
 * change, token refresh and document conversion. Each Retrofit Observable here emits one result or
 * one error per request, and convertDocument returns a Single instead.
 */
package app.network.api

import com.meltadex.network.body.auth.ResetPasswordBody
import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.auth.UserRegisteredResponse

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface UserApi {

    /**
     * Map bodies go out through the converter as a JSON object of string pairs.
     */
    @POST("user/verifyemail")
    fun verifyUserEmail(@Body body: Map<String, String>): Observable<ResponseBody>

    @POST("/user/resetpassword")
    fun resetPassword(@Body body: ResetPasswordBody): Observable<ResponseBody>

    @POST("user")
    fun registerUser(@Body body: Map<String, String>): Observable<UserRegisteredResponse>

    @POST("user/forgotpassword")
    fun forgotPassword(@Body body: Map<String, String>): Observable<ResponseBody>

    /**
     * Wrapping the body in Response means non-2xx replies arrive as values with a status code
     * instead of as errors; the token fills the path segment.
     */
    @PUT("/v2/users/email-change-requests/{confirmationToken}")
    fun confirmEmailChange(@Path("confirmationToken") confirmationToken: String): Observable<Response<ResponseBody>>

    /**
     * grant_type defaults to refresh_token, so callers pass only the refresh token as a form
     * field.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    fun refreshToken(
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String = "refresh_token"
    ): Observable<AccessToken>

    /**
     * Absolute path under v2/internal; the request id replaces the placeholder and the Response
     * wrapper exposes the status code.
     */
    @DELETE("/v2/internal/users/email-change-requests/{emailChangeRequestUniqueId}")
    fun deleteEmailChangeRequest(@Path("emailChangeRequestUniqueId") emailChangeRequestId: String): Observable<Response<ResponseBody>>

    /**
     * Uploads the given multipart part and returns the raw response body unparsed.
     */
    @POST("/convert")
    @Multipart
    fun convertDocument(@Part document: MultipartBody.Part): Single<ResponseBody>
}
