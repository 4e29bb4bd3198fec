/*
 * Turns each login method into a call on AuthApi, picking a fixed login-source string per method
 * and shaping the body or form fields. Every method except loginWithMfa wraps its call in
 * guardSingle or guardAuthSingle, inherited from RetryWrapper, which receives the ErrorMapper;
 * loginWithMfa returns the API Single as it is.
 */
package app.network.api

import app.errors3.ErrorMapper
import app.errors3.RetryWrapper
import com.meltadex.network.body.auth.AuthProvider
import com.meltadex.network.body.auth.SocialAuthBody
import com.meltadex.network.body.email.EmailVerificationBody
import com.meltadex.network.responses.AccessToken
import com.meltadex.network.responses.integration.pdf_filler.DratavoJwtConversionResult

import io.reactivex.Single

class AuthRepository constructor(errorMapper: ErrorMapper, private val api: AuthApi) : RetryWrapper(
    errorMapper
) {
    /**
     * Singleton objects, one per login flow, each holding the exact login-source header value sent
     * with its token request.
     */
    private sealed class LoginSource(val source: String) {
        object FacebookSource : LoginSource(source = "facebook_android")
        object MicrosoftSource : LoginSource(source = "microsoft_android")
        object JwtSource : LoginSource(source = "jwt_android")
        object GoogleSource : LoginSource(source = "google_android")
        object PasswordSource : LoginSource(source = "password_android")
        object MfaSource : LoginSource(source = "mfa_android")
        object VerificationTokenSource : LoginSource(source = "verification_token_android")
    }

    fun socialLogin(provider: AuthProvider, token: String): Single<AccessToken> {
        // The when is an expression with no else branch, so every AuthProvider value must be
        // matched here; Google sends the token in the code field, Facebook and Microsoft in the
        // token field.
        val (source, body) = when (provider) {
            AuthProvider.FACEBOOK -> LoginSource.FacebookSource to SocialAuthBody(
                provider = provider,
                token = token
            )
            AuthProvider.GOOGLE -> LoginSource.GoogleSource to SocialAuthBody(
                provider = provider,
                code = token
            )
            AuthProvider.MICROSOFT -> LoginSource.MicrosoftSource to SocialAuthBody(
                provider = provider,
                token = token
            )
        }

        return guardSingle(
            api.socialLogin(source.source, body)
        )
    }

    /**
     * Exchanges a JWT through the token endpoint with grant_type jwt and returns the conversion
     * result.
     */
    fun loginWithJwt(token: String): Single<DratavoJwtConversionResult> = guardSingle(
        api.jwtToken(LoginSource.JwtSource.source, "jwt", token)
    )

    /**
     * Sends email and password as the username and password form fields alongside the MFA code,
     * with grant_type mfa and the default scope.
     */
    fun loginWithMfa(code: String, email: String, password: String): Single<AccessToken> =
        api.postToken(LoginSource.MfaSource.source, email, password, grantType = "mfa", code = code)


    /**
     * Java callers get an extra overload without expirationTime; when it is null the
     * expiration_time field is left out of the form.
     */
    @JvmOverloads
    fun loginWithPassword(
        email: String,
        password: String,
        expirationTime: Int? = null
    ): Single<AccessToken> {
        return guardSingle(
            api
                .postToken(
                    LoginSource.PasswordSource.source,
                    email,
                    password,
                    expirationTime = expirationTime
                )
        )
    }

    @JvmOverloads
    fun loginWithVerificationToken(
        verificationToken: String
    ): Single<AccessToken> {
        return guardSingle(
            api.verificationTokenExchange(LoginSource.VerificationTokenSource.source, verificationToken)
        )
    }

    /**
     * Sends email and token in one body; guardAuthSingle turns the raw Response into the Boolean
     * returned here.
     */
    fun verifyEmail(email: String, token: String): Single<Boolean> {
        return guardAuthSingle(api.verifyEmail(EmailVerificationBody(email, token)))
    }

}
