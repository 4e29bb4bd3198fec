/*
 * Declares the token and email verification endpoints; each token call carries a login-source
 * header chosen by the caller and returns the parsed token response.
 */
package app.network.api

import com.meltadex.network.body.auth.SocialAuthBody
import com.meltadex.network.body.email.EmailVerificationBody
import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.integration.pdf_filler.DratavoJwtConversionResult

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface AuthApi {

    /**
     * Sends the social credentials as a JSON body to the same relative token path that postToken
     * sends as a form.
     */
    @POST("oauth2/token")
    fun socialLogin(
        @Header("login-source") source: String,
        @Body body: SocialAuthBody
    ): Single<AccessToken>

    /**
     * Retrofit leaves form fields with null values out of the body, so username, password,
     * expiration_time and code appear only when given; scope defaults to * and grant_type to
     * password.
     */
    @POST("oauth2/token")
    @FormUrlEncoded
    fun postToken(
        @Header("login-source") source: String,
        @Field("username") username: String? = null,
        @Field("password") password: String? = null,
        @Field("scope") scope: String = "*",
        @Field("grant_type") grantType: String = "password",
        @Field("expiration_time") expirationTime: Int? = null,
        @Field("code") code: String? = null
    ): Single<AccessToken>

    /**
     * The leading slash makes the path absolute to the host, so any path segments in the base URL
     * are dropped, unlike the relative oauth2/token paths.
     */
    @PUT("/user/email/verify")
    fun verifyEmail(@Body body: EmailVerificationBody): Single<Response<ResponseBody>>

    /**
     * Caller supplies the grant type and JWT; the reply parses into a conversion result rather
     * than an AccessToken.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    fun jwtToken(
        @Header("login-source") source: String,
        @Field("grant_type") grantType: String,
        @Field("jwt") jwt: String
    ): Single<DratavoJwtConversionResult>

    /**
     * Absolute-path form of the token endpoint; grant_type defaults to verification_token, so only
     * the token is needed.
     */
    @FormUrlEncoded
    @POST("/oauth2/token")
    fun verificationTokenExchange(
        @Header("login-source") source: String,
        @Field("verification_token") verificationToken: String,
        @Field("grant_type") grantType: String = "verification_token"
    ): Single<AccessToken>
}
